/*
 * Holds typed references to the views of the activity_paypalid layout. The inflate overloads
 * inflate that layout and hand the root to bind, which looks up each required child by ID in a
 * fixed order and fails on the first one absent. The layout root plays two roles here: it is
 * returned by getRoot and is also exposed as mainLayoutPaypalId, so both refer to the same
 * ConstraintLayout instance. view1 is kept as a plain View, since bind never casts it to a
 * narrower type.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityPaypalidBinding implements ViewBinding {
    public final ImageView backArrow;
    public final EditText etPaypalID;
    public final RelativeLayout headerLayout;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ConstraintLayout mainLayoutPaypalId;
    /**
     * Same object as mainLayoutPaypalId, because bind passes the root for both constructor
     * arguments.
     */
    private final ConstraintLayout rootView;
    public final TextView textView3;
    public final TextView txtSubmit;
    public final TextView txtTitle;
    /**
     * Typed as View because bind stores whatever findChildViewById returns without a cast.
     */
    public final View view1;

    /**
     * Private; bind is the only caller, and it supplies the root layout twice, first as rootView
     * and again as mainLayoutPaypalId.
     */
    private ActivityPaypalidBinding(ConstraintLayout constraintLayout, ImageView imageView, EditText editText, RelativeLayout relativeLayout, ImageView imageView2, ImageView imageView3, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, TextView textView3, View view) {
        this.rootView = constraintLayout;
        this.backArrow = imageView;
        this.etPaypalID = editText;
        this.headerLayout = relativeLayout;
        this.imageView3 = imageView2;
        this.imageView4 = imageView3;
        this.mainLayoutPaypalId = constraintLayout2;
        this.textView3 = textView;
        this.txtSubmit = textView2;
        this.txtTitle = textView3;
        this.view1 = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the new view is not attached and the two-argument inflate
     * path never touches the missing parent.
     */
    public static ActivityPaypalidBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityPaypalidBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToParent is always false here; when z is true the view is added explicitly so the
        // returned value is the layout root, which bind expects to be a ConstraintLayout.
        View inflate = layoutInflater.inflate(R.layout.activity_paypalid, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityPaypalidBinding bind(View view) {
        // i tracks the ID being looked up; each step overwrites it before its lookup, so the
        // exception below reports the first missing child, e.g. R.id.headerLayout if the header is
        // absent.
        int i = R.id.backArrow;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.backArrow);
        if (imageView != null) {
            i = R.id.etPaypalID;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.etPaypalID);
            if (editText != null) {
                i = R.id.headerLayout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.headerLayout);
                if (relativeLayout != null) {
                    i = R.id.imageView3;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView3);
                    if (imageView2 != null) {
                        i = R.id.imageView4;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView4);
                        if (imageView3 != null) {
                            // The root needs no lookup because it is the view passed in; the cast
                            // fails with ClassCastException if the layout root is another type.
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            i = R.id.textView3;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView3);
                            if (textView != null) {
                                i = R.id.txtSubmit;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.txtSubmit);
                                if (textView2 != null) {
                                    i = R.id.txtTitle;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.txtTitle);
                                    if (textView3 != null) {
                                        i = R.id.view1;
                                        View findChildViewById = ViewBindings.findChildViewById(view, R.id.view1);
                                        if (findChildViewById != null) {
                                            // constraintLayout appears twice on purpose: once as
                                            // the binding root and once as the mainLayoutPaypalId
                                            // field.
                                            return new ActivityPaypalidBinding(constraintLayout, imageView, editText, relativeLayout, imageView2, imageView3, constraintLayout, textView, textView2, textView3, findChildViewById);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; the message uses the full resource name of
        // whichever ID i held at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
