/*
 * Binds the dialog_base layout, a FrameLayout root holding containers, text views, two progress
 * bars, an image and a SeekBar, to typed fields. inflate builds the tree and calls bind, which
 * resolves fifteen children in order and casts the root for mainLayout. A complete binding is
 * returned only when all fifteen are found; otherwise a NullPointerException names the first
 * missing id. Several fields use Carbon layout and text classes, so the layout must declare those
 * classes at the matching ids.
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

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final FrameLayout mainLayout;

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
  public final RelativeLayout rlTaskOverlay;

  @NonNull
  public final SeekBar sbTaskStatus;

  @NonNull
  public final TextView surveyTaskTv;

  @NonNull
  public final TextView txtCDb;

  @NonNull
  public final TextView txtCTime;

  @NonNull
  public final TextView txtCTitle;

  @NonNull
  public final TextView txtErrorMessage;

  /**
   * Private; bind reaches it only after every lookup returns non-null, so each public field is
   * set.
   */
  private DialogBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imageView1, @NonNull LinearLayout llTime,
      @NonNull FrameLayout mainLayout, @NonNull ProgressBar pbLoader,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout relativeHeaderLayout,
      @NonNull RelativeLayout rlErrorMessage, @NonNull RelativeLayout rlLoader,
      @NonNull RelativeLayout rlTaskOverlay, @NonNull SeekBar sbTaskStatus,
      @NonNull TextView surveyTaskTv, @NonNull TextView txtCDb, @NonNull TextView txtCTime,
      @NonNull TextView txtCTitle, @NonNull TextView txtErrorMessage) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.imageView1 = imageView1;
    this.llTime = llTime;
    this.mainLayout = mainLayout;
    this.pbLoader = pbLoader;
    this.progressBar = progressBar;
    this.relativeHeaderLayout = relativeHeaderLayout;
    this.rlErrorMessage = rlErrorMessage;
    this.rlLoader = rlLoader;
    this.rlTaskOverlay = rlTaskOverlay;
    this.sbTaskStatus = sbTaskStatus;
    this.surveyTaskTv = surveyTaskTv;
    this.txtCDb = txtCDb;
    this.txtCTime = txtCTime;
    this.txtCTitle = txtCTitle;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with attachToParent true the root is then
    // added to it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if none of the children exist the error names content_frame.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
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

      // The root is cast for mainLayout rather than looked up, so it cannot break out; a root that
      // is not a FrameLayout throws ClassCastException.
      FrameLayout mainLayout = (FrameLayout) rootView;

      id = R.id.pbLoader;
      // pbLoader and progressBar are separate ids of the same type; swapping them in the layout
      // would not fail here, it would only bind each field to the other bar.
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
      // rlErrorMessage, rlLoader and rlTaskOverlay use Carbon's RelativeLayout, not
      // android.widget's, per the imports.
      RelativeLayout rlErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorMessage == null) {
        break missingId;
      }

      id = R.id.rlLoader;
      RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
      if (rlLoader == null) {
        break missingId;
      }

      id = R.id.rlTaskOverlay;
      RelativeLayout rlTaskOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rlTaskOverlay == null) {
        break missingId;
      }

      id = R.id.sb_task_status;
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

      id = R.id.txt_c_time;
      TextView txtCTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCTime == null) {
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

      return new DialogBaseBinding((FrameLayout) rootView, contentFrame, imageView1, llTime,
          mainLayout, pbLoader, progressBar, relativeHeaderLayout, rlErrorMessage, rlLoader,
          rlTaskOverlay, sbTaskStatus, surveyTaskTv, txtCDb, txtCTime, txtCTitle, txtErrorMessage);
    }
    // Only a break reaches here, with id left at the failed lookup: if the first fourteen children
    // exist but txtErrorMessage does not, id is R.id.txtErrorMessage and that entry is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
