/*
 * Holds typed references to the views of the fragment_ua_activities layout. The inflate overloads
 * create the view tree and hand it to bind. bind finds each of the thirteen required views under
 * the root in a fixed order and passes them to the private constructor; the first missing id ends
 * the search with an exception that names it. Here LinearLayout, RelativeLayout and TextView are
 * carbon widget classes, not the android.widget ones, so those fields, their lookups and the root
 * all use the carbon types.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class FragmentUaActivitiesBinding implements ViewBinding {
  /**
   * The root is a carbon RelativeLayout, so getRoot returns that type and bind casts the root to
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView available;

  @NonNull
  public final LinearLayout availableLayout;

  @NonNull
  public final TextView availableTest;

  @NonNull
  public final TextView complete;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RelativeLayout headerTv;

  @NonNull
  public final TextView pendingReview;

  @NonNull
  public final TextView points;

  @NonNull
  public final LinearLayout pointsLayout;

  /**
   * The only android.widget class in this binding; the other layouts and text views come from
   * carbon, and the list and refresh views from androidx.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshEmptyView;

  @NonNull
  public final RelativeLayout rewardPointsLayout;

  @NonNull
  public final RecyclerView testListRecyclerView;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private FragmentUaActivitiesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView available, @NonNull LinearLayout availableLayout,
      @NonNull TextView availableTest, @NonNull TextView complete, @NonNull LinearLayout emptyView,
      @NonNull RelativeLayout headerTv, @NonNull TextView pendingReview, @NonNull TextView points,
      @NonNull LinearLayout pointsLayout, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout pullToRefreshEmptyView,
      @NonNull RelativeLayout rewardPointsLayout, @NonNull RecyclerView testListRecyclerView) {
    this.rootView = rootView;
    this.available = available;
    this.availableLayout = availableLayout;
    this.availableTest = availableTest;
    this.complete = complete;
    this.emptyView = emptyView;
    this.headerTv = headerTv;
    this.pendingReview = pendingReview;
    this.points = points;
    this.pointsLayout = pointsLayout;
    this.progressBar = progressBar;
    this.pullToRefreshEmptyView = pullToRefreshEmptyView;
    this.rewardPointsLayout = rewardPointsLayout;
    this.testListRecyclerView = testListRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUaActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUaActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that a given parent only supplies layout params. Attaching through
    // addView afterwards keeps the inflated root as the view passed to bind.
    View root = inflater.inflate(R.layout.fragment_ua_activities, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUaActivitiesBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the first missing view can be reported.
    int id;
    // A failed lookup breaks out here, skipping every later lookup and the constructor call, and
    // id then holds the failing id. Example: if the first four views exist and emptyView does not,
    // id is R.id.emptyView.
    missingId: {
      id = R.id.available;
      // The result is cast to carbon TextView, so a plain android TextView with this id would fail
      // with ClassCastException instead of the missing-view message.
      TextView available = ViewBindings.findChildViewById(rootView, id);
      if (available == null) {
        break missingId;
      }

      id = R.id.availableLayout;
      LinearLayout availableLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableLayout == null) {
        break missingId;
      }

      // The layout id is available_test while the field is named availableTest, so the field name
      // alone would not find this view in the layout.
      id = R.id.available_test;
      TextView availableTest = ViewBindings.findChildViewById(rootView, id);
      if (availableTest == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.headerTv;
      RelativeLayout headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.pendingReview;
      TextView pendingReview = ViewBindings.findChildViewById(rootView, id);
      if (pendingReview == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.pointsLayout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefreshEmptyView;
      SwipeRefreshLayout pullToRefreshEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshEmptyView == null) {
        break missingId;
      }

      id = R.id.rewardPointsLayout;
      RelativeLayout rewardPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsLayout == null) {
        break missingId;
      }

      id = R.id.testListRecyclerView;
      RecyclerView testListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (testListRecyclerView == null) {
        break missingId;
      }

      // The root is cast to carbon RelativeLayout only after all thirteen lookups succeed; a root
      // of another class fails here.
      return new FragmentUaActivitiesBinding((RelativeLayout) rootView, available, availableLayout,
          availableTest, complete, emptyView, headerTv, pendingReview, points, pointsLayout,
          progressBar, pullToRefreshEmptyView, rewardPointsLayout, testListRecyclerView);
    }
    // getResourceName converts the id held at the break into its resource name, so the thrown
    // message names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
