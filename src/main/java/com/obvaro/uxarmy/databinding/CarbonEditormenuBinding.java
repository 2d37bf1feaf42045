/*
 * Binds the carbon_editormenu layout, a carbon LinearLayout holding four carbon Buttons and a
 * nested carbon LinearLayout, to typed fields. Either inflate overload inflates the layout and
 * calls bind. bind resolves the five children by ID in a fixed order and passes them with the root
 * to the private constructor. getRoot returns the outer LinearLayout, while carbonMenuContent is a
 * separate child found by lookup.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.Button;
import carbon.widget.LinearLayout;

import com.obvaro.uxarmy.R;

public final class CarbonEditormenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button carbonCopy;

  @NonNull
  public final Button carbonCut;

  /**
   * A child container distinct from rootView, even though both have the same carbon LinearLayout
   * type.
   */
  @NonNull
  public final LinearLayout carbonMenuContent;

  @NonNull
  public final Button carbonPaste;

  @NonNull
  public final Button carbonSelectAll;

  private CarbonEditormenuBinding(@NonNull LinearLayout rootView, @NonNull Button carbonCopy,
      @NonNull Button carbonCut, @NonNull LinearLayout carbonMenuContent,
      @NonNull Button carbonPaste, @NonNull Button carbonSelectAll) {
    this.rootView = rootView;
    this.carbonCopy = carbonCopy;
    this.carbonCut = carbonCut;
    this.carbonMenuContent = carbonMenuContent;
    this.carbonPaste = carbonPaste;
    this.carbonSelectAll = carbonSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonEditormenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarbonEditormenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.carbon_editormenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarbonEditormenuBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id naming that view; carbon_copy is checked first, so it is
    // reported first when several are missing.
    missingId: {
      id = R.id.carbon_copy;
      Button carbonCopy = ViewBindings.findChildViewById(rootView, id);
      if (carbonCopy == null) {
        break missingId;
      }

      id = R.id.carbon_cut;
      Button carbonCut = ViewBindings.findChildViewById(rootView, id);
      if (carbonCut == null) {
        break missingId;
      }

      // IDs here mix underscores and camel case, as in carbon_menuContent and carbon_selectAll,
      // and each must match the layout's spelling exactly.
      id = R.id.carbon_menuContent;
      LinearLayout carbonMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (carbonMenuContent == null) {
        break missingId;
      }

      id = R.id.carbon_paste;
      Button carbonPaste = ViewBindings.findChildViewById(rootView, id);
      if (carbonPaste == null) {
        break missingId;
      }

      id = R.id.carbon_selectAll;
      Button carbonSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (carbonSelectAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root given to bind is not a carbon
      // LinearLayout.
      return new CarbonEditormenuBinding((LinearLayout) rootView, carbonCopy, carbonCut,
          carbonMenuContent, carbonPaste, carbonSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces here, before any binding with a null field can be created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
