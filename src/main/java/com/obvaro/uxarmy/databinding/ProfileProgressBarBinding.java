/*
 * Binds the profile_progress_bar layout: a LinearLayout root holding five ProgressBar views
 * numbered one to five. inflate creates the root without attaching it, adds it to the parent only
 * when attachToParent is set, and passes it to bind. bind searches for the bars in order from one
 * to five and returns a binding only when all five are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing bar. The binding keeps no
 * other state, and each field refers to the view found at bind time.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class ProfileProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbProfileProgress1;

  @NonNull
  public final ProgressBar pbProfileProgress2;

  @NonNull
  public final ProgressBar pbProfileProgress3;

  @NonNull
  public final ProgressBar pbProfileProgress4;

  @NonNull
  public final ProgressBar pbProfileProgress5;

  private ProfileProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbProfileProgress1, @NonNull ProgressBar pbProfileProgress2,
      @NonNull ProgressBar pbProfileProgress3, @NonNull ProgressBar pbProfileProgress4,
      @NonNull ProgressBar pbProfileProgress5) {
    this.rootView = rootView;
    this.pbProfileProgress1 = pbProfileProgress1;
    this.pbProfileProgress2 = pbProfileProgress2;
    this.pbProfileProgress3 = pbProfileProgress3;
    this.pbProfileProgress4 = pbProfileProgress4;
    this.pbProfileProgress5 = pbProfileProgress5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is in no view hierarchy until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. The addView below does the attaching and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Bars are checked in order from one to five. If bars 3 and 5 are both missing, the
      // exception names pbProfileProgress3, and bars 1 and 2, already found, are discarded.
      id = R.id.pbProfileProgress1;
      ProgressBar pbProfileProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileProgress1 == null) {
        break missingId;
      }

      id = R.id.pbProfileProgress2;
      ProgressBar pbProfileProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileProgress2 == null) {
        break missingId;
      }

      id = R.id.pbProfileProgress3;
      ProgressBar pbProfileProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileProgress3 == null) {
        break missingId;
      }

      id = R.id.pbProfileProgress4;
      ProgressBar pbProfileProgress4 = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileProgress4 == null) {
        break missingId;
      }

      id = R.id.pbProfileProgress5;
      ProgressBar pbProfileProgress5 = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileProgress5 == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for a root of another type, even after all
      // five bars were found.
      return new ProfileProgressBarBinding((LinearLayout) rootView, pbProfileProgress1,
          pbProfileProgress2, pbProfileProgress3, pbProfileProgress4, pbProfileProgress5);
    }
    // Reports the id from the failed step, resolved to a name such as
    // com.obvaro.uxarmy:id/pbProfileProgress3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
