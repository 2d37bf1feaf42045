/*
 * Binds the views of the dialog_taststart layout to typed fields, so callers reach its two
 * buttons, cancel image, logo and intro text without repeated lookups. inflate builds the view
 * tree from the layout and hands its root to bind. bind fetches each required child by id and
 * either returns a filled binding or throws with the name of the first id that is absent. The
 * private constructor only stores final references, so bind is the one place an instance is made.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.Button;
import carbon.widget.ImageViewCarbon;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class DialogTaststartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSomeOtherTime;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageViewCarbon imgCLogo;

  /**
   * Not looked up as a child: bind sets this to the root view itself, so it and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Button startTaskBtn;

  @NonNull
  public final TextView taskIntroTv;

  private DialogTaststartBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSomeOtherTime, @NonNull ImageView cancelBtn,
      @NonNull ImageViewCarbon imgCLogo, @NonNull RelativeLayout mainLayout,
      @NonNull Button startTaskBtn, @NonNull TextView taskIntroTv) {
    this.rootView = rootView;
    this.btnSomeOtherTime = btnSomeOtherTime;
    this.cancelBtn = cancelBtn;
    this.imgCLogo = imgCLogo;
    this.mainLayout = mainLayout;
    this.startTaskBtn = startTaskBtn;
    this.taskIntroTv = taskIntroTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaststartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaststartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it, and attaching is done
    // by the next step. With attachToParent true and a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.dialog_taststart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaststartBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btnSomeOtherTime;
      // findChildViewById searches below rootView, so the root's own id never matches here. The
      // result type is inferred from the variable, so a view of another class under this id throws
      // ClassCastException.
      Button btnSomeOtherTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSomeOtherTime == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.img_c_logo;
      ImageViewCarbon imgCLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgCLogo == null) {
        break missingId;
      }

      // The cast happens before the last two lookups. A root that is not a RelativeLayout fails
      // here with ClassCastException, not with the missing-view message, once the first three
      // views are found.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.startTaskBtn;
      Button startTaskBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTaskBtn == null) {
        break missingId;
      }

      id = R.id.taskIntroTv;
      TextView taskIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (taskIntroTv == null) {
        break missingId;
      }

      return new DialogTaststartBinding((RelativeLayout) rootView, btnSomeOtherTime, cancelBtn,
          imgCLogo, mainLayout, startTaskBtn, taskIntroTv);
    }
    // Reached only through a break, so id holds the lookup that failed, for example
    // "com.obvaro.uxarmy:id/cancelBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
