/*
 * Binds the views of the activity_video_uploading layout into typed final fields. Each inflate
 * overload inflates that layout and hands the root to bind. bind finds eleven required descendants
 * by ID, casts the root to a carbon LinearLayout and passes everything to the private constructor;
 * getRoot then returns that root. Callers either use inflate, or call bind on a view already
 * inflated from the same layout. Every field is set once in the constructor, so each call yields
 * an independent binding tied to one view tree.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.Button;
import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityVideoUploadingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCloseApp;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView imgCloseFarewell;

  @NonNull
  public final ProgressBar pbUploadStatus;

  @NonNull
  public final Button retryVideoUpload;

  @NonNull
  public final RelativeLayout rlFarewell;

  @NonNull
  public final RelativeLayout rlUploading;

  @NonNull
  public final TextView txtFarewell;

  @NonNull
  public final TextView txtUploadProgress;

  @NonNull
  public final TextView txtUploadStatus;

  @NonNull
  public final TextView videoUploadMsg;

  /**
   * Private so instances come only from bind, after every argument has been found and checked for
   * null.
   */
  private ActivityVideoUploadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCloseApp, @NonNull Button cancel, @NonNull ImageView imgCloseFarewell,
      @NonNull ProgressBar pbUploadStatus, @NonNull Button retryVideoUpload,
      @NonNull RelativeLayout rlFarewell, @NonNull RelativeLayout rlUploading,
      @NonNull TextView txtFarewell, @NonNull TextView txtUploadProgress,
      @NonNull TextView txtUploadStatus, @NonNull TextView videoUploadMsg) {
    this.rootView = rootView;
    this.btnCloseApp = btnCloseApp;
    this.cancel = cancel;
    this.imgCloseFarewell = imgCloseFarewell;
    this.pbUploadStatus = pbUploadStatus;
    this.retryVideoUpload = retryVideoUpload;
    this.rlFarewell = rlFarewell;
    this.rlUploading = rlUploading;
    this.txtFarewell = txtFarewell;
    this.txtUploadProgress = txtUploadProgress;
    this.txtUploadStatus = txtUploadStatus;
    this.videoUploadMsg = videoUploadMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the returned view is the layout's
    // own root rather than the parent, while the parent still supplies layout params; the attach
    // happens explicitly below.
    View root = inflater.inflate(R.layout.activity_video_uploading, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoUploadingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Labeled block: a failed lookup breaks out, which skips the return and falls through to the
    // throw below with id still naming the view that was not found.
    missingId: {
      // id is assigned before every lookup, so at any break it holds the ID of the lookup that
      // just failed.
      id = R.id.btnCloseApp;
      // The generic result is cast to the local's declared type, so a view with this ID but
      // another class ends in ClassCastException rather than null.
      ImageView btnCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseApp == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.imgCloseFarewell;
      ImageView imgCloseFarewell = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseFarewell == null) {
        break missingId;
      }

      // Layout IDs such as pb_upload_status and txt_upload_status are spelled differently from
      // their fields, so renaming an ID in the layout means editing the reference here.
      id = R.id.pb_upload_status;
      ProgressBar pbUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbUploadStatus == null) {
        break missingId;
      }

      id = R.id.retryVideoUpload;
      Button retryVideoUpload = ViewBindings.findChildViewById(rootView, id);
      if (retryVideoUpload == null) {
        break missingId;
      }

      id = R.id.rlFarewell;
      RelativeLayout rlFarewell = ViewBindings.findChildViewById(rootView, id);
      if (rlFarewell == null) {
        break missingId;
      }

      id = R.id.rlUploading;
      RelativeLayout rlUploading = ViewBindings.findChildViewById(rootView, id);
      if (rlUploading == null) {
        break missingId;
      }

      id = R.id.txtFarewell;
      TextView txtFarewell = ViewBindings.findChildViewById(rootView, id);
      if (txtFarewell == null) {
        break missingId;
      }

      id = R.id.txtUploadProgress;
      TextView txtUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadProgress == null) {
        break missingId;
      }

      id = R.id.txt_upload_status;
      TextView txtUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadStatus == null) {
        break missingId;
      }

      id = R.id.videoUploadMsg;
      TextView videoUploadMsg = ViewBindings.findChildViewById(rootView, id);
      if (videoUploadMsg == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a carbon LinearLayout.
      return new ActivityVideoUploadingBinding((LinearLayout) rootView, btnCloseApp, cancel,
          imgCloseFarewell, pbUploadStatus, retryVideoUpload, rlFarewell, rlUploading, txtFarewell,
          txtUploadProgress, txtUploadStatus, videoUploadMsg);
    }
    // Example message: "Missing required view with ID: com.obvaro.uxarmy:id/cancel".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child therefore fails at bind time instead of leaving a null
    // in one of the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
