/*
 * Holds the views of one inflated layout resource as typed final fields, all of them
 * android.widget classes. inflate builds the view tree and hands its root to bind, which looks up
 * thirteen views by id in a fixed order and only then calls the private constructor. The first
 * absent id stops the lookups and surfaces as a NullPointerException with the id's resource name,
 * so a built instance never contains a null view.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * Construction goes only through bind, and every field is final, so a binding always reflects the
 * one view tree it was built from.
 */
public final class ActivityActivitiesDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityType;

  @NonNull
  public final ImageView activityTypeIcon;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView participate;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView rewardPoints;

  @NonNull
  public final ImageView rewardsIcon;

  @NonNull
  public final TextView testExpire;

  @NonNull
  public final TextView testTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView timeIcon;

  /**
   * Eight TextView and four ImageView parameters sit side by side, so the order used in bind must
   * match this list exactly; two swapped arguments of one type would compile and bind the wrong
   * views.
   */
  private ActivityActivitiesDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityType, @NonNull ImageView activityTypeIcon,
      @NonNull ImageView backArrow, @NonNull TextView description, @NonNull TextView introText,
      @NonNull TextView participate, @NonNull LinearLayout pointsLayout,
      @NonNull TextView rewardPoints, @NonNull ImageView rewardsIcon, @NonNull TextView testExpire,
      @NonNull TextView testTitle, @NonNull TextView time, @NonNull ImageView timeIcon) {
    this.rootView = rootView;
    this.activityType = activityType;
    this.activityTypeIcon = activityTypeIcon;
    this.backArrow = backArrow;
    this.description = description;
    this.introText = introText;
    this.participate = participate;
    this.pointsLayout = pointsLayout;
    this.rewardPoints = rewardPoints;
    this.rewardsIcon = rewardsIcon;
    this.testExpire = testExpire;
    this.testTitle = testTitle;
    this.time = time;
    this.timeIcon = timeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to the constructor, typed as RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the return value the layout's root rather than parent,
    // which the later cast in bind depends on; parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.activity_activities_detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since parent is dereferenced without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivitiesDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup so that a break carries the failing one; if activityType,
    // activityTypeIcon and backArrow resolve but description is absent, id is R.id.description and
    // the nine remaining lookups are skipped.
    missingId: {
      id = R.id.activityType;
      TextView activityType = ViewBindings.findChildViewById(rootView, id);
      if (activityType == null) {
        break missingId;
      }

      id = R.id.activityTypeIcon;
      ImageView activityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeIcon == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.introText;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.participate;
      TextView participate = ViewBindings.findChildViewById(rootView, id);
      if (participate == null) {
        break missingId;
      }

      id = R.id.pointsLayout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.rewardPoints;
      TextView rewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (rewardPoints == null) {
        break missingId;
      }

      id = R.id.rewardsIcon;
      ImageView rewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsIcon == null) {
        break missingId;
      }

      id = R.id.testExpire;
      TextView testExpire = ViewBindings.findChildViewById(rootView, id);
      if (testExpire == null) {
        break missingId;
      }

      id = R.id.testTitle;
      TextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout, because the root is taken as given rather than searched for.
      return new ActivityActivitiesDetailBinding((RelativeLayout) rootView, activityType,
          activityTypeIcon, backArrow, description, introText, participate, pointsLayout,
          rewardPoints, rewardsIcon, testExpire, testTitle, time, timeIcon);
    }
    // getResourceName turns the numeric id left by the break into its full resource name, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
