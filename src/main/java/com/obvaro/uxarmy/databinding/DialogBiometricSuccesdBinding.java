/*
 * Keeps typed references to the views of the dialog_biometric_succesd layout so callers need no
 * repeated id lookups. Callers either inflate the layout, which passes the new root to bind, or
 * hand an existing root to bind directly. bind resolves each required child in a fixed order and
 * throws on the first one it cannot find. The resulting object exposes the views as final fields
 * and the root through getRoot.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogBiometricSuccesdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonSuccess;

  /**
   * This is the same object as the one getRoot returns, because bind assigns the root itself here
   * instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout mainly;

  @NonNull
  public final LinearLayout successLy;

  private DialogBiometricSuccesdBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonSuccess, @NonNull RelativeLayout mainly,
      @NonNull LinearLayout successLy) {
    this.rootView = rootView;
    this.buttonSuccess = buttonSuccess;
    this.mainly = mainly;
    this.successLy = successLy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBiometricSuccesdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBiometricSuccesdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it only uses parent to build layout params. Attaching
    // happens through addView below, which means bind sees the same root whether or not it was
    // attached.
    View root = inflater.inflate(R.layout.dialog_biometric_succesd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBiometricSuccesdBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      TextView buttonSuccess = ViewBindings.findChildViewById(rootView, R.id.button_success);
      if (buttonSuccess == null) {
        id = R.id.button_success;
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's top view is
      // not a carbon RelativeLayout.
      RelativeLayout mainly = (RelativeLayout) rootView;

      LinearLayout successLy = ViewBindings.findChildViewById(rootView, R.id.success_ly);
      if (successLy == null) {
        id = R.id.success_ly;
        break missingId;
      }

      return new DialogBiometricSuccesdBinding((RelativeLayout) rootView, buttonSuccess, mainly,
          successLy);
    }
    // getResourceName turns the int id into its readable package:type/entry form, so the message
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
