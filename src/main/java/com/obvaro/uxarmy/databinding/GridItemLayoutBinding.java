/*
 * Wraps the views of the grid item layout in typed final fields. Both inflate overloads end in
 * bind, which looks up each required child, fails on the first absent one, and returns one
 * instance whose root is exposed both by getRoot and as layoutRoot.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.obvaro.uxarmy.R;

public final class GridItemLayoutBinding implements ViewBinding {
  /**
   * Same object as layoutRoot, since bind passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final LinearLayout llAdd;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private GridItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDelete, @NonNull ImageView ivImage,
      @NonNull RelativeLayout layoutRoot, @NonNull LinearLayout llAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.layoutRoot = layoutRoot;
    this.llAdd = llAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; a given parent only supplies layout params,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.grid_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.ivAdd;
      // findChildViewById searches below rootView, never rootView itself, which is why layoutRoot
      // is cast rather than looked up.
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // A root that is not a carbon RelativeLayout throws ClassCastException here instead of the
      // missing-view error, and only after the three image lookups succeeded.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.llAdd;
      LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
        break missingId;
      }

      return new GridItemLayoutBinding((RelativeLayout) rootView, ivAdd, ivDelete, ivImage,
          layoutRoot, llAdd);
    }
    // id keeps the last ID tried, so if only ivDelete is absent the message names ivDelete's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
