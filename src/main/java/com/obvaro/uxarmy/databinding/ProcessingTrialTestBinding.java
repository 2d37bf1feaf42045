/*
 * Binds the processing_trial_test layout: a carbon.widget.LinearLayout root with five carbon text
 * views. inflate inflates the layout without attaching, optionally adds it to a parent, then calls
 * bind. bind looks up each text view by id and either returns a binding holding all five or throws
 * for the first id that is missing. Both the root and the text views are carbon types rather than
 * the android.widget classes, so a layout bound here must use those classes.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ProcessingTrialTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView helloUserName;

  @NonNull
  public final TextView txtCExit;

  @NonNull
  public final TextView txtCUserAdvocate;

  @NonNull
  public final TextView txtHome;

  @NonNull
  public final TextView txtUserAdvocateText;

  private ProcessingTrialTestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView helloUserName, @NonNull TextView txtCExit,
      @NonNull TextView txtCUserAdvocate, @NonNull TextView txtHome,
      @NonNull TextView txtUserAdvocateText) {
    this.rootView = rootView;
    this.helloUserName = helloUserName;
    this.txtCExit = txtCExit;
    this.txtCUserAdvocate = txtCUserAdvocate;
    this.txtHome = txtHome;
    this.txtUserAdvocateText = txtUserAdvocateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingTrialTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessingTrialTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Only the addView below attaches, and it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.processing_trial_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingTrialTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.helloUserName;
      TextView helloUserName = ViewBindings.findChildViewById(rootView, id);
      if (helloUserName == null) {
        break missingId;
      }

      // Some ids in this layout use underscores, such as txt_c_exit, while the fields use camel
      // case. A search for the field name will therefore not find the id in the layout XML.
      id = R.id.txt_c_exit;
      TextView txtCExit = ViewBindings.findChildViewById(rootView, id);
      if (txtCExit == null) {
        break missingId;
      }

      id = R.id.txt_c_user_advocate;
      TextView txtCUserAdvocate = ViewBindings.findChildViewById(rootView, id);
      if (txtCUserAdvocate == null) {
        break missingId;
      }

      id = R.id.txtHome;
      TextView txtHome = ViewBindings.findChildViewById(rootView, id);
      if (txtHome == null) {
        break missingId;
      }

      id = R.id.txt_user_advocate_text;
      TextView txtUserAdvocateText = ViewBindings.findChildViewById(rootView, id);
      if (txtUserAdvocateText == null) {
        break missingId;
      }

      // The root is cast to carbon.widget.LinearLayout, so an android.widget.LinearLayout root
      // throws ClassCastException here.
      return new ProcessingTrialTestBinding((LinearLayout) rootView, helloUserName, txtCExit,
          txtCUserAdvocate, txtHome, txtUserAdvocateText);
    }
    // id still holds the id of the failed lookup, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
