/*
 * Holds typed references to the activity_screening layout: a WebView plus a loader made of a
 * ProgressBar inside a RelativeLayout, with a RelativeLayout root. The inflate overloads expand
 * the layout and hand its root to bind. bind looks up the three views by id and builds the holder,
 * or stops at the first absent one and throws with its resource name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import com.obvaro.uxarmy.R;

public final class ActivityScreeningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final RelativeLayout rlLoader;

  @NonNull
  public final WebView webView;

  private ActivityScreeningBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbLoader,
      @NonNull RelativeLayout rlLoader, @NonNull WebView webView) {
    this.rootView = rootView;
    this.pbLoader = pbLoader;
    this.rlLoader = rlLoader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done separately below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_screening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreeningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order pbLoader, rlLoader, webView, and id is set before each one. If both
    // pbLoader and webView are absent, the exception names pbLoader.
    missingId: {
      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rlLoader;
      RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
      if (rlLoader == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a carbon RelativeLayout.
      return new ActivityScreeningBinding((RelativeLayout) rootView, pbLoader, rlLoader, webView);
    }
    // The message carries the full resource name of the first absent view, e.g.
    // "com.obvaro.uxarmy:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
