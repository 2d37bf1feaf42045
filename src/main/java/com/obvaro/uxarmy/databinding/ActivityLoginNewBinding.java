/*
 * Holds typed references to the activity_login_new layout's root LinearLayout and its text fields,
 * labels, icons and section layouts. inflate turns the layout into views and hands the root to
 * bind. bind looks up each required child by id and builds the holder through the private
 * constructor only when every lookup succeeds. If any id is absent, bind throws and names that id,
 * so a layout edit that drops or renames a view fails at inflation rather than on later use.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class ActivityLoginNewBinding implements ViewBinding {
  /**
   * This is the same object as the main field below, since both come from the one cast root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnForgotPassword;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final LinearLayout deeplinkLy;

  @NonNull
  public final TextView emailForgotLabel;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText etDeeplink;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etForgotEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout forgotPasswordLy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackForgot;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivTouchId;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout loginLy;

  /**
   * The root view itself, not found by lookup, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout nextLy;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ImageView togglePasswordIcon;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvForgotEmailError;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvSignupHere;

  @NonNull
  public final TextView txtLanguage;

  @NonNull
  public final TextView txtVersion;

  /**
   * Private so that only bind, after all lookups succeed, can construct a holder.
   */
  private ActivityLoginNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnForgotPassword, @NonNull TextView btnSignIn,
      @NonNull LinearLayout deeplinkLy, @NonNull TextView emailForgotLabel,
      @NonNull TextView emailLabel, @NonNull EditText etDeeplink, @NonNull EditText etEmail,
      @NonNull EditText etForgotEmail, @NonNull EditText etPassword,
      @NonNull LinearLayout forgotPasswordLy, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackForgot, @NonNull ImageView ivNext, @NonNull ImageView ivTouchId,
      @NonNull LinearLayout llLanguage, @NonNull LinearLayout loginLy, @NonNull LinearLayout main,
      @NonNull LinearLayout nextLy, @NonNull TextView passwordLabel,
      @NonNull ImageView togglePasswordIcon, @NonNull TextView tvEmailError,
      @NonNull TextView tvForgotEmailError, @NonNull TextView tvForgotPassword,
      @NonNull TextView tvLogin, @NonNull TextView tvPasswordError, @NonNull TextView tvSignupHere,
      @NonNull TextView txtLanguage, @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnSignIn = btnSignIn;
    this.deeplinkLy = deeplinkLy;
    this.emailForgotLabel = emailForgotLabel;
    this.emailLabel = emailLabel;
    this.etDeeplink = etDeeplink;
    this.etEmail = etEmail;
    this.etForgotEmail = etForgotEmail;
    this.etPassword = etPassword;
    this.forgotPasswordLy = forgotPasswordLy;
    this.ivBack = ivBack;
    this.ivBackForgot = ivBackForgot;
    this.ivNext = ivNext;
    this.ivTouchId = ivTouchId;
    this.llLanguage = llLanguage;
    this.loginLy = loginLy;
    this.main = main;
    this.nextLy = nextLy;
    this.passwordLabel = passwordLabel;
    this.togglePasswordIcon = togglePasswordIcon;
    this.tvEmailError = tvEmailError;
    this.tvForgotEmailError = tvForgotEmailError;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLogin = tvLogin;
    this.tvPasswordError = tvPasswordError;
    this.tvSignupHere = tvSignupHere;
    this.txtLanguage = txtLanguage;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root must be attached to a window or parent by the caller, for example through
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, so the root gets layout params suited to it, but attach is
    // always false here. The explicit addView below then performs any attaching exactly once.
    View root = inflater.inflate(R.layout.activity_login_new, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path, so an incomplete layout fails the same way from either
    // inflate overload.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginNewBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so a failure can name the exact missing view.
    int id;
    // Any break leaves this block, skipping the constructor and falling through to the throw after
    // it. Lookups run in this order, so only the first missing id is reported.
    missingId: {
      id = R.id.btnForgotPassword;
      // Searches the root's descendants for the id; a null result means the layout lacks it. The
      // result is cast to the declared type on assignment, so a view of another class throws a
      // ClassCastException here.
      TextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.deeplinkLy;
      LinearLayout deeplinkLy = ViewBindings.findChildViewById(rootView, id);
      if (deeplinkLy == null) {
        break missingId;
      }

      id = R.id.emailForgotLabel;
      TextView emailForgotLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailForgotLabel == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.etDeeplink;
      EditText etDeeplink = ViewBindings.findChildViewById(rootView, id);
      if (etDeeplink == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etForgotEmail;
      EditText etForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (etForgotEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.forgotPasswordLy;
      LinearLayout forgotPasswordLy = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLy == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackForgot;
      ImageView ivBackForgot = ViewBindings.findChildViewById(rootView, id);
      if (ivBackForgot == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivTouchId;
      ImageView ivTouchId = ViewBindings.findChildViewById(rootView, id);
      if (ivTouchId == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.loginLy;
      LinearLayout loginLy = ViewBindings.findChildViewById(rootView, id);
      if (loginLy == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.nextLy;
      LinearLayout nextLy = ViewBindings.findChildViewById(rootView, id);
      if (nextLy == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.togglePasswordIcon;
      ImageView togglePasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordIcon == null) {
        break missingId;
      }

      id = R.id.tvEmailError;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tvForgotEmailError;
      TextView tvForgotEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotEmailError == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tvSignupHere;
      TextView tvSignupHere = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupHere == null) {
        break missingId;
      }

      id = R.id.txtLanguage;
      TextView txtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      // Once this last lookup passes, every field has a non-null view.
      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as main.
      return new ActivityLoginNewBinding((LinearLayout) rootView, btnForgotPassword, btnSignIn,
          deeplinkLy, emailForgotLabel, emailLabel, etDeeplink, etEmail, etForgotEmail, etPassword,
          forgotPasswordLy, ivBack, ivBackForgot, ivNext, ivTouchId, llLanguage, loginLy, main,
          nextLy, passwordLabel, togglePasswordIcon, tvEmailError, tvForgotEmailError,
          tvForgotPassword, tvLogin, tvPasswordError, tvSignupHere, txtLanguage, txtVersion);
    }
    // Converts the numeric id to its readable resource name, in the form package:type/name, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see a missing view as a null failure at bind
    // time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
