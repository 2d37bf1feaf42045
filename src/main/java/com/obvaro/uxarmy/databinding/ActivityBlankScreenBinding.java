/*
 * Turns the blank-screen layout into an object that holds its root RelativeLayout and four
 * required children: two LinearLayouts and two carbon TextViews. The inflate overloads build the
 * tree and pass it to bind. bind returns an instance only if all four ids resolve, otherwise it
 * throws naming the first one missing.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityBlankScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the carbon TextView, so the view under this id must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnGivePermission;

  @NonNull
  public final LinearLayout llPermissionView;

  @NonNull
  public final LinearLayout overlayPermissionView;

  @NonNull
  public final TextView txtPermissionNote;

  private ActivityBlankScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGivePermission, @NonNull LinearLayout llPermissionView,
      @NonNull LinearLayout overlayPermissionView, @NonNull TextView txtPermissionNote) {
    this.rootView = rootView;
    this.btnGivePermission = btnGivePermission;
    this.llPermissionView = llPermissionView;
    this.overlayPermissionView = overlayPermissionView;
    this.txtPermissionNote = txtPermissionNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlankScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlankScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, letting the parent supply layout parameters, then attaches manually.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_blank_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlankScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnGivePermission;
      TextView btnGivePermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGivePermission == null) {
        break missingId;
      }

      id = R.id.llPermissionView;
      LinearLayout llPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionView == null) {
        break missingId;
      }

      id = R.id.overlayPermissionView;
      LinearLayout overlayPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (overlayPermissionView == null) {
        break missingId;
      }

      id = R.id.txtPermissionNote;
      TextView txtPermissionNote = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionNote == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityBlankScreenBinding((RelativeLayout) rootView, btnGivePermission,
          llPermissionView, overlayPermissionView, txtPermissionNote);
    }
    // When both overlayPermissionView and txtPermissionNote are absent, the lookups stop at
    // overlayPermissionView, and its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
