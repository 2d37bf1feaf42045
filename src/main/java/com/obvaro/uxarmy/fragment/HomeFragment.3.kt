package com.obvaro.uxarmy.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.like.OnAnimationEndListener
import com.like.OnLikeListener
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.UASuperStarConditionAdapter
import com.obvaro.uxarmy.customview.CircularImageView
import com.obvaro.uxarmy.interfaces.UpdateDemographicsListener
import com.obvaro.uxarmy.models.UASuperStarContent
import com.obvaro.uxarmy.models.UASuperStarModel
import com.obvaro.uxarmy.utils.Utility

class HomeFragment : Fragment(), View.OnClickListener, OnLikeListener,
    OnAnimationEndListener, UpdateDemographicsListener {

    private var uaSuperStarModel: UASuperStarModel? = null

    /**
     * Builds a new model from the change and stores it in uaSuperStarModel, which
     * showUASuperStarConditions later reads.
     */
    fun getUASuperStarModel(ds: DocumentChange): UASuperStarModel {
        uaSuperStarModel = UASuperStarModel()
        try {
            // Each field must be a non-null string. The first missing one throws, so the model
            // returned keeps only the fields set before it.
            uaSuperStarModel!!.image = ds!!.document.getString("image")!!
            uaSuperStarModel!!.clientFeedback = ds!!.document.getString("clientFeedback")!!
            uaSuperStarModel!!.created = ds!!.document.getString("created")!!
            uaSuperStarModel!!.modified = ds!!.document.getString("modified")!!
            uaSuperStarModel!!.id = ds!!.document.getString("id")!!
            uaSuperStarModel!!.month = ds!!.document.getString("month")!!
            uaSuperStarModel!!.month_range = ds!!.document.getString("month_range")!!
            uaSuperStarModel!!.paidTimeStamp = ds!!.document.getString("paidTimeStamp")!!
            uaSuperStarModel!!.previousAmount = ds!!.document.getString("previousAmount")!!
            uaSuperStarModel!!.ratingDuration = ds!!.document.getString("ratingDuration")!!
            uaSuperStarModel!!.ratingInteraction = ds!!.document.getString("ratingInteraction")!!
            uaSuperStarModel!!.ratingNoise = ds!!.document.getString("ratingNoise")!!
            uaSuperStarModel!!.ratingVoice = ds!!.document.getString("ratingVoice")!!
            uaSuperStarModel!!.rewardType = ds!!.document.getString("rewardType")!!
            uaSuperStarModel!!.rewards = ds!!.document.getString("rewards")!!
            uaSuperStarModel!!.viewed = ds!!.document.getString("viewed")!!
            uaSuperStarModel!!.updatedAmount = ds!!.document.getString("updatedAmount")!!
            uaSuperStarModel!!.userName = ds!!.document.getString("userName")!!
            uaSuperStarModel!!.userId = ds!!.document.getString("userId")!!
            uaSuperStarModel!!.timeStamp = ds!!.document.getString("timeStamp")!!
            // The conditions are filled into the model's content list once the query completes
            (requireActivity().application as Controller).mFirebaseFirestore!!.collection("SuperStarContent").get().addOnSuccessListener {
                if (it.documentChanges.size > 0) {
                    for ((index, ds) in it.documentChanges.withIndex()) {
                        var contentModel = UASuperStarContent()
                        contentModel.key = ds.document.getString("key")!!
                        contentModel.value = ds.document.getString("value")!!
                        // Adds to whichever model uaSuperStarModel holds when the query finishes,
                        // not necessarily the one this call returned.
                        uaSuperStarModel!!.contentArray.add(contentModel)
                    }
                }
            }
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
        // Returned even after a failure, so callers always get a model, possibly incomplete.
        return uaSuperStarModel!!
    }

    /**
     * Needs uaSuperStarModel to be set first, or the !! reads throw.
     */
    fun showUASuperStarConditions() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        var view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_uasuperstar_terms, null)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        val circularImageView: CircularImageView = view.findViewById<CircularImageView>(R.id.circularImageViewPopup)
        Utility.loadImage(requireActivity(), uaSuperStarModel!!.image, circularImageView)
        val txtNamePopup = view.findViewById<TextView>(R.id.txtNamePopup)
        txtNamePopup.text = uaSuperStarModel!!.userName
        val txtMsgPopup = view.findViewById<TextView>(R.id.txtMsgPopup)
        txtMsgPopup.text = getString(R.string.awesome_medal_of_honor_for) + uaSuperStarModel!!.month + "!"
        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rvUASuperStar = view.findViewById<RecyclerView>(R.id.rvUASuperStar)
        // Keeps the list from taking focus, and llMain requests it instead, so the scroll view
        // does not jump to the list when the dialog opens.
        rvUASuperStar.isFocusable = false
        rvUASuperStar.layoutManager = layoutManager
        rvUASuperStar.adapter = UASuperStarConditionAdapter(requireActivity().applicationContext, uaSuperStarModel!!.contentArray)
        val nestedScrllView = view.findViewById<NestedScrollView>(R.id.nestedScrllView)
        // Local to each call, so the scroll event is logged at most once per dialog opening.
        var onSuperStarPopupScrolled = false
        nestedScrllView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (!onSuperStarPopupScrolled) {
                //Firebase Event
                Controller.logFirebaseEvent("Homepage_UASS_SM_SCLL", null)
                onSuperStarPopupScrolled = true
            }

        }
        val llMain = view.findViewById<LinearLayout>(R.id.llMain)
        llMain.requestFocus()
        val txtRewardsAmount = view.findViewById<TextView>(R.id.txtRewardsAmount)
        // The rewards value comes first and the reward string is appended, e.g. "50" followed by
        // that string.
        txtRewardsAmount.text = uaSuperStarModel!!.rewards + getString(R.string.reward)
        view.findViewById<ImageView>(R.id.imgUASuperStarPopupClose).setOnClickListener {
            dialog.dismiss()
        }
    }

}
