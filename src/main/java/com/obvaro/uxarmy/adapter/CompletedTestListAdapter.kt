/*
 * Turns a list of TestListAppWrapper records into rows for completed tests. Each row shows the
 * title, the duration in minutes, intro text parsed from HTML, and a label naming the test's
 * platform. RecyclerView reuses each MyViewHolder for many rows, so onBindViewHolder rewrites
 * every view and tag on each bind.
 */
package com.obvaro.uxarmy.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.util.ArrayList

class CompletedTestListAdapter(private val _objList: ArrayList<TestListAppWrapper>) : RecyclerView.Adapter<CompletedTestListAdapter.MyViewHolder>(){

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var testTitle: TextView
        internal var testTime: TextView
        internal var testSubTitle: TextView
        internal var price: TextView
        internal var takeTest: TextView

        init {
            testTitle = view.findViewById<View>(R.id.testTitle) as TextView
            testTime = view.findViewById<View>(R.id.testTime) as TextView
            testSubTitle = view.findViewById<View>(R.id.testSubTitle) as TextView
            price = view.findViewById<View>(R.id.price) as TextView
            takeTest = view.findViewById<View>(R.id.takeTest) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.completed_test_row_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The position is assumed to be within range, as RecyclerView only asks for positions
        // below getItemCount, which is the list size.
        val wrapper = _objList[position]
        holder.testTitle.text = wrapper.name
        holder.testTime.text = wrapper.duration + " mins"
        holder.testSubTitle.text = wrapper.intro_text
        holder.testSubTitle.text = Html.fromHtml(wrapper.intro_text, Html.FROM_HTML_MODE_LEGACY)

        // Stores the bound position on the view under R.integer.position so code that holds the
        // view can find its row. It is rewritten on each bind because holders are recycled.
        holder.takeTest.setTag(R.integer.position, position)
        // Resets the label before the type switch so a recycled holder never keeps an earlier
        // row's platform text. Any type or device that matches no branch keeps this default.
        holder.takeTest.text = holder.itemView.context.getString(R.string.takeTest)

        // A test_type that is not numeric maps to -1 and matches no branch. For example, "2" gives
        // "Android App Test", while "3" or "x" keeps the default label.
        when (wrapper.test_type.toIntOrNull() ?: -1) {
            1 -> {
                // The device code is compared with the Constants values, and an unknown or
                // non-numeric code leaves the default label.
                when (wrapper.testing_device.toIntOrNull() ?: -1) {
                    Constants.TEST_DEVICE_COMPUTER_ONLY -> holder.takeTest.text = "Desktop Web"
                    Constants.TEST_DEVICE_TABLET_ONLY -> holder.takeTest.text = "Tablet Web"
                    Constants.TEST_DEVICE_MOBILE_ONLY -> holder.takeTest.text = "Smartphone Web"
                    Constants.TEST_DEVICE_TABLET_IPAD_ONLY -> holder.takeTest.text = "iPad Web"
                }
            }
            2 -> {
                holder.takeTest.text = "Android App Test"
            }
            4 -> {
                holder.takeTest.text = "iOS App Test"
            }
            6 -> {
                holder.takeTest.text = "Android & iOS App Test"
            }
        }
    }

    override fun getItemCount(): Int {
        return _objList.size
    }
}
