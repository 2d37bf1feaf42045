/*
 * Holds direct references to the views of the sus-questions layout. inflate turns
 * activity_sus_questions into a view tree, bind looks up each of 17 required children by id and
 * casts the root, and the private constructor stores them. The root's reference is exposed
 * publicly as rlMain, while the private rootView field backs getRoot. A missing child aborts
 * binding with a NullPointerException naming its resource id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivitySusQuestionsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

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
    public final LinearLayout llScrollview;

    @NonNull
    public final RadioButton otherRadioButton;

    @NonNull
    public final EditText otherRadioEditText;

    @NonNull
    public final LinearLayout otherRadioView;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * bind does not look this up by id. It stores the root itself here, so rlMain and getRoot()
     * always refer to one view.
     */
    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final SeekBar sbTaskStatus;

    @NonNull
    public final TextView surveyQuestion;

    @NonNull
    public final RelativeLayout surveyQuestionsView;

    /**
     * The carbon LinearLayout, fully qualified because the imported LinearLayout is
     * android.widget.LinearLayout.
     */
    @NonNull
    public final carbon.widget.LinearLayout timerLy;

    @NonNull
    public final TextView txtCTime;

    @NonNull
    public final View view;

    /**
     * Private, so bind is the only way to obtain an instance, which guarantees every field is
     * non-null. It only stores the references.
     */
    private ActivitySusQuestionsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView demographicsHeading, @NonNull LinearLayout demographicsLy,
            @NonNull NestedScrollView demographicsScrollView, @NonNull LinearLayout demographicsView,
            @NonNull Button demographyPreviousBtn, @NonNull Button demographySubmitBtn,
            @NonNull LinearLayout llScrollview, @NonNull RadioButton otherRadioButton,
            @NonNull EditText otherRadioEditText, @NonNull LinearLayout otherRadioView,
            @NonNull RadioGroup radioGroup, @NonNull RelativeLayout rlMain,
            @NonNull SeekBar sbTaskStatus, @NonNull TextView surveyQuestion,
            @NonNull RelativeLayout surveyQuestionsView, @NonNull carbon.widget.LinearLayout timerLy,
            @NonNull TextView txtCTime, @NonNull View view) {
        this.rootView = rootView;
        this.demographicsHeading = demographicsHeading;
        this.demographicsLy = demographicsLy;
        this.demographicsScrollView = demographicsScrollView;
        this.demographicsView = demographicsView;
        this.demographyPreviousBtn = demographyPreviousBtn;
        this.demographySubmitBtn = demographySubmitBtn;
        this.llScrollview = llScrollview;
        this.otherRadioButton = otherRadioButton;
        this.otherRadioEditText = otherRadioEditText;
        this.otherRadioView = otherRadioView;
        this.radioGroup = radioGroup;
        this.rlMain = rlMain;
        this.sbTaskStatus = sbTaskStatus;
        this.surveyQuestion = surveyQuestion;
        this.surveyQuestionsView = surveyQuestionsView;
        this.timerLy = timerLy;
        this.txtCTime = txtCTime;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySusQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is inflated without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ActivitySusQuestionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false, so the call returns the layout root rather than the
        // parent, which bind needs. The root is added manually afterwards when requested.
        View root = inflater.inflate(R.layout.activity_sus_questions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a carbon RelativeLayout that contains every id looked up below, or bind
     * throws.
     */
    @NonNull
    public static ActivitySusQuestionsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // id is set before each lookup so a break leaves it naming the view that failed. When
        // several views are absent, only the first in this order is reported.
        missingId: {
            id = R.id.demographicsHeading;
            // findChildViewById searches rootView's children, not rootView itself, and returns
            // null when the id is absent. A wrong widget type throws ClassCastException at the
            // assignment instead of breaking out.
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

            id = R.id.ll_scrollview;
            LinearLayout llScrollview = ViewBindings.findChildViewById(rootView, id);
            if (llScrollview == null) {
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

            // This cast sits after the radioGroup check, so a root of another type throws
            // ClassCastException only once the first 11 lookups pass.
            RelativeLayout rlMain = (RelativeLayout) rootView;

            id = R.id.sb_task_status;
            SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
            if (sbTaskStatus == null) {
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

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // A second cast of the same root fills the private rootView field, so it and rlMain
            // are identical.
            return new ActivitySusQuestionsBinding((RelativeLayout) rootView, demographicsHeading,
                    demographicsLy, demographicsScrollView, demographicsView, demographyPreviousBtn,
                    demographySubmitBtn, llScrollview, otherRadioButton, otherRadioEditText,
                    otherRadioView, radioGroup, rlMain, sbTaskStatus, surveyQuestion,
                    surveyQuestionsView, timerLy, txtCTime, view);
        }
        // getResourceName gives the full package:type/entry name of the failed id, so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull contract, so no caller receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
