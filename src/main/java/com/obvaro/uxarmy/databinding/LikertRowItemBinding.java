/*
 * Holds typed references to the views of the likert_row_item layout. Both inflate overloads funnel
 * into bind, which looks up each required child by id in a fixed order. bind fails fast with a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * A view binding class for the {@code likert_row_item.xml} layout.
 */
public final class LikertRowItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout radioBtn;
  @NonNull
  public final RelativeLayout rlMain;
  @NonNull
  public final ImageView selectedView;
  @NonNull
  public final TextView textView;
  @NonNull
  public final ImageView unSelectedView;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private LikertRowItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout radioBtn,
      @NonNull RelativeLayout rlMain, @NonNull ImageView selectedView, @NonNull TextView textView,
      @NonNull ImageView unSelectedView) {
    this.rootView = rootView;
    this.radioBtn = radioBtn;
    this.rlMain = rlMain;
    this.selectedView = selectedView;
    this.textView = textView;
    this.unSelectedView = unSelectedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikertRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters declared on the XML root are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikertRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply; attaching is done separately
    // below. Passing attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.likert_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikertRowItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block, leaving id set to the resource that was missing.
    missingId: {
      id = R.id.radioBtn;
      LinearLayout radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      // The XML id is rl_main, while the field is named rlMain.
      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.selectedView;
      ImageView selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.unSelectedView;
      ImageView unSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (unSelectedView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new LikertRowItemBinding((LinearLayout) rootView, radioBtn, rlMain, selectedView,
          textView, unSelectedView);
    }
    // getResourceName returns the full package:type/entry form, so the message names the exact
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
