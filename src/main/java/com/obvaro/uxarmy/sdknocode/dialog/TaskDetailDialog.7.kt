package com.obvaro.uxarmy.sdknocode.dialog

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.ImageAdapter
import com.obvaro.uxarmy.adapter.ImageOptionAdapter
import com.obvaro.uxarmy.dragDropHelper.OnStartDragListener
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.utils.MyTextUtils
import org.json.JSONArray
import org.json.JSONObject

class TaskDetailDialog : BaseDialog(), View.OnClickListener, OnStartDragListener {
    private lateinit var surveyQuestionsView: RelativeLayout
    private lateinit var imageSurveyView: LinearLayout
    private lateinit var ll_scrollview: LinearLayout
    lateinit var otherCBEditText: EditText
    private lateinit var editTxt: EditText
    lateinit var otherRadioEditText: EditText
    private lateinit var nestedScrllView: NestedScrollView
    private lateinit var imageName: TextView

    private lateinit var imageRV: RecyclerView
    private lateinit var imageOptionRv: RecyclerView
    private var imageOptionAdapter: ImageOptionAdapter? = null
    private lateinit var imageSurvey: ArrayList<ImageSurvey>
    private var likertOption: ArrayList<Option>? = null
    lateinit var jsonObject: JSONObject
    lateinit var jAnswerArray: JSONArray

    private var mItemTouchHelper: ItemTouchHelper? = null

    private fun setupImageAdapter(image: List<ImageSurvey>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val adapter = ImageAdapter(imageSurvey, getContext(), this, true)
        imageRV.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        imageRV.adapter = adapter

        // Snaps one image per swipe, so the first visible position matches the page shown.
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(imageRV)
        imageRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Keeps the dots and the caption in step with the page that is currently showing.
                val pos: Int = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                addDots(pos, getImageSurvey())
                imageName.text = getImageSurvey()[pos].name
            }
        })

        // Runs after the first layout pass so the dots and caption start on item 0. This needs at
        // least one image, or the index throws.
        imageRV.post {
            addDots(0, imageSurvey)
            imageName.text = imageSurvey[0].name
        }
        imageSurveyView.visibility = View.VISIBLE
        imageOptionRv.visibility = View.GONE
    }

    private fun setupImageOption(image: List<ImageSurvey>, typeId: String, options: List<Option>) {
        imageSurvey.clear()
        imageSurvey.addAll(image)
        val manager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        imageOptionRv.layoutManager = manager
        imageOptionAdapter =
            ImageOptionAdapter(
                imageOptionRv,
                typeId,
                imageSurvey,
                options,
                getContext(),
                this
            )
        imageOptionRv.adapter = imageOptionAdapter
        // The option list and the image pager are never shown together.
        imageOptionRv.visibility = View.VISIBLE
        imageSurveyView.visibility = View.GONE
    }


    // Lets the answer field scroll its own text while it sits inside the scroll view
    private fun setTouchListnerForEditText(editText: EditText) {
        editText.setOnTouchListener { v, event ->
            if (v.id == R.id.editTxt) {
                // Stops the scroll view from stealing the drag, so a long answer scrolls inside
                // the field instead of moving the whole page.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> {
                        // Hands touch control back to the parent once the finger lifts, so the
                        // page scrolls normally on the next gesture.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returns false so the EditText still gets the event for cursor placement and focus.
            false
        }
    }


    /**
     * 0 removes every keyboard-hiding listener; any other value installs them and sets up inner
     * scrolling for the three answer fields.
     */
    private fun touchListener(where: Int) {
        if (where == 0) {
            surveyQuestionsView.setOnTouchListener(null)
            ll_scrollview.setOnTouchListener(null)
            nestedScrllView.setOnTouchListener(null)
            getRelative_header_layout_view().setOnTouchListener(null)
        } else {
            setTouchListner(surveyQuestionsView)
            setTouchListner(ll_scrollview)
            setTouchListner(nestedScrllView)
            setTouchListner(getRelative_header_layout_view())
            setTouchListnerForEditText(editTxt)
            setTouchListnerForEditText(otherRadioEditText)
            setTouchListnerForEditText(otherCBEditText)
        }
    }

    fun setTouchListner(view: View) {
        view.setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            // Consumes the touch after closing the keyboard, so the view does no further handling
            // of it.
            true
        }

        nestedScrllView.setOnTouchListener { v, event ->

            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)

            true
        }

        getRelative_header_layout_view().setOnTouchListener { v, event ->
            hideKeyboard(editTxt)
            hideKeyboard(otherRadioEditText)
            hideKeyboard(otherCBEditText)
            true
        }

    }

    /**
     * Returns the largest number of lines any option name wraps into at 100dp width in
     * Montserrat-Light at the row's text size, never less than 2. For example, names that split
     * into 1, 3 and 2 lines give 3.
     */
    private fun getLayoutHeight(likertOption: ArrayList<Option>): Int {
        var height = 2
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.likert_row_item, null, false)
        val textView: TextView = view.findViewById(R.id.textView)
        for (i in likertOption) {
            textView.text = i.name
            val tfNormal =
                Typeface.createFromAsset(getContext().assets, "Montserrat-Light.ttf")
            val textPaint = Paint()
            textPaint.textSize = textView.textSize
            textPaint.typeface = tfNormal

            val width: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100F,
                getContext().resources.displayMetrics
            )

            val listString: List<String> = MyTextUtils.splitWordsIntoStringsThatFit(textView.text.toString(), width, textPaint)

            if (height < listString.size) {
                height = listString.size
            }
        }
        return height
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // mItemTouchHelper must be set before any drag starts, or this throws. A null holder is
        // ignored.
        viewHolder?.let { mItemTouchHelper!!.startDrag(it) }
    }
}
