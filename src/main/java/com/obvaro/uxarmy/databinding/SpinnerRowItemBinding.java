/*
 * Wraps the spinner_row_item layout, whose single root view is a Carbon TextView, and exposes it
 * only through getRoot(). inflate and bind follow the same path as the other spinner bindings
 * here, with no children to resolve.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class SpinnerRowItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerRowItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so no parent-derived layout params are created for the TextView at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowItemBinding bind(@NonNull View rootView) {
    // A null view yields a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast to the Carbon TextView; any other root type throws ClassCastException.
    return new SpinnerRowItemBinding((TextView) rootView);
  }
}
