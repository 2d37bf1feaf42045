/*
 * Wraps the fragment_main_oval layout, whose root is itself the CropImageView, so bind needs no
 * child lookups. It casts the root and stores it twice, as the private root and as the public
 * cropImageView field, which therefore refer to the same object.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvaro.uxarmy.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragmentMainOvalBinding implements ViewBinding {
  @NonNull
  private final CropImageView rootView;

  @NonNull
  public final CropImageView cropImageView;

  private FragmentMainOvalBinding(@NonNull CropImageView rootView,
      @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public CropImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainOvalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainOvalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_oval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainOvalBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, which accept null, and produce a
    // binding holding null. A non-null root of another class fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CropImageView cropImageView = (CropImageView) rootView;

    return new FragmentMainOvalBinding((CropImageView) rootView, cropImageView);
  }
}
