/*
 * Holds typed references to the update_demographics_popup layout: its RelativeLayout root and 41
 * child views. The children include spinners, text inputs, two buttons, a radio group and the
 * layouts, icons and texts labelled female, male and other. Callers either inflate the layout
 * through one of the two inflate overloads or pass an existing view tree to bind, and both paths
 * end in bind. bind looks up every id and calls the private constructor only if all of them are
 * found; the constructor copies each view into a final public field. Nothing is reassigned
 * afterwards, so a binding stays tied to the one view tree it was made from, and getRoot returns
 * that tree's root.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.obvaro.uxarmy.R;

public final class UpdateDemographicsPopupBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed only through getRoot, which returns it
   * typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The TextView fields use carbon.widget.TextView, not the platform class. The layout must
   * therefore hold that widget class at each such id, or the typed assignment in bind fails.
   */
  @NonNull
  public final TextView basicProfileLabel;

  @NonNull
  public final LinearLayout checkBox;

  @NonNull
  public final Spinner city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final TextInputEditText contactNo;

  @NonNull
  public final Spinner countryOfResidence;

  @NonNull
  public final TextView countryOfResidenceLabel;

  /**
   * A carbon.widget.CardView, so the layout needs that class at this id, not another card type.
   */
  @NonNull
  public final CardView demographics;

  @NonNull
  public final TextView demographicsCounter;

  @NonNull
  public final TextView demographicsHeading;

  /**
   * A NestedScrollView, while editProfileScrollView below is a platform ScrollView. The two are
   * different classes, and each layout id must match its own type.
   */
  @NonNull
  public final NestedScrollView demographicsScrollView;

  @NonNull
  public final LinearLayout demographicsView;

  @NonNull
  public final Button demographyPreviousBtn;

  @NonNull
  public final Button demographySubmitBtn;

  @NonNull
  public final TextInputEditText dob;

  @NonNull
  public final Spinner dropDown;

  @NonNull
  public final LinearLayout dropDownView;

  @NonNull
  public final ScrollView editProfileScrollView;

  /**
   * Typed only as View, so any widget class at this id binds, and only View methods are available
   * without a cast. The same holds for maleIcon and otherIcon.
   */
  @NonNull
  public final View femaleIcon;

  @NonNull
  public final LinearLayout femaleLayout;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final TextView fullNameLabel;

  @NonNull
  public final TextView genderLabel;

  @NonNull
  public final LinearLayout llScrollview;

  @NonNull
  public final View maleIcon;

  @NonNull
  public final LinearLayout maleLayout;

  @NonNull
  public final TextView maleText;

  @NonNull
  public final Spinner nationality;

  @NonNull
  public final TextView nationalityLabel;

  @NonNull
  public final View otherIcon;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final TextInputEditText paypalId;

  @NonNull
  public final ImageView paypalIdToltip;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextInputEditText udid;

  @NonNull
  public final ImageView udidToltip;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Parameters follow the field order one for one, and the root comes first.
   */
  private UpdateDemographicsPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView basicProfileLabel, @NonNull LinearLayout checkBox, @NonNull Spinner city,
      @NonNull TextView cityLabel, @NonNull ImageView closePopup, @NonNull TextView complete,
      @NonNull TextView contactLabel, @NonNull TextInputEditText contactNo,
      @NonNull Spinner countryOfResidence, @NonNull TextView countryOfResidenceLabel,
      @NonNull CardView demographics, @NonNull TextView demographicsCounter,
      @NonNull TextView demographicsHeading, @NonNull NestedScrollView demographicsScrollView,
      @NonNull LinearLayout demographicsView, @NonNull Button demographyPreviousBtn,
      @NonNull Button demographySubmitBtn, @NonNull TextInputEditText dob, @NonNull Spinner dropDown,
      @NonNull LinearLayout dropDownView, @NonNull ScrollView editProfileScrollView,
      @NonNull View femaleIcon, @NonNull LinearLayout femaleLayout, @NonNull TextView femaleText,
      @NonNull TextInputEditText fullName, @NonNull TextView fullNameLabel,
      @NonNull TextView genderLabel, @NonNull LinearLayout llScrollview, @NonNull View maleIcon,
      @NonNull LinearLayout maleLayout, @NonNull TextView maleText, @NonNull Spinner nationality,
      @NonNull TextView nationalityLabel, @NonNull View otherIcon,
      @NonNull LinearLayout otherLayout, @NonNull TextView otherText,
      @NonNull TextInputEditText paypalId, @NonNull ImageView paypalIdToltip,
      @NonNull RadioGroup radioGroup, @NonNull TextInputEditText udid,
      @NonNull ImageView udidToltip) {
    this.rootView = rootView;
    this.basicProfileLabel = basicProfileLabel;
    this.checkBox = checkBox;
    this.city = city;
    this.cityLabel = cityLabel;
    this.closePopup = closePopup;
    this.complete = complete;
    this.contactLabel = contactLabel;
    this.contactNo = contactNo;
    this.countryOfResidence = countryOfResidence;
    this.countryOfResidenceLabel = countryOfResidenceLabel;
    this.demographics = demographics;
    this.demographicsCounter = demographicsCounter;
    this.demographicsHeading = demographicsHeading;
    this.demographicsScrollView = demographicsScrollView;
    this.demographicsView = demographicsView;
    this.demographyPreviousBtn = demographyPreviousBtn;
    this.demographySubmitBtn = demographySubmitBtn;
    this.dob = dob;
    this.dropDown = dropDown;
    this.dropDownView = dropDownView;
    this.editProfileScrollView = editProfileScrollView;
    this.femaleIcon = femaleIcon;
    this.femaleLayout = femaleLayout;
    this.femaleText = femaleText;
    this.fullName = fullName;
    this.fullNameLabel = fullNameLabel;
    this.genderLabel = genderLabel;
    this.llScrollview = llScrollview;
    this.maleIcon = maleIcon;
    this.maleLayout = maleLayout;
    this.maleText = maleText;
    this.nationality = nationality;
    this.nationalityLabel = nationalityLabel;
    this.otherIcon = otherIcon;
    this.otherLayout = otherLayout;
    this.otherText = otherText;
    this.paypalId = paypalId;
    this.paypalIdToltip = paypalIdToltip;
    this.radioGroup = radioGroup;
    this.udid = udid;
    this.udidToltip = udidToltip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call; it is never rebuilt.
    return rootView;
  }

  @NonNull
  public static UpdateDemographicsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to create layout params from, so the root's
    // layout_ attributes are ignored and the root stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDemographicsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when the caller wants the view attached. With true the
    // inflater would return parent instead of the layout's root, and bind needs the root. Passing
    // parent still lets the root's layout_ attributes become layout params of the parent's type.
    View root = inflater.inflate(R.layout.update_demographics_popup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout and that holds a view of the declared type
   * under each of the 41 ids. ViewBindings.findChildViewById searches the root's descendants,
   * never the root itself.
   */
  @NonNull
  public static UpdateDemographicsPopupBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Lookups run in field order, and the first null breaks out of the block, skipping the
    // remaining lookups and the constructor. Example: with no closePopup in the layout, the first
    // four lookups succeed, id becomes R.id.closePopup, the fifth lookup returns null, and control
    // jumps straight to the error below.
    missingId: {
      id = R.id.basicProfileLabel;
      // The generic result is assigned to the carbon TextView type. A view of another class at
      // this id therefore fails here with a ClassCastException rather than producing a null.
      TextView basicProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (basicProfileLabel == null) {
        break missingId;
      }

      id = R.id.checkBox;
      LinearLayout checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.city;
      Spinner city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityLabel;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.closePopup;
      ImageView closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.contactLabel;
      TextView contactLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.contactNo;
      TextInputEditText contactNo = ViewBindings.findChildViewById(rootView, id);
      if (contactNo == null) {
        break missingId;
      }

      id = R.id.countryOfResidence;
      Spinner countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.countryOfResidenceLabel;
      TextView countryOfResidenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidenceLabel == null) {
        break missingId;
      }

      id = R.id.demographics;
      CardView demographics = ViewBindings.findChildViewById(rootView, id);
      if (demographics == null) {
        break missingId;
      }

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

      id = R.id.demographyPreviousBtn;
      Button demographyPreviousBtn = ViewBindings.findChildViewById(rootView, id);
      if (demographyPreviousBtn == null) {
        break missingId;
      }

      id = R.id.demographySubmitBtn;
      Button demographySubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (demographySubmitBtn == null) {
        break missingId;
      }

      id = R.id.dob;
      TextInputEditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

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

      id = R.id.editProfileScrollView;
      ScrollView editProfileScrollView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileScrollView == null) {
        break missingId;
      }

      id = R.id.femaleIcon;
      View femaleIcon = ViewBindings.findChildViewById(rootView, id);
      if (femaleIcon == null) {
        break missingId;
      }

      id = R.id.femaleLayout;
      LinearLayout femaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (femaleLayout == null) {
        break missingId;
      }

      id = R.id.femaleText;
      TextView femaleText = ViewBindings.findChildViewById(rootView, id);
      if (femaleText == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameLabel;
      TextView fullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLabel == null) {
        break missingId;
      }

      id = R.id.genderLabel;
      TextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      // The layout id is ll_scrollview. This is the only lookup whose field name differs from its
      // id, being its camel-case form, so search the layout for the underscored name.
      id = R.id.ll_scrollview;
      LinearLayout llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
        break missingId;
      }

      id = R.id.maleIcon;
      View maleIcon = ViewBindings.findChildViewById(rootView, id);
      if (maleIcon == null) {
        break missingId;
      }

      id = R.id.maleLayout;
      LinearLayout maleLayout = ViewBindings.findChildViewById(rootView, id);
      if (maleLayout == null) {
        break missingId;
      }

      id = R.id.maleText;
      TextView maleText = ViewBindings.findChildViewById(rootView, id);
      if (maleText == null) {
        break missingId;
      }

      id = R.id.nationality;
      Spinner nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.nationalityLabel;
      TextView nationalityLabel = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLabel == null) {
        break missingId;
      }

      id = R.id.otherIcon;
      View otherIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherIcon == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.otherText;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.paypalId;
      TextInputEditText paypalId = ViewBindings.findChildViewById(rootView, id);
      if (paypalId == null) {
        break missingId;
      }

      id = R.id.paypalIdToltip;
      ImageView paypalIdToltip = ViewBindings.findChildViewById(rootView, id);
      if (paypalIdToltip == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // The RadioGroup is bound only as a container. Which option is checked has to be read from
      // it at run time, because nothing here records a selection.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.udid;
      TextInputEditText udid = ViewBindings.findChildViewById(rootView, id);
      if (udid == null) {
        break missingId;
      }

      id = R.id.udidToltip;
      ImageView udidToltip = ViewBindings.findChildViewById(rootView, id);
      if (udidToltip == null) {
        break missingId;
      }

      // Reached only when all 41 lookups returned non-null. The cast throws a ClassCastException
      // if the tree's root is not a RelativeLayout, even when every child was found.
      return new UpdateDemographicsPopupBinding((RelativeLayout) rootView, basicProfileLabel,
          checkBox, city, cityLabel, closePopup, complete, contactLabel, contactNo,
          countryOfResidence, countryOfResidenceLabel, demographics, demographicsCounter,
          demographicsHeading, demographicsScrollView, demographicsView, demographyPreviousBtn,
          demographySubmitBtn, dob, dropDown, dropDownView, editProfileScrollView, femaleIcon,
          femaleLayout, femaleText, fullName, fullNameLabel, genderLabel, llScrollview, maleIcon,
          maleLayout, maleText, nationality, nationalityLabel, otherIcon, otherLayout, otherText,
          paypalId, paypalIdToltip, radioGroup, udid, udidToltip);
    }
    // Reached only through a break, so id is the first id, in field order, that was not found.
    // getResourceName turns it into the full resource name (package, type and entry, for example
    // ending in id/closePopup), and it throws Resources.NotFoundException instead if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it. The
    // message names exactly one missing view, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
