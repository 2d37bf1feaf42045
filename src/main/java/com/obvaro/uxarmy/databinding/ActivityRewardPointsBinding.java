/*
 * Binds the reward points layout to four typed view references, following the same flow as the
 * profile binding. inflate inflates R.layout.activity_reward_points and passes the root to bind.
 * bind finds the header, back image, text and WebView, then either builds the binding or throws
 * with the resource name of the first missing ID.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityRewardPointsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView txtViewRewards;

  /**
   * webView is the platform android.webkit.WebView. The binding only holds the reference and does
   * not configure it.
   */
  @NonNull
  public final WebView webView;

  private ActivityRewardPointsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerLy, @NonNull ImageView ivBack, @NonNull TextView txtViewRewards,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.headerLy = headerLy;
    this.ivBack = ivBack;
    this.txtViewRewards = txtViewRewards;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and the root is attached by hand, so bind receives the inflated root
    // rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reward_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardPointsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order headerLy, ivBack, txtViewRewards, webView. Only the first missing
    // ID reaches the message, because each failure breaks out before the later lookups run.
    missingId: {
      id = R.id.headerLy;
      RelativeLayout headerLy = ViewBindings.findChildViewById(rootView, id);
      if (headerLy == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.txtViewRewards;
      TextView txtViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (txtViewRewards == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a carbon RelativeLayout. It
      // runs only after all four lookups succeed.
      return new ActivityRewardPointsBinding((RelativeLayout) rootView, headerLy, ivBack,
          txtViewRewards, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
