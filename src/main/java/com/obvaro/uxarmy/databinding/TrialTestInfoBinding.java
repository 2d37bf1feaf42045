/*
 * Gives typed access to the trial test info screen: a back arrow, a note text, a steps
 * RecyclerView, three carbon text views and an included video overlay. bind checks each child in a
 * fixed order. The overlay view is wrapped by VideoPlayOverlayBinding.bind and kept as that
 * binding rather than as a view. The first child that cannot be found stops the search and is
 * named in a NullPointerException.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class TrialTestInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView noteDesc;

  /**
   * This field holds a nested binding. The overlay view itself is that binding's root.
   */
  @NonNull
  public final VideoPlayOverlayBinding overlayView;

  /**
   * Only the list view is bound here. No adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView stepsRecyclerView;

  @NonNull
  public final TextView takeTrialTest;

  @NonNull
  public final TextView takeTrialTestFirst;

  @NonNull
  public final TextView whatIsTrialTest;

  private TrialTestInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView noteDesc, @NonNull VideoPlayOverlayBinding overlayView,
      @NonNull RecyclerView stepsRecyclerView, @NonNull TextView takeTrialTest,
      @NonNull TextView takeTrialTestFirst, @NonNull TextView whatIsTrialTest) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.noteDesc = noteDesc;
    this.overlayView = overlayView;
    this.stepsRecyclerView = stepsRecyclerView;
    this.takeTrialTest = takeTrialTest;
    this.takeTrialTestFirst = takeTrialTestFirst;
    this.whatIsTrialTest = whatIsTrialTest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialTestInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialTestInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent lends only layout params. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.trial_test_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialTestInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.noteDesc;
      TextView noteDesc = ViewBindings.findChildViewById(rootView, id);
      if (noteDesc == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // Looked up as a plain View because it is used only to build the nested binding.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // The nested bind runs before stepsRecyclerView and the three text views are checked.
      // Anything it throws escapes ahead of those lookups.
      VideoPlayOverlayBinding binding_overlayView = VideoPlayOverlayBinding.bind(overlayView);

      id = R.id.stepsRecyclerView;
      RecyclerView stepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stepsRecyclerView == null) {
        break missingId;
      }

      id = R.id.takeTrialTest;
      TextView takeTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (takeTrialTest == null) {
        break missingId;
      }

      id = R.id.takeTrialTestFirst;
      TextView takeTrialTestFirst = ViewBindings.findChildViewById(rootView, id);
      if (takeTrialTestFirst == null) {
        break missingId;
      }

      id = R.id.whatIsTrialTest;
      TextView whatIsTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (whatIsTrialTest == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top view is not an
      // android.widget.RelativeLayout.
      return new TrialTestInfoBinding((RelativeLayout) rootView, backArrow, noteDesc,
          binding_overlayView, stepsRecyclerView, takeTrialTest, takeTrialTestFirst,
          whatIsTrialTest);
    }
    // For example, if only whatIsTrialTest is missing, the six earlier lookups and the nested bind
    // all pass, and the message names whatIsTrialTest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
