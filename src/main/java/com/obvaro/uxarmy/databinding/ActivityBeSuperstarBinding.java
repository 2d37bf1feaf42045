/*
 * Turns the be-superstar layout into an object whose root is a NestedScrollView and which holds
 * eighteen required child references. Unlike the other bindings here, its text fields use the
 * platform TextView, and one field is the project's CircularImageView. bind fills seventeen fields
 * through id lookups. scrollView is instead the root itself, cast in place, so it and getRoot
 * return the same object. Any absent id ends bind with a NullPointerException naming that id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;

public final class ActivityBeSuperstarBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView backArrow;

  /**
   * Typed as the project's CircularImageView, so the view found under this id must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularImageView circularImageViewPopup;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout rlCustomView;

  @NonNull
  public final RecyclerView rvSuperStarHistory;

  /**
   * Holds the root view itself, not a descendant, and is never looked up by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txt3;

  @NonNull
  public final TextView txt4;

  @NonNull
  public final TextView txt5;

  @NonNull
  public final TextView txtBeSuperStar;

  @NonNull
  public final TextView txtStarOfMonth;

  @NonNull
  public final TextView txtStarOfMonthHeading;

  @NonNull
  public final TextView txtStarOfMonthRange;

  @NonNull
  public final TextView txtStarUserAdvocate;

  @NonNull
  public final TextView txtUAName;

  @NonNull
  public final TextView txtUANameMonth;

  /**
   * Private, so bind is the only way to build a binding. scrollView and rootView receive the same
   * object from bind.
   */
  private ActivityBeSuperstarBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView backArrow, @NonNull CircularImageView circularImageViewPopup,
      @NonNull ImageView imageView, @NonNull RelativeLayout rlCustomView,
      @NonNull RecyclerView rvSuperStarHistory, @NonNull NestedScrollView scrollView,
      @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txt3,
      @NonNull TextView txt4, @NonNull TextView txt5, @NonNull TextView txtBeSuperStar,
      @NonNull TextView txtStarOfMonth, @NonNull TextView txtStarOfMonthHeading,
      @NonNull TextView txtStarOfMonthRange, @NonNull TextView txtStarUserAdvocate,
      @NonNull TextView txtUAName, @NonNull TextView txtUANameMonth) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.circularImageViewPopup = circularImageViewPopup;
    this.imageView = imageView;
    this.rlCustomView = rlCustomView;
    this.rvSuperStarHistory = rvSuperStarHistory;
    this.scrollView = scrollView;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.txt3 = txt3;
    this.txt4 = txt4;
    this.txt5 = txt5;
    this.txtBeSuperStar = txtBeSuperStar;
    this.txtStarOfMonth = txtStarOfMonth;
    this.txtStarOfMonthHeading = txtStarOfMonthHeading;
    this.txtStarOfMonthRange = txtStarOfMonthRange;
    this.txtStarUserAdvocate = txtStarUserAdvocate;
    this.txtUAName = txtUAName;
    this.txtUANameMonth = txtUANameMonth;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeSuperstarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the attach branch of the other overload is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeSuperstarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always receives the layout's own root, then attaches manually.
    // Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_be_superstar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeSuperstarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before every lookup, so on any break it names the view that was not found.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.circularImageViewPopup;
      CircularImageView circularImageViewPopup = ViewBindings.findChildViewById(rootView, id);
      if (circularImageViewPopup == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rlCustomView;
      RelativeLayout rlCustomView = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomView == null) {
        break missingId;
      }

      id = R.id.rvSuperStarHistory;
      RecyclerView rvSuperStarHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSuperStarHistory == null) {
        break missingId;
      }

      // Needs no lookup and leaves id unchanged. If the root is not a NestedScrollView, this
      // throws ClassCastException after the five earlier lookups succeeded, and no missing-id
      // message is produced.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txt3;
      TextView txt3 = ViewBindings.findChildViewById(rootView, id);
      if (txt3 == null) {
        break missingId;
      }

      id = R.id.txt4;
      TextView txt4 = ViewBindings.findChildViewById(rootView, id);
      if (txt4 == null) {
        break missingId;
      }

      id = R.id.txt5;
      TextView txt5 = ViewBindings.findChildViewById(rootView, id);
      if (txt5 == null) {
        break missingId;
      }

      id = R.id.txtBeSuperStar;
      TextView txtBeSuperStar = ViewBindings.findChildViewById(rootView, id);
      if (txtBeSuperStar == null) {
        break missingId;
      }

      id = R.id.txtStarOfMonth;
      TextView txtStarOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtStarOfMonth == null) {
        break missingId;
      }

      // The resource name txtStarOfMonth_heading differs in form from the field name. The error
      // message uses the resource form, so search the layout for that spelling.
      id = R.id.txtStarOfMonth_heading;
      TextView txtStarOfMonthHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtStarOfMonthHeading == null) {
        break missingId;
      }

      id = R.id.txtStarOfMonthRange;
      TextView txtStarOfMonthRange = ViewBindings.findChildViewById(rootView, id);
      if (txtStarOfMonthRange == null) {
        break missingId;
      }

      id = R.id.txtStarUserAdvocate;
      TextView txtStarUserAdvocate = ViewBindings.findChildViewById(rootView, id);
      if (txtStarUserAdvocate == null) {
        break missingId;
      }

      id = R.id.txtUAName;
      TextView txtUAName = ViewBindings.findChildViewById(rootView, id);
      if (txtUAName == null) {
        break missingId;
      }

      id = R.id.txtUANameMonth;
      TextView txtUANameMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtUANameMonth == null) {
        break missingId;
      }

      // The root was already cast successfully at the scrollView step, so this cast cannot fail.
      return new ActivityBeSuperstarBinding((NestedScrollView) rootView, backArrow,
          circularImageViewPopup, imageView, rlCustomView, rvSuperStarHistory, scrollView, txt1,
          txt2, txt3, txt4, txt5, txtBeSuperStar, txtStarOfMonth, txtStarOfMonthHeading,
          txtStarOfMonthRange, txtStarUserAdvocate, txtUAName, txtUANameMonth);
    }
    // getResourceName gives the readable name for the failing id. If txt3 and txtUAName are both
    // absent, only txt3 is reported, because lookups run in field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
