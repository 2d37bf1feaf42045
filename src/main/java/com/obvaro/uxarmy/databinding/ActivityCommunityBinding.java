/*
 * Binds the activity_community layout to typed fields: inflate builds the tree from that layout
 * and calls bind, which finds the progress bar, the swipe-refresh container and the WebView by id
 * in that order and returns a binding only if all three exist under a ConstraintLayout root;
 * otherwise it throws with the first missing id's name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class ActivityCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbWebLoad;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final WebView webView;

  private ActivityCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbWebLoad, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.pbWebLoad = pbWebLoad;
    this.swipeContainer = swipeContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so bind gets the inflated layout root; a
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If pbWebLoad is absent the break leaves id as R.id.pbWebLoad and the later lookups are not
      // tried; the same holds at each step.
      id = R.id.pbWebLoad;
      ProgressBar pbWebLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoad == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout root has another
      // class.
      return new ActivityCommunityBinding((ConstraintLayout) rootView, pbWebLoad, swipeContainer,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
