/*
 * Wraps the spinner_item_white layout, a lone Carbon TextView root, as a binding with no child
 * fields. Both inflate overloads end in bind, which null-checks and casts the view.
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

public final class SpinnerItemWhiteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemWhiteBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params for the TextView. Attaching
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_item_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemWhiteBinding bind(@NonNull View rootView) {
    // A null view yields a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Carbon TextView throws ClassCastException at this cast.
    return new SpinnerItemWhiteBinding((TextView) rootView);
  }
}
