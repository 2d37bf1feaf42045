/*
 * Holds typed references to the twenty-one views of the activity_sdk_test_start layout under a
 * RelativeLayout root. These include install and start rows, several text views, a ZoomImageView,
 * a scrollable WebView with its progress bar, and an included overlay held through its own
 * OverlayButtonViewBinding. The inflate overloads expand the layout and pass its root to bind.
 * bind resolves each view by id in field order and binds the overlay as soon as it is found. It
 * then builds the holder, or throws an exception naming the first id it could not find.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.sdknocode.utils.WebViewScrollable;
import com.obvaro.uxarmy.utils.ZoomImageView;

public final class ActivitySdkTestStartBinding implements ViewBinding {
  /**
   * The platform RelativeLayout; bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnInstallApp;

  @NonNull
  public final ImageView imgInstallApp;

  @NonNull
  public final ImageView imgLogo;

  /**
   * An app class, so the layout must declare ZoomImageView for this field and its lookup to match.
   */
  @NonNull
  public final ZoomImageView ivSurveyTask;

  @NonNull
  public final LinearLayout llInstall2;

  @NonNull
  public final LinearLayout llInstall3;

  @NonNull
  public final LinearLayout llInstallt;

  @NonNull
  public final RelativeLayout lyWebview;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Holds a nested binding rather than a View. Its child views are reached through that object,
   * whose contents come from OverlayButtonViewBinding.bind.
   */
  @NonNull
  public final OverlayButtonViewBinding overlayView;

  @NonNull
  public final ProgressBar pbWebLoad;

  @NonNull
  public final RelativeLayout rlInstallApp;

  @NonNull
  public final RelativeLayout rlLeaveTest;

  @NonNull
  public final RelativeLayout rlStartTest;

  /**
   * The platform android.widget.TextView, as are the other txt fields except txtStartTest.
   */
  @NonNull
  public final TextView txtAppInstalled;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtInstall2;

  @NonNull
  public final TextView txtInstall4;

  @NonNull
  public final TextView txtRecordingViewAppName;

  /**
   * Written fully qualified because the simple name TextView already refers to the platform class
   * imported above; this field needs the carbon class.
   */
  @NonNull
  public final carbon.widget.TextView txtStartTest;

  /**
   * An app class; the layout's webView element must be a WebViewScrollable for the lookup to
   * match.
   */
  @NonNull
  public final WebViewScrollable webView;

  private ActivitySdkTestStartBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnInstallApp, @NonNull ImageView imgInstallApp,
      @NonNull ImageView imgLogo, @NonNull ZoomImageView ivSurveyTask,
      @NonNull LinearLayout llInstall2, @NonNull LinearLayout llInstall3,
      @NonNull LinearLayout llInstallt, @NonNull RelativeLayout lyWebview,
      @NonNull RelativeLayout mainLayout, @NonNull OverlayButtonViewBinding overlayView,
      @NonNull ProgressBar pbWebLoad, @NonNull RelativeLayout rlInstallApp,
      @NonNull RelativeLayout rlLeaveTest, @NonNull RelativeLayout rlStartTest,
      @NonNull TextView txtAppInstalled, @NonNull TextView txtAppName,
      @NonNull TextView txtInstall2, @NonNull TextView txtInstall4,
      @NonNull TextView txtRecordingViewAppName, @NonNull carbon.widget.TextView txtStartTest,
      @NonNull WebViewScrollable webView) {
    this.rootView = rootView;
    this.btnInstallApp = btnInstallApp;
    this.imgInstallApp = imgInstallApp;
    this.imgLogo = imgLogo;
    this.ivSurveyTask = ivSurveyTask;
    this.llInstall2 = llInstall2;
    this.llInstall3 = llInstall3;
    this.llInstallt = llInstallt;
    this.lyWebview = lyWebview;
    this.mainLayout = mainLayout;
    this.overlayView = overlayView;
    this.pbWebLoad = pbWebLoad;
    this.rlInstallApp = rlInstallApp;
    this.rlLeaveTest = rlLeaveTest;
    this.rlStartTest = rlStartTest;
    this.txtAppInstalled = txtAppInstalled;
    this.txtAppName = txtAppName;
    this.txtInstall2 = txtInstall2;
    this.txtInstall4 = txtInstall4;
    this.txtRecordingViewAppName = txtRecordingViewAppName;
    this.txtStartTest = txtStartTest;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdkTestStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkTestStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. Attaching happens below through addView when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sdk_test_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkTestStartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twenty lookups run in field order, and id is updated before each one. If both imgLogo and
    // webView are absent, the break after imgLogo leaves id at R.id.imgLogo, so only that view is
    // named.
    missingId: {
      id = R.id.btnInstallApp;
      Button btnInstallApp = ViewBindings.findChildViewById(rootView, id);
      if (btnInstallApp == null) {
        break missingId;
      }

      id = R.id.imgInstallApp;
      ImageView imgInstallApp = ViewBindings.findChildViewById(rootView, id);
      if (imgInstallApp == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ivSurveyTask;
      ZoomImageView ivSurveyTask = ViewBindings.findChildViewById(rootView, id);
      if (ivSurveyTask == null) {
        break missingId;
      }

      id = R.id.llInstall2;
      LinearLayout llInstall2 = ViewBindings.findChildViewById(rootView, id);
      if (llInstall2 == null) {
        break missingId;
      }

      id = R.id.llInstall3;
      LinearLayout llInstall3 = ViewBindings.findChildViewById(rootView, id);
      if (llInstall3 == null) {
        break missingId;
      }

      id = R.id.llInstallt;
      LinearLayout llInstallt = ViewBindings.findChildViewById(rootView, id);
      if (llInstallt == null) {
        break missingId;
      }

      id = R.id.ly_webview;
      RelativeLayout lyWebview = ViewBindings.findChildViewById(rootView, id);
      if (lyWebview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // Found as a plain View because only the nested binding built from it is kept.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      // This null check runs before the nested bind, so an absent overlay element is reported
      // under R.id.overlayView like any other view.
      if (overlayView == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, before pbWebLoad and the later views
      // are checked, so any problem inside the overlay surfaces from this call before those
      // checks.
      OverlayButtonViewBinding binding_overlayView = OverlayButtonViewBinding.bind(overlayView);

      id = R.id.pbWebLoad;
      ProgressBar pbWebLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoad == null) {
        break missingId;
      }

      id = R.id.rlInstallApp;
      RelativeLayout rlInstallApp = ViewBindings.findChildViewById(rootView, id);
      if (rlInstallApp == null) {
        break missingId;
      }

      id = R.id.rlLeaveTest;
      RelativeLayout rlLeaveTest = ViewBindings.findChildViewById(rootView, id);
      if (rlLeaveTest == null) {
        break missingId;
      }

      id = R.id.rlStartTest;
      RelativeLayout rlStartTest = ViewBindings.findChildViewById(rootView, id);
      if (rlStartTest == null) {
        break missingId;
      }

      id = R.id.txtAppInstalled;
      TextView txtAppInstalled = ViewBindings.findChildViewById(rootView, id);
      if (txtAppInstalled == null) {
        break missingId;
      }

      id = R.id.txtAppName;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txtInstall2;
      TextView txtInstall2 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstall2 == null) {
        break missingId;
      }

      id = R.id.txtInstall4;
      TextView txtInstall4 = ViewBindings.findChildViewById(rootView, id);
      if (txtInstall4 == null) {
        break missingId;
      }

      id = R.id.txtRecordingViewAppName;
      TextView txtRecordingViewAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordingViewAppName == null) {
        break missingId;
      }

      id = R.id.txtStartTest;
      // The lookup's result type must be the carbon class to match the field; a platform TextView
      // in the layout would not fit this reference.
      carbon.widget.TextView txtStartTest = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTest == null) {
        break missingId;
      }

      id = R.id.webView;
      WebViewScrollable webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a platform
      // RelativeLayout. The nested binding, not the raw overlay view, is passed on.
      return new ActivitySdkTestStartBinding((RelativeLayout) rootView, btnInstallApp,
          imgInstallApp, imgLogo, ivSurveyTask, llInstall2, llInstall3, llInstallt, lyWebview,
          mainLayout, binding_overlayView, pbWebLoad, rlInstallApp, rlLeaveTest, rlStartTest,
          txtAppInstalled, txtAppName, txtInstall2, txtInstall4, txtRecordingViewAppName,
          txtStartTest, webView);
    }
    // Reached only by a break. The message gives the full resource name, e.g.
    // "com.obvaro.uxarmy:id/txtAppName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
