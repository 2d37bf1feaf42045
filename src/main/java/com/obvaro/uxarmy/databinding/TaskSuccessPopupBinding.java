/*
 * Gives typed access to the task success popup: an image, a next button and a task text under a
 * carbon RelativeLayout root. bind searches the three children in a fixed order. Between the
 * second and third lookups it reuses the root as relativeLayout, so that field equals getRoot. The
 * first missing child is named in a NullPointerException.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class TaskSuccessPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * This is the plain android TextView, while nextButton is carbon.widget.TextView. Both classes
   * are named TextView, so this field needs the full name.
   */
  @NonNull
  public final android.widget.TextView taskText;

  private TaskSuccessPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView nextButton, @NonNull RelativeLayout relativeLayout,
      @NonNull android.widget.TextView taskText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.relativeLayout = relativeLayout;
    this.taskText = taskText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskSuccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSuccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params. Attaching happens in addView below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.task_success_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSuccessPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource id is image_view while the field is imageView. The layout is searched by the
      // resource id.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId
        ;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId
        ;
      }

      // Taking the root needs no lookup, so id still holds R.id.nextButton at this point. Only the
      // task_text check after it can change the reported id.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.task_text;
      android.widget.TextView taskText = ViewBindings.findChildViewById(rootView, id);
      if (taskText == null) {
        break missingId;
      }

      return new TaskSuccessPopupBinding((RelativeLayout) rootView, imageView, nextButton,
          relativeLayout, taskText);
    }
    // For example, if image_view and nextButton are found but task_text is not, the message ends
    // with the task_text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
