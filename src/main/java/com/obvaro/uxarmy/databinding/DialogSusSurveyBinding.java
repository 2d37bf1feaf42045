/*
 * Holds typed references to the views of the dialog_sus_survey layout. inflate builds
 * R.layout.dialog_sus_survey and passes the root to bind, and bind can also be called directly on
 * a root inflated elsewhere. bind checks each ID in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Any instance it returns therefore has
 * all eleven of its references set.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogSusSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as carbon.widget.TextView, not the platform TextView, so the view under
   * demographicsHeading in this layout must be that class or a subclass, or the lookup cast fails.
   */
  @NonNull
  public final TextView demographicsHeading;

  @NonNull
  public final LinearLayout demographicsLy;

  @NonNull
  public final NestedScrollView demographicsScrollView;

  @NonNull
  public final LinearLayout demographicsView;

  @NonNull
  public final Button demographyPreviousBtn;

  @NonNull
  public final Button demographySubmitBtn;

  /**
   * The same object as the private root; bind obtains it by a cast, not by a lookup.
   */
  @NonNull
  public final RelativeLayout dialogSusSurvey;

  @NonNull
  public final LinearLayout llScrollview;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout surveyQuestionsView;

  /**
   * Only bind calls this constructor, and only after each argument has been found.
   */
  private DialogSusSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView demographicsHeading, @NonNull LinearLayout demographicsLy,
      @NonNull NestedScrollView demographicsScrollView, @NonNull LinearLayout demographicsView,
      @NonNull Button demographyPreviousBtn, @NonNull Button demographySubmitBtn,
      @NonNull RelativeLayout dialogSusSurvey, @NonNull LinearLayout llScrollview,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout surveyQuestionsView) {
    this.rootView = rootView;
    this.demographicsHeading = demographicsHeading;
    this.demographicsLy = demographicsLy;
    this.demographicsScrollView = demographicsScrollView;
    this.demographicsView = demographicsView;
    this.demographyPreviousBtn = demographyPreviousBtn;
    this.demographySubmitBtn = demographySubmitBtn;
    this.dialogSusSurvey = dialogSusSurvey;
    this.llScrollview = llScrollview;
    this.radioGroup = radioGroup;
    this.surveyQuestionsView = surveyQuestionsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSusSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSusSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params; the actual attach
    // happens in the check below.
    View root = inflater.inflate(R.layout.dialog_sus_survey, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSusSurveyBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the code breaks out of this block with id holding that failed ID. The
    // order of the checks decides which ID is named when several are missing.
    missingId: {
      id = R.id.demographicsHeading;
      TextView demographicsHeading = ViewBindings.findChildViewById(rootView, id);
      if (demographicsHeading == null) {
        break missingId;
      }

      id = R.id.demographicsLy;
      LinearLayout demographicsLy = ViewBindings.findChildViewById(rootView, id);
      if (demographicsLy == null) {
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

      // A root that is not a RelativeLayout throws ClassCastException here, but only if the six
      // lookups before it have all succeeded.
      RelativeLayout dialogSusSurvey = (RelativeLayout) rootView;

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

      id = R.id.surveyQuestionsView;
      RelativeLayout surveyQuestionsView = ViewBindings.findChildViewById(rootView, id);
      if (surveyQuestionsView == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument, so getRoot and dialogSusSurvey
      // return the same view.
      return new DialogSusSurveyBinding((RelativeLayout) rootView, demographicsHeading,
          demographicsLy, demographicsScrollView, demographicsView, demographyPreviousBtn,
          demographySubmitBtn, dialogSusSurvey, llScrollview, radioGroup, surveyQuestionsView);
    }
    // The resource name, such as one ending in id/radioGroup, makes the exception message point at
    // the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
