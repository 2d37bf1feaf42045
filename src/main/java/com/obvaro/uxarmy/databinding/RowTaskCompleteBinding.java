/*
 * Binds the row_task_complete layout, rooted at a Carbon RelativeLayout, to two Carbon
 * LinearLayout containers and one Carbon TextView. Both inflate overloads end in bind, which
 * resolves the three children in order and throws on the first one it cannot find. A returned
 * binding therefore always has every field set.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class RowTaskCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout rowLlCommentTask;

  @NonNull
  public final LinearLayout rowLlViewTask;

  @NonNull
  public final TextView rowTextTaskNumber;

  /**
   * Private; the only caller is bind, which passes the root cast to RelativeLayout along with the
   * three children it found.
   */
  private RowTaskCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout rowLlCommentTask, @NonNull LinearLayout rowLlViewTask,
      @NonNull TextView rowTextTaskNumber) {
    this.rootView = rootView;
    this.rowLlCommentTask = rowLlCommentTask;
    this.rowLlViewTask = rowLlViewTask;
    this.rowTextTaskNumber = rowTextTaskNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTaskCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below does the attaching, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_task_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskCompleteBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.row_ll_comment_task;
      LinearLayout rowLlCommentTask = ViewBindings.findChildViewById(rootView, id);
      if (rowLlCommentTask == null) {
        break missingId;
      }

      id = R.id.row_ll_view_task;
      LinearLayout rowLlViewTask = ViewBindings.findChildViewById(rootView, id);
      if (rowLlViewTask == null) {
        break missingId;
      }

      id = R.id.row_text_task_number;
      TextView rowTextTaskNumber = ViewBindings.findChildViewById(rootView, id);
      if (rowTextTaskNumber == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The root cast to the Carbon
      // RelativeLayout can still throw ClassCastException if the layout's top element has another
      // type.
      return new RowTaskCompleteBinding((RelativeLayout) rootView, rowLlCommentTask, rowLlViewTask,
          rowTextTaskNumber);
    }
    // For example, if row_ll_comment_task is found but row_ll_view_task is not, id was last set to
    // R.id.row_ll_view_task and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
