/*
 * Binds the views of the dialog_task_detail layout to typed, non-null fields. Both inflate
 * overloads end in bind, and bind can also take a root that was inflated elsewhere. bind looks up
 * each required child in a fixed order and stops at the first one that is absent. It then throws
 * with that view's resource name, so any binding it returns has every field set.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogTaskDetailBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind stores the same object in mainly.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ImageView imgCross;

    @NonNull public final LinearLayout llBottomLayout;

    @NonNull public final LinearLayout llprogrss;

    @NonNull public final RelativeLayout mainly;

    /**
     * A platform RelativeLayout, unlike the carbon RelativeLayout used for the root and mainly, so
     * carbon-only methods are not available on it.
     */
    @NonNull public final android.widget.RelativeLayout rlClose;

    @NonNull public final SeekBar sbTaskStatus;

    @NonNull public final ScrollView scrollViewTaskComplete;

    @NonNull public final TextView taskCompletedButton;

    @NonNull public final TextView taskIntroTv;

    @NonNull public final TextView taskPersantage;

    @NonNull public final TextView txtTaskNumber;

    private DialogTaskDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCross,
            @NonNull LinearLayout llBottomLayout, @NonNull LinearLayout llprogrss,
            @NonNull RelativeLayout mainly, @NonNull android.widget.RelativeLayout rlClose,
            @NonNull SeekBar sbTaskStatus, @NonNull ScrollView scrollViewTaskComplete,
            @NonNull TextView taskCompletedButton, @NonNull TextView taskIntroTv,
            @NonNull TextView taskPersantage, @NonNull TextView txtTaskNumber) {
        this.rootView = rootView;
        this.imgCross = imgCross;
        this.llBottomLayout = llBottomLayout;
        this.llprogrss = llprogrss;
        this.mainly = mainly;
        this.rlClose = rlClose;
        this.sbTaskStatus = sbTaskStatus;
        this.scrollViewTaskComplete = scrollViewTaskComplete;
        this.taskCompletedButton = taskCompletedButton;
        this.taskIntroTv = taskIntroTv;
        this.taskPersantage = taskPersantage;
        this.txtTaskNumber = txtTaskNumber;
    }

    /**
     * Returns the top view of the layout, the one to add to a window or parent; it is the same
     * object as mainly.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. The parent, if any, only supplies layout parameters, and
        // the inflater then returns the layout's own root rather than the parent, which is what
        // bind needs.
        View root = inflater.inflate(R.layout.dialog_task_detail, parent, false);
        // Attaching is done by hand instead, so attachToParent set to true requires a non-null
        // parent or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a carbon RelativeLayout holding the dialog_task_detail views; otherwise the
     * cast below throws ClassCastException, though only once the three lookups before it have
     * succeeded.
     */
    @NonNull
    public static DialogTaskDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block to the throw below; when every lookup succeeds
        // the block is left only by the return.
        missingId: {
            id = R.id.imgCross;
            // findChildViewById searches the views below rootView, not rootView itself, and yields
            // null when none has the ID.
            ImageView imgCross = ViewBindings.findChildViewById(rootView, id);
            if (imgCross == null) {
                break missingId;
            }

            id = R.id.ll_bottom_layout;
            LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (llBottomLayout == null) {
                break missingId;
            }

            id = R.id.llprogrss;
            LinearLayout llprogrss = ViewBindings.findChildViewById(rootView, id);
            if (llprogrss == null) {
                break missingId;
            }

            // The root is the view called mainly, so it is cast rather than looked up and cannot
            // be reported missing.
            RelativeLayout mainly = (RelativeLayout) rootView;

            id = R.id.rlClose;
            android.widget.RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
            if (rlClose == null) {
                break missingId;
            }

            id = R.id.sb_task_status;
            SeekBar sbTaskStatus = ViewBindings.findChildViewById(rootView, id);
            if (sbTaskStatus == null) {
                break missingId;
            }

            id = R.id.scroll_view_task_complete;
            ScrollView scrollViewTaskComplete = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewTaskComplete == null) {
                break missingId;
            }

            id = R.id.taskCompletedButton;
            TextView taskCompletedButton = ViewBindings.findChildViewById(rootView, id);
            if (taskCompletedButton == null) {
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

            id = R.id.txt_task_number;
            TextView txtTaskNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskNumber == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the root is passed both as rootView and
            // as mainly.
            return new DialogTaskDetailBinding((RelativeLayout) rootView, imgCross, llBottomLayout,
                    llprogrss, mainly, rlClose, sbTaskStatus, scrollViewTaskComplete,
                    taskCompletedButton, taskIntroTv, taskPersantage, txtTaskNumber);
        }
        // id still holds the failed lookup's ID. If taskIntroTv is absent, id is R.id.taskIntroTv
        // here and getResourceName yields a name of the form package:id/taskIntroTv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
