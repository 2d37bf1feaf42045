package com.obvaro.uxarmy.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.adapter.TodaysPollAdapter
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.PollsModel.Option
import com.obvaro.uxarmy.models.PollsModel.Poll
import com.obvaro.uxarmy.models.PollsModel.PollsPercentageModel
import com.obvaro.uxarmy.models.PollsModel.SavePoll
import com.obvaro.uxarmy.models.PollsModel.TodaysPoll
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.text.DecimalFormat
import java.util.Arrays
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This file shows part of the HomeFragment class: the poll answer flow, the PayPal ID check,
// the ordering of poll percentages and the handler for a task tap.
// Members used here, declared in other parts of the class:
//   internal val todayPollTitle: TextView
//   internal val pollNext: TextView
//   fun setPollData(response: TodaysPoll?, isAnimation: Boolean)
//   fun executeTaskAfterClicked(mTask: TestListAppWrapper, context: Context?, position: Int): Boolean
class HomeFragment : Fragment(), View.OnClickListener,
    OnLikeListener, OnAnimationEndListener, UpdateDemographicsListener {

    private var mTaskClicked: TestListAppWrapper? = null
    private var etPaypalID: EditText? = null

    private var pollPosition: Int = 0
    private var totalParticipant = 0
    private var totalPercante = 0
    private var pollList: MutableList<Poll>? = mutableListOf()
    private val optionArrayList: ArrayList<Option> = ArrayList()
    private var pollSize = 0
    private var todaysPoll: TodaysPoll? = null
    private lateinit var arrayList:ArrayList<PollsPercentageModel>
    private var pollRecylerView: RecyclerView? = null
    private lateinit var todaysPollAdapter: TodaysPollAdapter
    private var _objList = ArrayList<TestListAppWrapper>()


    private fun validatePaypalId(): Boolean {
        // The trim predicate drops spaces and all control characters at both ends.
        val emailStr = etPaypalID!!.text.toString().trim { it <= ' ' }
        if (emailStr.isEmpty() || !AppDelegate.isValidEmail(emailStr)) {
            AppDelegate.showToast(requireActivity(), getString(R.string.enterValidPaypalId))
            return false
        }
        return true
    }

    private fun startStaticActivity(paypal: String) {
        val intent = Intent(requireActivity(), StaticPageActivity::class.java)
        // The PayPal value is passed under the "apiKey" extra.
        intent.putExtra("apiKey", paypal)
        startActivity(intent)
    }

    private fun pollItemClick(v: View) {
        pollNext.text=resources.getString(R.string.next)
        // The option id comes from the tapped view's tag, and the poll id from the title's tag.
        var option_id = v.tag.toString()
        var poll_id = todayPollTitle.tag.toString()
        AppDelegate.LogT("pollClicked. ==> $option_id, value => ${todaysPoll!!.polls!!.size==pollSize}");
        savePallData(option_id, poll_id,pollPosition,0)
    }

    private fun savePallData(option_id: String, poll_id: String, pollPosition: Int, isEdit: Int) {
        try {
            // Counted before the percentages below so the new vote is in the denominator;
            // totalParticipant grows by one on every call.
            totalParticipant++
            pollList= todaysPoll!!.polls as MutableList<Poll>?
            var poll: Poll? = null

            optionArrayList.clear()
            poll = Poll()
            poll.pollTaken=true
            // Indexes by the field pollPosition, not the parameter of the same name.
            poll.id = todaysPoll!!.polls!![this.pollPosition]!!.id
            poll.question = todaysPoll!!.polls!![this.pollPosition]!!.question
            poll.status = todaysPoll!!.polls!![this.pollPosition]!!.status
            poll.timestamp = todaysPoll!!.polls!![this.pollPosition]!!.timestamp


            totalPercante = 0
            arrayList=ArrayList()
            for (opValue in 0 until (todaysPoll!!.polls!![this.pollPosition]!!.options!!.size)) {
                val option = Option()
                option.totalSelected = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected
                AppDelegate.LogT("getTotalSelected => " +todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected+", totalParticipant => "+totalParticipant)
                option.id = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].id
                option.option = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].option

                if (option_id == todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].id) {
                    option.totalSelected = todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!! + 1
                    option.selectedOption =  true
                    AppDelegate.LogT("setTotalPercent. ==> $option_id")
                    // The chosen option gets its own vote added. Stored count 2 with
                    // totalParticipant 4 after the increment gives (2+1)*100/4 = 75.
                    val value = (((todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!+1) * 100f) / totalParticipant)
                    arrayList.add(PollsPercentageModel(option.id, value,getValueAfterDecimal(DecimalFormat("##.##").format(value))))
                    // Sums rounded percentages so getPercantage can tell whether rounding left the
                    // total under 100.
                    totalPercante +=Math.round(value)
                    AppDelegate.LogT("1value => "+value+", value1 => ${(todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!+1) * 100f}, totalParticipant => "+totalPercante)
                    option.totalPercent = value.toInt()
                } else {

                    AppDelegate.LogT("setTotal. ==> $option_id")
                    val value = (((todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!!) * 100f) / totalParticipant)
                    AppDelegate.LogT("2value => "+value+", value1 => ${todaysPoll!!.polls!![this.pollPosition]!!.options!![opValue].totalSelected!! * 100f}, totalParticipant => "+totalPercante)
                    arrayList.add(PollsPercentageModel(option.id, value,getValueAfterDecimal(DecimalFormat("##.##").format(value))))
                    totalPercante +=Math.round(value)
                    option.totalPercent = value.toInt()
                    option.selectedOption =  false
                }


                optionArrayList.add(option)
            }
            poll.options = optionArrayList
            // Replaces the poll at the same index, so list order and pollPosition stay valid.
            pollList!!.removeAt(this.pollPosition)
            pollList!!.add(this.pollPosition, poll)
            AppDelegate.LogT(" After value poll => " + poll)
            todaysPoll!!.polls = pollList

            todaysPollAdapter = TodaysPollAdapter(todaysPoll!!.polls!![this.pollPosition]!!.options!!,requireActivity(),this,false)
            pollRecylerView!!.adapter = todaysPollAdapter
            // Only 0 sends the vote to the server; any other value just redraws with setPollData.
            if (isEdit == 0) {

                val jsonObject = JsonObject()
                jsonObject.addProperty("user_id", Controller.pref.userId)
                jsonObject.addProperty("poll_id", poll_id)
                jsonObject.addProperty("option_id", option_id)
                jsonObject.addProperty("lang", Controller.pref.selectLanguage)
                val newCall = ApiClient.getClientUser().create(ApiInterface::class.java!!).SAVE_POLL_CALL(jsonObject)
                // The trace is stopped on both success and failure so it always closes.
                val fbPerformNewRetro: Trace? = Controller.traceCustomFP("save_user_poll")
                newCall.enqueue(object : Callback<SavePoll> {
                    override fun onResponse(call: Call<SavePoll>, response: Response<SavePoll>) {
                        fbPerformNewRetro?.stop()
                    }

                    override fun onFailure(call: Call<SavePoll>, t: Throwable) {
                        fbPerformNewRetro?.stop()
                        AppDelegate.LogE(t.message)
                    }
                })
            } else {

                setPollData(todaysPoll, false)

            }
        } catch (e: Exception) {
            // Any exception, such as a null poll list or an index out of range, is logged and
            // swallowed, so the vote is neither shown nor sent.
            AppDelegate.LogE(e.message)
        }
    }


    private fun getPercantage() {
        val size = arrayList.size
        // Sorting a copy and writing it back keeps arrayList the same object and size.
        val models = arrayOfNulls<PollsPercentageModel>(size)
        for (i in 0 until arrayList.size) {
            AppDelegate.LogT("ArrayList percentage => " + arrayList[i].percentage)
            models[i] = arrayList[i]
        }

        // ascending by the digits after the decimal point
        Arrays.sort(models) { o1, o2 ->
            if (o1!!.afterDecimalValue > o2!!.afterDecimalValue) 1 else if (o1.afterDecimalValue < o2.afterDecimalValue) -1 else 0
        }
        for (i in 0 until size) {
            AppDelegate.LogT("Result array => " + models[i]!!.percentage)
            arrayList.removeAt(i)
            arrayList.add(i, models[i]!!)
        }
        // Three options at 33.33 each round to 33, so the total is 99 and the value here is 1.
        val value=(100-totalPercante)
        // When the rounded total is below 100, the order becomes descending so the largest
        // fractional parts come first.
        if(value>0f){
            arrayList.reverse()
        }

        for (i in 0 until  arrayList.size) {
            AppDelegate.LogT("Check array => " + arrayList[i].percentage+", "+ arrayList[i].afterDecimalValue)

        }

    }


    /**
     * Returns the characters after the first '.' as a number, so "33.33" gives 33.0. With no '.',
     * indexOf gives -1 and the whole string is parsed, so "75" gives 75.0. Text that is not a
     * number throws NumberFormatException.
     */
    fun getValueAfterDecimal(v:String) :Float{
        val value=v.substring(v.indexOf(".")+1)
        return value.toFloat()
    }

    private fun performTaskClickTest(v: View) {
        try {
            // The position is read from the tag stored under R.integer.position. A missing tag or
            // a non-Int value throws, and the catch below logs it.
            val position = v.getTag(R.integer.position) as Int
            mTaskClicked = _objList!![position]
            executeTaskAfterClicked(mTaskClicked!!, activity, position)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }
}
