/*
 * Binds the sample videos layout, a LinearLayout root that is also exposed as sampleVideoView,
 * holding one RecyclerView. bind requires that RecyclerView and builds the immutable binding
 * around it.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

public final class HomeSampleVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sampleVideoView;

  @NonNull
  public final RecyclerView videoRecyclerView;

  private HomeSampleVideosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sampleVideoView, @NonNull RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.sampleVideoView = sampleVideoView;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSampleVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSampleVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true the given parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.home_sample_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSampleVideosBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    LinearLayout sampleVideoView = (LinearLayout) rootView;

    // The root cast above runs before the labeled block, so a root of the wrong type throws
    // ClassCastException before the RecyclerView lookup.
    int id;
    missingId: {
      id = R.id.videoRecyclerView;
      // Only descendants of the root are searched, which is why the root itself is taken by cast
      // instead.
      RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      return new HomeSampleVideosBinding((LinearLayout) rootView, sampleVideoView,
          videoRecyclerView);
    }
    // With a single lookup, id here is always R.id.videoRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
