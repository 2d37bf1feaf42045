/*
 * Holds typed references to the views of the dialog_survey layout, so callers can reach each one
 * without repeated lookups. A caller gets an instance either from inflate, which builds
 * R.layout.dialog_survey and passes the new root on to bind, or by handing bind a root that was
 * inflated elsewhere. bind looks up every child view by ID in a fixed order and gives them all to
 * the private constructor. If any ID is absent it throws a NullPointerException that names the
 * first missing one, so a returned binding never has an empty field.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * Every public field is final and non-null, because bind builds an instance only after each lookup
 * has succeeded.
 */
public final class DialogSurveyBinding implements ViewBinding {
  /**
   * The view the binding was inflated or bound from; getRoot returns it, and surveyDialog refers
   * to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkBox;

  @NonNull
  public final TextView demographicsHeading;

  @NonNull
  public final LinearLayout demographicsLy;

  @NonNull
  public final LinearLayout demographicsView;

  @NonNull
  public final Button demographyPreviousBtn;

  @NonNull
  public final Button demographySubmitBtn;

  @NonNull
  public final EditText editTxt;

  @NonNull
  public final LinearLayout editTxtView;

  /**
   * A nested binding built over the view found under R.id.imageFullScreen, so the children of that
   * view are reached through this object rather than through a plain View.
   */
  @NonNull
  public final ImageFullScreenBinding imageFullScreen;

  @NonNull
  public final RecyclerView imageOptionRv;

  @NonNull
  public final RecyclerView imageRV;

  @NonNull
  public final LinearLayout imageSurveyView;

  @NonNull
  public final RecyclerView likertScaleRV;

  @NonNull
  public final LinearLayout llScrollview;

  @NonNull
  public final NestedScrollView nestedScrllView;

  @NonNull
  public final EditText otherCBEditText;

  @NonNull
  public final CheckBox otherCheckBox;

  @NonNull
  public final LinearLayout otherCheckBoxView;

  @NonNull
  public final RadioButton otherRadioButton;

  @NonNull
  public final EditText otherRadioEditText;

  @NonNull
  public final LinearLayout otherRadioView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView rankingRV;

  @NonNull
  public final LinearLayout sliderDots;

  /**
   * The same RelativeLayout as the private root, taken in bind by a cast rather than by an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout surveyDialog;

  @NonNull
  public final RelativeLayout surveyQuestionsView;

  /**
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * checks none of them.
   */
  private DialogSurveyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout checkBox,
      @NonNull TextView demographicsHeading, @NonNull LinearLayout demographicsLy,
      @NonNull LinearLayout demographicsView, @NonNull Button demographyPreviousBtn,
      @NonNull Button demographySubmitBtn, @NonNull EditText editTxt,
      @NonNull LinearLayout editTxtView, @NonNull ImageFullScreenBinding imageFullScreen,
      @NonNull RecyclerView imageOptionRv, @NonNull RecyclerView imageRV,
      @NonNull LinearLayout imageSurveyView, @NonNull RecyclerView likertScaleRV,
      @NonNull LinearLayout llScrollview, @NonNull NestedScrollView nestedScrllView,
      @NonNull EditText otherCBEditText, @NonNull CheckBox otherCheckBox,
      @NonNull LinearLayout otherCheckBoxView, @NonNull RadioButton otherRadioButton,
      @NonNull EditText otherRadioEditText, @NonNull LinearLayout otherRadioView,
      @NonNull RadioGroup radioGroup, @NonNull RecyclerView rankingRV,
      @NonNull LinearLayout sliderDots, @NonNull RelativeLayout surveyDialog,
      @NonNull RelativeLayout surveyQuestionsView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.demographicsHeading = demographicsHeading;
    this.demographicsLy = demographicsLy;
    this.demographicsView = demographicsView;
    this.demographyPreviousBtn = demographyPreviousBtn;
    this.demographySubmitBtn = demographySubmitBtn;
    this.editTxt = editTxt;
    this.editTxtView = editTxtView;
    this.imageFullScreen = imageFullScreen;
    this.imageOptionRv = imageOptionRv;
    this.imageRV = imageRV;
    this.imageSurveyView = imageSurveyView;
    this.likertScaleRV = likertScaleRV;
    this.llScrollview = llScrollview;
    this.nestedScrllView = nestedScrllView;
    this.otherCBEditText = otherCBEditText;
    this.otherCheckBox = otherCheckBox;
    this.otherCheckBoxView = otherCheckBoxView;
    this.otherRadioButton = otherRadioButton;
    this.otherRadioEditText = otherRadioEditText;
    this.otherRadioView = otherRadioView;
    this.radioGroup = radioGroup;
    this.rankingRV = rankingRV;
    this.sliderDots = sliderDots;
    this.surveyDialog = surveyDialog;
    this.surveyQuestionsView = surveyQuestionsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent is still passed so that its
    // layout params are applied to the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_survey, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing view raises its exception only after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogSurveyBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, when the block is left early, it still holds the ID that
    // was not found.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below it, and reaching
    // the return means every view was found. Lookups run in the order written, so only the first
    // missing ID is reported: if checkBox is found but demographicsHeading is not, the break
    // leaves id set to R.id.demographicsHeading and nothing later is looked up.
    missingId: {
      id = R.id.checkBox;
      // findChildViewById searches the root's descendants and casts the match to the declared
      // type, so a view of an incompatible class under this ID ends in a ClassCastException
      // instead of the missing-view exception.
      LinearLayout checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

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

      id = R.id.editTxt;
      EditText editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) {
        break missingId;
      }

