/*
 * Inflates or wraps the profile_select_image layout and exposes its CardView root and four
 * TextView children as typed fields. Both inflate overloads end in bind, which looks up each child
 * by ID in a fixed order. bind either returns a fully populated binding or throws naming the first
 * absent ID. An instance holds only these view references.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ProfileSelectImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtGallery;

  @NonNull
  public final TextView txtPictureOption;

  @NonNull
  public final TextView txtSelectPictureMode;

  /**
   * Private, so instances come only from bind, which has already found every argument under the
   * root.
   */
  private ProfileSelectImageBinding(@NonNull CardView rootView, @NonNull TextView txtCamera,
      @NonNull TextView txtGallery, @NonNull TextView txtPictureOption,
      @NonNull TextView txtSelectPictureMode) {
    this.rootView = rootView;
    this.txtCamera = txtCamera;
    this.txtGallery = txtGallery;
    this.txtPictureOption = txtPictureOption;
    this.txtSelectPictureMode = txtSelectPictureMode;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching
    // stays false here and is done by the explicit addView below, so a true attachToParent with a
    // null parent throws a NullPointerException on that call.
    View root = inflater.inflate(R.layout.profile_select_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectImageBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.txtCamera;
      TextView txtCamera = ViewBindings.findChildViewById(rootView, id);
      if (txtCamera == null) {
        break missingId;
      }

      id = R.id.txtGallery;
      TextView txtGallery = ViewBindings.findChildViewById(rootView, id);
      if (txtGallery == null) {
        break missingId;
      }

      id = R.id.txtPictureOption;
      TextView txtPictureOption = ViewBindings.findChildViewById(rootView, id);
      if (txtPictureOption == null) {
        break missingId;
      }

      id = R.id.txtSelectPictureMode;
      TextView txtSelectPictureMode = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectPictureMode == null) {
        break missingId;
      }

      return new ProfileSelectImageBinding((CardView) rootView, txtCamera, txtGallery,
          txtPictureOption, txtSelectPictureMode);
    }
    // Reached only through a break, so id still holds the ID of the first lookup that returned
    // null. For example, if txtCamera is found but txtGallery is not, the message ends with the
    // resource name of txtGallery in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
