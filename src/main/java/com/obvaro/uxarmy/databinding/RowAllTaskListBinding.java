/*
 * Binds the row_all_task_list layout, rooted at a platform LinearLayout, to seven typed children:
 * a Carbon Button, three ImageViews and three Carbon TextViews. Creation goes from inflate to
 * bind, or straight to bind for an existing view. bind resolves the children in declaration order
 * before calling the private constructor. A binding either has every field set or is never built,
 * since the first failed lookup throws with that child's resource name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.Button;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class RowAllTaskListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetakeAllTask;

  @NonNull
  public final ImageView rowImgCommentTask;

  @NonNull
  public final ImageView rowImgRetakeTask;

  @NonNull
  public final ImageView rowImgViewTask;

  @NonNull
  public final TextView rowTextTaskDescription;

  @NonNull
  public final TextView rowTextTaskNumberAllTask;

  @NonNull
  public final TextView txtRetakeCount;

  /**
   * Takes the root and seven children in the same order bind finds them. Only bind calls it, after
   * each lookup has returned non-null.
   */
  private RowAllTaskListBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetakeAllTask,
      @NonNull ImageView rowImgCommentTask, @NonNull ImageView rowImgRetakeTask,
      @NonNull ImageView rowImgViewTask, @NonNull TextView rowTextTaskDescription,
      @NonNull TextView rowTextTaskNumberAllTask, @NonNull TextView txtRetakeCount) {
    this.rootView = rootView;
    this.btnRetakeAllTask = btnRetakeAllTask;
    this.rowImgCommentTask = rowImgCommentTask;
    this.rowImgRetakeTask = rowImgRetakeTask;
    this.rowImgViewTask = rowImgViewTask;
    this.rowTextTaskDescription = rowTextTaskDescription;
    this.rowTextTaskNumberAllTask = rowTextTaskNumberAllTask;
    this.txtRetakeCount = txtRetakeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAllTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAllTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false whatever the flag, so the returned view is the inflated root
    // itself and not the parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.row_all_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAllTaskListBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnRetakeAllTask;
      // Button and TextView here are the Carbon widgets imported above, while the three ImageViews
      // are platform views. A child whose class differs from the declared type fails at this
      // assignment with ClassCastException.
      Button btnRetakeAllTask = ViewBindings.findChildViewById(rootView, id);
      if (btnRetakeAllTask == null) {
        break missingId;
      }

      id = R.id.row_img_comment_task;
      ImageView rowImgCommentTask = ViewBindings.findChildViewById(rootView, id);
      if (rowImgCommentTask == null) {
        break missingId;
      }

      id = R.id.row_img_retake_task;
      ImageView rowImgRetakeTask = ViewBindings.findChildViewById(rootView, id);
      if (rowImgRetakeTask == null) {
        break missingId;
      }

      id = R.id.row_img_view_task;
      ImageView rowImgViewTask = ViewBindings.findChildViewById(rootView, id);
      if (rowImgViewTask == null) {
        break missingId;
      }

      id = R.id.row_text_task_description;
      TextView rowTextTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowTextTaskDescription == null) {
        break missingId;
      }

      id = R.id.row_text_task_number_all_task;
      TextView rowTextTaskNumberAllTask = ViewBindings.findChildViewById(rootView, id);
      if (rowTextTaskNumberAllTask == null) {
        break missingId;
      }

      id = R.id.txt_retake_count;
      TextView txtRetakeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtRetakeCount == null) {
        break missingId;
      }

      // All seven lookups succeeded, and the root cast assumes the layout's top element is a
      // LinearLayout.
      return new RowAllTaskListBinding((LinearLayout) rootView, btnRetakeAllTask,
          rowImgCommentTask, rowImgRetakeTask, rowImgViewTask, rowTextTaskDescription,
          rowTextTaskNumberAllTask, txtRetakeCount);
    }
    // For example, with the first four children present and row_text_task_description absent, id
    // holds R.id.row_text_task_description and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
