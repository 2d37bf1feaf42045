/*
 * Wraps the dialog_custom_rewards layout: a header with a back image, plus text views for points,
 * minimum points, conversion rate, description and a redeem action. inflate produces the root and
 * defers to bind, which resolves all seven children in declaration order. Any absent child stops
 * the lookup and raises an exception naming that id. The fields are final, so a binding always
 * refers to one inflated tree, and a changed layout needs a new bind call.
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

public final class DialogCustomRewardsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView conversionRate;

  /**
   * Unlike the root-typed fields in other dialogs, headerLy is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final RelativeLayout headerLy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtMinPoints;

  @NonNull
  public final TextView txtPoints;

  @NonNull
  public final TextView txtRedeem;

  private DialogCustomRewardsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView conversionRate, @NonNull RelativeLayout headerLy,
      @NonNull ImageView ivBack, @NonNull TextView txtDesc, @NonNull TextView txtMinPoints,
      @NonNull TextView txtPoints, @NonNull TextView txtRedeem) {
    this.rootView = rootView;
    this.conversionRate = conversionRate;
    this.headerLy = headerLy;
    this.ivBack = ivBack;
    this.txtDesc = txtDesc;
    this.txtMinPoints = txtMinPoints;
    this.txtPoints = txtPoints;
    this.txtRedeem = txtRedeem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and parent, when given, only supplies layout params;
    // addView attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_custom_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomRewardsBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // Lookups stop at the first gap. For example, if conversionRate and headerLy exist but
      // ivBack does not, the exception names ivBack, and txtDesc through txtRedeem are never
      // searched.
      TextView conversionRate = ViewBindings.findChildViewById(rootView, R.id.conversionRate);
      if (conversionRate == null) {
        id = R.id.conversionRate;
        break missingId;
      }

      RelativeLayout headerLy = ViewBindings.findChildViewById(rootView, R.id.headerLy);
      if (headerLy == null) {
        id = R.id.headerLy;
        break missingId;
      }

      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
      if (ivBack == null) {
        id = R.id.ivBack;
        break missingId;
      }

      TextView txtDesc = ViewBindings.findChildViewById(rootView, R.id.txtDesc);
      if (txtDesc == null) {
        id = R.id.txtDesc;
        break missingId;
      }

      TextView txtMinPoints = ViewBindings.findChildViewById(rootView, R.id.txtMinPoints);
      if (txtMinPoints == null) {
        id = R.id.txtMinPoints;
        break missingId;
      }

      TextView txtPoints = ViewBindings.findChildViewById(rootView, R.id.txtPoints);
      if (txtPoints == null) {
        id = R.id.txtPoints;
        break missingId;
      }

      TextView txtRedeem = ViewBindings.findChildViewById(rootView, R.id.txtRedeem);
      if (txtRedeem == null) {
        id = R.id.txtRedeem;
        break missingId;
      }

      // The root is cast to a carbon RelativeLayout. A layout whose top view is a different class
      // fails here with ClassCastException rather than the missing-view error.
      return new DialogCustomRewardsBinding((RelativeLayout) rootView, conversionRate, headerLy,
          ivBack, txtDesc, txtMinPoints, txtPoints, txtRedeem);
    }
    // The message joins the fixed prefix with the resource name, for example ending in id/ivBack
    // in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
