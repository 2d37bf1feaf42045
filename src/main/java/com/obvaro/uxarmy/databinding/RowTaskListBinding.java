/*
 * Binds the row_task_list layout, rooted at a Carbon LinearLayout, to two ImageViews, a platform
 * LinearLayout and six Carbon TextViews. Unlike the other children, llMainTaskRow is not looked
 * up: bind takes it from the root itself, so that field and getRoot() return the same object. All
 * creation paths end in bind, which checks the remaining children in order and throws naming the
 * first absent ID.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class RowTaskListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final ImageView imgStatus;

  /**
   * The same instance as rootView, set by casting the root in bind instead of by an ID lookup.
   */
  @NonNull
  public final LinearLayout llMainTaskRow;

  /**
   * Fully qualified because LinearLayout in this file refers to the Carbon widget, while this
   * child is the platform class.
   */
  @NonNull
  public final android.widget.LinearLayout llReward;

  @NonNull
  public final TextView txtNewTask;

  @NonNull
  public final TextView txtOs;

  @NonNull
  public final TextView txtReward;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTestName;

  @NonNull
  public final TextView txtTime;

  private RowTaskListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDevice,
      @NonNull ImageView imgStatus, @NonNull LinearLayout llMainTaskRow,
      @NonNull android.widget.LinearLayout llReward, @NonNull TextView txtNewTask, @NonNull TextView txtOs,
      @NonNull TextView txtReward, @NonNull TextView txtStatus, @NonNull TextView txtTestName,
      @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.imgDevice = imgDevice;
    this.imgStatus = imgStatus;
    this.llMainTaskRow = llMainTaskRow;
    this.llReward = llReward;
    this.txtNewTask = txtNewTask;
    this.txtOs = txtOs;
    this.txtReward = txtReward;
    this.txtStatus = txtStatus;
    this.txtTestName = txtTestName;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskListBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.img_device;
      ImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      // The root doubles as llMainTaskRow. This cast runs before the ll_reward and text lookups,
      // so a root of the wrong type throws ClassCastException here even if later children are also
      // missing.
      LinearLayout llMainTaskRow = (LinearLayout) rootView;

      id = R.id.ll_reward;
      // A view under ll_reward that is not a platform LinearLayout or a subclass of it fails here
      // with ClassCastException, not with the missing-view error.
      android.widget.LinearLayout llReward = ViewBindings.findChildViewById(rootView, id);
      if (llReward == null) {
        break missingId;
      }

      id = R.id.txtNewTask;
      TextView txtNewTask = ViewBindings.findChildViewById(rootView, id);
      if (txtNewTask == null) {
        break missingId;
      }

      id = R.id.txtOs;
      TextView txtOs = ViewBindings.findChildViewById(rootView, id);
      if (txtOs == null) {
        break missingId;
      }

      id = R.id.txtReward;
      TextView txtReward = ViewBindings.findChildViewById(rootView, id);
      if (txtReward == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTestName;
      TextView txtTestName = ViewBindings.findChildViewById(rootView, id);
      if (txtTestName == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The root is cast again for rootView, which yields the same object already held in
      // llMainTaskRow.
      return new RowTaskListBinding((LinearLayout) rootView, imgDevice, imgStatus, llMainTaskRow,
          llReward, txtNewTask, txtOs, txtReward, txtStatus, txtTestName, txtTime);
    }
    // For example, if every lookup through txtStatus succeeds and txtTestName is absent, id holds
    // R.id.txtTestName and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
