/*
 * Binds the image survey row layout, whose LinearLayoutCompat root also appears as
 * imageSurveyLayout, plus an image, a carbon sequence text and a SkeletonLayout. Both inflate
 * overloads end in bind, which stops at the first required child it cannot find and otherwise
 * returns one immutable holder.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.obvaro.uxarmy.R;

public final class ImageSurveyRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imageSurvey;

  @NonNull
  public final LinearLayoutCompat imageSurveyLayout;

  @NonNull
  public final TextView sequence;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * Private; bind is the only caller and passes the same root object for rootView and
   * imageSurveyLayout.
   */
  private ImageSurveyRowItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imageSurvey, @NonNull LinearLayoutCompat imageSurveyLayout,
      @NonNull TextView sequence, @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.imageSurvey = imageSurvey;
    this.imageSurveyLayout = imageSurveyLayout;
    this.sequence = sequence;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSurveyRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSurveyRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the plain row layout, not the app-test one; no attaching happens inside the
    // inflater, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.image_survey_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSurveyRowItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.imageSurvey;
      ImageView imageSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imageSurvey == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips it, so it is taken by cast; a
      // different root type throws ClassCastException.
      LinearLayoutCompat imageSurveyLayout = (LinearLayoutCompat) rootView;

      id = R.id.sequence;
      TextView sequence = ViewBindings.findChildViewById(rootView, id);
      if (sequence == null) {
        // A missing sequence ends the search before skeletonLayout is tried.
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      return new ImageSurveyRowItemBinding((LinearLayoutCompat) rootView, imageSurvey,
          imageSurveyLayout, sequence, skeletonLayout);
    }
    // Example: a row lacking sequence leaves id as R.id.sequence, so the message reports sequence
    // even if skeletonLayout is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
