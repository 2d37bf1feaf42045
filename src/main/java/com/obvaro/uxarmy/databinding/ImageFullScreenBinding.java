/*
 * Binds the full-screen image layout: a ViewPager with left and right buttons, a close image, a
 * dot row and an image name text, under a carbon RelativeLayout root that is also exposed as
 * rlMain. bind finds the seven children in order, casts the root last, and returns one immutable
 * holder; any absent child aborts with a NullPointerException naming it.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ImageFullScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout SliderDots;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView closePopup;

  @NonNull
  public final TextView imageName;

  @NonNull
  public final LinearLayout imageNameLayout;

  @NonNull
  public final ViewPager pager;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout rlMain;

  private ImageFullScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout SliderDots, @NonNull ImageView btnLeft, @NonNull ImageView btnRight,
      @NonNull ImageView closePopup, @NonNull TextView imageName,
      @NonNull LinearLayout imageNameLayout, @NonNull ViewPager pager,
      @NonNull RelativeLayout rlMain) {
    this.rootView = rootView;
    this.SliderDots = SliderDots;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.closePopup = closePopup;
    this.imageName = imageName;
    this.imageNameLayout = imageNameLayout;
    this.pager = pager;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so root layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; a true attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.image_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFullScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.SliderDots;
      // The seven lookups run in field order and stop at the first absent ID, so later children
      // are not checked.
      LinearLayout SliderDots = ViewBindings.findChildViewById(rootView, id);
      if (SliderDots == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.closePopup;
      ImageView closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.imageName;
      TextView imageName = ViewBindings.findChildViewById(rootView, id);
      if (imageName == null) {
        break missingId;
      }

      id = R.id.imageNameLayout;
      LinearLayout imageNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageNameLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      // Typed as the support ViewPager; a view with this ID of another class fails with
      // ClassCastException rather than the missing-view error.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, so a root that is not a carbon
      // RelativeLayout is detected last.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      return new ImageFullScreenBinding((RelativeLayout) rootView, SliderDots, btnLeft, btnRight,
          closePopup, imageName, imageNameLayout, pager, rlMain);
    }
    // If only pager is absent, id is R.id.pager and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
