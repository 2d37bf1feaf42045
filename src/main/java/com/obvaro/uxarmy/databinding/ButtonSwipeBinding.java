/*
 * Binds the button_swipe layout to typed fields: a ConstraintLayout root holding a TextView, a
 * plain View and an ImageView. The inflate overloads inflate the layout and call bind. bind finds
 * the three children by ID and reuses the root as swipeButtonContainer before calling the private
 * constructor. All widgets here are platform or androidx classes rather than carbon ones.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class ButtonSwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonSwipeableTv;

  @NonNull
  public final View buttonSwipeableView;

  @NonNull
  public final ImageView slidingButtonIv;

  /**
   * Refers to the same ConstraintLayout as rootView; bind assigns it from the root instead of
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout swipeButtonContainer;

  private ButtonSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonSwipeableTv, @NonNull View buttonSwipeableView,
      @NonNull ImageView slidingButtonIv, @NonNull ConstraintLayout swipeButtonContainer) {
    this.rootView = rootView;
    this.buttonSwipeableTv = buttonSwipeableTv;
    this.buttonSwipeableView = buttonSwipeableView;
    this.slidingButtonIv = slidingButtonIv;
    this.swipeButtonContainer = swipeButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; attaching happens below only when asked,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.button_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSwipeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.buttonSwipeableTv;
      TextView buttonSwipeableTv = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwipeableTv == null) {
        break missingId;
      }

      id = R.id.buttonSwipeableView;
      // Typed as View, so any widget class with this ID is accepted.
      View buttonSwipeableView = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwipeableView == null) {
        break missingId;
      }

      id = R.id.slidingButtonIv;
      ImageView slidingButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (slidingButtonIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a ConstraintLayout.
      ConstraintLayout swipeButtonContainer = (ConstraintLayout) rootView;

      return new ButtonSwipeBinding((ConstraintLayout) rootView, buttonSwipeableTv,
          buttonSwipeableView, slidingButtonIv, swipeButtonContainer);
    }
    // Reached only through a break, with id naming the lookup that returned null; for example, a
    // missing sliding image gives a message ending in id/slidingButtonIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
