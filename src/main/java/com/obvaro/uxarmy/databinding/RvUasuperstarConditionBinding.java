/*
 * Binds the rv_uasuperstar_condition layout, a platform LinearLayout with two platform TextViews,
 * to typed fields. inflate builds the view tree, attaches it if asked, and hands it to bind. bind
 * finds txtUADescription and then txtUAName, throwing with the name of whichever is first absent.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class RvUasuperstarConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtUADescription;

  @NonNull
  public final TextView txtUAName;

  private RvUasuperstarConditionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtUADescription, @NonNull TextView txtUAName) {
    this.rootView = rootView;
    this.txtUADescription = txtUADescription;
    this.txtUAName = txtUAName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvUasuperstarConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvUasuperstarConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root instead of the parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.rv_uasuperstar_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvUasuperstarConditionBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.txtUADescription;
      TextView txtUADescription = ViewBindings.findChildViewById(rootView, id);
      if (txtUADescription == null) {
        break missingId;
      }

      id = R.id.txtUAName;
      TextView txtUAName = ViewBindings.findChildViewById(rootView, id);
      if (txtUAName == null) {
        break missingId;
      }

      // Both children were found. The root is assumed to be a LinearLayout, and any other type
      // throws ClassCastException here.
      return new RvUasuperstarConditionBinding((LinearLayout) rootView, txtUADescription, txtUAName
          );
    }
    // If only txtUAName is missing, id is R.id.txtUAName at this point and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
