/*
 * Binds the dialog_taskend layout, whose root is a platform RelativeLayout, to twenty typed,
 * non-null fields. inflate builds the tree and passes its root to bind. bind looks up nineteen
 * children in a fixed order and stops at the first absent one, throwing with its resource name.
 * One child, surveyDialog, is bound again with DialogSurveyBinding.bind, so its views are reached
 * through that nested binding rather than directly. The root is stored both as the private root
 * and as mainly.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogTaskendBinding implements ViewBinding {
    /**
     * Platform RelativeLayout, not the carbon class the other dialog bindings use for their roots;
     * getRoot returns this type.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final LinearLayout btnsView;

    @NonNull public final ImageView cancelBtn;

    /**
     * Platform Button, unlike the carbon widgets used for most of the text views here.
     */
    @NonNull public final Button doneTaskBtn;

    @NonNull public final RelativeLayout headerLayout;

    @NonNull public final ImageView imgTaskIcon;

    @NonNull public final LinearLayout llTaskComplete;

    @NonNull public final LinearLayout llprogrss;

    @NonNull public final RelativeLayout mainly;

    @NonNull public final ProgressBar progressBar;

    /**
     * bind only finds this RecyclerView and sets no adapter on it, so it shows nothing until the
     * caller supplies one.
     */
    @NonNull public final RecyclerView recycleViewCompletedTasks;

    @NonNull public final RelativeLayout rlFirstTask;

    @NonNull public final SeekBar sbTaskStatus;

    /**
     * Holds a nested DialogSurveyBinding rather than a view; it is built from the child with ID
     * surveyDialog.
     */
    @NonNull public final DialogSurveyBinding surveyDialog;

    @NonNull public final RelativeLayout taskDialogLayout;

    @NonNull public final TextView taskIntroTv;

    @NonNull public final TextView taskPersantage;

    /**
     * Typed as a platform Button despite its txt prefix.
     */
    @NonNull public final Button txtGotIt;

    /**
     * The only platform TextView here; the other text fields are carbon TextViews.
     */
    @NonNull public final android.widget.TextView txtSpeakInfo;

    @NonNull public final TextView txtTaskInfo;

    @NonNull public final TextView txtTaskNumber;

    /**
     * Stores the root and the twenty fields as bind found them, with no checks of its own.
     */
    private DialogTaskendBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout btnsView, @NonNull ImageView cancelBtn,
            @NonNull Button doneTaskBtn, @NonNull RelativeLayout headerLayout,
            @NonNull ImageView imgTaskIcon, @NonNull LinearLayout llTaskComplete,
            @NonNull LinearLayout llprogrss, @NonNull RelativeLayout mainly,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recycleViewCompletedTasks,
            @NonNull RelativeLayout rlFirstTask, @NonNull SeekBar sbTaskStatus,
            @NonNull DialogSurveyBinding surveyDialog, @NonNull RelativeLayout taskDialogLayout,
            @NonNull TextView taskIntroTv, @NonNull TextView taskPersantage,
            @NonNull Button txtGotIt, @NonNull android.widget.TextView txtSpeakInfo,
            @NonNull TextView txtTaskInfo, @NonNull TextView txtTaskNumber) {
        this.rootView = rootView;
        this.btnsView = btnsView;
        this.cancelBtn = cancelBtn;
        this.doneTaskBtn = doneTaskBtn;
        this.headerLayout = headerLayout;
        this.imgTaskIcon = imgTaskIcon;
        this.llTaskComplete = llTaskComplete;
        this.llprogrss = llprogrss;
        this.mainly = mainly;
        this.progressBar = progressBar;
        this.recycleViewCompletedTasks = recycleViewCompletedTasks;
        this.rlFirstTask = rlFirstTask;
        this.sbTaskStatus = sbTaskStatus;
        this.surveyDialog = surveyDialog;
        this.taskDialogLayout = taskDialogLayout;
        this.taskIntroTv = taskIntroTv;
        this.taskPersantage = taskPersantage;
        this.txtGotIt = txtGotIt;
        this.txtSpeakInfo = txtSpeakInfo;
        this.txtTaskInfo = txtTaskInfo;
        this.txtTaskNumber = txtTaskNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root, not the parent; parent
        // only supplies layout parameters.
        View root = inflater.inflate(R.layout.dialog_taskend, parent, false);
        // Attaching by hand requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout holding the dialog_taskend views. Otherwise a lookup
     * breaks to the throw, or the cast below raises ClassCastException.
     */
    @NonNull
    public static DialogTaskendBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // Any break lands on the throw with id naming the failed lookup. With nineteen lookups,
        // the order here decides which missing view is reported when several are absent.
        missingId: {
            id = R.id.btnsView;
            LinearLayout btnsView = ViewBindings.findChildViewById(rootView, id);
            if (btnsView == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.doneTaskBtn;
            Button doneTaskBtn = ViewBindings.findChildViewById(rootView, id);
            if (doneTaskBtn == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.imgTaskIcon;
            ImageView imgTaskIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgTaskIcon == null) {
                break missingId;
            }

            id = R.id.llTaskComplete;
            LinearLayout llTaskComplete = ViewBindings.findChildViewById(rootView, id);
            if (llTaskComplete == null) {
                break missingId;
            }

            id = R.id.llprogrss;
            LinearLayout llprogrss = ViewBindings.findChildViewById(rootView, id);
            if (llprogrss == null) {
                break missingId;
            }

            // The root is mainly; it is cast rather than looked up, since findChildViewById
            // searches only below rootView.
            RelativeLayout mainly = (RelativeLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycleView_completedTasks;
            RecyclerView recycleViewCompletedTasks = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewCompletedTasks == null) {
                break missingId;
            }

            id = R.id.rlFirstTask;
            RelativeLayout rlFirstTask = ViewBindings.findChildViewById(rootView, id);
            if (rlFirstTask == null) {
                break missingId;
            }

            id = R.id.sb_task_status;
            SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
            if (sbTaskStatus == null) {
                break missingId;
            }

            id = R.id.surveyDialog;
            // Kept as a plain View; the typed access comes from the DialogSurveyBinding made from
            // it on the next line.
            View surveyDialog = ViewBindings.findChildViewById(rootView, id);
            if (surveyDialog == null) {
                break missingId;
            }
            // Nothing here catches exceptions, so anything DialogSurveyBinding.bind throws leaves
            // this method unchanged, with no message built from id.
            DialogSurveyBinding binding_surveyDialog = DialogSurveyBinding.bind(surveyDialog);

            id = R.id.taskDialogLayout;
            RelativeLayout taskDialogLayout = ViewBindings.findChildViewById(rootView, id);
            if (taskDialogLayout == null) {
                break missingId;
            }

            id = R.id.taskIntroTv;
            TextView taskIntroTv = ViewBindings.findChildViewById(rootView, id);
            if (taskIntroTv == null) {
                break missingId;
            }

            id = R.id.taskPersantage;
            TextView taskPersantage = ViewBindings.findChildViewById(rootView, id);
            if (taskPersantage == null) {
                break missingId;
            }

            id = R.id.txtGotIt;
            Button txtGotIt = ViewBindings.findChildViewById(rootView, id);
            if (txtGotIt == null) {
                break missingId;
            }

            id = R.id.txtSpeakInfo;
            android.widget.TextView txtSpeakInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtSpeakInfo == null) {
                break missingId;
            }

            id = R.id.txtTaskInfo;
            TextView txtTaskInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskInfo == null) {
                break missingId;
            }

            id = R.id.txt_task_number;
            TextView txtTaskNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskNumber == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups and the nested bind succeed; the nested
            // binding, not the raw surveyDialog view, is passed on.
            return new DialogTaskendBinding((RelativeLayout) rootView, btnsView, cancelBtn,
                    doneTaskBtn, headerLayout, imgTaskIcon, llTaskComplete, llprogrss, mainly,
                    progressBar, recycleViewCompletedTasks, rlFirstTask, sbTaskStatus,
                    binding_surveyDialog, taskDialogLayout, taskIntroTv, taskPersantage, txtGotIt,
                    txtSpeakInfo, txtTaskInfo, txtTaskNumber);
        }
        // id is the ID that failed: an absent progressBar leaves R.id.progressBar here, reported
        // as package:id/progressBar.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps a partly filled binding from reaching any
        // caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
