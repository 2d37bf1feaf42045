/*
 * Binds the dialog_custom_email layout to an object holding its back image and submit text view.
 * inflate builds the view tree from the layout and passes the root to bind. bind looks up both
 * children and returns the binding only if every lookup succeeded; otherwise it throws naming the
 * first id it could not find.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogCustomEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView txtSubmit;

  private DialogCustomEmailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView txtSubmit) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_custom_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomEmailBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in this order, so if both views are absent, only ivBack is reported.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
      if (ivBack == null) {
        id = R.id.ivBack;
        break missingId;
      }

      TextView txtSubmit = ViewBindings.findChildViewById(rootView, R.id.txtSubmit);
      if (txtSubmit == null) {
        id = R.id.txtSubmit;
        break missingId;
      }

      // This point is reached only when both lookups found a view, which is why every field can be
      // marked NonNull.
      return new DialogCustomEmailBinding((RelativeLayout) rootView, ivBack, txtSubmit);
    }
    // The id holds whichever lookup failed first; the name comes from the root's resources so it
    // matches the layout's package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
