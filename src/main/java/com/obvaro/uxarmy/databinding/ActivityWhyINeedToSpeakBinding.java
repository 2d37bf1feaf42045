/*
 * Binds the activity_why_i_need_to_speak layout, whose root is a NestedScrollView, to six typed
 * fields. Either inflate overload inflates the layout and delegates to bind. bind resolves each
 * required child by ID in a fixed order, then builds the binding through the private constructor.
 * The fields are final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityWhyINeedToSpeakBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView heading;

  /**
   * Typed as plain View, so the lookup accepts any widget class that carries this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView loyalty;

  @NonNull
  public final TextView subHeading;

  @NonNull
  public final TextView txtGotIt;

  /**
   * Private, so bind is the only way to obtain an instance with all six views present.
   */
  private ActivityWhyINeedToSpeakBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView description, @NonNull TextView heading, @NonNull View line,
      @NonNull ImageView loyalty, @NonNull TextView subHeading, @NonNull TextView txtGotIt) {
    this.rootView = rootView;
    this.description = description;
    this.heading = heading;
    this.line = line;
    this.loyalty = loyalty;
    this.subHeading = subHeading;
    this.txtGotIt = txtGotIt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhyINeedToSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhyINeedToSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the NestedScrollView root; attaching happens
    // separately, only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_why_i_need_to_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhyINeedToSpeakBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks to the throw below; on success the return inside the block ends the
    // method.
    missingId: {
      // Lookup order decides which ID is reported when several are missing; description is checked
      // first.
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

      id = R.id.loyalty;
      ImageView loyalty = ViewBindings.findChildViewById(rootView, id);
      if (loyalty == null) {
        break missingId;
      }

      id = R.id.subHeading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.txtGotIt;
      TextView txtGotIt = ViewBindings.findChildViewById(rootView, id);
      if (txtGotIt == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityWhyINeedToSpeakBinding((NestedScrollView) rootView, description, heading,
          line, loyalty, subHeading, txtGotIt);
    }
    // Names the first absent ID in lookup order, for example "Missing required view with ID:
    // com.obvaro.uxarmy:id/heading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
