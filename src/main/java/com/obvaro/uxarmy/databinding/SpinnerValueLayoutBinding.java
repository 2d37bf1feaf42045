/*
 * Gives typed access to the views of the spinner value layout, so callers skip repeated id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * the five required children, builds the immutable holder, and throws NullPointerException naming
 * the first child it cannot find. getRoot returns the RelativeLayout at the top of the tree, and
 * the private constructor is reached only through bind.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class SpinnerValueLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private, so getRoot is the only way to reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView langSelect;

  @NonNull
  public final ImageView spinnerImages;

  @NonNull
  public final TextView spinnerTextView;

  @NonNull
  public final TextView spinnerTextView1;

  @NonNull
  public final View viewSelected;

  private SpinnerValueLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView langSelect,
      @NonNull ImageView spinnerImages, @NonNull TextView spinnerTextView,
      @NonNull TextView spinnerTextView1, @NonNull View viewSelected) {
    this.rootView = rootView;
    this.langSelect = langSelect;
    this.spinnerImages = spinnerImages;
    this.spinnerTextView = spinnerTextView;
    this.spinnerTextView1 = spinnerTextView1;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerValueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so the parent still
    // supplies layout params but the add is done by addView below. A true flag with a null parent
    // makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.spinner_value_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerValueLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup first stores its id, so after a break, id holds exactly the id that failed and
      // no later child is searched.
      id = R.id.langSelect;
      ImageView langSelect = ViewBindings.findChildViewById(rootView, id);
      if (langSelect == null) {
        break missingId;
      }

      id = R.id.spinnerImages;
      ImageView spinnerImages = ViewBindings.findChildViewById(rootView, id);
      if (spinnerImages == null) {
        break missingId;
      }

      id = R.id.spinnerTextView;
      TextView spinnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextView == null) {
        break missingId;
      }

      id = R.id.spinnerTextView1;
      TextView spinnerTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextView1 == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not an
      // android.widget.RelativeLayout.
      return new SpinnerValueLayoutBinding((RelativeLayout) rootView, langSelect, spinnerImages,
          spinnerTextView, spinnerTextView1, viewSelected);
    }
    // getResourceName turns the stored id into its full resource name for the message. For
    // example, if the first four lookups succeed and spinnerTextView1 is absent, the message names
    // spinnerTextView1 and viewSelected is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
