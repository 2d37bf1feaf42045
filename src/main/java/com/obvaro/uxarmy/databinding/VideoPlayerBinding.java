/*
 * Holds a typed reference to the video_player layout, whose RelativeLayout root must contain a
 * RelativeLayout with id videoViewLayout. With only one required view, bind skips the
 * labelled-block pattern used for the other layouts and throws directly when the lookup returns
 * null. Both inflate overloads end in that same bind.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A descendant of the root, found below it, so it is never the same object as the root, though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout videoViewLayout;

  private VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout videoViewLayout) {
    this.rootView = rootView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // The search covers only descendants of rootView, so a root that itself carries the id
    // videoViewLayout does not satisfy it.
    RelativeLayout videoViewLayout = ViewBindings.findChildViewById(rootView, R.id.videoViewLayout);
    if (videoViewLayout == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.videoViewLayout)));
    }
    // Reached only after the child is found. The cast then throws a ClassCastException if the root
    // is not a RelativeLayout.
    return new VideoPlayerBinding((RelativeLayout) rootView, videoViewLayout);
  }
}
