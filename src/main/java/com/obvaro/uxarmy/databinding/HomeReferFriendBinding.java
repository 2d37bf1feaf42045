/*
 * Binds the refer-a-friend layout: a platform RelativeLayout root holding two images and three
 * carbon text views. bind searches for the five children in declaration order and casts the root
 * only in the final constructor call, after all five lookups succeed.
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

public final class HomeReferFriendBinding implements ViewBinding {
  /**
   * The layout root; no separate public field refers to it, so callers reach it through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView giftBoxLeft;

  @NonNull
  public final ImageView giftBoxRight;

  @NonNull
  public final TextView referAFriendTitle;

  @NonNull
  public final TextView referFriendMessageTxt;

  @NonNull
  public final TextView shareBtn;

  private HomeReferFriendBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView giftBoxLeft, @NonNull ImageView giftBoxRight,
      @NonNull TextView referAFriendTitle, @NonNull TextView referFriendMessageTxt,
      @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.giftBoxLeft = giftBoxLeft;
    this.giftBoxRight = giftBoxRight;
    this.referAFriendTitle = referAFriendTitle;
    this.referFriendMessageTxt = referFriendMessageTxt;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeReferFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeReferFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.home_refer_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeReferFriendBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.giftBoxLeft;
      // Lookups stop at the first absent ID; later ones are never attempted, so only one missing
      // view is reported per call.
      ImageView giftBoxLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxLeft == null) {
        break missingId;
      }

      id = R.id.giftBoxRight;
      ImageView giftBoxRight = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxRight == null) {
        break missingId;
      }

      id = R.id.referAFriendTitle;
      TextView referAFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (referAFriendTitle == null) {
        break missingId;
      }

      id = R.id.referFriendMessageTxt;
      TextView referFriendMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (referFriendMessageTxt == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens here, so a root of another type throws
      // ClassCastException only after all five children were found.
      return new HomeReferFriendBinding((RelativeLayout) rootView, giftBoxLeft, giftBoxRight,
          referAFriendTitle, referFriendMessageTxt, shareBtn);
    }
    // For example, a layout lacking shareBtn passes four lookups, breaks with id equal to
    // R.id.shareBtn, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
