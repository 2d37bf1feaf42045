/*
 * Gives typed access to the views of the overlay_permission layout: a button, two text views and a
 * plain view under a RelativeLayout root. Both inflate paths inflate the layout without attaching
 * it and then pass the root to bind. bind looks up each child by id in a fixed order and either
 * builds the binding or throws for the first id it cannot find. The fields are filled once in the
 * constructor and never reassigned.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class OverlayPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button allowPermission;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView heading;

  @NonNull
  public final View line;

  private OverlayPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button allowPermission, @NonNull TextView description, @NonNull TextView heading,
      @NonNull View line) {
    this.rootView = rootView;
    this.allowPermission = allowPermission;
    this.description = description;
    this.heading = heading;
    this.line = line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params. Attaching is done below by addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.allowPermission;
      Button allowPermission = ViewBindings.findChildViewById(rootView, id);
      if (allowPermission == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even after
      // all four children were found.
      return new OverlayPermissionBinding((RelativeLayout) rootView, allowPermission, description,
          heading, line);
    }
    // Turns the numeric id into a resource name of the form package:type/entry, such as
    // com.obvaro.uxarmy:id/heading, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
