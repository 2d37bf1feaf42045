/*
 * Wraps a test-details screen layout in an object whose public final fields point at its named
 * child views, so callers reach them without repeated lookups. Either inflate overload builds the
 * view tree from the layout resource and passes it to bind, which finds each required child by ID
 * and hands them all to the private constructor. bind can also be called directly on a tree that
 * was inflated elsewhere. The binding holds no other state, and any missing child makes bind throw
 * instead of returning a partly filled object.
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

import carbon.widget.CardView;
import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityTestDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; every other field refers to one of its
   * descendants, found by ID below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every field below, assigned once in the constructor and never replaced, so it keeps
   * pointing at the same view for the life of the binding.
   */
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView ctxtImagineThisDesc;

  @NonNull
  public final CardView cvSecond;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView imagineThis;

  @NonNull
  public final TextView imagineThisDesc;

  @NonNull
  public final TextView noteDesc;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceView;

  @NonNull
  public final ImageView randomImage;

  @NonNull
  public final TextView startTest;

  @NonNull
  public final CardView testRowItem;

  @NonNull
  public final TextView testTime;

  @NonNull
  public final TextView testTitle;

  @NonNull
  public final ImageView testTypeIcon;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final RelativeLayout trialTestTitleView;

  @NonNull
  public final TextView txtMinsMax;

  @NonNull
  public final TextView whatIsTrialTest;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the constructor stores the references as given with no checks of its own.
   */
  private ActivityTestDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView ctxtImagineThisDesc, @NonNull CardView cvSecond,
      @NonNull RelativeLayout headerLayout, @NonNull TextView imagineThis,
      @NonNull TextView imagineThisDesc, @NonNull TextView noteDesc, @NonNull TextView price,
      @NonNull LinearLayout priceView, @NonNull ImageView randomImage, @NonNull TextView startTest,
      @NonNull CardView testRowItem, @NonNull TextView testTime, @NonNull TextView testTitle,
      @NonNull ImageView testTypeIcon, @NonNull ImageView toolbarImage,
      @NonNull TextView toolbarTitle, @NonNull RelativeLayout trialTestTitleView,
      @NonNull TextView txtMinsMax, @NonNull TextView whatIsTrialTest) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.ctxtImagineThisDesc = ctxtImagineThisDesc;
    this.cvSecond = cvSecond;
    this.headerLayout = headerLayout;
    this.imagineThis = imagineThis;
    this.imagineThisDesc = imagineThisDesc;
    this.noteDesc = noteDesc;
    this.price = price;
    this.priceView = priceView;
    this.randomImage = randomImage;
    this.startTest = startTest;
    this.testRowItem = testRowItem;
    this.testTime = testTime;
    this.testTitle = testTitle;
    this.testTypeIcon = testTypeIcon;
    this.toolbarImage = toolbarImage;
    this.toolbarTitle = toolbarTitle;
    this.trialTestTitleView = trialTestTitleView;
    this.txtMinsMax = txtMinsMax;
    this.whatIsTrialTest = whatIsTrialTest;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers can use
   * the root's RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with a null parent and attachToParent false, so no
   * container supplies layout parameters for the root.
   */
  @NonNull
  public static ActivityTestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root instead
    // of the parent, while a non-null parent still supplies layout parameters; attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.activity_test_details, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTestDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still holding the ID that failed. Lookups run in field order and stop
    // at the first miss, so later views are not checked. For example, if backArrow and
    // ctxt_imagineThisDesc are found but cvSecond is not, id is R.id.cvSecond when the block is
    // left.
    missingId: {
      id = R.id.backArrow;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself; the result is cast to the declared type by the assignment, so a view of another
      // type with this ID throws ClassCastException.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.ctxt_imagineThisDesc;
      TextView ctxtImagineThisDesc = ViewBindings.findChildViewById(rootView, id);
      if (ctxtImagineThisDesc == null) {
        break missingId;
      }

      id = R.id.cvSecond;
      CardView cvSecond = ViewBindings.findChildViewById(rootView, id);
      if (cvSecond == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imagineThis;
      TextView imagineThis = ViewBindings.findChildViewById(rootView, id);
      if (imagineThis == null) {
        break missingId;
      }

      id = R.id.imagineThisDesc;
      TextView imagineThisDesc = ViewBindings.findChildViewById(rootView, id);
      if (imagineThisDesc == null) {
        break missingId;
      }

      id = R.id.noteDesc;
      TextView noteDesc = ViewBindings.findChildViewById(rootView, id);
      if (noteDesc == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceView;
      LinearLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.randomImage;
      ImageView randomImage = ViewBindings.findChildViewById(rootView, id);
      if (randomImage == null) {
        break missingId;
      }

      id = R.id.startTest;
      TextView startTest = ViewBindings.findChildViewById(rootView, id);
      if (startTest == null) {
        break missingId;
      }

      id = R.id.testRowItem;
      CardView testRowItem = ViewBindings.findChildViewById(rootView, id);
      if (testRowItem == null) {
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

      id = R.id.testTypeIcon;
      ImageView testTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (testTypeIcon == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.trialTestTitleView;
      RelativeLayout trialTestTitleView = ViewBindings.findChildViewById(rootView, id);
      if (trialTestTitleView == null) {
        break missingId;
      }

      id = R.id.txtMinsMax;
      TextView txtMinsMax = ViewBindings.findChildViewById(rootView, id);
      if (txtMinsMax == null) {
        break missingId;
      }

      id = R.id.whatIsTrialTest;
      TextView whatIsTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (whatIsTrialTest == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; rootView is cast here, after the lookups,
      // so a root that is not a RelativeLayout fails with ClassCastException rather than the
      // missing-view message.
      return new ActivityTestDetailsBinding((RelativeLayout) rootView, backArrow,
          ctxtImagineThisDesc, cvSecond, headerLayout, imagineThis, imagineThisDesc, noteDesc,
          price, priceView, randomImage, startTest, testRowItem, testTime, testTitle, testTypeIcon,
          toolbarImage, toolbarTitle, trialTestTitleView, txtMinsMax, whatIsTrialTest);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
