/*
 * Holds typed references to the video_play_overlay layout: a FrameLayout root with three
 * ImageViews (closeWindow, collapse, expended), a RelativeLayout named videoViewLayout and a
 * JzvdStd player. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up the five children in that order and stops at the first one it cannot find, reporting that
 * view's resource name in a NullPointerException. When all five are present, bind casts the root
 * and builds the binding. Unlike VideoContentBinding, the root has no public field here and is
 * reached only through getRoot.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;

import com.obvaro.uxarmy.R;

public final class VideoPlayOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeWindow;

  @NonNull
  public final ImageView collapse;

  @NonNull
  public final ImageView expended;

  /**
   * A descendant found below the root, not the root itself. VideoPlayerBinding has a field with
   * the same name and type, but that one belongs to a different layout.
   */
  @NonNull
  public final RelativeLayout videoViewLayout;

  @NonNull
  public final JzvdStd videoplayer;

  private VideoPlayOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeWindow,
      @NonNull ImageView collapse, @NonNull ImageView expended,
      @NonNull RelativeLayout videoViewLayout, @NonNull JzvdStd videoplayer) {
    this.rootView = rootView;
    this.closeWindow = closeWindow;
    this.collapse = collapse;
    this.expended = expended;
    this.videoViewLayout = videoViewLayout;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root, which bind needs, instead of parent.
    // parent still provides the root's layout params, and the manual addView does the attaching.
    View root = inflater.inflate(R.layout.video_play_overlay, parent, false);
    // attachToParent set to true with a null parent fails at addView, because no null check comes
    // first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides which id is reported. Example: if collapse and videoplayer are
      // both absent, closeWindow passes, collapse fails, and the error names collapse.
      id = R.id.closeWindow;
      ImageView closeWindow = ViewBindings.findChildViewById(rootView, id);
      if (closeWindow == null) {
        break missingId;
      }

      id = R.id.collapse;
      ImageView collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.expended;
      ImageView expended = ViewBindings.findChildViewById(rootView, id);
      if (expended == null) {
        break missingId;
      }

      id = R.id.videoViewLayout;
      RelativeLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      id = R.id.videoplayer;
      // Looked up last, so a missing player is reported only when the four other views exist.
      JzvdStd videoplayer = ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      // The root cast runs only after every child is found. A root that is not a FrameLayout then
      // throws a ClassCastException, not the missing-view error.
      return new VideoPlayOverlayBinding((FrameLayout) rootView, closeWindow, collapse, expended,
          videoViewLayout, videoplayer);
    }
    // id still holds the value set just before the failing lookup, because the break skips every
    // later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
