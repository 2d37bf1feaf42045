/*
 * Gives typed access to the step row card: inflate builds the tree and hands its root to bind.
 * bind takes the card straight from the root and looks up the image and text children. The card
 * field and getRoot therefore return one and the same CardView, and a missing child ends in a
 * NullPointerException naming its id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class StepsRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardUASuperstar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private StepsRowItemBinding(@NonNull CardView rootView, @NonNull CardView cardUASuperstar,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardUASuperstar = cardUASuperstar;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is done by addView below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.steps_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    CardView cardUASuperstar = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      // The variable is carbon.widget.TextView. A view of another TextView class under this id
      // makes the assignment throw ClassCastException.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // cardUASuperstar and the first argument are the same object, so getRoot() ==
      // cardUASuperstar holds for every instance.
      return new StepsRowItemBinding((CardView) rootView, cardUASuperstar, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
