/*
 * Holds typed references to the uxarmy_ok_dialog layout: a LinearLayout root with a message text
 * and an OK text, both platform TextViews. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up txtMessage and then txtOk, and builds the binding only if both
 * exist; otherwise it throws with the missing id's resource name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class UxarmyOkDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * mainly is the root view itself, not a child, so it and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout mainly;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtOk;

  private UxarmyOkDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainly,
      @NonNull TextView txtMessage, @NonNull TextView txtOk) {
    this.rootView = rootView;
    this.mainly = mainly;
    this.txtMessage = txtMessage;
    this.txtOk = txtOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxarmyOkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxarmyOkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout's root instead of parent. parent still
    // supplies the root's layout params, and addView attaches the root when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.uxarmy_ok_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxarmyOkDialogBinding bind(@NonNull View rootView) {
    // The root is cast directly rather than looked up, because findChildViewById only searches
    // below the root. A root that is not a LinearLayout throws a ClassCastException before any
    // lookup runs.
    LinearLayout mainly = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtOk;
      TextView txtOk = ViewBindings.findChildViewById(rootView, id);
      if (txtOk == null) {
        break missingId;
      }

      return new UxarmyOkDialogBinding((LinearLayout) rootView, mainly, txtMessage, txtOk);
    }
    // Reached only through a break, with id holding the first of the two ids not found. If both
    // are absent, the message names txtMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
