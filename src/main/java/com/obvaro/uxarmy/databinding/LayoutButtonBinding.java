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
 * A view binding class for the {@code layout_button.xml} layout.
 * This class provides a type-safe way to access the views in the layout.
 */
public final class LayoutButtonBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The {@link ImageView} for the sliding image.
   */
  @NonNull
  public final ImageView slidingImage;
  /**
   * The {@link View} for the sliding indicator.
   */
  @NonNull
  public final View slidingIndicator;
  /**
   * The {@link TextView} for the sliding text.
   */
  @NonNull
  public final TextView slidingText;
  /**
   * Stores the {@link View} objects of the layout.
   * @param rootView The root view of the layout.
   * @param slidingImage The {@link ImageView} for the sliding image.
   * @param slidingIndicator The {@link View} for the sliding indicator.
   * @param slidingText The {@link TextView} for the sliding text.
   */
  private LayoutButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView slidingImage,
      @NonNull View slidingIndicator, @NonNull TextView slidingText) {
    this.rootView = rootView;
    this.slidingImage = slidingImage;
    this.slidingIndicator = slidingIndicator;
    this.slidingText = slidingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind always receives the layout's own
    // FrameLayout root.
    View root = inflater.inflate(R.layout.layout_button, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view missing, in this
    // order.
    missingId: {
      id = R.id.slidingImage;
      ImageView slidingImage = ViewBindings.findChildViewById(rootView, id);
      if (slidingImage == null) {
        break missingId;
      }

      id = R.id.slidingIndicator;
      // slidingIndicator is typed as a plain View, so a widget of any type with this id satisfies
      // the lookup.
      View slidingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (slidingIndicator == null) {
        break missingId;
      }

      id = R.id.slidingText;
      TextView slidingText = ViewBindings.findChildViewById(rootView, id);
      if (slidingText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root throws
      // ClassCastException.
      return new LayoutButtonBinding((FrameLayout) rootView, slidingImage, slidingIndicator,
          slidingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
