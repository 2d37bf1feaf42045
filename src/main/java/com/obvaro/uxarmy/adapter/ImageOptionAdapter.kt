package com.obvaro.uxarmy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.models.ImageSurvey
import com.obvaro.uxarmy.models.surveyModel.Option
import com.obvaro.uxarmy.utils.ImageLoader

/**
 * Lists options with an image each. A typeId of exactly "radio" allows one choice, and any other
 * value shows checkboxes. Rows and count come from options.
 */
class ImageOptionAdapter(private val recyclerView: RecyclerView, private val typeId : String, private val items: List<ImageSurvey>,
                         private val options: List<Option>,
                         private val context: Context, private val onClickListener: View.OnClickListener)
    : RecyclerView.Adapter<ImageOptionAdapter.CheckboxViewHolder>() {

    val selectedItems = mutableSetOf<String>() // lưu trữ các item được chọn
    /**
     * Holds the adapter position of the checked radio, or -1 for none. selectedItems holds option
     * ids, not positions.
     */
    private var selectedRadioItem: Int = -1

    class CheckboxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkbox: CheckBox= view.findViewById(R.id.checkbox)
        val radioButton: RadioButton = view.findViewById(R.id.radioButton)
        val imageName: TextView= view.findViewById(R.id.imageName)
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val imageOptionLayout: LinearLayout = view.findViewById(R.id.imageOptionLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_option, parent, false)
        return CheckboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
        val option = options[position]
        if(typeId == "radio"){
            holder.checkbox.visibility = View.GONE
            holder.radioButton.visibility = View.VISIBLE
        }else{ // mặc định cho checkbox
            holder.checkbox.visibility = View.VISIBLE
            holder.radioButton.visibility = View.GONE
        }

        holder.imageOptionLayout.setTag(R.integer.position, position)
        holder.imageView.setTag(R.integer.position, position)
        holder.imageName.text = option.name
        ImageLoader.loadImageWithFallback(context, holder.imageView, option.image)

        // Xử lý checkbox events
        holder.checkbox.setOnCheckedChangeListener(null)
        // The listener was removed first, so restoring the stored state here does not run it and
        // change selectedItems.
        holder.checkbox.isChecked = selectedItems.contains(option.id)
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) { // thêm vào mảng Items đc chọn
                selectedItems.add(option.id.toString())
            } else { // xóa khỏi mảng Items đc chọn
                selectedItems.remove(option.id)
            }
            //Thay đổi background khi checkbox được tick
            updateLayoutBackground(holder.imageOptionLayout, isChecked)
        }

        // Xử lý radio button events
        // Nếu không thiết lập lại listener (setOnCheckedChangeListener(null)),
        // có thể sẽ khiến trạng thái của radiobutton không chính xác khi bind lại item vào RecyclerView.
        holder.radioButton.setOnCheckedChangeListener(null)
        // Only the row at selectedRadioItem is shown checked, so a recycled row cannot keep an old
        // radio selection.
        holder.radioButton.isChecked = (selectedRadioItem == position)
        // thay đổi màu layout
        updateLayoutBackground(holder.imageOptionLayout, if (typeId == "radio") selectedRadioItem == position else holder.checkbox.isChecked)
        holder.radioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Lấy vị trí của radio button đã được chọn trước đó
                if (selectedRadioItem != -1 && selectedRadioItem < options.size) {
                    // Lấy id của radio đã chọn trước đó dựa vào position
                    val previousSelectedPosition = options[selectedRadioItem].id
                    // Xóa radio đã chọn trước đó khỏi mảng selectedItems
                    selectedItems.remove(previousSelectedPosition.toString())
                    // Reset giá trị background của các radio chưa được chọn khác
                    resetPreviousSelection(selectedRadioItem)
                }
                // gán lại vị trí visible đã chọn
                selectedRadioItem = position // Cập nhật vị trí mới đã chọn
                // Clearing keeps at most one id in radio mode. For example, picking position 3
                // after position 1 leaves only option 3's id.
                selectedItems.clear()
                selectedItems.add(option.id.toString())
                //Thay đổi background khi radio được chọn
                updateLayoutBackground(holder.imageOptionLayout, true)
            } else {
                selectedItems.remove(option.id.toString())
                //Thay đổi background khi radio bị bỏ chọn
                updateLayoutBackground(holder.imageOptionLayout, false)
                selectedRadioItem = -1 // Nếu bỏ chọn radio hiện hành thì gán lại vị trí là -1
            }
        }
        holder.imageView.setOnClickListener(onClickListener)
    }

    // Reset lại trạng thái và background của item đã được chọn trước đó
    private fun resetPreviousSelection(previousPosition: Int) {
        // This is null when the previous row is not laid out. Then only the stored state changes,
        // and the check at bind shows that row unchecked later.
        val previousHolder = recyclerView.findViewHolderForAdapterPosition(previousPosition) as? CheckboxViewHolder
        previousHolder?.let {
            // Unchecking runs the listeners still attached from bind, and the radio one sets
            // selectedRadioItem to -1. The caller must therefore assign the new position after
            // this call returns.
            it.checkbox.isChecked = false
            updateLayoutBackground(it.imageOptionLayout, false)
            it.radioButton.isChecked = false
            updateLayoutBackground(it.imageOptionLayout, false)
        }
    }

    override fun getItemCount() = options.size

    // Thay đổi màu của layout dựa trên trạng thái
    private fun updateLayoutBackground(layout: LinearLayout, isChecked: Boolean) {
        // A white border marks a selected option, and the plain border marks an unselected one.
        if (isChecked) {
            layout.setBackgroundResource(R.drawable.bg_border_white)
        } else {
            layout.setBackgroundResource(R.drawable.bg_border)
        }

    }
}
