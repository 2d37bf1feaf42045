/*
 * Gives typed access to the views of the activity_user_info layout, so callers read child views
 * from final fields instead of repeating id lookups. Callers either inflate the layout, which goes
 * straight on to bind, or pass an already-inflated root to bind. bind looks up every child under
 * the root in a fixed order and throws at the first one that is absent, naming it by its resource
 * name. Only when every lookup succeeds does it call the private constructor, so a returned
 * instance never holds a null field.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * Holds no state beyond the view references taken at bind time, and never re-queries the tree. If
 * the layout is inflated again, a new instance must be bound, because these fields keep pointing
 * at the old views.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The inflated root, cast to android.widget.RelativeLayout in bind. A root of any other type
   * fails there with a ClassCastException before this object exists.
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
   * LinearLayout and TextView here resolve to the carbon.widget imports, not the android.widget
   * classes.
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

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final ProgressBar pbSubmitProgress;

  /**
   * Written fully qualified because the simple name RelativeLayout is already taken by the
   * android.widget import used for the root.
   */
  @NonNull
  public final carbon.widget.RelativeLayout rlLoader;

  @NonNull
  public final SeekBar sbTaskStatus;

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

  @NonNull
  public final TextView txtCGenderFemale;

  @NonNull
  public final TextView txtCGenderMale;

  @NonNull
  public final TextView txtCTitle;

  @NonNull
  public final TextView txtSecretMessage;

  private ActivityUserInfoBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSecretKey,
      @NonNull EditText etUsername, @NonNull ImageView imgCGenderFemale,
      @NonNull ImageView imgCGenderMale, @NonNull LinearLayout llCGenderFemale,
      @NonNull LinearLayout llCGenderMale, @NonNull LinearLayout llCSecretKeyMain,
      @NonNull LinearLayout llCUserInfo, @NonNull LinearLayout llCYearOfBirth,
      @NonNull LinearLayout llMain, @NonNull LinearLayout llMainSubview,
      @NonNull LinearLayout llNext, @NonNull ProgressBar pbLoader,
      @NonNull ProgressBar pbSubmitProgress, @NonNull carbon.widget.RelativeLayout rlLoader,
      @NonNull SeekBar sbTaskStatus, @NonNull Spinner spinerUserNationality,
      @NonNull Spinner spinnerYear, @NonNull TextView tvGender, @NonNull TextView tvName,
      @NonNull TextView tvNationality, @NonNull TextView tvProceed, @NonNull TextView tvYear,
      @NonNull TextView txtCGenderFemale, @NonNull TextView txtCGenderMale,
      @NonNull TextView txtCTitle, @NonNull TextView txtSecretMessage) {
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
    this.pbLoader = pbLoader;
    this.pbSubmitProgress = pbSubmitProgress;
    this.rlLoader = rlLoader;
    this.sbTaskStatus = sbTaskStatus;
    this.spinerUserNationality = spinerUserNationality;
    this.spinnerYear = spinnerYear;
    this.tvGender = tvGender;
    this.tvName = tvName;
    this.tvNationality = tvNationality;
    this.tvProceed = tvProceed;
    this.tvYear = tvYear;
    this.txtCGenderFemale = txtCGenderFemale;
    this.txtCGenderMale = txtCGenderMale;
    this.txtCTitle = txtCTitle;
    this.txtSecretMessage = txtSecretMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ params against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here. The parent only supplies layout params, and
    // attaching is done by hand below, so the method returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any
      // binding happens.
      parent.addView(root);
    }
    // Inflation and binding share one path, so an inflated layout missing a required id fails the
    // same way as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // below; falling out of it is possible only through a break.
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that
      // failed. For example, if et_secret_key is found but et_username is not, id holds
      // R.id.et_username when control reaches the throw.
      id = R.id.et_secret_key;
      // findChildViewById is generic, so assigning its result to EditText inserts a cast. A view
      // with this id but of another class therefore throws a ClassCastException rather than
      // yielding null.
      EditText etSecretKey = ViewBindings.findChildViewById(rootView, id);
      if (etSecretKey == null) {
        break missingId;
      }

      id = R.id.et_username;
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

      // Ids in this layout mix snake_case and camelCase. Each one must match the layout's
      // android:id exactly, or the lookup returns null.
      id = R.id.llNext;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.pbSubmitProgress;
      ProgressBar pbSubmitProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbSubmitProgress == null) {
        break missingId;
      }

      id = R.id.rlLoader;
      carbon.widget.RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
      if (rlLoader == null) {
        break missingId;
      }

      id = R.id.sb_task_status;
      SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (sbTaskStatus == null) {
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
      TextView txtCGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (txtCGenderFemale == null) {
        break missingId;
      }

      id = R.id.txt_c_gender_male;
      TextView txtCGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (txtCGenderMale == null) {
        break missingId;
      }

      id = R.id.txt_c_title;
      TextView txtCTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCTitle == null) {
        break missingId;
      }

      id = R.id.txt_secret_message;
      TextView txtSecretMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSecretMessage == null) {
        break missingId;
      }

      // The cast is unchecked until this point, so a non-RelativeLayout root is caught only here,
      // after all child lookups have passed.
      return new ActivityUserInfoBinding((RelativeLayout) rootView, etSecretKey, etUsername,
          imgCGenderFemale, imgCGenderMale, llCGenderFemale, llCGenderMale, llCSecretKeyMain,
          llCUserInfo, llCYearOfBirth, llMain, llMainSubview, llNext, pbLoader, pbSubmitProgress,
          rlLoader, sbTaskStatus, spinerUserNationality, spinnerYear, tvGender, tvName,
          tvNationality, tvProceed, tvYear, txtCGenderFemale, txtCGenderMale, txtCTitle,
          txtSecretMessage);
    }
    // getResourceName returns the full package:type/entry form of the id that failed. If the id is
    // unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the message, so callers see a missing view as the same
    // exception type no matter which id was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
