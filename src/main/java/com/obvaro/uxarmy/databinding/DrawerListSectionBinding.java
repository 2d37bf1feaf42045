/*
 * Binds the drawer_list_section layout, which needs only a title child. bind treats the root as
 * baseDraweList, looks up title, and throws a NullPointerException naming the id if it is absent.
 * Both inflate overloads end in bind.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class DrawerListSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as getRoot, since bind assigns the root here.
   */
  @NonNull
  public final RelativeLayout baseDraweList;

  @NonNull
  public final TextView title;

  private DrawerListSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseDraweList, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseDraweList = baseDraweList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the root is added to it by hand
    // below.
    View root = inflater.inflate(R.layout.drawer_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      RelativeLayout baseDraweList = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after title was found; the root must be a RelativeLayout for both casts in
      // this method.
      return new DrawerListSectionBinding((RelativeLayout) rootView, baseDraweList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
