/*
 * Gives typed access to the task confirmation popup: a FrameLayout root with two carbon text
 * views, completedTask and continueTask. bind looks up both text views in order. It then reuses
 * the root itself as relativeLayout, so that field and getRoot return the same FrameLayout despite
 * its name. A missing text view ends in a NullPointerException naming its id.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class TaskConfirmationPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView completedTask;

  @NonNull
  public final TextView continueTask;

  @NonNull
  public final FrameLayout relativeLayout;

  private TaskConfirmationPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView completedTask, @NonNull TextView continueTask,
      @NonNull FrameLayout relativeLayout) {
    this.rootView = rootView;
    this.completedTask = completedTask;
    this.continueTask = continueTask;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskConfirmationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies only layout params. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.task_confirmation_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskConfirmationPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If completedTask is absent, id still holds R.id.completedTask and continueTask is never
      // searched.
      id = R.id.completedTask;
      TextView completedTask = ViewBindings.findChildViewById(rootView, id);
      if (completedTask == null) {
        break missingId;
      }

      id = R.id.continueTask;
      TextView continueTask = ViewBindings.findChildViewById(rootView, id);
      if (continueTask == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot break out of the block. It is reached only
      // after both text views were found, and a non-FrameLayout root throws ClassCastException.
      FrameLayout relativeLayout = (FrameLayout) rootView;

      return new TaskConfirmationPopupBinding((FrameLayout) rootView, completedTask, continueTask,
          relativeLayout);
    }
    // The resource name of the stored id is appended to the message. For example, when only
    // continueTask is missing, the message names continueTask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
