/*
 * Binds the feedback_popup layout, whose RelativeLayout root also serves as mainLayout. inflate
 * creates the view tree and hands its root to bind. bind looks up thirteen children by id in a
 * fixed order, takes mainLayout from the root without a lookup, and builds the binding only when
 * all are present. A missing child ends the method with a NullPointerException that names the id
 * of the first absent view. goodIcon and soSoIcon are held as plain View, so any view type under
 * those ids is accepted.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.like.LikeButton;
import com.obvaro.uxarmy.R;

public final class FeedbackPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView close;

  @NonNull
  public final LikeButton goodButton;

  /**
   * Typed as View, so bind accepts whatever class the layout uses for this id without a cast
   * failure.
   */
  @NonNull
  public final View goodIcon;

  @NonNull
  public final LinearLayout goodLayout;

  @NonNull
  public final TextView goodText;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Same object as getRoot, because bind assigns the root here rather than a found child.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * An androidx CardView; a view of another class under the mainly id makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final CardView mainly;

  @NonNull
  public final LikeButton soSoButton;

  @NonNull
  public final View soSoIcon;

  @NonNull
  public final LinearLayout soSoLayout;

  @NonNull
  public final TextView soSoText;

  @NonNull
  public final TextView title;

  private FeedbackPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImage,
      @NonNull TextView close, @NonNull LikeButton goodButton, @NonNull View goodIcon,
      @NonNull LinearLayout goodLayout, @NonNull TextView goodText,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout mainLayout,
      @NonNull CardView mainly, @NonNull LikeButton soSoButton, @NonNull View soSoIcon,
      @NonNull LinearLayout soSoLayout, @NonNull TextView soSoText, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.close = close;
    this.goodButton = goodButton;
    this.goodIcon = goodIcon;
    this.goodLayout = goodLayout;
    this.goodText = goodText;
    this.headerLayout = headerLayout;
    this.mainLayout = mainLayout;
    this.mainly = mainly;
    this.soSoButton = soSoButton;
    this.soSoIcon = soSoIcon;
    this.soSoLayout = soSoLayout;
    this.soSoText = soSoText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; with attachToParent true, the addView below runs and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The id is good_button while the field is goodButton, so a missing-view message shows
      // good_button; soSo_button below follows the same pattern.
      id = R.id.good_button;
      LikeButton goodButton = ViewBindings.findChildViewById(rootView, id);
      if (goodButton == null) {
        break missingId;
      }

      id = R.id.goodIcon;
      View goodIcon = ViewBindings.findChildViewById(rootView, id);
      if (goodIcon == null) {
        break missingId;
      }

      id = R.id.goodLayout;
      LinearLayout goodLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodLayout == null) {
        break missingId;
      }

      id = R.id.goodText;
      TextView goodText = ViewBindings.findChildViewById(rootView, id);
      if (goodText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Sits between lookups but is a cast of the root rather than a search, so it never triggers
      // the break and needs no id. A root that is not a RelativeLayout throws ClassCastException
      // here instead.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.mainly;
      CardView mainly = ViewBindings.findChildViewById(rootView, id);
      if (mainly == null) {
        break missingId;
      }

      id = R.id.soSo_button;
      LikeButton soSoButton = ViewBindings.findChildViewById(rootView, id);
      if (soSoButton == null) {
        break missingId;
      }

      id = R.id.soSoIcon;
      View soSoIcon = ViewBindings.findChildViewById(rootView, id);
      if (soSoIcon == null) {
        break missingId;
      }

      id = R.id.soSoLayout;
      LinearLayout soSoLayout = ViewBindings.findChildViewById(rootView, id);
      if (soSoLayout == null) {
        break missingId;
      }

      id = R.id.soSoText;
      TextView soSoText = ViewBindings.findChildViewById(rootView, id);
      if (soSoText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new FeedbackPopupBinding((RelativeLayout) rootView, bgImage, close, goodButton,
          goodIcon, goodLayout, goodText, headerLayout, mainLayout, mainly, soSoButton, soSoIcon,
          soSoLayout, soSoText, title);
    }
    // For example, with mainly absent but bgImage through headerLayout present, the break leaves
    // id at R.id.mainly and the message ends with a name of the form package:id/mainly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
