package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * A view binding class for the {@code item_acknowledgement.xml} layout.
 * <p>
 * This class implements the {@link ViewBinding} interface and provides access to the views in the layout.
 */
public final class ItemAcknowledgementBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * The {@link CheckBox} for the loyalty acknowledgement.
   */
  @NonNull
  public final CheckBox cbLoyalty;
  /**
   * The {@link ImageView} for the loyalty image.
   */
  @NonNull
  public final ImageView imgLoyalty;
  /**
   * The {@link RelativeLayout} for the main layout.
   */
  @NonNull
  public final RelativeLayout rlMain;
  /**
   * The {@link TextView} for the loyalty content.
   */
  @NonNull
  public final TextView txtLoyaltyContent;
  /**
   * The {@link TextView} for the loyalty content placeholder.
   */
  @NonNull
  public final TextView txtLoyaltyContentPh;
  /**
   * The {@link LinearLayout} for the loyalty content view.
   */
  @NonNull
  public final LinearLayout txtLoyaltyContentView;
  /**
   * Stores the {@link View} objects of the layout.
   * @param rootView The root view of the layout.
   * @param cbLoyalty The {@link CheckBox} for the loyalty acknowledgement.
   * @param imgLoyalty The {@link ImageView} for the loyalty image.
   * @param rlMain The {@link RelativeLayout} for the main layout.
   * @param txtLoyaltyContent The {@link TextView} for the loyalty content.
   * @param txtLoyaltyContentPh The {@link TextView} for the loyalty content placeholder.
   * @param txtLoyaltyContentView The {@link LinearLayout} for the loyalty content view.
   */
  private ItemAcknowledgementBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoyalty,
      @NonNull ImageView imgLoyalty, @NonNull RelativeLayout rlMain,
      @NonNull TextView txtLoyaltyContent, @NonNull TextView txtLoyaltyContentPh,
      @NonNull LinearLayout txtLoyaltyContentView) {
    this.rootView = rootView;
    this.cbLoyalty = cbLoyalty;
    this.imgLoyalty = imgLoyalty;
    this.rlMain = rlMain;
    this.txtLoyaltyContent = txtLoyaltyContent;
    this.txtLoyaltyContentPh = txtLoyaltyContentPh;
    this.txtLoyaltyContentView = txtLoyaltyContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not applied and nothing is
   * attached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ItemAcknowledgementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAcknowledgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand. Inflating with attach set to true would return
    // the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.item_acknowledgement, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAcknowledgementBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id naming the first
    // missing view, in this order.
    missingId: {
      id = R.id.cbLoyalty;
      CheckBox cbLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (cbLoyalty == null) {
        break missingId;
      }

      id = R.id.imgLoyalty;
      ImageView imgLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (imgLoyalty == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyContent;
      TextView txtLoyaltyContent = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyContent == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyContentPh;
      TextView txtLoyaltyContentPh = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyContentPh == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyContentView;
      LinearLayout txtLoyaltyContentView = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyContentView == null) {
        break missingId;
      }

      // The cast assumes the layout's outermost element is a LinearLayout. Any other root type
      // throws ClassCastException here.
      return new ItemAcknowledgementBinding((LinearLayout) rootView, cbLoyalty, imgLoyalty, rlMain,
          txtLoyaltyContent, txtLoyaltyContentPh, txtLoyaltyContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, never as a null binding, so callers
    // cannot get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
