package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.ZoomImageView;

/**
 * This class is a binding for the layout_fullscreen_image.xml layout.
 * <p>
 * It provides a way to access the views in the layout.
 */
public final class LayoutFullscreenImageBinding implements ViewBinding {
  /**
   * The root view of this layout binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ZoomImageView instance to display the image.
   */
  @NonNull
  public final ZoomImageView imgDisplay;
  /**
   * Constructor for the LayoutFullscreenImageBinding class.
   * @param  rootView   the root view of this layout binding
   * @param  imgDisplay a ZoomImageView instance to display the image
   */
  private LayoutFullscreenImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomImageView imgDisplay) {
    this.rootView = rootView;
    this.imgDisplay = imgDisplay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind gets this layout's root, not the
    // parent.
    View root = inflater.inflate(R.layout.layout_fullscreen_image, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullscreenImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // With a single lookup, a thrown exception always names imgDisplay.
    missingId: {
      id = R.id.imgDisplay;
      // The result is cast to ZoomImageView on assignment. A view of another type with this id
      // throws ClassCastException.
      ZoomImageView imgDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imgDisplay == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new LayoutFullscreenImageBinding((RelativeLayout) rootView, imgDisplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
