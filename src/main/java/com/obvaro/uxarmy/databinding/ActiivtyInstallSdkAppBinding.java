/*
 * Holds the views of one inflated layout resource as typed final fields: the root plus seven views
 * found beneath it by id. The one-argument inflate forwards to the three-argument one, which
 * inflates the layout and passes the new view to bind; callers that already have the view tree
 * call bind directly. bind resolves every field before the private constructor runs, so a built
 * instance never holds a null view, and any absent id ends in an exception instead.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * Only bind creates instances, so every field is fixed at construction and nothing here changes
 * afterwards.
 */
public final class ActiivtyInstallSdkAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnInstallApp;

  @NonNull
  public final ImageView imgInstallApp;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout llInstallt;

  @NonNull
  public final RelativeLayout rlInstallApp;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtInstall2;

  private ActiivtyInstallSdkAppBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnInstallApp, @NonNull ImageView imgInstallApp, @NonNull ImageView imgLogo,
      @NonNull LinearLayout llInstallt, @NonNull RelativeLayout rlInstallApp,
      @NonNull TextView txtAppName, @NonNull TextView txtInstall2) {
    this.rootView = rootView;
    this.btnInstallApp = btnInstallApp;
    this.imgInstallApp = imgInstallApp;
    this.imgLogo = imgLogo;
    this.llInstallt = llInstallt;
    this.rlInstallApp = rlInstallApp;
    this.txtAppName = txtAppName;
    this.txtInstall2 = txtInstall2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiivtyInstallSdkAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiivtyInstallSdkAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater.inflate would return parent instead of the new view,
    // so false is always passed and parent only supplies layout parameters; root then stays the
    // layout's own root for bind.
    View root = inflater.inflate(R.layout.actiivty_install_sdk_app, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a non-null parent is required whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiivtyInstallSdkAppBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves the failing id behind; for
    // example, if btnInstallApp and imgInstallApp resolve but imgLogo does not, id holds
    // R.id.imgLogo and no later lookup runs.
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

      id = R.id.llInstallt;
      LinearLayout llInstallt = ViewBindings.findChildViewById(rootView, id);
      if (llInstallt == null) {
        break missingId;
      }

      id = R.id.rlInstallApp;
      RelativeLayout rlInstallApp = ViewBindings.findChildViewById(rootView, id);
      if (rlInstallApp == null) {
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

      // The cast throws ClassCastException unless the root is a RelativeLayout; rlInstallApp, by
      // contrast, is a separate view found below the root.
      return new ActiivtyInstallSdkAppBinding((RelativeLayout) rootView, btnInstallApp,
          imgInstallApp, imgLogo, llInstallt, rlInstallApp, txtAppName, txtInstall2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
