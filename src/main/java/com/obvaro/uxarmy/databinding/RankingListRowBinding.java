/*
 * Binds the ranking_list_row layout, a platform LinearLayout holding an ImageView and two
 * TextViews, to typed fields. The two inflate overloads funnel into bind. bind looks up handle,
 * index and title in that order, then either builds the binding or throws naming the first missing
 * ID.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class RankingListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView title;

  private RankingListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView handle,
      @NonNull TextView index, @NonNull TextView title) {
    this.rootView = rootView;
    this.handle = handle;
    this.index = index;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, so layout params for the inflated root are
   * not derived from any container.
   */
  @NonNull
  public static RankingListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ranking_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingListRowBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.index;
      // If both index and title are absent, only index is reported, because the lookups stop at
      // the first null.
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast assumes the layout's top element
      // is a platform LinearLayout and throws ClassCastException otherwise.
      return new RankingListRowBinding((LinearLayout) rootView, handle, index, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
