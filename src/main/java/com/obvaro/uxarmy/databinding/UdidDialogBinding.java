/*
 * Gives typed access to the udid dialog layout: a LinearLayout with three carbon text views,
 * cancel, howGetUdid and txtMessage. inflate builds the tree and bind finds the three views in
 * order. bind throws NullPointerException naming the first one missing.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class UdidDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView howGetUdid;

  @NonNull
  public final TextView txtMessage;

  private UdidDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView howGetUdid, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.howGetUdid = howGetUdid;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UdidDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UdidDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies only layout params. When attachToParent
    // is true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.udid_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UdidDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If cancel is absent, id still holds R.id.cancel and the other two views are never
      // searched.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.howGetUdid;
      TextView howGetUdid = ViewBindings.findChildViewById(rootView, id);
      if (howGetUdid == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top view is not an
      // android.widget.LinearLayout.
      return new UdidDialogBinding((LinearLayout) rootView, cancel, howGetUdid, txtMessage);
    }
    // For example, if cancel and howGetUdid are found but txtMessage is not, the message ends with
    // the txtMessage resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
