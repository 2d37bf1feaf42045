/*
 * Binds the feedback layout, whose LinearLayout root holds two androidx CardViews, two LikeButtons
 * and several carbon TextViews among its required children. inflate builds the tree and passes its
 * root to bind, which fetches the thirteen required children in a fixed order and only then
 * creates the binding. If any lookup returns null, the method stops at that view and throws a
 * NullPointerException whose message carries that view's resource name. Callers therefore get
 * either every field filled or no binding at all.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.like.LikeButton;
import com.obvaro.uxarmy.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView close;

  @NonNull
  public final RelativeLayout feedbackHeaderLayout;

  @NonNull
  public final TextView feedbackHeaderTxt;

  /**
   * feedbackLayout and feedbackThanksLayout are androidx CardViews, unlike the carbon CardView in
   * DialogUasuperstarTermsBinding. The layout's views under these ids must match this type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView feedbackLayout;

  @NonNull
  public final CardView feedbackThanksLayout;

  /**
   * goodButton and soSoButton are LikeButton views; bind finds them under the ids good_button and
   * soSo_button, which differ from the field names.
   */
  @NonNull
  public final LikeButton goodButton;

  @NonNull
  public final LinearLayout goodLayout;

  @NonNull
  public final TextView goodText;

  @NonNull
  public final LikeButton soSoButton;

  @NonNull
  public final LinearLayout soSoLayout;

  @NonNull
  public final TextView soSoText;

  @NonNull
  public final TextView thankYouTxt;

  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgImage,
      @NonNull TextView close, @NonNull RelativeLayout feedbackHeaderLayout,
      @NonNull TextView feedbackHeaderTxt, @NonNull CardView feedbackLayout,
      @NonNull CardView feedbackThanksLayout, @NonNull LikeButton goodButton,
      @NonNull LinearLayout goodLayout, @NonNull TextView goodText, @NonNull LikeButton soSoButton,
      @NonNull LinearLayout soSoLayout, @NonNull TextView soSoText, @NonNull TextView thankYouTxt) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.close = close;
    this.feedbackHeaderLayout = feedbackHeaderLayout;
    this.feedbackHeaderTxt = feedbackHeaderTxt;
    this.feedbackLayout = feedbackLayout;
    this.feedbackThanksLayout = feedbackThanksLayout;
    this.goodButton = goodButton;
    this.goodLayout = goodLayout;
    this.goodText = goodText;
    this.soSoButton = soSoButton;
    this.soSoLayout = soSoLayout;
    this.soSoText = soSoText;
    this.thankYouTxt = thankYouTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is always the layout's own root. The
    // addView below is the only place it gets attached, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bgImage;
      // findChildViewById returns the view cast to the declared type. A view with this id but
      // another class passes the null check and then throws ClassCastException at this assignment.
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.feedbackHeaderLayout;
      RelativeLayout feedbackHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHeaderLayout == null) {
        break missingId;
      }

      id = R.id.feedbackHeaderTxt;
      TextView feedbackHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHeaderTxt == null) {
        break missingId;
      }

      id = R.id.feedbackLayout;
      CardView feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.feedbackThanksLayout;
      CardView feedbackThanksLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackThanksLayout == null) {
        break missingId;
      }

      // Looks up good_button; if it is missing, the thrown message names good_button, so the
      // layout must be searched for the id rather than the field name.
      id = R.id.good_button;
      LikeButton goodButton = ViewBindings.findChildViewById(rootView, id);
      if (goodButton == null) {
        break missingId;
      }

      id = R.id.goodLayout;
      LinearLayout goodLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodLayout == null) {
        break missingId;
      }

      id = R.id.goodText;
      TextView goodText = ViewBindings.findChildViewById(rootView, id);
      if (goodText == null) {
        break missingId;
      }

      id = R.id.soSo_button;
      LikeButton soSoButton = ViewBindings.findChildViewById(rootView, id);
      if (soSoButton == null) {
        break missingId;
      }

      id = R.id.soSoLayout;
      LinearLayout soSoLayout = ViewBindings.findChildViewById(rootView, id);
      if (soSoLayout == null) {
        break missingId;
      }

      id = R.id.soSoText;
      TextView soSoText = ViewBindings.findChildViewById(rootView, id);
      if (soSoText == null) {
        break missingId;
      }

      id = R.id.thankYouTxt;
      TextView thankYouTxt = ViewBindings.findChildViewById(rootView, id);
      if (thankYouTxt == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views; the cast requires a LinearLayout
      // root, matching the type of getRoot.
      return new FeedbackBinding((LinearLayout) rootView, bgImage, close, feedbackHeaderLayout,
          feedbackHeaderTxt, feedbackLayout, feedbackThanksLayout, goodButton, goodLayout, goodText,
          soSoButton, soSoLayout, soSoText, thankYouTxt);
    }
    // For example, if feedbackLayout is missing while bgImage through feedbackHeaderTxt exist, id
    // still holds R.id.feedbackLayout and the message ends with a name of the form
    // package:id/feedbackLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
