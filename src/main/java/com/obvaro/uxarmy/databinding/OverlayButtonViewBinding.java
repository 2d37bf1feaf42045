package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * Binding class for the overlay button view.
 * This class provides a way to access the views in the overlay button layout.
 */
public final class OverlayButtonViewBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The ImageView for the GIF image in the overlay button.
   */
  @NonNull
  public final ImageView GifImageView;
  /**
   * The FrameLayout container for the task view; this is the root view.
   */
  @NonNull
  public final FrameLayout taskViewLy;
  /**
   * The TextView for the task view.
   */
  @NonNull
  public final TextView viewTask;

  /**
   * Stores the views of the overlay button layout.
   * @param rootView The root view of the layout.
   * @param GifImageView The ImageView for the GIF image in the overlay button.
   * @param taskViewLy The FrameLayout container for the task view.
   * @param viewTask The TextView for the task view.
   */
  private OverlayButtonViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView GifImageView,
      @NonNull FrameLayout taskViewLy, @NonNull TextView viewTask) {
    this.rootView = rootView;
    this.GifImageView = GifImageView;
    this.taskViewLy = taskViewLy;
    this.viewTask = viewTask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind receives the layout's root rather than
    // the parent.
    View root = inflater.inflate(R.layout.overlay_button_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayButtonViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.GifImageView;
      ImageView GifImageView = ViewBindings.findChildViewById(rootView, id);
      if (GifImageView == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById skips the view it is given.
      // taskViewLy and rootView are the same object. The cast runs before the viewTask lookup, so
      // a non-FrameLayout root throws ClassCastException first.
      FrameLayout taskViewLy = (FrameLayout) rootView;

      id = R.id.viewTask;
      TextView viewTask = ViewBindings.findChildViewById(rootView, id);
      if (viewTask == null) {
        break missingId;
      }

      // Both required child views were found by this point. The binding never holds a null field.
      return new OverlayButtonViewBinding((FrameLayout) rootView, GifImageView, taskViewLy,
          viewTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
