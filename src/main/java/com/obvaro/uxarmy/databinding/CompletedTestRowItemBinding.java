/*
 * Binds the completed_test_row_item layout's views to typed fields so callers need no lookups of
 * their own. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id and casts the root for testRowItem. It then returns a binding with every
 * field set, or throws naming the first id it could not find.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class CompletedTestRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout llTestTime;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout subTitleView;

  @NonNull
  public final TextView takeTest;

  @NonNull
  public final RelativeLayout testRowItem;

  @NonNull
  public final TextView testSubTitle;

  @NonNull
  public final TextView testTime;

  @NonNull
  public final TextView testTitle;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup has succeeded;
   * that is why no field is ever null.
   */
  private CompletedTestRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout llTestTime,
      @NonNull RelativeLayout mainLayout, @NonNull TextView price,
      @NonNull LinearLayout subTitleView, @NonNull TextView takeTest,
      @NonNull RelativeLayout testRowItem, @NonNull TextView testSubTitle,
      @NonNull TextView testTime, @NonNull TextView testTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.llTestTime = llTestTime;
    this.mainLayout = mainLayout;
    this.price = price;
    this.subTitleView = subTitleView;
    this.takeTest = takeTest;
    this.testRowItem = testRowItem;
    this.testSubTitle = testSubTitle;
    this.testTime = testTime;
    this.testTitle = testTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedTestRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedTestRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater build layout parameters from
    // it without adding the view; attaching happens next only when asked, and then parent must be
    // non-null or the addView call throws.
    View root = inflater.inflate(R.layout.completed_test_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedTestRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.headerLayout;
      // Searches the views under rootView, and the generic result is cast to the local's type, so
      // a view with this id but another class throws ClassCastException instead of reaching the
      // missing-id path.
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.llTestTime;
      LinearLayout llTestTime = ViewBindings.findChildViewById(rootView, id);
      if (llTestTime == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.takeTest;
      TextView takeTest = ViewBindings.findChildViewById(rootView, id);
      if (takeTest == null) {
        break missingId;
      }

      // The row item is the root itself, so it is cast rather than looked up and can never be
      // reported missing; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout testRowItem = (RelativeLayout) rootView;

      id = R.id.testSubTitle;
      TextView testSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (testSubTitle == null) {
        break missingId;
      }

      id = R.id.testTime;
      TextView testTime = ViewBindings.findChildViewById(rootView, id);
      if (testTime == null) {
        break missingId;
      }

      id = R.id.testTitle;
      TextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      return new CompletedTestRowItemBinding((RelativeLayout) rootView, headerLayout, llTestTime,
          mainLayout, price, subTitleView, takeTest, testRowItem, testSubTitle, testTime,
          testTitle);
    }
    // Reached only by a break, with id still set to the failed lookup: if headerLayout exists but
    // llTestTime does not, id is R.id.llTestTime and the message names that entry, in the
    // package:id/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
