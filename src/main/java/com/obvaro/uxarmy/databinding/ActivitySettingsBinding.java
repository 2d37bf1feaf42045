/*
 * Holds typed references to the thirteen views of the activity_settings layout under a
 * RelativeLayout root. These are a back arrow, a header, five LinearLayout rows, a refer-a-friend
 * block with two gift images, and three carbon text views. The inflate overloads expand the layout
 * and pass its root to bind. bind resolves every field by id, in field order, before building the
 * holder. If any id is absent, no holder is made and an exception names the first absent view.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The platform RelativeLayout, unlike the text fields, which use carbon classes. bind casts the
   * root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  /**
   * changePassword, deleteAccount, editProfile, logOut and managelanguage are all platform
   * LinearLayout containers, so click handling set on them applies to the whole row.
   */
  @NonNull
  public final LinearLayout changePassword;

  @NonNull
  public final LinearLayout deleteAccount;

  @NonNull
  public final LinearLayout editProfile;

  @NonNull
  public final ImageView giftBoxLeft;

  @NonNull
  public final ImageView giftBoxRight;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout logOut;

  @NonNull
  public final LinearLayout managelanguage;

  /**
   * referAFriendTitle, referFriendMessageTxt and shareBtn are carbon.widget.TextView, the imported
   * class. shareBtn is a text view, not a Button, so only TextView methods are available on it.
   */
  @NonNull
  public final TextView referAFriendTitle;

  @NonNull
  public final RelativeLayout referFriendLayout;

  @NonNull
  public final TextView referFriendMessageTxt;

  @NonNull
  public final TextView shareBtn;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull LinearLayout changePassword, @NonNull LinearLayout deleteAccount,
      @NonNull LinearLayout editProfile, @NonNull ImageView giftBoxLeft,
      @NonNull ImageView giftBoxRight, @NonNull RelativeLayout headerLayout,
      @NonNull LinearLayout logOut, @NonNull LinearLayout managelanguage,
      @NonNull TextView referAFriendTitle, @NonNull RelativeLayout referFriendLayout,
      @NonNull TextView referFriendMessageTxt, @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.changePassword = changePassword;
    this.deleteAccount = deleteAccount;
    this.editProfile = editProfile;
    this.giftBoxLeft = giftBoxLeft;
    this.giftBoxRight = giftBoxRight;
    this.headerLayout = headerLayout;
    this.logOut = logOut;
    this.managelanguage = managelanguage;
    this.referAFriendTitle = referAFriendTitle;
    this.referFriendLayout = referFriendLayout;
    this.referFriendMessageTxt = referFriendMessageTxt;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container to take layout parameters from and is left
    // unattached; the caller adds it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get layout parameters that fit it. The root is only
    // attached afterwards, through addView, and only if asked; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Thirteen lookups run in field order, each setting id first, so the first absent view ends
    // the block. For example, with deleteAccount and shareBtn both absent, the break comes after
    // deleteAccount and id holds R.id.deleteAccount.
    missingId: {
      // findChildViewById searches below the root, so a view is found only if it sits under
      // rootView.
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.changePassword;
      LinearLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      LinearLayout deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.editProfile;
      LinearLayout editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.giftBoxLeft;
      ImageView giftBoxLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxLeft == null) {
        break missingId;
      }

      id = R.id.giftBoxRight;
      ImageView giftBoxRight = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxRight == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logOut;
      LinearLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.managelanguage;
      LinearLayout managelanguage = ViewBindings.findChildViewById(rootView, id);
      if (managelanguage == null) {
        break missingId;
      }

      id = R.id.referAFriendTitle;
      TextView referAFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (referAFriendTitle == null) {
        break missingId;
      }

      id = R.id.referFriendLayout;
      RelativeLayout referFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (referFriendLayout == null) {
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

      // The cast throws ClassCastException if the layout's top view is not a platform
      // RelativeLayout. Values are passed in field order to match the private constructor's
      // parameters.
      return new ActivitySettingsBinding((RelativeLayout) rootView, backArrow, changePassword,
          deleteAccount, editProfile, giftBoxLeft, giftBoxRight, headerLayout, logOut,
          managelanguage, referAFriendTitle, referFriendLayout, referFriendMessageTxt, shareBtn);
    }
    // Converts the numeric id into its full name, e.g. "com.obvaro.uxarmy:id/logOut", so the
    // failure names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
