/*
 * Holds the views of one inflated layout resource as typed final fields, mixing android.widget
 * classes with carbon's CardView and TextView. The one-argument inflate forwards to the
 * three-argument one, which inflates the layout and passes the root to bind; bind finds
 * twenty-three views below the root by id and only then runs the private constructor. A missing id
 * stops binding at once with a NullPointerException naming that id, so every field of a built
 * instance refers to a real view.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * The simple name TextView in this class means carbon.widget.TextView, while some fields use
 * android.widget.TextView written out in full; the type of each field has to match the class the
 * layout declares for its id.
 */
public final class ActivityAcknowledgementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbLoyalty;

  @NonNull
  public final CheckBox cbMic;

  @NonNull
  public final CheckBox cbSeatingQuite;

  @NonNull
  public final CheckBox cbWifi;

  /**
   * A carbon CardView; bind assigns the looked-up view to this type, so a view under this id that
   * is not a carbon CardView fails the assignment with ClassCastException.
   */
  @NonNull
  public final CardView cvAcknowledgements;

  @NonNull
  public final ImageView imgLoyalty;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final ImageView imgSeatingQuite;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final RelativeLayout rlLoyalty;

  @NonNull
  public final RelativeLayout rlMic;

  @NonNull
  public final RelativeLayout rlSeatingQuite;

  @NonNull
  public final RelativeLayout rlWifiView;

  @NonNull
  public final TextView txtGetStarted;

  @NonNull
  public final TextView txtGetStartedPh;

  /**
   * First of five fields typed as android.widget.TextView; the txt fields declared with plain
   * TextView use the carbon class instead.
   */
  @NonNull
  public final android.widget.TextView txtLoyaltyContent;

  @NonNull
  public final android.widget.TextView txtLoyaltyContentPh;

  @NonNull
  public final android.widget.TextView txtMicContent;

  @NonNull
  public final android.widget.TextView txtSeatingQuiteContent;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final android.widget.TextView txtWiFiContent;

  @NonNull
  public final TextView txtWillDoLater;

  @NonNull
  public final ImageView wifiIcon;

  /**
   * Twenty-four parameters, many sharing a type (four CheckBoxes, four ImageViews, four
   * RelativeLayouts after the root), so bind must pass them in exactly this order; swapping two of
   * the same type compiles but binds the wrong views.
   */
  private ActivityAcknowledgementsBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbLoyalty, @NonNull CheckBox cbMic, @NonNull CheckBox cbSeatingQuite,
      @NonNull CheckBox cbWifi, @NonNull CardView cvAcknowledgements,
      @NonNull ImageView imgLoyalty, @NonNull ImageView imgMic, @NonNull ImageView imgSeatingQuite,
      @NonNull LinearLayout llItems, @NonNull RelativeLayout rlLoyalty,
      @NonNull RelativeLayout rlMic, @NonNull RelativeLayout rlSeatingQuite,
      @NonNull RelativeLayout rlWifiView, @NonNull TextView txtGetStarted,
      @NonNull TextView txtGetStartedPh, @NonNull android.widget.TextView txtLoyaltyContent,
      @NonNull android.widget.TextView txtLoyaltyContentPh,
      @NonNull android.widget.TextView txtMicContent,
      @NonNull android.widget.TextView txtSeatingQuiteContent, @NonNull TextView txtTitle,
      @NonNull android.widget.TextView txtWiFiContent, @NonNull TextView txtWillDoLater,
      @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.cbLoyalty = cbLoyalty;
    this.cbMic = cbMic;
    this.cbSeatingQuite = cbSeatingQuite;
    this.cbWifi = cbWifi;
    this.cvAcknowledgements = cvAcknowledgements;
    this.imgLoyalty = imgLoyalty;
    this.imgMic = imgMic;
    this.imgSeatingQuite = imgSeatingQuite;
    this.llItems = llItems;
    this.rlLoyalty = rlLoyalty;
    this.rlMic = rlMic;
    this.rlSeatingQuite = rlSeatingQuite;
    this.rlWifiView = rlWifiView;
    this.txtGetStarted = txtGetStarted;
    this.txtGetStartedPh = txtGetStartedPh;
    this.txtLoyaltyContent = txtLoyaltyContent;
    this.txtLoyaltyContentPh = txtLoyaltyContentPh;
    this.txtMicContent = txtMicContent;
    this.txtSeatingQuiteContent = txtSeatingQuiteContent;
    this.txtTitle = txtTitle;
    this.txtWiFiContent = txtWiFiContent;
    this.txtWillDoLater = txtWillDoLater;
    this.wifiIcon = wifiIcon;
  }

  /**
   * Returns the same android.widget RelativeLayout that bind cast from its argument; the narrower
   * return type spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the call returns the layout's own root instead of
    // parent, which bind casts to RelativeLayout; parent still provides layout parameters.
    View root = inflater.inflate(R.layout.activity_acknowledgements, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since it is dereferenced
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcknowledgementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup; if the first four checkboxes resolve but
    // cvAcknowledgements does not, id is R.id.cvAcknowledgements at the break and the other
    // eighteen lookups never run.
    missingId: {
      id = R.id.cbLoyalty;
      CheckBox cbLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (cbLoyalty == null) {
        break missingId;
      }

      id = R.id.cbMic;
      CheckBox cbMic = ViewBindings.findChildViewById(rootView, id);
      if (cbMic == null) {
        break missingId;
      }

      id = R.id.cbSeatingQuite;
      CheckBox cbSeatingQuite = ViewBindings.findChildViewById(rootView, id);
      if (cbSeatingQuite == null) {
        break missingId;
      }

      id = R.id.cbWifi;
      CheckBox cbWifi = ViewBindings.findChildViewById(rootView, id);
      if (cbWifi == null) {
        break missingId;
      }

      id = R.id.cvAcknowledgements;
      CardView cvAcknowledgements = ViewBindings.findChildViewById(rootView, id);
      if (cvAcknowledgements == null) {
        break missingId;
      }

      id = R.id.imgLoyalty;
      ImageView imgLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (imgLoyalty == null) {
        break missingId;
      }

      id = R.id.imgMic;
      ImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.imgSeatingQuite;
      ImageView imgSeatingQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgSeatingQuite == null) {
        break missingId;
      }

      id = R.id.llItems;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.rlLoyalty;
      // rlLoyalty and the three RelativeLayouts after it are found below the root, so they are
      // different objects from rootView.
      RelativeLayout rlLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (rlLoyalty == null) {
        break missingId;
      }

      id = R.id.rlMic;
      RelativeLayout rlMic = ViewBindings.findChildViewById(rootView, id);
      if (rlMic == null) {
        break missingId;
      }

      id = R.id.rlSeatingQuite;
      RelativeLayout rlSeatingQuite = ViewBindings.findChildViewById(rootView, id);
      if (rlSeatingQuite == null) {
        break missingId;
      }

      id = R.id.rlWifiView;
      RelativeLayout rlWifiView = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiView == null) {
        break missingId;
      }

      id = R.id.txtGetStarted;
      TextView txtGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (txtGetStarted == null) {
        break missingId;
      }

      id = R.id.txtGetStartedPh;
      TextView txtGetStartedPh = ViewBindings.findChildViewById(rootView, id);
      if (txtGetStartedPh == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyContent;
      // The returned view is assigned to android.widget.TextView here, unlike txtGetStarted above,
      // which uses carbon's TextView.
      android.widget.TextView txtLoyaltyContent = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyContent == null) {
        break missingId;
      }

      id = R.id.txtLoyaltyContentPh;
      android.widget.TextView txtLoyaltyContentPh = ViewBindings.findChildViewById(rootView, id);
      if (txtLoyaltyContentPh == null) {
        break missingId;
      }

      id = R.id.txtMicContent;
      android.widget.TextView txtMicContent = ViewBindings.findChildViewById(rootView, id);
      if (txtMicContent == null) {
        break missingId;
      }

      id = R.id.txtSeatingQuiteContent;
      android.widget.TextView txtSeatingQuiteContent = ViewBindings.findChildViewById(rootView, id);
      if (txtSeatingQuiteContent == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtWiFiContent;
      android.widget.TextView txtWiFiContent = ViewBindings.findChildViewById(rootView, id);
      if (txtWiFiContent == null) {
        break missingId;
      }

      id = R.id.txtWillDoLater;
      TextView txtWillDoLater = ViewBindings.findChildViewById(rootView, id);
      if (txtWillDoLater == null) {
        break missingId;
      }

      id = R.id.wifiIcon;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      // The root is cast without a lookup because findChildViewById only searches inside the
      // root's children; a root that is not an android.widget.RelativeLayout throws
      // ClassCastException here, after all twenty-three lookups have succeeded.
      return new ActivityAcknowledgementsBinding((RelativeLayout) rootView, cbLoyalty, cbMic,
          cbSeatingQuite, cbWifi, cvAcknowledgements, imgLoyalty, imgMic, imgSeatingQuite, llItems,
          rlLoyalty, rlMic, rlSeatingQuite, rlWifiView, txtGetStarted, txtGetStartedPh,
          txtLoyaltyContent, txtLoyaltyContentPh, txtMicContent, txtSeatingQuiteContent, txtTitle,
          txtWiFiContent, txtWillDoLater, wifiIcon);
    }
    // Runs only after a break, with id naming the first missing view; getResourceName expands it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
