/*
 * Wraps an inflated R.layout.fragment_aboutus tree, whose root is a RelativeLayout, in an object
 * that exposes that root and seven child views as final fields. Both inflate overloads end in
 * bind, and bind can also be called on a tree the caller already holds. bind looks up each view by
 * id and throws at the first one it cannot find, so an instance never carries a null field.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ImageViewCarbon;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class FragmentAboutusBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot, whose return type narrows View to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageViewCarbon imvReload;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar tbDashboard;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtversion;

  @NonNull
  public final WebView webView1;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private FragmentAboutusBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull ImageViewCarbon imvReload, @NonNull ProgressBar progressBar,
      @NonNull Toolbar tbDashboard, @NonNull TextView txtTitle, @NonNull TextView txtversion,
      @NonNull WebView webView1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.imvReload = imvReload;
    this.progressBar = progressBar;
    this.tbDashboard = tbDashboard;
    this.txtTitle = txtTitle;
    this.txtversion = txtversion;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater returns the parent rather than
    // the layout root, and bind would then try to cast the parent.
    View root = inflater.inflate(R.layout.fragment_aboutus, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id that was not found.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.imvReload;
      ImageViewCarbon imvReload = ViewBindings.findChildViewById(rootView, id);
      if (imvReload == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tbDashboard;
      Toolbar tbDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tbDashboard == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtversion;
      TextView txtversion = ViewBindings.findChildViewById(rootView, id);
      if (txtversion == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      return new FragmentAboutusBinding((RelativeLayout) rootView, cancel, imvReload, progressBar,
          tbDashboard, txtTitle, txtversion, webView1);
    }
    // Checks run in field order, so if cancel and webView1 are both missing, the message names
    // cancel only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
