/*
 * Binds the PayPal entry card layout: inflate creates the tree and bind collects the edit field
 * and the carbon submit text, with the LinearLayout root doubling as llHomePaypal. Instances exist
 * only once both children are found.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class HomePaypalCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPaypalID;

  @NonNull
  public final LinearLayout llHomePaypal;

  @NonNull
  public final TextView txtSubmit;

  private HomePaypalCardBinding(@NonNull LinearLayout rootView, @NonNull EditText etPaypalID,
      @NonNull LinearLayout llHomePaypal, @NonNull TextView txtSubmit) {
    this.rootView = rootView;
    this.etPaypalID = etPaypalID;
    this.llHomePaypal = llHomePaypal;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePaypalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePaypalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so a parent must be given in that case; false
    // leaves the view detached.
    View root = inflater.inflate(R.layout.home_paypal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePaypalCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.etPaypalID;
      // Searches descendants only; the root is not a candidate even if it carries this ID.
      EditText etPaypalID = ViewBindings.findChildViewById(rootView, id);
      if (etPaypalID == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a wrong root type surfaces only after etPaypalID
      // was found.
      LinearLayout llHomePaypal = (LinearLayout) rootView;

      id = R.id.txtSubmit;
      TextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      return new HomePaypalCardBinding((LinearLayout) rootView, etPaypalID, llHomePaypal,
          txtSubmit);
    }
    // With etPaypalID present and txtSubmit absent, id is R.id.txtSubmit and the thrown
    // NullPointerException names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
