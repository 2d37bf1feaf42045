/*
 * Binds the dialog_task_feedback layout, which includes an EditText, to typed, non-null fields.
 * inflate builds the tree and passes its root to bind. bind finds each of six children in a fixed
 * order, and the first one that is absent aborts binding with an exception naming its ID. The root
 * doubles as mainly, so every returned binding refers to one complete tree.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogTaskFeedbackBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ImageView close;

    @NonNull public final EditText edtTaskFeedback;

    /**
     * A platform RelativeLayout here, while the dialog_task_detail binding types the same ID name
     * as a LinearLayout; each binding's type follows its own layout.
     */
    @NonNull public final android.widget.RelativeLayout llBottomLayout;

    @NonNull public final LinearLayout llTaskComplete;

    @NonNull public final RelativeLayout mainly;

    /**
     * Carbon RelativeLayout, unlike llBottomLayout, which is the platform class.
     */
    @NonNull public final RelativeLayout rlTaskFeedback;

    @NonNull public final TextView txtTaskNumberFeedback;

    private DialogTaskFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
            @NonNull EditText edtTaskFeedback, @NonNull android.widget.RelativeLayout llBottomLayout,
            @NonNull LinearLayout llTaskComplete, @NonNull RelativeLayout mainly,
            @NonNull RelativeLayout rlTaskFeedback, @NonNull TextView txtTaskNumberFeedback) {
        this.rootView = rootView;
        this.close = close;
        this.edtTaskFeedback = edtTaskFeedback;
        this.llBottomLayout = llBottomLayout;
        this.llTaskComplete = llTaskComplete;
        this.mainly = mainly;
        this.rlTaskFeedback = rlTaskFeedback;
        this.txtTaskNumberFeedback = txtTaskNumberFeedback;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root rather than the
        // parent; parent only lends layout parameters.
        View root = inflater.inflate(R.layout.dialog_task_feedback, parent, false);
        // Requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTaskFeedbackBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // Each break jumps past the return to the throw, carrying the ID that was set just before
        // the failed lookup.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.edt_task_feedback;
            // bind attaches no listeners to this field, so text changes are seen only by code the
            // caller adds.
            EditText edtTaskFeedback = ViewBindings.findChildViewById(rootView, id);
            if (edtTaskFeedback == null) {
                break missingId;
            }

            id = R.id.ll_bottom_layout;
            android.widget.RelativeLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (llBottomLayout == null) {
                break missingId;
            }

            id = R.id.llTaskComplete;
            LinearLayout llTaskComplete = ViewBindings.findChildViewById(rootView, id);
            if (llTaskComplete == null) {
                break missingId;
            }

            // The root is mainly itself; it is cast, not searched for, since findChildViewById
            // looks only below rootView.
            RelativeLayout mainly = (RelativeLayout) rootView;

            id = R.id.rlTaskFeedback;
            RelativeLayout rlTaskFeedback = ViewBindings.findChildViewById(rootView, id);
            if (rlTaskFeedback == null) {
                break missingId;
            }

            id = R.id.txt_task_number_feedback;
            TextView txtTaskNumberFeedback = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskNumberFeedback == null) {
                break missingId;
            }

            return new DialogTaskFeedbackBinding((RelativeLayout) rootView, close, edtTaskFeedback,
                    llBottomLayout, llTaskComplete, mainly, rlTaskFeedback, txtTaskNumberFeedback);
        }
        // For example, an absent edt_task_feedback leaves id as R.id.edt_task_feedback, giving the
        // message Missing required view with ID: package:id/edt_task_feedback.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
