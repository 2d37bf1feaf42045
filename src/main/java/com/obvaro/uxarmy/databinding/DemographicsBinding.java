/*
 * Binds the demographics layout, rooted at a Carbon CardView, to typed fields for its form widgets
 * and containers. inflate builds the tree and passes it to bind. bind looks up eleven children in
 * a fixed order and casts the root for the twelfth field. It returns a fully populated binding, or
 * throws naming the first missing id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DemographicsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout checkBox;

  @NonNull
  public final CardView demographics;

  @NonNull
  public final TextView demographicsCounter;

  @NonNull
  public final TextView demographicsHeading;

  @NonNull
  public final NestedScrollView demographicsScrollView;

  @NonNull
  public final LinearLayout demographicsView;

  @NonNull
  public final ProgressBar demographyPb;

  @NonNull
  public final TextView demographySubmitBtn;

  @NonNull
  public final Spinner dropDown;

  @NonNull
  public final LinearLayout dropDownView;

  @NonNull
  public final LinearLayout llScrollview;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Only bind calls this, after all eleven lookups succeed, so no field is ever null.
   */
  private DemographicsBinding(@NonNull CardView rootView, @NonNull LinearLayout checkBox,
      @NonNull CardView demographics, @NonNull TextView demographicsCounter,
      @NonNull TextView demographicsHeading, @NonNull NestedScrollView demographicsScrollView,
      @NonNull LinearLayout demographicsView, @NonNull ProgressBar demographyPb,
      @NonNull TextView demographySubmitBtn, @NonNull Spinner dropDown,
      @NonNull LinearLayout dropDownView, @NonNull LinearLayout llScrollview,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.demographics = demographics;
    this.demographicsCounter = demographicsCounter;
    this.demographicsHeading = demographicsHeading;
    this.demographicsScrollView = demographicsScrollView;
    this.demographicsView = demographicsView;
    this.demographyPb = demographyPb;
    this.demographySubmitBtn = demographySubmitBtn;
    this.dropDown = dropDown;
    this.dropDownView = dropDownView;
    this.llScrollview = llScrollview;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemographicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemographicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view; when attachToParent is true the view is added below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.demographics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemographicsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // checkBox is declared as LinearLayout, so the view with this id must be a LinearLayout or a
      // subclass; otherwise the assignment throws ClassCastException rather than breaking out.
      id = R.id.checkBox;
      LinearLayout checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this field can never cause the missing-id error;
      // a root of another class throws ClassCastException.
      CardView demographics = (CardView) rootView;

      id = R.id.demographicsCounter;
      TextView demographicsCounter = ViewBindings.findChildViewById(rootView, id);
      if (demographicsCounter == null) {
        break missingId;
      }

      id = R.id.demographicsHeading;
      TextView demographicsHeading = ViewBindings.findChildViewById(rootView, id);
      if (demographicsHeading == null) {
        break missingId;
      }

      id = R.id.demographicsScrollView;
      NestedScrollView demographicsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (demographicsScrollView == null) {
        break missingId;
      }

      id = R.id.demographicsView;
      LinearLayout demographicsView = ViewBindings.findChildViewById(rootView, id);
      if (demographicsView == null) {
        break missingId;
      }

      id = R.id.demographyPb;
      ProgressBar demographyPb = ViewBindings.findChildViewById(rootView, id);
      if (demographyPb == null) {
        break missingId;
      }

      id = R.id.demographySubmitBtn;
      TextView demographySubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (demographySubmitBtn == null) {
        break missingId;
      }

      // If both dropDown and radioGroup are absent, the break happens here and only dropDown is
      // named in the error; later ids are never checked.
      id = R.id.dropDown;
      Spinner dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.dropDownView;
      LinearLayout dropDownView = ViewBindings.findChildViewById(rootView, id);
      if (dropDownView == null) {
        break missingId;
      }

      // The resource id is ll_scrollview while the field is llScrollview; the error message would
      // use the resource spelling.
      id = R.id.ll_scrollview;
      LinearLayout llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new DemographicsBinding((CardView) rootView, checkBox, demographics, demographicsCounter,
          demographicsHeading, demographicsScrollView, demographicsView, demographyPb,
          demographySubmitBtn, dropDown, dropDownView, llScrollview, radioGroup);
    }
    // getResourceName turns the int id back into its package:id/entry name for the message, e.g.
    // the entry ll_scrollview when that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
