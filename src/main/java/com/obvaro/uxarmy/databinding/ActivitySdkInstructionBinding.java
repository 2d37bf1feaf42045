/*
 * Holds typed references to the nine views of the activity_sdk_instruction layout, with a
 * LinearLayout root: a toolbar, a start button, an image, a key row, a card and three text views.
 * The inflate overloads expand the layout and pass its root to bind. bind resolves every field by
 * id before creating the holder, so callers either get all views or an exception naming the first
 * one missing.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivitySdkInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStart;

  /**
   * buttonDownload, customtextViewKey and step2Detail use carbon.widget.TextView, the imported
   * class, not the platform TextView, and the layout must use the same class.
   */
  @NonNull
  public final TextView buttonDownload;

  @NonNull
  public final TextView customtextViewKey;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout keyLayout;

  @NonNull
  public final CardView pointsView;

  @NonNull
  public final TextView step2Detail;

  /**
   * The androidx appcompat Toolbar, not the platform one; the layout's toolbar element must be
   * this class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivitySdkInstructionBinding(@NonNull LinearLayout rootView, @NonNull Button btnStart,
      @NonNull TextView buttonDownload, @NonNull TextView customtextViewKey,
      @NonNull ImageView imageView1, @NonNull LinearLayout keyLayout,
      @NonNull CardView pointsView, @NonNull TextView step2Detail, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.buttonDownload = buttonDownload;
    this.customtextViewKey = customtextViewKey;
    this.imageView1 = imageView1;
    this.keyLayout = keyLayout;
    this.pointsView = pointsView;
    this.step2Detail = step2Detail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdkInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent gives the root matching layout parameters without adding it. The
    // addView below attaches it only on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.activity_sdk_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkInstructionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups run in field order, each storing its id first. If imageView1 and toolbar are
    // both absent, the break after imageView1 leaves id at R.id.imageView1, and that name is the
    // one reported.
    missingId: {
      // The resource id and the field name differ: R.id.btn_start fills btnStart, and
      // R.id.step_2_detail below fills step2Detail.
      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.buttonDownload;
      TextView buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.customtextViewKey;
      TextView customtextViewKey = ViewBindings.findChildViewById(rootView, id);
      if (customtextViewKey == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.keyLayout;
      LinearLayout keyLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyLayout == null) {
        break missingId;
      }

      id = R.id.pointsView;
      CardView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.step_2_detail;
      TextView step2Detail = ViewBindings.findChildViewById(rootView, id);
      if (step2Detail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a LinearLayout.
      return new ActivitySdkInstructionBinding((LinearLayout) rootView, btnStart, buttonDownload,
          customtextViewKey, imageView1, keyLayout, pointsView, step2Detail, toolbar);
    }
    // getResourceName turns the stored number into a full name such as
    // "com.obvaro.uxarmy:id/btn_start" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
