/*
 * Binds the views of the dialog_userinfo_updated layout to typed public fields: edit texts for a
 * name and a key, year and nationality spinners, a progress bar, image views, labels and nested
 * layouts. inflate creates the tree from that layout and passes its root to bind, and callers that
 * already hold a tree can call bind directly. bind checks 23 child ids one after another and
 * throws with the resource name of the first one that is not found. A binding is built only when
 * all of them are found, and it keeps nothing but the final references and the root.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.obvaro.uxarmy.R;

public final class DialogUserinfoUpdatedBinding implements ViewBinding {
  /**
   * Private root of the layout, returned by getRoot; it must be a RelativeLayout or bind fails at
   * its final cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSecretKey;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView imgCGenderFemale;

  @NonNull
  public final ImageView imgCGenderMale;

  /**
   * Because of the carbon.widget.LinearLayout import, every unqualified LinearLayout field here is
   * the library class.
   */
  @NonNull
  public final LinearLayout llCGenderFemale;

  @NonNull
  public final LinearLayout llCGenderMale;

  @NonNull
  public final LinearLayout llCSecretKeyMain;

  @NonNull
  public final LinearLayout llCUserInfo;

  @NonNull
  public final LinearLayout llCYearOfBirth;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llMainSubview;

  /**
   * Spelled out because unqualified LinearLayout refers to the carbon class in this file. Only
   * this field is the platform layout, and bind throws ClassCastException if the layout puts a
   * different class under llNext.
   */
  @NonNull
  public final android.widget.LinearLayout llNext;

  @NonNull
  public final ProgressBar pbSubmitProgress;

  @NonNull
  public final Spinner spinerUserNationality;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNationality;

  @NonNull
  public final TextView tvProceed;

  @NonNull
  public final TextView tvYear;

  /**
   * Qualified since the imported TextView is the platform one, used by the tv fields; the txt
   * fields use the carbon TextView.
   */
  @NonNull
  public final carbon.widget.TextView txtCGenderFemale;

  @NonNull
  public final carbon.widget.TextView txtCGenderMale;

  @NonNull
  public final carbon.widget.TextView txtSecretMessage;

  /**
   * Private, so an instance exists only once bind has found all 23 views. It assigns the
   * references and does nothing else.
   */
  private DialogUserinfoUpdatedBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSecretKey, @NonNull EditText etUsername,
      @NonNull ImageView imgCGenderFemale, @NonNull ImageView imgCGenderMale,
      @NonNull LinearLayout llCGenderFemale, @NonNull LinearLayout llCGenderMale,
      @NonNull LinearLayout llCSecretKeyMain, @NonNull LinearLayout llCUserInfo,
      @NonNull LinearLayout llCYearOfBirth, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llMainSubview, @NonNull android.widget.LinearLayout llNext,
      @NonNull ProgressBar pbSubmitProgress, @NonNull Spinner spinerUserNationality,
      @NonNull Spinner spinnerYear, @NonNull TextView tvGender, @NonNull TextView tvName,
      @NonNull TextView tvNationality, @NonNull TextView tvProceed, @NonNull TextView tvYear,
      @NonNull carbon.widget.TextView txtCGenderFemale,
      @NonNull carbon.widget.TextView txtCGenderMale,
      @NonNull carbon.widget.TextView txtSecretMessage) {
    this.rootView = rootView;
    this.etSecretKey = etSecretKey;
    this.etUsername = etUsername;
    this.imgCGenderFemale = imgCGenderFemale;
    this.imgCGenderMale = imgCGenderMale;
    this.llCGenderFemale = llCGenderFemale;
    this.llCGenderMale = llCGenderMale;
    this.llCSecretKeyMain = llCSecretKeyMain;
    this.llCUserInfo = llCUserInfo;
    this.llCYearOfBirth = llCYearOfBirth;
    this.llMain = llMain;
    this.llMainSubview = llMainSubview;
    this.llNext = llNext;
    this.pbSubmitProgress = pbSubmitProgress;
    this.spinerUserNationality = spinerUserNationality;
    this.spinnerYear = spinnerYear;
    this.tvGender = tvGender;
    this.tvName = tvName;
    this.tvNationality = tvNationality;
    this.tvProceed = tvProceed;
    this.tvYear = tvYear;
    this.txtCGenderFemale = txtCGenderFemale;
    this.txtCGenderMale = txtCGenderMale;
    this.txtSecretMessage = txtSecretMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserinfoUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches; whoever calls it adds getRoot to a view tree if
    // one is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserinfoUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root's layout params
    // for it without adding it. The manual addView below then does the attaching, and it throws
    // when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_userinfo_updated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserinfoUpdatedBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.et_secret_key;
      // findChildViewById looks only among rootView's descendants. The expected class comes from
      // the variable's type, so a view of the wrong class under this id ends in ClassCastException
      // instead of a break.
      EditText etSecretKey = ViewBindings.findChildViewById(rootView, id);
      if (etSecretKey == null) {
        break missingId;
      }

      id = R.id.et_username;
      // Example: if et_secret_key is found but et_username is not, the break here leaves id as
      // R.id.et_username. The other 21 lookups are skipped, so any further missing id shows up
      // only after this one is fixed.
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.img_c_gender_female;
      ImageView imgCGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (imgCGenderFemale == null) {
        break missingId;
      }

      id = R.id.img_c_gender_male;
      ImageView imgCGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (imgCGenderMale == null) {
        break missingId;
      }

      id = R.id.ll_c_gender_female;
      LinearLayout llCGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (llCGenderFemale == null) {
        break missingId;
      }

      id = R.id.ll_c_gender_male;
      LinearLayout llCGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (llCGenderMale == null) {
        break missingId;
      }

      id = R.id.ll_c_secret_key_main;
      LinearLayout llCSecretKeyMain = ViewBindings.findChildViewById(rootView, id);
      if (llCSecretKeyMain == null) {
        break missingId;
      }

      id = R.id.ll_c_user_info;
      LinearLayout llCUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_c_year_of_birth;
      LinearLayout llCYearOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (llCYearOfBirth == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_main_subview;
      LinearLayout llMainSubview = ViewBindings.findChildViewById(rootView, id);
      if (llMainSubview == null) {
        break missingId;
      }

      id = R.id.llNext;
      // Fetched as the platform LinearLayout; a carbon LinearLayout with this id would fail the
      // cast.
      android.widget.LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.pbSubmitProgress;
      ProgressBar pbSubmitProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbSubmitProgress == null) {
        break missingId;
      }

      id = R.id.spinerUserNationality;
      Spinner spinerUserNationality = ViewBindings.findChildViewById(rootView, id);
      if (spinerUserNationality == null) {
        break missingId;
      }

      id = R.id.spinnerYear;
      Spinner spinnerYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYear == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nationality;
      TextView tvNationality = ViewBindings.findChildViewById(rootView, id);
      if (tvNationality == null) {
        break missingId;
      }

      id = R.id.tv_proceed;
      TextView tvProceed = ViewBindings.findChildViewById(rootView, id);
      if (tvProceed == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.txt_c_gender_female;
      carbon.widget.TextView txtCGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (txtCGenderFemale == null) {
        break missingId;
      }

      id = R.id.txt_c_gender_male;
      carbon.widget.TextView txtCGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (txtCGenderMale == null) {
        break missingId;
      }

      id = R.id.txt_secret_message;
      carbon.widget.TextView txtSecretMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSecretMessage == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup has passed. A tree with all ids present
      // but a root of another class fails here with ClassCastException rather than with the
      // missing-view message.
      return new DialogUserinfoUpdatedBinding((RelativeLayout) rootView, etSecretKey, etUsername,
          imgCGenderFemale, imgCGenderMale, llCGenderFemale, llCGenderMale, llCSecretKeyMain,
          llCUserInfo, llCYearOfBirth, llMain, llMainSubview, llNext, pbSubmitProgress,
          spinerUserNationality, spinnerYear, tvGender, tvName, tvNationality, tvProceed, tvYear,
          txtCGenderFemale, txtCGenderMale, txtSecretMessage);
    }
    // Reached only through a break, so id names the first view in lookup order that was missing.
    // The message then reads like "Missing required view with ID:
    // com.obvaro.uxarmy:id/et_username".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's NonNull result true on every call
    // that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
