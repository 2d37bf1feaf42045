/*
 * Binds one row of the poll_row_item layout: a LinearLayout root holding a question area and two
 * progress groups, each with a ProgressBar and text views. inflate inflates the row without
 * attaching, so a given parent supplies only layout params, and then adds the row to that parent
 * if asked. bind finds the ten child views by id in the order they are declared and builds the
 * binding. If any is absent, it throws a NullPointerException naming the first id not found. The
 * text views are carbon.widget types, so the layout must use matching classes under these ids.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class PollRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blueProgressView;

  @NonNull
  public final LinearLayout orangeProgressView;

  @NonNull
  public final ProgressBar progressBlue;

  @NonNull
  public final ProgressBar progressOrange;

  @NonNull
  public final RelativeLayout questionsView;

  @NonNull
  public final TextView txtOrange;

  @NonNull
  public final TextView txtPercentBlue;

  @NonNull
  public final TextView txtPercentOrange;

  @NonNull
  public final TextView txtProgressBlue;

  @NonNull
  public final TextView txtQuestions;

  private PollRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blueProgressView, @NonNull LinearLayout orangeProgressView,
      @NonNull ProgressBar progressBlue, @NonNull ProgressBar progressOrange,
      @NonNull RelativeLayout questionsView, @NonNull TextView txtOrange,
      @NonNull TextView txtPercentBlue, @NonNull TextView txtPercentOrange,
      @NonNull TextView txtProgressBlue, @NonNull TextView txtQuestions) {
    this.rootView = rootView;
    this.blueProgressView = blueProgressView;
    this.orangeProgressView = orangeProgressView;
    this.progressBlue = progressBlue;
    this.progressOrange = progressOrange;
    this.questionsView = questionsView;
    this.txtOrange = txtOrange;
    this.txtPercentBlue = txtPercentBlue;
    this.txtPercentOrange = txtPercentOrange;
    this.txtProgressBlue = txtProgressBlue;
    this.txtQuestions = txtQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row keeps no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply while leaving the
    // attaching to the step below. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.poll_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before searching, so after a break id names the view that was not
      // found. For example, if progressOrange is absent, blueProgressView, orangeProgressView and
      // progressBlue have already been found, and the message reports progressOrange.
      id = R.id.blueProgressView;
      LinearLayout blueProgressView = ViewBindings.findChildViewById(rootView, id);
      if (blueProgressView == null) {
        break missingId;
      }

      id = R.id.orangeProgressView;
      LinearLayout orangeProgressView = ViewBindings.findChildViewById(rootView, id);
      if (orangeProgressView == null) {
        break missingId;
      }

      id = R.id.progressBlue;
      ProgressBar progressBlue = ViewBindings.findChildViewById(rootView, id);
      if (progressBlue == null) {
        break missingId;
      }

      id = R.id.progressOrange;
      ProgressBar progressOrange = ViewBindings.findChildViewById(rootView, id);
      if (progressOrange == null) {
        break missingId;
      }

      id = R.id.questionsView;
      RelativeLayout questionsView = ViewBindings.findChildViewById(rootView, id);
      if (questionsView == null) {
        break missingId;
      }

      id = R.id.txtOrange;
      // The lookup result is cast to carbon.widget.TextView on assignment. A view of another class
      // under this id throws ClassCastException instead of taking the missing-view path.
      TextView txtOrange = ViewBindings.findChildViewById(rootView, id);
      if (txtOrange == null) {
        break missingId;
      }

      id = R.id.txtPercentBlue;
      TextView txtPercentBlue = ViewBindings.findChildViewById(rootView, id);
      if (txtPercentBlue == null) {
        break missingId;
      }

      id = R.id.txtPercentOrange;
      TextView txtPercentOrange = ViewBindings.findChildViewById(rootView, id);
      if (txtPercentOrange == null) {
        break missingId;
      }

      id = R.id.txtProgressBlue;
      TextView txtProgressBlue = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressBlue == null) {
        break missingId;
      }

      id = R.id.txtQuestions;
      TextView txtQuestions = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestions == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Calling bind on any other root type
      // throws ClassCastException, but only after every child lookup has succeeded.
      return new PollRowItemBinding((LinearLayout) rootView, blueProgressView, orangeProgressView,
          progressBlue, progressOrange, questionsView, txtOrange, txtPercentBlue, txtPercentOrange,
          txtProgressBlue, txtQuestions);
    }
    // getResourceName returns package, type and entry, so the message ends with a name such as
    // com.obvaro.uxarmy:id/progressOrange.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
