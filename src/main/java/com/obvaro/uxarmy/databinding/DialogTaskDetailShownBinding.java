/*
 * Binds the dialog_task_detail_shown layout, one button, two text views and the root, to typed
 * non-null fields. inflate creates the tree and hands it to bind. bind checks the three children
 * in order and throws naming the first missing ID.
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

public final class DialogTaskDetailShownBinding implements ViewBinding {
    /**
     * Same object as mainly; getRoot returns it.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final Button btnTaskDetailCloseShown;

    @NonNull public final RelativeLayout mainly;

    @NonNull public final TextView txtTaskDetailShown;

    @NonNull public final TextView txtTaskNumberDetailShown;

    private DialogTaskDetailShownBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnTaskDetailCloseShown, @NonNull RelativeLayout mainly,
            @NonNull TextView txtTaskDetailShown, @NonNull TextView txtTaskNumberDetailShown) {
        this.rootView = rootView;
        this.btnTaskDetailCloseShown = btnTaskDetailCloseShown;
        this.mainly = mainly;
        this.txtTaskDetailShown = txtTaskDetailShown;
        this.txtTaskNumberDetailShown = txtTaskNumberDetailShown;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskDetailShownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskDetailShownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the inflater returns this layout's root, which bind
        // needs, while parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.dialog_task_detail_shown, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast of rootView to a carbon RelativeLayout throws ClassCastException if the tree has a
     * different root type.
     */
    @NonNull
    public static DialogTaskDetailShownBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnTaskDetailCloseShown;
            Button btnTaskDetailCloseShown = ViewBindings.findChildViewById(rootView, id);
            if (btnTaskDetailCloseShown == null) {
                break missingId;
            }

            // Taken from the root itself rather than searched for, because findChildViewById only
            // looks below rootView.
            RelativeLayout mainly = (RelativeLayout) rootView;

            id = R.id.txt_task_detail_shown;
            TextView txtTaskDetailShown = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskDetailShown == null) {
                break missingId;
            }

            id = R.id.txt_task_number_detail_shown;
            TextView txtTaskNumberDetailShown = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskNumberDetailShown == null) {
                break missingId;
            }

            // Reached only when all three lookups found their views.
            return new DialogTaskDetailShownBinding((RelativeLayout) rootView,
                    btnTaskDetailCloseShown, mainly, txtTaskDetailShown, txtTaskNumberDetailShown);
        }
        // Holds the ID whose lookup failed; a missing button gives R.id.btnTaskDetailCloseShown,
        // reported as package:id/btnTaskDetailCloseShown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
