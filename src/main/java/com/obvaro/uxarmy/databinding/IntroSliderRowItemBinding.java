/*
 * Binds one intro slider row: a header text, a description text and an image under a platform
 * RelativeLayout root. bind looks up the three children and returns the holder; the root is
 * reachable only through getRoot.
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

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class IntroSliderRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView image;

  /**
   * Private, so every instance has passed bind's non-null checks first.
   */
  private IntroSliderRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descText, @NonNull TextView headerText, @NonNull ImageView image) {
    this.rootView = rootView;
    this.descText = descText;
    this.headerText = headerText;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSliderRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroSliderRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the view to parent afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.intro_slider_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSliderRowItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // descText is looked up before headerText, so when both are absent the error names descText.
      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast to RelativeLayout is the last step; a root of another type throws
      // ClassCastException after all three children were found.
      return new IntroSliderRowItemBinding((RelativeLayout) rootView, descText, headerText, image);
    }
    // id holds the ID whose lookup failed, and getResourceName turns it into a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
