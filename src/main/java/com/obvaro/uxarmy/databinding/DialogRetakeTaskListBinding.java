/*
 * Binds the dialog_retake_task_list layout: header texts, a skip button, a bottom layout, a
 * RecyclerView of tasks and a plain view, all under a RelativeLayout root. inflate creates the
 * tree and passes it to bind. bind resolves six children in order and either returns the binding
 * or throws for the first absent id. Setting up the RecyclerView's adapter and layout manager is
 * left to whoever holds this binding.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogRetakeTaskListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSkipRetake;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout mainly;

  /**
   * The list container only. It shows nothing until the caller supplies an adapter and layout
   * manager.
   */
  @NonNull
  public final RecyclerView recycleViewAllTasks;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtHeaderSecond;

  /**
   * Found under the id view and typed as plain View, so only base View methods apply without a
   * cast.
   */
  @NonNull
  public final View view;

  private DialogRetakeTaskListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnSkipRetake, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout mainly, @NonNull RecyclerView recycleViewAllTasks,
      @NonNull TextView txtHeader, @NonNull TextView txtHeaderSecond, @NonNull View view) {
    this.rootView = rootView;
    this.btnSkipRetake = btnSkipRetake;
    this.layoutBottom = layoutBottom;
    this.mainly = mainly;
    this.recycleViewAllTasks = recycleViewAllTasks;
    this.txtHeader = txtHeader;
    this.txtHeaderSecond = txtHeaderSecond;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetakeTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetakeTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in each inflate here, attaching is done manually below. A true attachToParent with a null
    // parent would reach addView on null.
    View root = inflater.inflate(R.layout.dialog_retake_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetakeTaskListBinding bind(@NonNull View rootView) {
    // A failed lookup records its id and breaks out to the error below.
    int id;
    missingId: {
      // Searches start below the root; the root's own id is never matched by these lookups.
      TextView btnSkipRetake = ViewBindings.findChildViewById(rootView, R.id.btnSkipRetake);
      if (btnSkipRetake == null) {
        id = R.id.btnSkipRetake;
        break missingId;
      }

      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, R.id.layout_bottom);
      if (layoutBottom == null) {
        id = R.id.layout_bottom;
        break missingId;
      }

      // mainly needs no lookup and is the same object that getRoot returns after construction.
      RelativeLayout mainly = (RelativeLayout) rootView;

      // The id resource is recycleView_allTasks with mixed case; the field name differs, so
      // searching the layout requires the resource spelling.
      RecyclerView recycleViewAllTasks = ViewBindings.findChildViewById(rootView, R.id.recycleView_allTasks);
      if (recycleViewAllTasks == null) {
        id = R.id.recycleView_allTasks;
        break missingId;
      }

      TextView txtHeader = ViewBindings.findChildViewById(rootView, R.id.txt_header);
      if (txtHeader == null) {
        id = R.id.txt_header;
        break missingId;
      }

      TextView txtHeaderSecond = ViewBindings.findChildViewById(rootView, R.id.txt_header_second);
      if (txtHeaderSecond == null) {
        id = R.id.txt_header_second;
        break missingId;
      }

      // This is the final lookup. If only this view is missing, the other five lookups have
      // already succeeded, and the error names view.
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      // The cast of rootView repeats the earlier one on the same object and so cannot fail once
      // mainly was assigned.
      return new DialogRetakeTaskListBinding((RelativeLayout) rootView, btnSkipRetake, layoutBottom,
          mainly, recycleViewAllTasks, txtHeader, txtHeaderSecond, view);
    }
    // The id here is the one set just before the break, so the message reports exactly one missing
    // view even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