      id = R.id.editTxtView;
      LinearLayout editTxtView = ViewBindings.findChildViewById(rootView, id);
      if (editTxtView == null) {
        break missingId;
      }

      id = R.id.imageFullScreen;
      // Fetched as a plain View because only its presence is checked here; typed access to its
      // children comes from the binding built next.
      View imageFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFullScreen == null) {
        break missingId;
      }
      // The nested bind runs straight after the null check, before the remaining lookups, so it
      // runs even when a later ID in this list turns out to be missing.
      ImageFullScreenBinding binding_imageFullScreen = ImageFullScreenBinding.bind(imageFullScreen);

      id = R.id.imageOptionRv;
      RecyclerView imageOptionRv = ViewBindings.findChildViewById(rootView, id);
      if (imageOptionRv == null) {
        break missingId;
      }

      id = R.id.imageRV;
      RecyclerView imageRV = ViewBindings.findChildViewById(rootView, id);
      if (imageRV == null) {
        break missingId;
      }

      id = R.id.imageSurveyView;
      LinearLayout imageSurveyView = ViewBindings.findChildViewById(rootView, id);
      if (imageSurveyView == null) {
        break missingId;
      }

      id = R.id.likertScaleRV;
      RecyclerView likertScaleRV = ViewBindings.findChildViewById(rootView, id);
      if (likertScaleRV == null) {
        break missingId;
      }

      id = R.id.ll_scrollview;
      LinearLayout llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
        break missingId;
      }

      id = R.id.nestedScrllView;
      NestedScrollView nestedScrllView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrllView == null) {
        break missingId;
      }

      id = R.id.otherCBEditText;
      EditText otherCBEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherCBEditText == null) {
        break missingId;
      }

      id = R.id.otherCheckBox;
      CheckBox otherCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (otherCheckBox == null) {
        break missingId;
      }

      id = R.id.otherCheckBoxView;
      LinearLayout otherCheckBoxView = ViewBindings.findChildViewById(rootView, id);
      if (otherCheckBoxView == null) {
        break missingId;
      }

      id = R.id.otherRadioButton;
      RadioButton otherRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (otherRadioButton == null) {
        break missingId;
      }

      id = R.id.otherRadioEditText;
      EditText otherRadioEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherRadioEditText == null) {
        break missingId;
      }

      id = R.id.otherRadioView;
      LinearLayout otherRadioView = ViewBindings.findChildViewById(rootView, id);
      if (otherRadioView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rankingRV;
      RecyclerView rankingRV = ViewBindings.findChildViewById(rootView, id);
      if (rankingRV == null) {
        break missingId;
      }

      id = R.id.sliderDots;
      LinearLayout sliderDots = ViewBindings.findChildViewById(rootView, id);
      if (sliderDots == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root itself is taken by a cast. If the
      // root is not a RelativeLayout this throws ClassCastException, and only after every earlier
      // lookup has passed.
      RelativeLayout surveyDialog = (RelativeLayout) rootView;

      id = R.id.surveyQuestionsView;
      RelativeLayout surveyQuestionsView = ViewBindings.findChildViewById(rootView, id);
      if (surveyQuestionsView == null) {
        break missingId;
      }

      // Several neighbouring parameters share a type, so swapping two arguments would still
      // compile; the order here must match the constructor exactly.
      return new DialogSurveyBinding((RelativeLayout) rootView, checkBox, demographicsHeading,
          demographicsLy, demographicsView, demographyPreviousBtn, demographySubmitBtn, editTxt,
          editTxtView, binding_imageFullScreen, imageOptionRv, imageRV, imageSurveyView,
          likertScaleRV, llScrollview, nestedScrllView, otherCBEditText, otherCheckBox,
          otherCheckBoxView, otherRadioButton, otherRadioEditText, otherRadioView, radioGroup,
          rankingRV, sliderDots, surveyDialog, surveyQuestionsView);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:id/entry; for example, it ends in id/editTxt when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception rather than a null binding, which keeps the @NonNull return
    // contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
