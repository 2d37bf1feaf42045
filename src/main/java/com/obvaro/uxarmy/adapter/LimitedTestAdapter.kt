/*
 * Binds a list of TestListAppWrapper items into card rows. Each row shows an icon picked from the
 * test type and device, a title, intro text, an optional reward and an end date that can turn into
 * a short countdown. All begin buttons share the one click listener passed in. Each bind tags the
 * card and button with the row position under R.integer.position, so the listener can read the tag
 * and index the same list.
 */
package com.obvaro.uxarmy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import carbon.widget.CardView
import carbon.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class LimitedTestAdapter(private val _objList: ArrayList<TestListAppWrapper>, internal var context: Context, private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<LimitedTestAdapter.MyViewHolder>() {
    /**
     * Looks up every row view once, when the holder is created. The shared listener is attached
     * here rather than in onBindViewHolder, so recycled holders keep it.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var randomImage: ImageView = view.findViewById(R.id.randomImage)
        var testTypeIcon: ImageView = view.findViewById(R.id.testTypeIcon)
        internal var testTitle: TextView = view.findViewById(R.id.testTitle)
        internal var expireON: TextView = view.findViewById(R.id.expireON)
        internal var testSubTitle: TextView = view.findViewById(R.id.testSubTitle)
        internal var testExpDate: TextView = view.findViewById(R.id.testExpDate)
        internal var price: TextView = view.findViewById(R.id.price)
        internal var beginTesting: TextView = view.findViewById(R.id.beginTesting)
        /**
         * Captured from the freshly inflated layout before any bind changes it, so resetBeginText
         * can undo the copy-link label set for computer-only tests.
         */
        private val defaultBeginText: CharSequence = beginTesting.text
        internal fun resetBeginText() { beginTesting.text = defaultBeginText }
        internal var testRowItem: CardView = view.findViewById(R.id.testRowItem)


        init {
            beginTesting.setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.limited_test_row_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val curObj = _objList[position]
        holder.testRowItem.visibility = View.VISIBLE
        // Rows are recycled, so the default blue button and its label are reset on every bind. Only
        // computer-only tests switch it to green below.
        holder.beginTesting.background = ContextCompat.getDrawable(context, R.drawable.blue_round_btn)
        holder.resetBeginText()


        // Type 1 picks its icon by testing_device, and types 2 and 4 get fixed icons. Only the
        // computer-only branch changes the button, so every other case keeps the reset blue style.
        when (curObj.test_type.toInt()) {
            1 -> {
                if (curObj.testing_device.toInt() == Constants.TEST_DEVICE_COMPUTER_ONLY) {/*Desktop & Laptop  */

                    holder.testTypeIcon.setImageResource(R.drawable.chrome)
                    holder.beginTesting.text = context.getString(R.string.copy_test_link)
                    holder.beginTesting.background = ContextCompat.getDrawable(context, R.drawable.green_round_btn)

                } else if (curObj.testing_device.toInt() == Constants.TEST_DEVICE_TABLET_ONLY) { /*Tablets  */
                    holder.testTypeIcon.setImageResource(R.drawable.tablet_android)
                } else if (curObj.testing_device.toInt() == Constants.TEST_DEVICE_MOBILE_ONLY) {/* Mobile :  */
                    holder.testTypeIcon.setImageResource(R.drawable.mobile_browser)
                } else if (curObj.testing_device.toInt() == 4) {
                } else if (curObj.testing_device.toInt() == Constants.TEST_DEVICE_TABLET_IPAD_ONLY) { /*IPad :   */
                    holder.testTypeIcon.setImageResource(R.drawable.ipad_ios)
                }

            }
            2 -> {
                holder.testTypeIcon.setImageResource(R.drawable.mobile_android)
            }
            4 -> {
                holder.testTypeIcon.setImageResource(R.drawable.mobile_ios)
            }
            else -> {
            }
        }


        if (curObj.resRandomImageID != -1)
            holder.randomImage.setImageResource(curObj.resRandomImageID)
        // Reward is shown only to advocate users. INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift.
        if (!Controller.pref.isUserAdvocate) {
            holder.price.visibility = View.INVISIBLE
        } else {
            holder.price.visibility = View.VISIBLE
            holder.price.text = "$" + curObj.reward
        }



        holder.expireON.text = context.resources.getString(R.string.expireOn)
        holder.testTitle.text = curObj.name
        holder.testSubTitle.text = curObj.intro_text
        holder.testExpDate.text = Utility.parseDate(curObj.end_date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")

        // The click listener reads this tag to know which item was tapped, so it must be set on
        // each bind as holders move between positions.
        holder.testRowItem.setTag(R.integer.position, position)
        holder.beginTesting.setTag(R.integer.position, position)

        // Show a short "expires in" label if the test ends within 48 hours
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val browserDate = sdf.parse(curObj.end_date)

            // Now is formatted and parsed with the same pattern, so both times lose milliseconds
            // and are read in the same time zone before subtracting.
            val curDate = sdf.parse(sdf.format(Calendar.getInstance().time))
            // Hours are truncated toward zero: an end date 30 hours ahead gives 108,000,000 ms,
            // which is 30 hours.
            val diff = browserDate!!.time - curDate!!.time
                    // calculate hours
                    val diffHours = (diff / (60 * 60 * 1000)).toInt()
                    // calculate min
                    val diffMin = diff / (60 * 1000) % 60

            AppDelegate.Log("=====>", "" + diffHours)

            // Past dates are skipped here. A test that ended under an hour ago truncates to 0 and
            // is skipped by the range check instead.
            if(!diffHours.toString().startsWith("-")) {
                // Only 1 to 48 whole hours left changes the label: 5 hours shows 1 day and 30
                // hours shows 2 days. Exactly 24 matches neither branch, so the formatted date
                // stays.
                if ((diffHours >= 1 && diffHours <49)) {
                    if(diffHours<24){
                        holder.expireON.text ="Expire in:"
                        holder.testExpDate.text="1 day"
                    }else if(diffHours>24){
                        holder.expireON.text = "Expires in:"
                        holder.testExpDate.text="2 days"
                    }
                }
            }

        } catch (e: ParseException) {
            // A malformed end_date is only logged, and the row keeps the formatted date and
            // default label set above.
            AppDelegate.LogE(e)
        }

    }


    override fun getItemCount(): Int {
        return _objList.size
    }
}
