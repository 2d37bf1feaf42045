/*
 * Binds the dialog_task_feedback_shown layout's save button and two text views, plus its root, to
 * typed non-null fields. inflate hands the new tree to bind. bind looks up the three children in
 * order and throws naming the first missing ID, so a returned binding is always complete.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.Button;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogTaskFeedbackShownBinding implements ViewBinding {
    /**
     * Returned by getRoot and also stored as mainly.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button btnTaskFeedbackSaveShown;

    @NonNull public final RelativeLayout mainly;

    @NonNull public final TextView txtTaskFeedbackShown;

    @NonNull public final TextView txtTaskNumberFeedbackShown;

    private DialogTaskFeedbackShownBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnTaskFeedbackSaveShown, @NonNull RelativeLayout mainly,
            @NonNull TextView txtTaskFeedbackShown, @NonNull TextView txtTaskNumberFeedbackShown) {
        this.rootView = rootView;
        this.btnTaskFeedbackSaveShown = btnTaskFeedbackSaveShown;
        this.mainly = mainly;
        this.txtTaskFeedbackShown = txtTaskFeedbackShown;
        this.txtTaskNumberFeedbackShown = txtTaskNumberFeedbackShown;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskFeedbackShownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskFeedbackShownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Left unattached so bind receives this layout's root instead of the parent, which still
        // provides layout parameters.
        View root = inflater.inflate(R.layout.dialog_task_feedback_shown, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be a carbon RelativeLayout; any other root type fails with
     * ClassCastException at the cast.
     */
    @NonNull
    public static DialogTaskFeedbackShownBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnTaskFeedbackSaveShown;
            Button btnTaskFeedbackSaveShown = ViewBindings.findChildViewById(rootView, id);
            if (btnTaskFeedbackSaveShown == null) {
                break missingId;
            }

            // This is the root itself, so no lookup or null check applies.
            RelativeLayout mainly = (RelativeLayout) rootView;

            // findChildViewById searches only below rootView and returns null for an absent ID,
            // which breaks to the throw.
            id = R.id.txt_task_feedback_shown;
            TextView txtTaskFeedbackShown = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskFeedbackShown == null) {
                break missingId;
            }

            id = R.id.txt_task_number_feedback_shown;
            TextView txtTaskNumberFeedbackShown = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskNumberFeedbackShown == null) {
                break missingId;
            }

            // Reached only after the three lookups succeed.
            return new DialogTaskFeedbackShownBinding((RelativeLayout) rootView,
                    btnTaskFeedbackSaveShown, mainly, txtTaskFeedbackShown,
                    txtTaskNumberFeedbackShown);
        }
        // If txt_task_feedback_shown is absent, id is R.id.txt_task_feedback_shown here and the
        // message names package:id/txt_task_feedback_shown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
