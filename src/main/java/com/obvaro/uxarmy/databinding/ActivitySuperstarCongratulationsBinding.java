/*
 * Binds the activity_superstar_congratulations layout, whose root is a RelativeLayout, to fields
 * for four child views. Both inflate methods end in bind, which searches for the children in field
 * order and builds the binding only when all four exist. If one is absent, the labelled block is
 * left with id still set to that view's id, and a NullPointerException names its resource.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class ActivitySuperstarCongratulationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animatedImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView txtCExit;

  @NonNull
  public final TextView txtClientFeedback;

  private ActivitySuperstarCongratulationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView animatedImage, @NonNull TextView headerText, @NonNull TextView txtCExit,
      @NonNull TextView txtClientFeedback) {
    this.rootView = rootView;
    this.animatedImage = animatedImage;
    this.headerText = headerText;
    this.txtCExit = txtCExit;
    this.txtClientFeedback = txtClientFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperstarCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent afterwards when attachToParent is true, which
   * needs a non-null parent; bind then sees the layout's own root.
   */
  @NonNull
  public static ActivitySuperstarCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_superstar_congratulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout for the final cast. For example, if txtCExit is absent,
   * animatedImage and headerText are found, the break leaves id at R.id.txtCExit, and
   * txtClientFeedback is never searched for.
   */
  @NonNull
  public static ActivitySuperstarCongratulationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animatedImage;
      ImageView animatedImage = ViewBindings.findChildViewById(rootView, id);
      if (animatedImage == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.txtCExit;
      TextView txtCExit = ViewBindings.findChildViewById(rootView, id);
      if (txtCExit == null) {
        break missingId;
      }

      id = R.id.txtClientFeedback;
      TextView txtClientFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txtClientFeedback == null) {
        break missingId;
      }

      return new ActivitySuperstarCongratulationsBinding((RelativeLayout) rootView, animatedImage,
          headerText, txtCExit, txtClientFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
