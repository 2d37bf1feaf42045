/*
 * Binds the app-test variant of the image survey row: an image, a sequence text and a
 * SkeletonLayout under a LinearLayoutCompat root that is also exposed as imageSurveyLayout.
 * inflate feeds bind, which requires the three children and then builds the immutable holder.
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

public final class ImageSurveyRowItemAppTestBinding implements ViewBinding {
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

  private ImageSurveyRowItemAppTestBinding(@NonNull LinearLayoutCompat rootView,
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
    // Same object as the imageSurveyLayout field.
    return rootView;
  }

  @NonNull
  public static ImageSurveyRowItemAppTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSurveyRowItemAppTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-test row layout resource; the inflater never attaches, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.image_survey_row_item_app_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSurveyRowItemAppTestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.imageSurvey;
      // Descendant search only, so the root is never returned here.
      ImageView imageSurvey = ViewBindings.findChildViewById(rootView, id);
      if (imageSurvey == null) {
        break missingId;
      }

      // The cast is placed after the first lookup, so a wrong root type throws ClassCastException
      // only when imageSurvey exists.
      LinearLayoutCompat imageSurveyLayout = (LinearLayoutCompat) rootView;

      id = R.id.sequence;
      TextView sequence = ViewBindings.findChildViewById(rootView, id);
      if (sequence == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      // Assigned without a type check; a view with this ID that is not a SkeletonLayout throws
      // ClassCastException here.
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      return new ImageSurveyRowItemAppTestBinding((LinearLayoutCompat) rootView, imageSurvey,
          imageSurveyLayout, sequence, skeletonLayout);
    }
    // If imageSurvey and sequence exist but skeletonLayout does not, id is R.id.skeletonLayout and
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
