/*
 * Holds direct references to the views of the survey-questions layout so callers can reach them
 * without repeated lookups. Both inflate methods turn the activity_survey_questions resource into
 * a view tree and hand it to bind. Callers can also call bind on a tree they inflated themselves.
 * bind locates each required child by id, casts the root to a carbon RelativeLayout and passes
 * everything to the private constructor. Any absent child stops binding with a
 * NullPointerException naming its resource id, so an instance exists only when all 32 looked-up
 * children are present.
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
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivitySurveyQuestionsBinding implements ViewBinding {
    /**
     * Backs getRoot. It holds the same object as the public rootView field, because both come from
     * casting the view handed to bind.
     */
    @NonNull
    private final RelativeLayout rootView_;

    /**
     * The type is a LinearLayout, not a CheckBox. The actual CheckBox is otherCheckBox.
     */
    @NonNull
    public final LinearLayout checkBox;

    /**
     * TextView in this class is carbon.widget.TextView, per the imports, not
     * android.widget.TextView. A layout using the platform widget under this id would fail the
     * cast in bind.
     */
    @NonNull
    public final TextView demographicsCounter;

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

    @NonNull
    public final EditText editTxt;

    @NonNull
    public final LinearLayout editTxtView;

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

    /**
     * bind does not look this up by id. It stores the root itself here, so this field and
     * getRoot() always refer to one view.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SeekBar sbTaskStatus;

    @NonNull
    public final LinearLayout sliderDots;

    @NonNull
    public final TextView surveyQuestion;

    @NonNull
    public final RelativeLayout surveyQuestionsView;

    @NonNull
    public final TextView taskPersantage;

    /**
     * Fully qualified because the unqualified LinearLayout in this class is
     * android.widget.LinearLayout. A different widget type under this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final carbon.widget.LinearLayout timerLy;

    @NonNull
    public final TextView txtCTime;

    @NonNull
    public final LinearLayout txtCounter;

    /**
     * Typed as plain View, so any widget carrying this id satisfies the lookup.
     */
    @NonNull
    public final View view;

    /**
     * Private, so bind is the only way to obtain an instance, which keeps every field non-null. It
     * only stores the references it is given.
     */
    private ActivitySurveyQuestionsBinding(@NonNull RelativeLayout rootView_, @NonNull LinearLayout checkBox,
            @NonNull TextView demographicsCounter, @NonNull TextView demographicsHeading,
            @NonNull LinearLayout demographicsLy, @NonNull NestedScrollView demographicsScrollView,
            @NonNull LinearLayout demographicsView, @NonNull Button demographyPreviousBtn,
            @NonNull Button demographySubmitBtn, @NonNull EditText editTxt, @NonNull LinearLayout editTxtView,
            @NonNull RecyclerView imageOptionRv, @NonNull RecyclerView imageRV,
            @NonNull LinearLayout imageSurveyView, @NonNull RecyclerView likertScaleRV,
            @NonNull LinearLayout llScrollview, @NonNull EditText otherCBEditText,
            @NonNull CheckBox otherCheckBox, @NonNull LinearLayout otherCheckBoxView,
            @NonNull RadioButton otherRadioButton, @NonNull EditText otherRadioEditText,
            @NonNull LinearLayout otherRadioView, @NonNull RadioGroup radioGroup,
            @NonNull RecyclerView rankingRV, @NonNull RelativeLayout rootView,
            @NonNull SeekBar sbTaskStatus, @NonNull LinearLayout sliderDots,
            @NonNull TextView surveyQuestion, @NonNull RelativeLayout surveyQuestionsView,
            @NonNull TextView taskPersantage, @NonNull carbon.widget.LinearLayout timerLy,
            @NonNull TextView txtCTime, @NonNull LinearLayout txtCounter, @NonNull View view) {
        this.rootView_ = rootView_;
        this.checkBox = checkBox;
        this.demographicsCounter = demographicsCounter;
        this.demographicsHeading = demographicsHeading;
        this.demographicsLy = demographicsLy;
        this.demographicsScrollView = demographicsScrollView;
        this.demographicsView = demographicsView;
        this.demographyPreviousBtn = demographyPreviousBtn;
        this.demographySubmitBtn = demographySubmitBtn;
        this.editTxt = editTxt;
        this.editTxtView = editTxtView;
        this.imageOptionRv = imageOptionRv;
        this.imageRV = imageRV;
        this.imageSurveyView = imageSurveyView;
        this.likertScaleRV = likertScaleRV;
        this.llScrollview = llScrollview;
        this.otherCBEditText = otherCBEditText;
        this.otherCheckBox = otherCheckBox;
        this.otherCheckBoxView = otherCheckBoxView;
        this.otherRadioButton = otherRadioButton;
        this.otherRadioEditText = otherRadioEditText;
        this.otherRadioView = otherRadioView;
        this.radioGroup = radioGroup;
        this.rankingRV = rankingRV;
        this.rootView = rootView;
        this.sbTaskStatus = sbTaskStatus;
        this.sliderDots = sliderDots;
        this.surveyQuestion = surveyQuestion;
        this.surveyQuestionsView = surveyQuestionsView;
        this.taskPersantage = taskPersantage;
        this.timerLy = timerLy;
        this.txtCTime = txtCTime;
        this.txtCounter = txtCounter;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the view tree that inflate created or bind was given, typed as the carbon
        // RelativeLayout.
        return rootView_;
    }

    @NonNull
    public static ActivitySurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, the
     * addView call throws NullPointerException.
     */
    @NonNull
    public static ActivitySurveyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the call returns the layout's own root
        // rather than the parent, which is the view bind needs. Attaching, when requested, happens
        // afterwards with addView, before bind runs.
        View root = inflater.inflate(R.layout.activity_survey_questions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of this layout. It must be a carbon RelativeLayout that contains
     * every id below, or bind throws.
     */
    @NonNull
    public static ActivitySurveyQuestionsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // id is assigned before each lookup rather than after, so on a break it still names the
        // view that failed. Lookups run in this fixed order, so when both checkBox and editTxt are
        // absent, only checkBox is reported.
        missingId: {
            id = R.id.checkBox;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when no descendant has the id. The result is cast to the declared
            // variable type, so a mismatched widget type throws ClassCastException instead of
            // breaking out.
            LinearLayout checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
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

            // The root is used directly instead of being looked up. This cast comes after the
            // rankingRV check, so a root of another type throws ClassCastException only once the
            // first 23 lookups pass; an earlier missing view is reported first.
            RelativeLayout rootView1 = (RelativeLayout) rootView;

            id = R.id.sb_task_status;
            SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
            if (sbTaskStatus == null) {
                break missingId;
            }

            id = R.id.sliderDots;
            LinearLayout sliderDots = ViewBindings.findChildViewById(rootView, id);
            if (sliderDots == null) {
                break missingId;
            }

            id = R.id.surveyQuestion;
            TextView surveyQuestion = ViewBindings.findChildViewById(rootView, id);
            if (surveyQuestion == null) {
                break missingId;
            }

            id = R.id.surveyQuestionsView;
            RelativeLayout surveyQuestionsView = ViewBindings.findChildViewById(rootView, id);
            if (surveyQuestionsView == null) {
                break missingId;
            }

            id = R.id.taskPersantage;
            TextView taskPersantage = ViewBindings.findChildViewById(rootView, id);
            if (taskPersantage == null) {
                break missingId;
            }

            id = R.id.timer_ly;
            carbon.widget.LinearLayout timerLy = ViewBindings.findChildViewById(rootView, id);
            if (timerLy == null) {
                break missingId;
            }

            id = R.id.txt_c_time;
            TextView txtCTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCTime == null) {
                break missingId;
            }

            id = R.id.txt_counter;
            LinearLayout txtCounter = ViewBindings.findChildViewById(rootView, id);
            if (txtCounter == null) {
                break missingId;
            }

            // This is the last lookup. When it passes, control falls through to the return, so the
            // code after the block is reached only through a break.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root is cast again for the private field. Both casts yield the same object, so
            // rootView_ and rootView stay identical.
            return new ActivitySurveyQuestionsBinding((RelativeLayout) rootView, checkBox,
                    demographicsCounter, demographicsHeading, demographicsLy, demographicsScrollView,
                    demographicsView, demographyPreviousBtn, demographySubmitBtn, editTxt,
                    editTxtView, imageOptionRv, imageRV, imageSurveyView, likertScaleRV, llScrollview,
                    otherCBEditText, otherCheckBox, otherCheckBoxView, otherRadioButton,
                    otherRadioEditText, otherRadioView, radioGroup, rankingRV, rootView1, sbTaskStatus,
                    sliderDots, surveyQuestion, surveyQuestionsView, taskPersantage, timerLy,
                    txtCTime, txtCounter, view);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message identifies which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null upholds the @NonNull return, so no caller ever
        // receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
