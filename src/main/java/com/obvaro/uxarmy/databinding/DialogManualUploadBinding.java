/*
 * Binds the dialog_manual_upload layout, whose root is a LinearLayout holding a close image, a
 * card, and text views for delete, upload and a minutes label. inflate builds the tree and calls
 * bind. bind looks up seven children in order and throws on the first one that is absent. Because
 * getRoot returns a LinearLayout here, code that places this dialog's root must expect that type
 * rather than a RelativeLayout.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogManualUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * llMain and rlMain are separate child LinearLayouts found by different ids, unlike mainly,
   * which is the root.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout mainly;

  @NonNull
  public final LinearLayout rlMain;

  /**
   * A carbon CardView, so the layout must declare this id with that class for the field's type to
   * hold.
   */
  @NonNull
  public final CardView testRowItem;

  @NonNull
  public final TextView txtMinsMax;

  @NonNull
  public final TextView videoDelete;

  @NonNull
  public final TextView videoUpload;

  private DialogManualUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeImage, @NonNull LinearLayout llMain, @NonNull LinearLayout mainly,
      @NonNull LinearLayout rlMain, @NonNull CardView testRowItem, @NonNull TextView txtMinsMax,
      @NonNull TextView videoDelete, @NonNull TextView videoUpload) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.llMain = llMain;
    this.mainly = mainly;
    this.rlMain = rlMain;
    this.testRowItem = testRowItem;
    this.txtMinsMax = txtMinsMax;
    this.videoDelete = videoDelete;
    this.videoUpload = videoUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Whether or not the root is attached, the same root goes to bind, so the binding always wraps
    // exactly the view that was inflated.
    View root = inflater.inflate(R.layout.dialog_manual_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualUploadBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // The id resource is close_Image with a capital I. The lookup matches it exactly, so
      // renaming it in the layout also requires changing this line.
      ImageView closeImage = ViewBindings.findChildViewById(rootView, R.id.close_Image);
      if (closeImage == null) {
        id = R.id.close_Image;
        break missingId;
      }

      LinearLayout llMain = ViewBindings.findChildViewById(rootView, R.id.ll_main);
      if (llMain == null) {
        id = R.id.ll_main;
        break missingId;
      }

      // Taken straight from the root and cast to LinearLayout. If the layout's top view changes
      // type, this cast fails before any later lookups run.
      LinearLayout mainly = (LinearLayout) rootView;

      LinearLayout rlMain = ViewBindings.findChildViewById(rootView, R.id.rl_main);
      if (rlMain == null) {
        id = R.id.rl_main;
        break missingId;
      }

      // Reached only after close_Image, ll_main and rl_main were found. A missing testRowItem is
      // reported only if those three exist.
      CardView testRowItem = ViewBindings.findChildViewById(rootView, R.id.testRowItem);
      if (testRowItem == null) {
        id = R.id.testRowItem;
        break missingId;
      }

      TextView txtMinsMax = ViewBindings.findChildViewById(rootView, R.id.txtMinsMax);
      if (txtMinsMax == null) {
        id = R.id.txtMinsMax;
        break missingId;
      }

      TextView videoDelete = ViewBindings.findChildViewById(rootView, R.id.video_delete);
      if (videoDelete == null) {
        id = R.id.video_delete;
        break missingId;
      }

      TextView videoUpload = ViewBindings.findChildViewById(rootView, R.id.video_upload);
      if (videoUpload == null) {
        id = R.id.video_upload;
        break missingId;
      }

      // All nine references are final. A binding stays tied to this one tree, and re-inflating
      // needs a new binding.
      return new DialogManualUploadBinding((LinearLayout) rootView, closeImage, llMain, mainly,
          rlMain, testRowItem, txtMinsMax, videoDelete, videoUpload);
    }
    // The message carries the resource name of the recorded id, so a layout missing, for example,
    // video_upload reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
