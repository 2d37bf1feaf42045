/*
 * Holds typed references to the views of the activity_sample_video_player layout: a progress bar,
 * a RelativeLayout container and a JzvdStd player, all under a ConstraintLayout root. Both inflate
 * overloads expand the layout and pass its root to bind. bind looks up each required view by id.
 * It then either builds the holder or throws an exception naming the first view it could not find.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;

import com.obvaro.uxarmy.R;

public final class ActivitySampleVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout videoViewLayout;

  @NonNull
  public final JzvdStd videoplayer;

  private ActivitySampleVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout videoViewLayout,
      @NonNull JzvdStd videoplayer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.videoViewLayout = videoViewLayout;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attaching is
    // always false here. Attaching, when asked for, happens just below through addView, so a true
    // flag with a null parent fails on that call.
    View root = inflater.inflate(R.layout.activity_sample_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the absent view.
    // Lookups run in field order, so if both progressBar and videoplayer are absent, only
    // progressBar is reported.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoViewLayout;
      RelativeLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      id = R.id.videoplayer;
      JzvdStd videoplayer = ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySampleVideoPlayerBinding((ConstraintLayout) rootView, progressBar,
          videoViewLayout, videoplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
