package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * A view binding class for the limited_test_row_item layout.
 */
public final class LimitedTestRowItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A TextView for the begin testing button.
   */
  @NonNull
  public final TextView beginTesting;
  /**
   * A TextView for the expiry label.
   */
  @NonNull
  public final TextView expireON;
  /**
   * A RelativeLayout for the header of the layout.
   */
  @NonNull
  public final RelativeLayout headerLayout;
  /**
   * A LinearLayout for the main content of the layout.
   */
  @NonNull
  public final LinearLayout llMain;
  /**
   * A TextView for the price of the test.
   */
  @NonNull
  public final TextView price;
  /**
   * An ImageView for a random image related to the test.
   */
  @NonNull
  public final ImageView randomImage;
  /**
   * A RelativeLayout for the main content of the layout.
   */
  @NonNull
  public final RelativeLayout rlMain;
  /**
   * A LinearLayout for the subtitle of the layout.
   */
  @NonNull
  public final LinearLayout subTitleView;
  /**
   * A TextView for the expiration date of the test.
   */
  @NonNull
  public final TextView testExpDate;
  /**
   * The root CardView of the layout.
   */
  @NonNull
  public final CardView testRowItem;
  /**
   * A TextView for the subtitle of the layout.
   */
  @NonNull
  public final TextView testSubTitle;
  /**
   * A LinearLayout for the time related to the test.
   */
  @NonNull
  public final LinearLayout testTimeView;
  /**
   * A TextView for the title of the test.
   */
  @NonNull
  public final TextView testTitle;
  /**
   * An ImageView for the type of the test.
   */
  @NonNull
  public final ImageView testTypeIcon;
  /**
   * Stores the views of the layout.
   * @param rootView The root view of the layout.
   * @param beginTesting A TextView for the begin testing button.
   * @param expireON A TextView for the expiry label.
   * @param headerLayout A RelativeLayout for the header of the layout.
   * @param llMain A LinearLayout for the main content of the layout.
   * @param price A TextView for the price of the test.
   * @param randomImage An ImageView for a random image related to the test.
   * @param rlMain A RelativeLayout for the main content of the layout.
   * @param subTitleView A LinearLayout for the subtitle of the layout.
   * @param testExpDate A TextView for the expiration date of the test.
   * @param testRowItem The root CardView of the layout.
   * @param testSubTitle A TextView for the subtitle of the layout.
   * @param testTimeView A LinearLayout for the time related to the test.
   * @param testTitle A TextView for the title of the test.
   * @param testTypeIcon An ImageView for the type of the test.
   */
  private LimitedTestRowItemBinding(@NonNull CardView rootView, @NonNull TextView beginTesting,
      @NonNull TextView expireON, @NonNull RelativeLayout headerLayout,
      @NonNull LinearLayout llMain, @NonNull TextView price, @NonNull ImageView randomImage,
      @NonNull RelativeLayout rlMain, @NonNull LinearLayout subTitleView,
      @NonNull TextView testExpDate, @NonNull CardView testRowItem, @NonNull TextView testSubTitle,
      @NonNull LinearLayout testTimeView, @NonNull TextView testTitle,
      @NonNull ImageView testTypeIcon) {
    this.rootView = rootView;
    this.beginTesting = beginTesting;
    this.expireON = expireON;
    this.headerLayout = headerLayout;
    this.llMain = llMain;
    this.price = price;
    this.randomImage = randomImage;
    this.rlMain = rlMain;
    this.subTitleView = subTitleView;
    this.testExpDate = testExpDate;
    this.testRowItem = testRowItem;
    this.testSubTitle = testSubTitle;
    this.testTimeView = testTimeView;
    this.testTitle = testTitle;
    this.testTypeIcon = testTypeIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitedTestRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LimitedTestRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind always receives the CardView root
    // rather than the parent.
    View root = inflater.inflate(R.layout.limited_test_row_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitedTestRowItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Thirteen views are looked up in field order, and id is set before each one. A break leaves
    // id on the first missing view.
    missingId: {
      id = R.id.beginTesting;
      // beginTesting and the other text fields are carbon.widget.TextView. A plain TextView with
      // one of these ids throws ClassCastException on assignment.
      TextView beginTesting = ViewBindings.findChildViewById(rootView, id);
      if (beginTesting == null) {
        break missingId;
      }

      id = R.id.expireON;
      TextView expireON = ViewBindings.findChildViewById(rootView, id);
      if (expireON == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The id is R.id.ll_main while the field is llMain. Renaming either side does not follow to
      // the other.
      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.randomImage;
      ImageView randomImage = ViewBindings.findChildViewById(rootView, id);
      if (randomImage == null) {
        break missingId;
      }

      // The id is R.id.rl_main while the field is rlMain.
      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.testExpDate;
      TextView testExpDate = ViewBindings.findChildViewById(rootView, id);
      if (testExpDate == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, because findChildViewById skips the view
      // it is given. testRowItem and rootView are the same object. This cast runs before the
      // remaining lookups, so a non-CardView root throws ClassCastException even when later views
      // are missing.
      CardView testRowItem = (CardView) rootView;

      id = R.id.testSubTitle;
      TextView testSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (testSubTitle == null) {
        break missingId;
      }

      id = R.id.testTimeView;
      LinearLayout testTimeView = ViewBindings.findChildViewById(rootView, id);
      if (testTimeView == null) {
        break missingId;
      }

      id = R.id.testTitle;
      TextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      id = R.id.testTypeIcon;
      ImageView testTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (testTypeIcon == null) {
        break missingId;
      }

      // Every required view was found by this point. A binding is never built with any null field.
      return new LimitedTestRowItemBinding((CardView) rootView, beginTesting, expireON,
          headerLayout, llMain, price, randomImage, rlMain, subTitleView, testExpDate,
          testRowItem, testSubTitle, testTimeView, testTitle, testTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value set before the failed lookup, so the message names the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
