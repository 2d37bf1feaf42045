/*
 * Binds the activity_crop_result layout, whose root must be a FrameLayout holding a carbon
 * TextView with id resultImageText and an ImageView with id resultImageView; inflate builds the
 * tree and bind looks both up, returning the binding or throwing with the first missing id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityCropResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView resultImageText;

  @NonNull
  public final ImageView resultImageView;

  private ActivityCropResultBinding(@NonNull FrameLayout rootView, @NonNull TextView resultImageText,
      @NonNull ImageView resultImageView) {
    this.rootView = rootView;
    this.resultImageText = resultImageText;
    this.resultImageView = resultImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the layout root; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_crop_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If resultImageText is absent, id keeps its value and resultImageView is never searched
      // for, so the message names only the first missing view.
      id = R.id.resultImageText;
      TextView resultImageText = ViewBindings.findChildViewById(rootView, id);
      if (resultImageText == null) {
        break missingId;
      }

      id = R.id.resultImageView;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a FrameLayout.
      return new ActivityCropResultBinding((FrameLayout) rootView, resultImageText,
          resultImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
