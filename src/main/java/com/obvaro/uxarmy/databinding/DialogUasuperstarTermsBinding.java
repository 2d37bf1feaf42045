/*
 * Maps the dialog_uasuperstar_terms layout to typed fields so callers reach its views without
 * repeated lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each of the ten required child views by id and only then calls the private constructor.
 * A missing view ends in a NullPointerException that names its id, so a caller either gets every
 * field filled or no binding at all.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;

/**
 * Instances come only from bind, since the constructor is private, so every field below is
 * non-null once an instance exists.
 */
public final class DialogUasuperstarTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardUASuperstar;

  @NonNull
  public final CircularImageView circularImageViewPopup;

  @NonNull
  public final ImageView imgUASuperStarPopupClose;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final NestedScrollView nestedScrllView;

  @NonNull
  public final RelativeLayout rlPopupImage;

  @NonNull
  public final RecyclerView rvUASuperStar;

  @NonNull
  public final TextView txtMsgPopup;

  @NonNull
  public final TextView txtNamePopup;

  @NonNull
  public final TextView txtRewardsAmount;

  /**
   * Only stores references; every presence check happens in bind before this is reached.
   */
  private DialogUasuperstarTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardUASuperstar, @NonNull CircularImageView circularImageViewPopup,
      @NonNull ImageView imgUASuperStarPopupClose, @NonNull LinearLayout llMain,
      @NonNull NestedScrollView nestedScrllView, @NonNull RelativeLayout rlPopupImage,
      @NonNull RecyclerView rvUASuperStar, @NonNull TextView txtMsgPopup,
      @NonNull TextView txtNamePopup, @NonNull TextView txtRewardsAmount) {
    this.rootView = rootView;
    this.cardUASuperstar = cardUASuperstar;
    this.circularImageViewPopup = circularImageViewPopup;
    this.imgUASuperStarPopupClose = imgUASuperStarPopupClose;
    this.llMain = llMain;
    this.nestedScrllView = nestedScrllView;
    this.rlPopupImage = rlPopupImage;
    this.rvUASuperStar = rvUASuperStar;
    this.txtMsgPopup = txtMsgPopup;
    this.txtNamePopup = txtNamePopup;
    this.txtRewardsAmount = txtRewardsAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUasuperstarTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUasuperstarTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent only supplies layout parameters
    // here, and the explicit addView below does the attaching, so the returned view is always the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_uasuperstar_terms, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUasuperstarTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardUASuperstar;
      // Lookups run in this fixed order, and id is set before each one so that a break leaves it
      // holding the id of the view that failed.
      CardView cardUASuperstar = ViewBindings.findChildViewById(rootView, id);
      if (cardUASuperstar == null) {
        break missingId;
      }

      id = R.id.circularImageViewPopup;
      CircularImageView circularImageViewPopup = ViewBindings.findChildViewById(rootView, id);
      if (circularImageViewPopup == null) {
        break missingId;
      }

      id = R.id.imgUASuperStarPopupClose;
      ImageView imgUASuperStarPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (imgUASuperStarPopupClose == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.nestedScrllView;
      NestedScrollView nestedScrllView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrllView == null) {
        break missingId;
      }

      id = R.id.rlPopupImage;
      RelativeLayout rlPopupImage = ViewBindings.findChildViewById(rootView, id);
      if (rlPopupImage == null) {
        break missingId;
      }

      id = R.id.rvUASuperStar;
      RecyclerView rvUASuperStar = ViewBindings.findChildViewById(rootView, id);
      if (rvUASuperStar == null) {
        break missingId;
      }

      id = R.id.txtMsgPopup;
      TextView txtMsgPopup = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgPopup == null) {
        break missingId;
      }

      id = R.id.txtNamePopup;
      TextView txtNamePopup = ViewBindings.findChildViewById(rootView, id);
      if (txtNamePopup == null) {
        break missingId;
      }

      id = R.id.txtRewardsAmount;
      TextView txtRewardsAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtRewardsAmount == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout's root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new DialogUasuperstarTermsBinding((RelativeLayout) rootView, cardUASuperstar,
          circularImageViewPopup, imgUASuperStarPopupClose, llMain, nestedScrllView, rlPopupImage,
          rvUASuperStar, txtMsgPopup, txtNamePopup, txtRewardsAmount);
    }
    // Turns the numeric id into its resource name for the message. For example, if txtMsgPopup is
    // absent while the seven views before it exist, the message ends with a name of the form
    // package:id/txtMsgPopup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
