package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;

/**
 * A ViewBinding class for the item_superstar_history.xml layout.
 * This class provides methods to inflate the layout and bind it to the corresponding views.
 */
public final class ItemSuperstarHistoryBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CircularImageView for displaying the image of the superstar.
   */
  @NonNull
  public final CircularImageView circularImageViewPopup;
  /**
   * A RelativeLayout for containing the image layout.
   */
  @NonNull
  public final RelativeLayout rlImageLayout;
  /**
   * A TextView for displaying the name of the superstar.
   */
  @NonNull
  public final TextView txtUAName;
  /**
   * Required TextView looked up by R.id.txtUANameMonth. bind throws if the layout lacks it, like
   * every other view here.
   */
  @NonNull
  public final TextView txtUANameMonth;
  /**
   * Stores the views of the layout.
   * @param rootView The root view of the layout.
   * @param circularImageViewPopup A CircularImageView for displaying the image of the superstar.
   * @param rlImageLayout A RelativeLayout for containing the image layout.
   * @param txtUAName A TextView for displaying the name of the superstar.
   * @param txtUANameMonth A TextView for displaying the month of the superstar.
   */
  private ItemSuperstarHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull CircularImageView circularImageViewPopup, @NonNull RelativeLayout rlImageLayout,
      @NonNull TextView txtUAName, @NonNull TextView txtUANameMonth) {
    this.rootView = rootView;
    this.circularImageViewPopup = circularImageViewPopup;
    this.rlImageLayout = rlImageLayout;
    this.txtUAName = txtUAName;
    this.txtUANameMonth = txtUANameMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuperstarHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuperstarHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind receives this layout's root rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_superstar_history, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuperstarHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and id is set before each one. A break leaves id on the first
    // missing view.
    missingId: {
      id = R.id.circularImageViewPopup;
      // The result is cast to CircularImageView on assignment. A view of another type with this id
      // throws ClassCastException.
      CircularImageView circularImageViewPopup = ViewBindings.findChildViewById(rootView, id);
      if (circularImageViewPopup == null) {
        break missingId;
      }

      id = R.id.rlImageLayout;
      RelativeLayout rlImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlImageLayout == null) {
        break missingId;
      }

      id = R.id.txtUAName;
      TextView txtUAName = ViewBindings.findChildViewById(rootView, id);
      if (txtUAName == null) {
        break missingId;
      }

      id = R.id.txtUANameMonth;
      TextView txtUANameMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtUANameMonth == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ItemSuperstarHistoryBinding((LinearLayout) rootView, circularImageViewPopup,
          rlImageLayout, txtUAName, txtUANameMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
