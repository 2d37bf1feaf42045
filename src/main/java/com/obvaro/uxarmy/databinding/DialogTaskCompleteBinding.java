/*
 * Holds typed references to the views of the dialog_task_complete layout. The layout mixes views
 * from the carbon.widget library with platform widgets and a SlideToActView. inflate builds
 * R.layout.dialog_task_complete and passes the root to bind; bind looks each ID up in order and
 * hands the results to the private constructor. If an ID is missing, bind throws a
 * NullPointerException naming it. The declared classes here must match the classes in the layout,
 * or the casts inside bind fail.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.SlideToActView;

/**
 * In this file the short names LinearLayout, RelativeLayout and TextView mean the carbon.widget
 * classes; platform ones are written with their full android.widget name.
 */
public final class DialogTaskCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imgClosePopup;

  @NonNull
  public final ImageView imgCross;

  @NonNull
  public final ImageView imginstruction;

  @NonNull
  public final LinearLayout insLy;

  /**
   * A platform LinearLayout, unlike headerLayout, insLy and rlRetry, which are carbon
   * LinearLayouts.
   */
  @NonNull
  public final android.widget.LinearLayout llBottomLayout;

  /**
   * The same carbon RelativeLayout as the private root, obtained by a cast in bind.
   */
  @NonNull
  public final RelativeLayout mainly;

  /**
   * A platform RelativeLayout, while the root and mainly are carbon RelativeLayouts.
   */
  @NonNull
  public final android.widget.RelativeLayout rlClose;

  @NonNull
  public final LinearLayout rlRetry;

  @NonNull
  public final ScrollView scrollViewTaskComplete;

  /**
   * Typed as SlideToActView, so the view under slidingButton must be that class for the lookup to
   * succeed.
   */
  @NonNull
  public final SlideToActView slidingButton;

  @NonNull
  public final TextView taskCompletedButton;

  @NonNull
  public final TextView txtTaskNameComplete;

  @NonNull
  public final TextView txtTaskNumberComplete;

  /**
   * Declared as a plain View, so a view of any class under R.id.view is accepted.
   */
  @NonNull
  public final View view;

  /**
   * Stores the references bind found and validates none of them itself.
   */
  private DialogTaskCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ImageView imgClosePopup,
      @NonNull ImageView imgCross, @NonNull ImageView imginstruction,
      @NonNull LinearLayout insLy, @NonNull android.widget.LinearLayout llBottomLayout,
      @NonNull RelativeLayout mainly, @NonNull android.widget.RelativeLayout rlClose,
      @NonNull LinearLayout rlRetry, @NonNull ScrollView scrollViewTaskComplete,
      @NonNull SlideToActView slidingButton, @NonNull TextView taskCompletedButton,
      @NonNull TextView txtTaskNameComplete, @NonNull TextView txtTaskNumberComplete,
      @NonNull View view) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.imgClosePopup = imgClosePopup;
    this.imgCross = imgCross;
    this.imginstruction = imginstruction;
    this.insLy = insLy;
    this.llBottomLayout = llBottomLayout;
    this.mainly = mainly;
    this.rlClose = rlClose;
    this.rlRetry = rlRetry;
    this.scrollViewTaskComplete = scrollViewTaskComplete;
    this.slidingButton = slidingButton;
    this.taskCompletedButton = taskCompletedButton;
    this.txtTaskNameComplete = txtTaskNameComplete;
    this.txtTaskNumberComplete = txtTaskNumberComplete;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to the check that
    // follows.
    View root = inflater.inflate(R.layout.dialog_task_complete, parent, false);
    // Needs a non-null parent when the flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskCompleteBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgClosePopup;
      ImageView imgClosePopup = ViewBindings.findChildViewById(rootView, id);
      if (imgClosePopup == null) {
        break missingId;
      }

      id = R.id.imgCross;
      ImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.imginstruction;
      ImageView imginstruction = ViewBindings.findChildViewById(rootView, id);
      if (imginstruction == null) {
        break missingId;
      }

      id = R.id.insLy;
      LinearLayout insLy = ViewBindings.findChildViewById(rootView, id);
      if (insLy == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      android.widget.LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      // The root is cast to carbon's RelativeLayout, so a root of another class throws
      // ClassCastException here, after the six lookups above have passed.
      RelativeLayout mainly = (RelativeLayout) rootView;

      id = R.id.rlClose;
      android.widget.RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rlRetry;
      LinearLayout rlRetry = ViewBindings.findChildViewById(rootView, id);
      if (rlRetry == null) {
        break missingId;
      }

      id = R.id.scroll_view_task_complete;
      ScrollView scrollViewTaskComplete = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewTaskComplete == null) {
        break missingId;
      }

      id = R.id.slidingButton;
      SlideToActView slidingButton = ViewBindings.findChildViewById(rootView, id);
      if (slidingButton == null) {
        break missingId;
      }

      id = R.id.taskCompletedButton;
      TextView taskCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (taskCompletedButton == null) {
        break missingId;
      }

      id = R.id.txt_task_name_complete;
      TextView txtTaskNameComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskNameComplete == null) {
        break missingId;
      }

      id = R.id.txt_task_number_complete;
      TextView txtTaskNumberComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskNumberComplete == null) {
        break missingId;
      }

      // The last lookup; if R.id.view is missing, every earlier view was already found and this ID
      // is the one reported.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Several arguments share a type, so the order must follow the constructor's parameters
      // exactly; a swap would still compile.
      return new DialogTaskCompleteBinding((RelativeLayout) rootView, headerLayout, imgClosePopup,
          imgCross, imginstruction, insLy, llBottomLayout, mainly, rlClose, rlRetry,
          scrollViewTaskComplete, slidingButton, taskCompletedButton, txtTaskNameComplete,
          txtTaskNumberComplete, view);
    }
    // getResourceName gives a name of the form package:id/entry for the message, for example one
    // ending in id/imgCross when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
