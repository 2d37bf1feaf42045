/*
 * Gives typed access to the test start screen: a toolbar, a swipe container, a web view with its
 * loading progress bar, a zoomable image, a frame, a bare view and an included overlay. bind looks
 * up nine children in a fixed order and stops at the first one missing, naming it in a
 * NullPointerException. The overlay child is not stored as a view. Instead,
 * OverlayButtonViewBinding.bind wraps it and the resulting binding is kept, so its own children
 * are reached through overlayView.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.WebViewScrollable;
import com.obvaro.uxarmy.utils.ZoomImageView;

public final class TestStartActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameView;

  @NonNull
  public final ZoomImageView ivSurveyTask;

  /**
   * This field holds a nested binding, not a view. The overlay view found under R.id.overlayView
   * is reached through that binding's getRoot.
   */
  @NonNull
  public final OverlayButtonViewBinding overlayView;

  @NonNull
  public final ProgressBar pbWebLoad;

  /**
   * This uses the same carbon RelativeLayout class as the root, imported in place of the android
   * one.
   */
  @NonNull
  public final RelativeLayout rlWebview;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final Toolbar tbDashboard;

  @NonNull
  public final View view;

  @NonNull
  public final WebViewScrollable webView;

  private TestStartActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameView, @NonNull ZoomImageView ivSurveyTask,
      @NonNull OverlayButtonViewBinding overlayView, @NonNull ProgressBar pbWebLoad,
      @NonNull RelativeLayout rlWebview, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull Toolbar tbDashboard, @NonNull View view, @NonNull WebViewScrollable webView) {
    this.rootView = rootView;
    this.frameView = frameView;
    this.ivSurveyTask = ivSurveyTask;
    this.overlayView = overlayView;
    this.pbWebLoad = pbWebLoad;
    this.rlWebview = rlWebview;
    this.swipeContainer = swipeContainer;
    this.tbDashboard = tbDashboard;
    this.view = view;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. When attachToParent
    // is true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.test_start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestStartActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frame_view;
      FrameLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId
        ;
      }

      id = R.id.ivSurveyTask;
      ZoomImageView ivSurveyTask = ViewBindings.findChildViewById(rootView, id);
      if (ivSurveyTask == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // Looked up as a plain View because only the binding built from it is stored.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId
        ;
      }
      // The nested bind runs before pbWebLoad and every later child are checked. Anything it
      // throws therefore escapes ahead of those lookups.
      OverlayButtonViewBinding binding_overlayView = OverlayButtonViewBinding.bind(overlayView);

      id = R.id.pbWebLoad;
      ProgressBar pbWebLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoad == null) {
        break missingId
        ;
      }

      id = R.id.rlWebview;
      RelativeLayout rlWebview = ViewBindings.findChildViewById(rootView, id);
      if (rlWebview == null) {
        break missingId
        ;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId
        ;
      }

      id = R.id.tbDashboard;
      Toolbar tbDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tbDashboard == null) {
        break missingId
        ;
      }

      // The field is a bare View, so a view of any class under R.id.view satisfies this lookup.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.webView;
      WebViewScrollable webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to carbon.widget.RelativeLayout, and a top view of another class throws
      // ClassCastException.
      return new TestStartActivityBinding((RelativeLayout) rootView, frameView, ivSurveyTask,
          binding_overlayView, pbWebLoad, rlWebview, swipeContainer, tbDashboard, view, webView);
    }
    // For example, if only webView is missing, all eight earlier lookups pass, id ends at
    // R.id.webView and the message names webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
