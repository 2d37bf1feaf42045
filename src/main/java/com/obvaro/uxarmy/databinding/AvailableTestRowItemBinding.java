/*
 * Binds the available_test_row_item layout, whose root is a carbon CardView, to twenty-one typed
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind finds twenty
 * required children in a fixed order, takes the root itself as testRowItem, and passes all values
 * to the private constructor. The layout mixes carbon and platform widget classes: the field types
 * separate carbon.widget.RelativeLayout from android.widget.RelativeLayout, and carbon
 * LinearLayout from android.widget.LinearLayout. If a field type does not match the class used in
 * the layout, bind fails with a ClassCastException.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.LabelView;

public final class AvailableTestRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView expireON;

  /**
   * Platform RelativeLayout, unlike the carbon RelativeLayout fields rlInfoHeader and rlMain.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * LabelView comes from the app's utils package, and bind requires the view with ID labelView to
   * be of that class.
   */
  @NonNull
  public final LabelView labelView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView price;

  @NonNull
  public final RelativeLayout priceView;

  @NonNull
  public final ImageView randomImage;

  /**
   * Declared as plain View, so the lookup for red_View accepts any widget class.
   */
  @NonNull
  public final View redView;

  /**
   * Fully qualified because the unqualified name RelativeLayout refers to the platform class
   * imported above.
   */
  @NonNull
  public final carbon.widget.RelativeLayout rlInfoHeader;

  @NonNull
  public final carbon.widget.RelativeLayout rlMain;

  /**
   * Platform LinearLayout, fully qualified because the unqualified LinearLayout refers to the
   * carbon class.
   */
  @NonNull
  public final android.widget.LinearLayout subTitleView;

  @NonNull
  public final TextView takeTest;

  @NonNull
  public final TextView testExpDate;

  /**
   * Same object as rootView; bind fills it from the root rather than by ID lookup.
   */
  @NonNull
  public final CardView testRowItem;

  @NonNull
  public final TextView testSubTitle;

  @NonNull
  public final TextView testTime;

  @NonNull
  public final android.widget.LinearLayout testTimeView;

  @NonNull
  public final TextView testTitle;

  @NonNull
  public final ImageView testTypeIcon;

  @NonNull
  public final TextView txtMinsMax;

  @NonNull
  public final TextView txtVideoUpload;

  /**
   * Parameter order must match the call in bind exactly. Many neighbours share a type, such as the
   * TextView arguments, so swapped arguments would still compile and bind the wrong view to a
   * field.
   */
  private AvailableTestRowItemBinding(@NonNull CardView rootView, @NonNull TextView expireON,
      @NonNull RelativeLayout headerLayout, @NonNull LabelView labelView,
      @NonNull LinearLayout llMain, @NonNull TextView price, @NonNull RelativeLayout priceView,
      @NonNull ImageView randomImage, @NonNull View redView,
      @NonNull carbon.widget.RelativeLayout rlInfoHeader, @NonNull carbon.widget.RelativeLayout rlMain,
      @NonNull android.widget.LinearLayout subTitleView, @NonNull TextView takeTest,
      @NonNull TextView testExpDate,
      @NonNull CardView testRowItem, @NonNull TextView testSubTitle, @NonNull TextView testTime,
      @NonNull android.widget.LinearLayout testTimeView, @NonNull TextView testTitle,
      @NonNull ImageView testTypeIcon, @NonNull TextView txtMinsMax,
      @NonNull TextView txtVideoUpload) {
    this.rootView = rootView;
    this.expireON = expireON;
    this.headerLayout = headerLayout;
    this.labelView = labelView;
    this.llMain = llMain;
    this.price = price;
    this.priceView = priceView;
    this.randomImage = randomImage;
    this.redView = redView;
    this.rlInfoHeader = rlInfoHeader;
    this.rlMain = rlMain;
    this.subTitleView = subTitleView;
    this.takeTest = takeTest;
    this.testExpDate = testExpDate;
    this.testRowItem = testRowItem;
    this.testSubTitle = testSubTitle;
    this.testTime = testTime;
    this.testTimeView = testTimeView;
    this.testTitle = testTitle;
    this.testTypeIcon = testTypeIcon;
    this.txtMinsMax = txtMinsMax;
    this.txtVideoUpload = txtVideoUpload;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableTestRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableTestRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the CardView root instead of the parent; attaching is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.available_test_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableTestRowItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each break leaves id holding the ID just looked up, and control falls to the throw after the
    // block.
    missingId: {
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

      id = R.id.labelView;
      LabelView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // Layout IDs such as ll_main, red_View and rl_main are spelled differently from their
      // fields, so renaming an ID in the layout means editing these references too.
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

      id = R.id.priceView;
      RelativeLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.randomImage;
      ImageView randomImage = ViewBindings.findChildViewById(rootView, id);
      if (randomImage == null) {
        break missingId;
      }

      id = R.id.red_View;
      View redView = ViewBindings.findChildViewById(rootView, id);
      if (redView == null) {
        break missingId;
      }

      id = R.id.rlInfoHeader;
      carbon.widget.RelativeLayout rlInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoHeader == null) {
        break missingId;
      }

      id = R.id.rl_main;
      carbon.widget.RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      android.widget.LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.takeTest;
      TextView takeTest = ViewBindings.findChildViewById(rootView, id);
      if (takeTest == null) {
        break missingId;
      }

      id = R.id.testExpDate;
      TextView testExpDate = ViewBindings.findChildViewById(rootView, id);
      if (testExpDate == null) {
        break missingId;
      }

      // testRowItem is taken directly from the root rather than looked up, and id is left
      // unchanged here; the cast throws ClassCastException if the root is not a carbon CardView.
      CardView testRowItem = (CardView) rootView;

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

      id = R.id.testTimeView;
      android.widget.LinearLayout testTimeView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.txtMinsMax;
      TextView txtMinsMax = ViewBindings.findChildViewById(rootView, id);
      if (txtMinsMax == null) {
        break missingId;
      }

      id = R.id.txtVideoUpload;
      TextView txtVideoUpload = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoUpload == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the first argument and testRowItem are the
      // same CardView.
      return new AvailableTestRowItemBinding((CardView) rootView, expireON, headerLayout,
          labelView, llMain, price, priceView, randomImage, redView, rlInfoHeader, rlMain,
          subTitleView, takeTest, testExpDate, testRowItem, testSubTitle, testTime, testTimeView,
          testTitle, testTypeIcon, txtMinsMax, txtVideoUpload);
    }
    // Example message: "Missing required view with ID: com.obvaro.uxarmy:id/testTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are absent, the message names the one checked first. For example, if both
    // price and txtVideoUpload are missing, the message names price.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
