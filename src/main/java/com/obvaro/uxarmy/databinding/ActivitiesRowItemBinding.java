/*
 * Holds the views of one inflated layout resource as typed final fields, with the layout widgets
 * and text views taken from the carbon library rather than android.widget. inflate creates the
 * view tree and defers to bind, which looks up twelve views by id, reuses the root itself as
 * rlMain, and only then calls the private constructor. Any absent id ends in a
 * NullPointerException naming it, so a built instance never holds a null view.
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
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * Every field is final and set only through bind, so the binding is a fixed snapshot of one view
 * tree.
 */
public final class ActivitiesRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityName;

  @NonNull
  public final TextView activityStatus;

  @NonNull
  public final LinearLayout activityStatusLayout;

  @NonNull
  public final TextView activityType;

  @NonNull
  public final ImageView activityTypeIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final TextView rewardPoints;

  @NonNull
  public final ImageView rewardsIcon;

  /**
   * Refers to the same object as rootView; it is not a separate child view.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView testExpire;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView timeIcon;

  /**
   * Several parameters share a type (six TextViews, three LinearLayouts, three ImageViews), so the
   * argument order in bind must match this list exactly; a swap would still compile but bind the
   * wrong views.
   */
  private ActivitiesRowItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView activityName,
      @NonNull TextView activityStatus, @NonNull LinearLayout activityStatusLayout,
      @NonNull TextView activityType, @NonNull ImageView activityTypeIcon,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout pointsLayout,
      @NonNull TextView rewardPoints, @NonNull ImageView rewardsIcon,
      @NonNull RelativeLayout rlMain, @NonNull TextView testExpire, @NonNull TextView time,
      @NonNull ImageView timeIcon) {
    this.rootView = rootView;
    this.activityName = activityName;
    this.activityStatus = activityStatus;
    this.activityStatusLayout = activityStatusLayout;
    this.activityType = activityType;
    this.activityTypeIcon = activityTypeIcon;
    this.headerLayout = headerLayout;
    this.pointsLayout = pointsLayout;
    this.rewardPoints = rewardPoints;
    this.rewardsIcon = rewardsIcon;
    this.rlMain = rlMain;
    this.testExpire = testExpire;
    this.time = time;
    this.timeIcon = timeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiesRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiesRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's root rather than parent,
    // which bind needs for its cast; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activities_row_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiesRowItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and each stores its id first; if, say, the first eight succeed
    // and rewardsIcon is absent, the break carries R.id.rewardsIcon and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.activityName;
      TextView activityName = ViewBindings.findChildViewById(rootView, id);
      if (activityName == null) {
        break missingId;
      }

      id = R.id.activityStatus;
      TextView activityStatus = ViewBindings.findChildViewById(rootView, id);
      if (activityStatus == null) {
        break missingId;
      }

      id = R.id.activityStatusLayout;
      LinearLayout activityStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityStatusLayout == null) {
        break missingId;
      }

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

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      // ViewBindings.findChildViewById searches only inside the root's children, so the root's own
      // id could never match; rlMain is therefore taken from the root by cast with no missing-id
      // check, and this line throws ClassCastException if the root is not a carbon RelativeLayout.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.testExpire;
      TextView testExpire = ViewBindings.findChildViewById(rootView, id);
      if (testExpire == null) {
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

      return new ActivitiesRowItemBinding((RelativeLayout) rootView, activityName, activityStatus,
          activityStatusLayout, activityType, activityTypeIcon, headerLayout, pointsLayout,
          rewardPoints, rewardsIcon, rlMain, testExpire, time, timeIcon);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
