/*
 * Gives typed access to the views of the activity_change_password layout: each inflate overload
 * builds the view tree and passes its root to bind, and bind looks up every required child by id,
 * in field order, before calling the private constructor. The instance holds one final reference
 * per view plus the root, so callers read views through the public fields and attach getRoot() to
 * the screen. A layout that lacks any of the twelve ids, or whose root is not a RelativeLayout,
 * makes bind throw instead of returning a partly filled binding.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvaro.uxarmy.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TextInputEditText confirmNewPassword;

  @NonNull
  public final TextInputLayout confirmNewPasswordInputLayout;

  @NonNull
  public final TextView confirmNewPasswordLabel;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordInputLayout;

  @NonNull
  public final TextView newPasswordLabel;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout oldPasswordInputLayout;

  @NonNull
  public final TextView oldPasswordLabel;

  @NonNull
  public final TextView signUp;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView changePassword, @NonNull TextInputEditText confirmNewPassword,
      @NonNull TextInputLayout confirmNewPasswordInputLayout,
      @NonNull TextView confirmNewPasswordLabel, @NonNull TextInputEditText newPassword,
      @NonNull TextInputLayout newPasswordInputLayout, @NonNull TextView newPasswordLabel,
      @NonNull TextInputEditText oldPassword, @NonNull TextInputLayout oldPasswordInputLayout,
      @NonNull TextView oldPasswordLabel, @NonNull TextView signUp) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.changePassword = changePassword;
    this.confirmNewPassword = confirmNewPassword;
    this.confirmNewPasswordInputLayout = confirmNewPasswordInputLayout;
    this.confirmNewPasswordLabel = confirmNewPasswordLabel;
    this.newPassword = newPassword;
    this.newPasswordInputLayout = newPasswordInputLayout;
    this.newPasswordLabel = newPasswordLabel;
    this.oldPassword = oldPassword;
    this.oldPasswordInputLayout = oldPasswordInputLayout;
    this.oldPasswordLabel = oldPasswordLabel;
    this.signUp = signUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false so the inflater only borrows parent for layout
    // params; attaching happens separately below so bind receives the inflated root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup so that, after a break, it still names the view that
      // was not found; e.g. if oldPassword is absent, the first eight lookups succeed and id is
      // left as R.id.oldPassword.
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.changePassword;
      // The lookup is generic, so a view found with this id but not of the carbon TextView class
      // fails with ClassCastException at this assignment rather than taking the missing-view path.
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.confirmNewPassword;
      TextInputEditText confirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPassword == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordInputLayout;
      TextInputLayout confirmNewPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordLabel;
      TextView confirmNewPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordLabel == null) {
        break missingId;
      }

      id = R.id.newPassword;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordInputLayout;
      TextInputLayout newPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordLabel;
      TextView newPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLabel == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      TextInputEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.oldPasswordInputLayout;
      TextInputLayout oldPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPasswordLabel;
      TextView oldPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordLabel == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if the layout root is some other class.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, backArrow, changePassword,
          confirmNewPassword, confirmNewPasswordInputLayout, confirmNewPasswordLabel, newPassword,
          newPasswordInputLayout, newPasswordLabel, oldPassword, oldPasswordInputLayout,
          oldPasswordLabel, signUp);
    }
    // Turns the numeric id left by the break into its full resource name for the message, e.g.
    // com.obvaro.uxarmy:id/signUp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
