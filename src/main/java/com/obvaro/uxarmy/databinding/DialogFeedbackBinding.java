/*
 * Binds the dialog_feedback layout, which holds a feedback text field, two image buttons and
 * several layout containers, all built on the framework android.widget classes. inflate creates
 * the view tree and hands its root to bind. bind looks up six children in order and wraps them
 * with the root; the first failed lookup aborts with an exception. mainly is the root itself, so
 * it always exists once the root is a RelativeLayout.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageView close;

  /**
   * The EditText holding the user's feedback; reading or clearing its text is done by the caller
   * through this field.
   */
  @NonNull
  public final EditText feedbackEt;

  /**
   * Declared as RelativeLayout despite the ll prefix; the lookup in bind returns it as that type,
   * so the layout must use a RelativeLayout for this id.
   */
  @NonNull
  public final RelativeLayout llBottomLayout;

  @NonNull
  public final LinearLayout llTaskComplete;

  @NonNull
  public final RelativeLayout mainly;

  @NonNull
  public final RelativeLayout rlView;

  private DialogFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancelBtn,
      @NonNull ImageView close, @NonNull EditText feedbackEt,
      @NonNull RelativeLayout llBottomLayout, @NonNull LinearLayout llTaskComplete,
      @NonNull RelativeLayout mainly, @NonNull RelativeLayout rlView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.close = close;
    this.feedbackEt = feedbackEt;
    this.llBottomLayout = llBottomLayout;
    this.llTaskComplete = llTaskComplete;
    this.mainly = mainly;
    this.rlView = rlView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root's layout params come from the parent type, while the
    // attach step stays under this method's control.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // Children are resolved in this order: cancelBtn, close, feedbackEt, ll_bottom_layout,
      // llTaskComplete, rlView. The first null decides which id the exception reports.
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, R.id.cancelBtn);
      if (cancelBtn == null) {
        id = R.id.cancelBtn;
        break missingId;
      }

      ImageView close = ViewBindings.findChildViewById(rootView, R.id.close);
      if (close == null) {
        id = R.id.close;
        break missingId;
      }

      EditText feedbackEt = ViewBindings.findChildViewById(rootView, R.id.feedbackEt);
      if (feedbackEt == null) {
        id = R.id.feedbackEt;
        break missingId;
      }

      RelativeLayout llBottomLayout = ViewBindings.findChildViewById(rootView, R.id.ll_bottom_layout);
      if (llBottomLayout == null) {
        id = R.id.ll_bottom_layout;
        break missingId;
      }

      LinearLayout llTaskComplete = ViewBindings.findChildViewById(rootView, R.id.llTaskComplete);
      if (llTaskComplete == null) {
        id = R.id.llTaskComplete;
        break missingId;
      }

      // This line never fails a lookup. A non-RelativeLayout root instead throws
      // ClassCastException here.
      RelativeLayout mainly = (RelativeLayout) rootView;

      RelativeLayout rlView = ViewBindings.findChildViewById(rootView, R.id.rlView);
      if (rlView == null) {
        id = R.id.rlView;
        break missingId;
      }

      // The root is passed twice, once as the private root and once as mainly, so both fields
      // refer to one view.
      return new DialogFeedbackBinding((RelativeLayout) rootView, cancelBtn, close, feedbackEt,
          llBottomLayout, llTaskComplete, mainly, rlView);
    }
    // The exception names the first absent id by its resource name, as recorded in id before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
