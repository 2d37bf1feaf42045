/*
 * Holds typed references to the video_content layout: a FrameLayout root that contains a JzvdStd
 * player view and a platform VideoView. The inflate overloads inflate the layout and pass its root
 * to bind. bind exposes the root as the container field and requires both player views to be
 * present with those types. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;

import com.obvaro.uxarmy.R;

public final class VideoContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout object as the private root returned by getRoot.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final JzvdStd jzvdStd;

  @NonNull
  public final VideoView videoView;

  private VideoContentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull JzvdStd jzvdStd, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.container = container;
    this.jzvdStd = jzvdStd;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root and not parent. parent is
    // used only to build the root's layout params, and addView then attaches the root.
    View root = inflater.inflate(R.layout.video_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoContentBinding bind(@NonNull View rootView) {
    // Taken from the root itself because child lookups never match the root. A root that is not a
    // FrameLayout fails here with a ClassCastException before any lookup runs.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.jzvdStd;
      // jzvdStd is checked before videoView, so when both are absent the error names jzvdStd.
      JzvdStd jzvdStd = ViewBindings.findChildViewById(rootView, id);
      if (jzvdStd == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new VideoContentBinding((FrameLayout) rootView, container, jzvdStd, videoView);
    }
    // Reached only through a break, so id is the id whose lookup returned null. getResourceName
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
