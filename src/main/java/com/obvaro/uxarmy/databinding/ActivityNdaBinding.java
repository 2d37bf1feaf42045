/*
 * Holds typed references to the views of the activity_nda layout so callers avoid repeated
 * lookups. Both inflate overloads inflate that layout and pass the result to bind, which resolves
 * each required child by ID and builds the holder. bind can also be called on its own with a view
 * that is already inflated. All fields are set once in the private constructor and never change
 * afterwards.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityNdaBinding implements ViewBinding {
    public final LinearLayout bottomView;
    public final CheckBox ndaCheck;
    public final ProgressBar pbLoader;
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * the carbon RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout rlLoader;
    public final TextView tvProceed;
    public final TextView tvQuit;
    public final WebView webView;

    /**
     * Reached only from bind, after every child has been found, so no field is ever null.
     */
    private ActivityNdaBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, CheckBox checkBox, ProgressBar progressBar, RelativeLayout relativeLayout2, TextView textView, TextView textView2, WebView webView) {
        this.rootView = relativeLayout;
        this.bottomView = linearLayout;
        this.ndaCheck = checkBox;
        this.pbLoader = progressBar;
        this.rlLoader = relativeLayout2;
        this.tvProceed = textView;
        this.tvQuit = textView2;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent, so the root is not attached and its layout params are not resolved against
     * any container.
     */
    public static ActivityNdaBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityNdaBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates with attachToParent false and adds the view by hand, because LayoutInflater
        // would otherwise return the parent rather than the layout root that bind needs.
        View inflate = layoutInflater.inflate(R.layout.activity_nda, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityNdaBinding bind(View view) {
        // i is updated before each lookup so that, if a lookup returns null, the exception names
        // the first view that is missing; for example, a layout without nda_check fails with i
        // equal to R.id.nda_check.
        int i = R.id.bottom_view;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_view);
        if (linearLayout != null) {
            i = R.id.nda_check;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.nda_check);
            if (checkBox != null) {
                i = R.id.pbLoader;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pbLoader);
                if (progressBar != null) {
                    i = R.id.rlLoader;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlLoader);
                    if (relativeLayout != null) {
                        i = R.id.tv_proceed;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_proceed);
                        if (textView != null) {
                            i = R.id.tv_quit;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_quit);
                            if (textView2 != null) {
                                i = R.id.webView;
                                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
                                if (webView != null) {
                                    // The root view itself is cast, so bind throws
                                    // ClassCastException if the layout root is not a carbon
                                    // RelativeLayout.
                                    return new ActivityNdaBinding((RelativeLayout) view, linearLayout, checkBox, progressBar, relativeLayout, textView, textView2, webView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
