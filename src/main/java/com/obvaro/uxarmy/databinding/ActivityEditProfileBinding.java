/*
 * Holds direct references to every view with an id in the edit-profile screen layout, so callers
 * can reach fields such as fullName, dob or the three gender LinearLayouts without repeated
 * lookups. Creation always runs inflate, then bind, then the private constructor: inflate builds
 * R.layout.activity_edit_profile, bind looks up the 28 child views by id, and only when every one
 * is found does it construct the binding. Every field is final, so a binding stays tied to the one
 * hierarchy it was built from. getRoot hands out the ScrollView root so the caller can display it
 * or add it to a parent.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.obvaro.uxarmy.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; it is private and reachable only through getRoot. It is
   * typed ScrollView because bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Spinner city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextInputEditText contactNo;

  @NonNull
  public final Spinner countryOfResidence;

  @NonNull
  public final TextInputEditText dob;

  @NonNull
  public final TextView emailLabel;

  /**
   * Declared as plain View, so only View methods are available on it without a cast. The same
   * holds for maleIcon and otherIcon.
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
  public final TextView residingInLabel;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final TextInputEditText udid;

  @NonNull
  public final ImageView udidToltip;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The arguments are stored as given, with no further checks.
   */
  private ActivityEditProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
      @NonNull Spinner city, @NonNull TextView cityLabel, @NonNull TextView complete,
      @NonNull TextInputEditText contactNo, @NonNull Spinner countryOfResidence,
      @NonNull TextInputEditText dob, @NonNull TextView emailLabel, @NonNull View femaleIcon,
      @NonNull LinearLayout femaleLayout, @NonNull TextView femaleText,
      @NonNull TextInputEditText fullName, @NonNull TextView fullNameLabel,
      @NonNull TextView genderLabel, @NonNull View maleIcon, @NonNull LinearLayout maleLayout,
      @NonNull TextView maleText, @NonNull Spinner nationality,
      @NonNull TextView nationalityLabel, @NonNull View otherIcon,
      @NonNull LinearLayout otherLayout, @NonNull TextView otherText,
      @NonNull TextInputEditText paypalId, @NonNull ImageView paypalIdToltip,
      @NonNull TextView residingInLabel, @NonNull TextView signUp,
      @NonNull TextInputEditText udid, @NonNull ImageView udidToltip) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.city = city;
    this.cityLabel = cityLabel;
    this.complete = complete;
    this.contactNo = contactNo;
    this.countryOfResidence = countryOfResidence;
    this.dob = dob;
    this.emailLabel = emailLabel;
    this.femaleIcon = femaleIcon;
    this.femaleLayout = femaleLayout;
    this.femaleText = femaleText;
    this.fullName = fullName;
    this.fullNameLabel = fullNameLabel;
    this.genderLabel = genderLabel;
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
    this.residingInLabel = residingInLabel;
    this.signUp = signUp;
    this.udid = udid;
    this.udidToltip = udidToltip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root are not resolved against any
    // container and nothing is attached. The caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches separately below. A given parent is then used only to
    // build the root's layout params, and bind runs on the same root in both cases.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView by id, in the order the fields are declared. The
   * first lookup that returns null exits the labelled block with id still holding that view's id,
   * so the error names exactly one view. Construction happens only if all 28 lookups succeed.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.backArrow;
      // findChildViewById searches below rootView for a view with this id. If no such view exists
      // the result is null and the block exits; a view with a matching id but the wrong class
      // fails on assignment instead.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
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

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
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

      id = R.id.dob;
      TextInputEditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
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

      id = R.id.residingInLabel;
      TextView residingInLabel = ViewBindings.findChildViewById(rootView, id);
      if (residingInLabel == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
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

      // Reached only when every lookup succeeded. The cast requires the inflated root to be a
      // ScrollView, which matches the return type of getRoot.
      return new ActivityEditProfileBinding((ScrollView) rootView, backArrow, city, cityLabel,
          complete, contactNo, countryOfResidence, dob, emailLabel, femaleIcon, femaleLayout,
          femaleText, fullName, fullNameLabel, genderLabel, maleIcon, maleLayout, maleText,
          nationality, nationalityLabel, otherIcon, otherLayout, otherText, paypalId,
          paypalIdToltip, residingInLabel, signUp, udid, udidToltip);
    }
    // Converts the failing numeric id into its resource name, so the message shows a readable
    // name. For example, a missing dob field gives a name ending in id/dob instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout that lacks any required id fails right at
    // bind. This means no binding can exist with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
