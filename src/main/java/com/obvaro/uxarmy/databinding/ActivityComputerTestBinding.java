/*
 * Binds the activity_computer_test layout: inflate creates the view tree and calls bind, which
 * resolves eleven child views by id in a fixed order and builds the binding only when all are
 * present and the root is a RelativeLayout. Callers read the views from the public final fields
 * and attach getRoot(); a missing id ends bind with a NullPointerException that names it.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityComputerTestBinding implements ViewBinding {
  /**
   * getRoot() returns this as RelativeLayout, narrowing ViewBinding's View return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView gitIt;

  /**
   * headerLayout and trialTestTitleView are both RelativeLayouts, and four fields are ImageViews,
   * so several constructor arguments share a type and only their order tells them apart.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView randomImage;

  @NonNull
  public final TextView testDetails;

  /**
   * testRowItem is a carbon CardView; the layout must create that class, or a subclass, under this
   * id or bind fails with ClassCastException.
   */
  @NonNull
  public final CardView testRowItem;

  @NonNull
  public final TextView testTitle;

  @NonNull
  public final ImageView testTypeIcon;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final RelativeLayout trialTestTitleView;

  @NonNull
  public final TextView whatIsTrialTest;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ActivityComputerTestBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backArrow, @NonNull TextView gitIt, @NonNull RelativeLayout headerLayout,
      @NonNull ImageView randomImage, @NonNull TextView testDetails, @NonNull CardView testRowItem,
      @NonNull TextView testTitle, @NonNull ImageView testTypeIcon, @NonNull ImageView toolbarImage,
      @NonNull RelativeLayout trialTestTitleView, @NonNull TextView whatIsTrialTest) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.gitIt = gitIt;
    this.headerLayout = headerLayout;
    this.randomImage = randomImage;
    this.testDetails = testDetails;
    this.testRowItem = testRowItem;
    this.testTitle = testTitle;
    this.testTypeIcon = testTypeIcon;
    this.toolbarImage = toolbarImage;
    this.trialTestTitleView = trialTestTitleView;
    this.whatIsTrialTest = whatIsTrialTest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ActivityComputerTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComputerTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the returned view is the layout root that bind expects, then attaches
    // manually if asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_computer_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search below rootView, not rootView itself, so every id must be on a descendant.
   */
  @NonNull
  public static ActivityComputerTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Setting id before each search keeps the failing id after a break; e.g. if testTitle is
      // absent, six lookups succeed and id stays R.id.testTitle.
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.gitIt;
      TextView gitIt = ViewBindings.findChildViewById(rootView, id);
      if (gitIt == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.randomImage;
      ImageView randomImage = ViewBindings.findChildViewById(rootView, id);
      if (randomImage == null) {
        break missingId;
      }

      id = R.id.testDetails;
      TextView testDetails = ViewBindings.findChildViewById(rootView, id);
      if (testDetails == null) {
        break missingId;
      }

      id = R.id.testRowItem;
      CardView testRowItem = ViewBindings.findChildViewById(rootView, id);
      if (testRowItem == null) {
        break missingId;
      }

      id = R.id.testTitle;
      TextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      id = R.id.testTypeIcon;
      ImageView testTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (testTypeIcon == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.trialTestTitleView;
      RelativeLayout trialTestTitleView = ViewBindings.findChildViewById(rootView, id);
      if (trialTestTitleView == null) {
        break missingId;
      }

      id = R.id.whatIsTrialTest;
      TextView whatIsTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (whatIsTrialTest == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly, as same-typed views swapped here would
      // compile and bind the wrong fields.
      return new ActivityComputerTestBinding((RelativeLayout) rootView, backArrow, gitIt,
          headerLayout, randomImage, testDetails, testRowItem, testTitle, testTypeIcon, toolbarImage,
          trialTestTitleView, whatIsTrialTest);
    }
    // The name for the message comes from the id left by the break, e.g.
    // com.obvaro.uxarmy:id/testTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
