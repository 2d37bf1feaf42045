/*
 * Binds the camera_permission_dialog layout, rooted in an androidx CardView, to its two text
 * views. The inflate overloads inflate the layout and hand it to bind. bind looks up both views by
 * ID and builds the binding with the private constructor.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class CameraPermissionDialogBinding implements ViewBinding {
  /**
   * An androidx CardView, unlike the carbon CardView used as the row item root elsewhere in this
   * package.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView txtCancelPDialog;

  @NonNull
  public final TextView txtOkPDialog;

  private CameraPermissionDialogBinding(@NonNull CardView rootView,
      @NonNull TextView txtCancelPDialog, @NonNull TextView txtOkPDialog) {
    this.rootView = rootView;
    this.txtCancelPDialog = txtCancelPDialog;
    this.txtOkPDialog = txtOkPDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the CardView root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPermissionDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // txtCancelPDialog is checked first, so if both views are missing the error names it.
    missingId: {
      id = R.id.txtCancelPDialog;
      TextView txtCancelPDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelPDialog == null) {
        break missingId;
      }

      id = R.id.txtOkPDialog;
      TextView txtOkPDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtOkPDialog == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not an androidx
      // CardView.
      return new CameraPermissionDialogBinding((CardView) rootView, txtCancelPDialog, txtOkPDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
