/*
 * Adapter that shows each TestListAppWrapper in _objList as a card inflated from
 * available_test_row_item. The view holder attaches the shared onClickListener to the card, the
 * main layout and the take-test button. onBindViewHolder tags those three views with the row
 * position under R.integer.position, so that one listener can tell which row was tapped. Binding
 * picks button text and colours from project_id and an icon from test_type and testing_device. It
 * shows the reward only to advocate users. It replaces the formatted expiry date with "1 day" or
 * "2 days" when end_date is past or near.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.CardView
import carbon.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.LabelView
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class AvailableTestListAdapter(
  private  val _objList: ArrayList<TestListAppWrapper>,
  private  val context: Context,
  private  val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<AvailableTestListAdapter.MyViewHolder>(){


  inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var randomImage: ImageView = view.findViewById(R.id.randomImage) as ImageView
    var testTypeIcon: ImageView = view.findViewById(R.id.testTypeIcon) as ImageView
    internal var testTitle: TextView = view.findViewById(R.id.testTitle) as TextView
    internal var expireON: TextView = view.findViewById(R.id.expireON) as TextView
    internal var testTime: TextView = view.findViewById(R.id.testTime) as TextView
    internal var txtMinsMax: TextView = view.findViewById(R.id.txtMinsMax) as TextView
    internal var txtVideoUpload: TextView = view.findViewById(R.id.txtVideoUpload) as TextView
    internal var redView: View = view.findViewById(R.id.red_View) as View
    internal var testSubTitle: TextView = view.findViewById(R.id.testSubTitle) as TextView
    internal var testExpDate: TextView = view.findViewById(R.id.testExpDate) as TextView
    internal var price: TextView = view.findViewById(R.id.price) as TextView
    internal var takeTest: TextView = view.findViewById(R.id.takeTest) as TextView
    internal var testRowItem: CardView = view.findViewById(R.id.testRowItem) as CardView
    internal var labelView: LabelView = view.findViewById(R.id.labelView) as LabelView
    internal var rl_main: RelativeLayout = view.findViewById(R.id.rl_main) as RelativeLayout

    init {
      rl_main.setOnClickListener(onClickListener)
      testRowItem.setOnClickListener (onClickListener)
      takeTest.setOnClickListener (onClickListener)
        // testTime gets its own listener that shows a toast instead of the shared click listener.
        testTime.setOnClickListener {
          AppDelegate.showToast(context, context.resources.getString(R.string.testTimeCompleteMsg))
        }

    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    // Passing false attaches the row to parent only when RecyclerView adds it.
    val itemView = LayoutInflater.from(parent.context)
        .inflate(R.layout.available_test_row_item, parent, false)
    return MyViewHolder(itemView)
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    val model = _objList.get(position)
    holder.testRowItem.setVisibility(View.VISIBLE)
    // Strings are read from resources switched to the selected language; the !! throws if none is
    // stored.
    val resources = Utility.setAppLocale(context, Controller.pref.getSelectLanguage()!!).resources

    // A project_id of "1" shows the submit-result button with the video-upload text and the red
    // view; any other value shows the view button and the time limit.
    if (model.project_id == "1") {
      holder.takeTest.text = resources.getString(R.string.submit_result)
      holder.takeTest.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_submit_video))
      holder.takeTest.setTextColor(ContextCompat.getColor(context, R.color.light_green))
      holder.txtVideoUpload.setVisibility(View.VISIBLE)
      holder.txtMinsMax.setVisibility(View.GONE)
      holder.redView.setVisibility(View.VISIBLE)
    }else
    {
      holder.takeTest.text = resources.getString(R.string.View)
      holder.takeTest.setBackground(ContextCompat.getDrawable(context,R.drawable.blue_round_btn))
      holder.takeTest.setTextColor(ContextCompat.getColor(context, R.color.white))
      holder.txtVideoUpload.setVisibility(View.GONE)
      holder.txtMinsMax.setVisibility(View.VISIBLE)
      holder.redView.setVisibility(View.GONE)
    }

    // icon by test type and testing device
    holder.testTypeIcon.setImageResource(R.drawable.ic_mobile_android)
    // toInt throws NumberFormatException for a non-numeric test_type or testing_device, and
    // nothing in this method catches it.
    when (model.test_type.toInt()) {
      1 -> {
        when (model.testing_device.toInt()) {
          Constants.TEST_DEVICE_COMPUTER_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.chrome)
          }
          Constants.TEST_DEVICE_TABLET_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.tablet_android)
          }
          Constants.TEST_DEVICE_MOBILE_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.ic_mobile_website)
          }
          4 -> {
          }
          Constants.TEST_DEVICE_TABLET_IPAD_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.ipad_ios)
          }
        }
      }
      2 -> {
        holder.testTypeIcon.setImageResource(R.drawable.ic_mobile_android)
      }
      4 -> {
        holder.testTypeIcon.setImageResource(R.drawable.ic_mobile_iphone)
      }
      6 -> {
        when (model.testing_device.toInt()) {
          Constants.TEST_DEVICE_TABLET_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.tablet_android)
          }
          Constants.TEST_DEVICE_MOBILE_ONLY -> {
            holder.testTypeIcon.setImageResource(R.drawable.ic_mobile_android)

          }
        }
      }
    }
    // When the id is -1 the image is not set, so the recycled view keeps whatever image it last
    // showed.
    if (model.resRandomImageID != -1) {
      holder.randomImage.setImageResource(model.resRandomImageID)
    }
    if (!Controller.pref.isUserAdvocate) {
      holder.price.visibility = View.GONE
    } else {
      holder.price.visibility = View.VISIBLE
      val rewardText = model.reward
      // FROM_HTML_MODE_LEGACY needs API level 24 or higher.
      holder.price.text = Html.fromHtml(rewardText, Html.FROM_HTML_MODE_LEGACY)
    }
    holder.expireON.text = resources.getString(R.string.expireOn)

    holder.testTitle.text = model.name
    holder.testTime.text = model.duration + " mins"

    val testTimeText1 =  resources.getString(R.string.completeWithIn)
    val minutesText =  resources.getString(R.string.minutes, model.duration)
    var  testTimeText=""

    // When completeWithIn is empty, the result is just the minutes text; otherwise the two parts
    // are joined with one space.
    testTimeText = if(testTimeText1.isEmpty()){
      testTimeText1 + ""+minutesText
    } else {
      testTimeText1 +" "+ minutesText
    }
    holder.txtMinsMax.text = testTimeText

    holder.testSubTitle.text = model.intro_text
    // Shown when the expiry check below matches none of its cases.
    holder.testExpDate.text = Utility.parseDate(model.end_date,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy")

    if( ! Controller.pref.isUserAdvocate) {
      // Advocate rows do not set maxLines here, so a recycled holder keeps its previous value.
      holder.testSubTitle.maxLines = 4
    }

    // Same position tag on all three clickable views lets the shared listener look up _objList for
    // whichever was tapped.
    holder.testRowItem.setTag(R.integer.position, position)
    holder.takeTest.setTag(R.integer.position, position)
    holder.rl_main.setTag(R.integer.position, position)

    // Uses the device's default locale and time zone for both end_date and the current time.
    var dateFormat: SimpleDateFormat? = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    try {
      val startDate = dateFormat!!.parse(model.end_date)
      // Formatting and reparsing the current time drops milliseconds, matching the precision of
      // end_date.
      val currentDate = dateFormat.parse(dateFormat.format(Calendar.getInstance().time))

      // Difference in milliseconds; the integer division truncates toward zero, e.g. 30 hours left
      // gives 108,000,000 ms and hours = 30.
      val different = startDate!!.time - currentDate!!.time
      val hours: Int = (different / (1000 * 60 * 60)).toInt()
      var min: Long = (different / (1000 * 60)) % 60
      AppDelegate.Log("=====>",hours.toString())
      // Only an end at least one hour past gives a negative hour count; within an hour on either
      // side hours is 0 and no case matches.
      if(hours.toString().startsWith("-")){
        holder.expireON.setText("Expire in:")
        holder.testExpDate.setText("1 day")
      }else if(hours in 1..48){
        if(hours<24) {
          holder.expireON.setText("Expire in:")
          holder.testExpDate.setText("1 day")
        }else if(hours>24){
          holder.expireON.setText("Expires in:")
          holder.testExpDate.setText("2 days")
        }
      }

    } catch (e: ParseException) {
      AppDelegate.LogE(e)
    }

  }

  override fun getItemCount(): Int {
    return _objList.size
  }

}
