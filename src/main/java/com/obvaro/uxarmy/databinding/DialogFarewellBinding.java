/*
 * Binds the dialog_farewell layout, giving access to a close image, two text views, a plain upper
 * view and the root layout. inflate creates the tree and calls bind, and bind either returns a
 * full binding or throws for the first required id that is absent. mainly and the private root
 * field point to the same RelativeLayout. Callers read the views through the public final fields
 * after one of the factory methods returns.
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

public final class DialogFarewellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView community;

  @NonNull
  public final TextView farewellTv;

  @NonNull
  public final RelativeLayout mainly;

  /**
   * Typed as plain View, so callers get only base View methods here without a cast.
   */
  @NonNull
  public final View upperView;

  private DialogFarewellBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView community, @NonNull TextView farewellTv, @NonNull RelativeLayout mainly,
      @NonNull View upperView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.community = community;
    this.farewellTv = farewellTv;
    this.mainly = mainly;
    this.upperView = upperView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFarewellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFarewellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only if attachToParent is set; the inflater itself never
    // attaches, so the view is not added twice.
    View root = inflater.inflate(R.layout.dialog_farewell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFarewellBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // Each lookup searches below the root, and a null result jumps past the return to the error
      // code.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);
      if (closeBtn == null) {
        id = R.id.closeBtn;
        break missingId;
      }

      TextView community = ViewBindings.findChildViewById(rootView, R.id.community);
      if (community == null) {
        id = R.id.community;
        break missingId;
      }

      TextView farewellTv = ViewBindings.findChildViewById(rootView, R.id.farewellTv);
      if (farewellTv == null) {
        id = R.id.farewellTv;
        break missingId;
      }

      // mainly is taken from the root without a lookup, so it cannot trigger the missing-view
      // error. It is the same instance that getRoot returns.
      RelativeLayout mainly = (RelativeLayout) rootView;

      View upperView = ViewBindings.findChildViewById(rootView, R.id.upperView);
      if (upperView == null) {
        id = R.id.upperView;
        break missingId;
      }

      // Reached only when closeBtn, community, farewellTv and upperView were all found.
      return new DialogFarewellBinding((RelativeLayout) rootView, closeBtn, community, farewellTv,
          mainly, upperView);
    }
    // The int id is converted to its resource name so the exception text identifies the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
