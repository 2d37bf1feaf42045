/*
 * Binds the custom_base_dialog_layout tree, whose root is a FrameLayout, to its content_frame
 * child and to the root itself. inflate builds the tree and bind looks up content_frame, returning
 * a binding or throwing with the missing id's resource name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class CustomBaseDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout mainLayout;

  private CustomBaseDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout mainLayout) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below when requested.
    View root = inflater.inflate(R.layout.custom_base_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBaseDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // mainLayout is the cast root, not a child lookup, so rootView and mainLayout are the same
      // object and only content_frame can be missing.
      FrameLayout mainLayout = (FrameLayout) rootView;

      return new CustomBaseDialogLayoutBinding((FrameLayout) rootView, contentFrame, mainLayout);
    }
    // Reached only when content_frame is not found under the root, so id always names that entry
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
