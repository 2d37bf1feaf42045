/*
 * Binds the dialog_base_sdk layout to typed fields. Unlike the dialog_base binding, its root is a
 * Carbon RelativeLayout exposed as mainly, and mainLayout is a FrameLayout child looked up by id.
 * inflate builds the tree and hands it to bind, which resolves fifteen children in order. It
 * returns a binding only when all fifteen exist, and otherwise throws naming the first missing id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogBaseSdkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView demographicsCounter;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final RelativeLayout mainly;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout relativeHeaderLayout;

  @NonNull
  public final RelativeLayout rlErrorMessage;

  @NonNull
  public final RelativeLayout rlLoader;

  @NonNull
  public final SeekBar sbTaskStatus;

  @NonNull
  public final TextView surveyTaskTv;

  @NonNull
  public final TextView txtCDb;

  @NonNull
  public final TextView txtCTitle;

  @NonNull
  public final TextView txtErrorMessage;

  /**
   * Only bind calls this, after all fifteen lookups succeed, so none of the sixteen public fields
   * is null.
   */
  private DialogBaseSdkBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull TextView demographicsCounter,
      @NonNull ImageView imageView1, @NonNull LinearLayout llTime,
      @NonNull FrameLayout mainLayout, @NonNull RelativeLayout mainly,
      @NonNull ProgressBar pbLoader, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout relativeHeaderLayout, @NonNull RelativeLayout rlErrorMessage,
      @NonNull RelativeLayout rlLoader, @NonNull SeekBar sbTaskStatus,
      @NonNull TextView surveyTaskTv, @NonNull TextView txtCDb, @NonNull TextView txtCTitle,
      @NonNull TextView txtErrorMessage) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.demographicsCounter = demographicsCounter;
    this.imageView1 = imageView1;
    this.llTime = llTime;
    this.mainLayout = mainLayout;
    this.mainly = mainly;
    this.pbLoader = pbLoader;
    this.progressBar = progressBar;
    this.relativeHeaderLayout = relativeHeaderLayout;
    this.rlErrorMessage = rlErrorMessage;
    this.rlLoader = rlLoader;
    this.sbTaskStatus = sbTaskStatus;
    this.surveyTaskTv = surveyTaskTv;
    this.txtCDb = txtCDb;
    this.txtCTitle = txtCTitle;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseSdkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has none to build its layout parameters from; the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching happens next when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_base_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseSdkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_frame;
      // Checked first, so if the root has no matching children at all the error names
      // content_frame.
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.demographicsCounter;
      // Unlike dialog_base, this layout must contain demographicsCounter and need not contain
      // txt_c_time or rlTaskOverlay, as the checks here show.
      TextView demographicsCounter = ViewBindings.findChildViewById(rootView, id);
      if (demographicsCounter == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      // Here mainLayout is a child found by id, so it is a different view from the root, and its
      // absence breaks out with R.id.mainLayout.
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched; it cannot be reported missing, but a root that is
      // not a Carbon RelativeLayout throws ClassCastException.
      RelativeLayout mainly = (RelativeLayout) rootView;

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relative_header_layout;
      LinearLayout relativeHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.rlErrorMessage;
      RelativeLayout rlErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorMessage == null) {
        break missingId;
      }

      id = R.id.rlLoader;
      RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
      if (rlLoader == null) {
        break missingId;
      }

      id = R.id.sb_task_status;
      // Typed as the framework SeekBar, so any SeekBar subclass at sb_task_status binds.
      SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (sbTaskStatus == null) {
        break missingId;
      }

      id = R.id.survey_task_tv;
      TextView surveyTaskTv = ViewBindings.findChildViewById(rootView, id);
      if (surveyTaskTv == null) {
        break missingId;
      }

      id = R.id.txt_c_db;
      TextView txtCDb = ViewBindings.findChildViewById(rootView, id);
      if (txtCDb == null) {
        break missingId;
      }

      id = R.id.txt_c_title;
      TextView txtCTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCTitle == null) {
        break missingId;
      }

      id = R.id.txtErrorMessage;
      TextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      return new DialogBaseSdkBinding((RelativeLayout) rootView, contentFrame, demographicsCounter,
          imageView1, llTime, mainLayout, mainly, pbLoader, progressBar, relativeHeaderLayout,
          rlErrorMessage, rlLoader, sbTaskStatus, surveyTaskTv, txtCDb, txtCTitle, txtErrorMessage);
    }
    // Only a break gets here, with id still holding the last failed lookup: if only pbLoader is
    // absent, every check before it passed and the message names the pbLoader entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
