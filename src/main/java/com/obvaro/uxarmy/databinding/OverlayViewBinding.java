/*
 * Binds the views of the overlay_view layout: a gesture overlay, a VisualizerView, a
 * RelativeLayout of buttons and four text views. Unlike the other bindings shown, it has no root
 * of its own. inflate adds the layout's content straight into the caller's parent and then binds
 * that parent, so getRoot returns the parent. bind looks up the seven children by id in
 * declaration order and throws on the first one that is absent. Because the root is typed as a
 * plain View, no cast is made, and bind accepts a root of any view type.
 */
package com.obvaro.uxarmy.databinding;

import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.visualizer.VisualizerView;

public final class OverlayViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GestureOverlayView gOverlay;

  @NonNull
  public final TextView recordCountDownTimer;

  @NonNull
  public final TextView recordMessage;

  @NonNull
  public final RelativeLayout recordOverlayButtons;

  @NonNull
  public final TextView recordOverlayRecording;

  @NonNull
  public final TextView testDetail;

  @NonNull
  public final VisualizerView visualizerView;

  private OverlayViewBinding(@NonNull View rootView, @NonNull GestureOverlayView gOverlay,
      @NonNull TextView recordCountDownTimer, @NonNull TextView recordMessage,
      @NonNull RelativeLayout recordOverlayButtons, @NonNull TextView recordOverlayRecording,
      @NonNull TextView testDetail, @NonNull VisualizerView visualizerView) {
    this.rootView = rootView;
    this.gOverlay = gOverlay;
    this.recordCountDownTimer = recordCountDownTimer;
    this.recordMessage = recordMessage;
    this.recordOverlayButtons = recordOverlayButtons;
    this.recordOverlayRecording = recordOverlayRecording;
    this.testDetail = testDetail;
    this.visualizerView = visualizerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // before inflate is reached. The exception message is just the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, so there is no separate
    // root to bind. The parent itself becomes the root.
    inflater.inflate(R.layout.overlay_view, parent);
    return bind(parent);
  }

  @NonNull
  public static OverlayViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gOverlay;
      GestureOverlayView gOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gOverlay == null) {
        break missingId;
      }

      id = R.id.recordCountDownTimer;
      TextView recordCountDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (recordCountDownTimer == null) {
        break missingId;
      }

      id = R.id.recordMessage;
      TextView recordMessage = ViewBindings.findChildViewById(rootView, id);
      if (recordMessage == null) {
        break missingId;
      }

      id = R.id.record_overlay_buttons;
      RelativeLayout recordOverlayButtons = ViewBindings.findChildViewById(rootView, id);
      if (recordOverlayButtons == null) {
        break missingId;
      }

      id = R.id.record_overlay_recording;
      TextView recordOverlayRecording = ViewBindings.findChildViewById(rootView, id);
      if (recordOverlayRecording == null) {
        break missingId;
      }

      id = R.id.testDetail;
      TextView testDetail = ViewBindings.findChildViewById(rootView, id);
      if (testDetail == null) {
        break missingId;
      }

      id = R.id.visualizerView;
      VisualizerView visualizerView = ViewBindings.findChildViewById(rootView, id);
      if (visualizerView == null) {
        break missingId;
      }

      // rootView is stored as given. For a binding made by inflate, it is the parent passed in,
      // which may also hold views from outside this layout.
      return new OverlayViewBinding(rootView, gOverlay, recordCountDownTimer, recordMessage,
          recordOverlayButtons, recordOverlayRecording, testDetail, visualizerView);
    }
    // Resolves the failing id, such as R.id.record_overlay_buttons, into its resource name. Some
    // ids in the layout use underscores where the matching fields use camel case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
