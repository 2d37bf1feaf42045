/*
 * Gives typed access to the toolbar layout: three image views named for forward, menu and reload,
 * a title text, and the relative layout holding the title. bind looks up all five children in a
 * fixed order under a carbon RelativeLayout root. The first missing child is named in a
 * NullPointerException.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import com.obvaro.uxarmy.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgForward;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgReload;

  /**
   * This is the plain android RelativeLayout, while the root uses carbon.widget.RelativeLayout.
   * Both are named RelativeLayout, so the field needs the full name.
   */
  @NonNull
  public final android.widget.RelativeLayout rlToolBarTitleView;

  /**
   * This TextView is android.widget.TextView, per this file's imports, not the carbon class.
   */
  @NonNull
  public final TextView txtTitle;

  private ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgForward,
      @NonNull ImageView imgMenu, @NonNull ImageView imgReload,
      @NonNull android.widget.RelativeLayout rlToolBarTitleView, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgForward = imgForward;
    this.imgMenu = imgMenu;
    this.imgReload = imgReload;
    this.rlToolBarTitleView = rlToolBarTitleView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here. Attaching happens in addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgForward;
      ImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgReload;
      ImageView imgReload = ViewBindings.findChildViewById(rootView, id);
      if (imgReload == null) {
        break missingId;
      }

      id = R.id.rlToolBarTitleView;
      // The found view must be an android.widget.RelativeLayout or a subclass of it, or the
      // assignment throws ClassCastException.
      android.widget.RelativeLayout rlToolBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBarTitleView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top view is not a carbon RelativeLayout.
      return new ToolbarBinding((RelativeLayout) rootView, imgForward, imgMenu, imgReload,
          rlToolBarTitleView, txtTitle);
    }
    // For example, if imgForward and imgMenu are found but imgReload is not, the message names
    // imgReload and rlToolBarTitleView and txtTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
