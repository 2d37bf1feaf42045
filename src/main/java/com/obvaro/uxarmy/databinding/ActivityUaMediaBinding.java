/*
 * Wraps a media upload screen layout in an object whose public final fields point at its named
 * views, including a text input, a progress bar, a list and several layouts. Either inflate
 * overload builds the view tree from the layout resource and passes it to bind, which finds each
 * required child by ID and hands them to the private constructor. One field, parentLy, is the root
 * itself rather than a child. The binding keeps no other state, and a missing child makes bind
 * throw rather than return a partial object.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityUaMediaBinding implements ViewBinding {
  /**
   * The view given to bind; parentLy refers to the same object, so either field reaches the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final RelativeLayout headerTv;

  @NonNull
  public final TextView mediaHeader;

  @NonNull
  public final TextView moreActivities;

  /**
   * Not found by lookup: bind sets it from rootView, so it and rootView are the same
   * RelativeLayout instance.
   */
  @NonNull
  public final RelativeLayout parentLy;

  @NonNull
  public final ProgressBar pbUploadStatus;

  @NonNull
  public final RelativeLayout selectFileLy;

  @NonNull
  public final RelativeLayout selectedFilesLy;

  @NonNull
  public final RecyclerView selectedImagesRv;

  @NonNull
  public final TextView submit;

  @NonNull
  public final RelativeLayout successLy;

  @NonNull
  public final TextView txtSuccessMsg;

  @NonNull
  public final TextView txtUploadProgress;

  @NonNull
  public final TextView upload;

  @NonNull
  public final RelativeLayout uploadLy;

  @NonNull
  public final TextView uploadMediaType;

  @NonNull
  public final RelativeLayout uploadingLy;

  /**
   * Private so instances come only from bind, which has checked every looked-up argument for null
   * before calling it; references are stored exactly as passed.
   */
  private ActivityUaMediaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull ImageView close, @NonNull EditText etDescription,
      @NonNull RelativeLayout headerTv, @NonNull TextView mediaHeader,
      @NonNull TextView moreActivities, @NonNull RelativeLayout parentLy,
      @NonNull ProgressBar pbUploadStatus, @NonNull RelativeLayout selectFileLy,
      @NonNull RelativeLayout selectedFilesLy, @NonNull RecyclerView selectedImagesRv,
      @NonNull TextView submit, @NonNull RelativeLayout successLy, @NonNull TextView txtSuccessMsg,
      @NonNull TextView txtUploadProgress, @NonNull TextView upload,
      @NonNull RelativeLayout uploadLy, @NonNull TextView uploadMediaType,
      @NonNull RelativeLayout uploadingLy) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.close = close;
    this.etDescription = etDescription;
    this.headerTv = headerTv;
    this.mediaHeader = mediaHeader;
    this.moreActivities = moreActivities;
    this.parentLy = parentLy;
    this.pbUploadStatus = pbUploadStatus;
    this.selectFileLy = selectFileLy;
    this.selectedFilesLy = selectedFilesLy;
    this.selectedImagesRv = selectedImagesRv;
    this.submit = submit;
    this.successLy = successLy;
    this.txtSuccessMsg = txtSuccessMsg;
    this.txtUploadProgress = txtUploadProgress;
    this.upload = upload;
    this.uploadLy = uploadLy;
    this.uploadMediaType = uploadMediaType;
    this.uploadingLy = uploadingLy;
  }

  /**
   * Returns the same object as parentLy, typed as RelativeLayout instead of the View that
   * ViewBinding.getRoot declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUaMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUaMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated layout root comes back rather than the parent; parent,
    // when given, still provides layout parameters, and attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_ua_media, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUaMediaBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup leaves this block through break, so id still holds the ID that was not found
    // when control reaches the throw. Lookups go in field order and stop at the first miss: if
    // backArrow, close and etDescription are found but headerTv is not, id is R.id.headerTv and no
    // later view is checked.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.headerTv;
      RelativeLayout headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.mediaHeader;
      TextView mediaHeader = ViewBindings.findChildViewById(rootView, id);
      if (mediaHeader == null) {
        break missingId;
      }

      id = R.id.moreActivities;
      TextView moreActivities = ViewBindings.findChildViewById(rootView, id);
      if (moreActivities == null) {
        break missingId;
      }

      // parentLy is the root itself, and findChildViewById searches only below the view it starts
      // from, so the root is taken by a cast; a root that is not a RelativeLayout throws
      // ClassCastException here, after six successful lookups, not the missing-view message.
      RelativeLayout parentLy = (RelativeLayout) rootView;

      id = R.id.pbUploadStatus;
      ProgressBar pbUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbUploadStatus == null) {
        break missingId;
      }

      id = R.id.selectFileLy;
      RelativeLayout selectFileLy = ViewBindings.findChildViewById(rootView, id);
      if (selectFileLy == null) {
        break missingId;
      }

      id = R.id.selectedFilesLy;
      RelativeLayout selectedFilesLy = ViewBindings.findChildViewById(rootView, id);
      if (selectedFilesLy == null) {
        break missingId;
      }

      id = R.id.selectedImagesRv;
      // The lookup only proves a view with this ID exists; the assignment casts it, so a view that
      // is not a RecyclerView throws ClassCastException.
      RecyclerView selectedImagesRv = ViewBindings.findChildViewById(rootView, id);
      if (selectedImagesRv == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.successLy;
      RelativeLayout successLy = ViewBindings.findChildViewById(rootView, id);
      if (successLy == null) {
        break missingId;
      }

      id = R.id.txtSuccessMsg;
      TextView txtSuccessMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtSuccessMsg == null) {
        break missingId;
      }

      id = R.id.txtUploadProgress;
      TextView txtUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtUploadProgress == null) {
        break missingId;
      }

      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.uploadLy;
      RelativeLayout uploadLy = ViewBindings.findChildViewById(rootView, id);
      if (uploadLy == null) {
        break missingId;
      }

      id = R.id.uploadMediaType;
      TextView uploadMediaType = ViewBindings.findChildViewById(rootView, id);
      if (uploadMediaType == null) {
        break missingId;
      }

      id = R.id.uploadingLy;
      RelativeLayout uploadingLy = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLy == null) {
        break missingId;
      }

      // Reached after all eighteen lookups succeed; the repeated cast of rootView cannot fail here
      // because the same cast already succeeded for parentLy.
      return new ActivityUaMediaBinding((RelativeLayout) rootView, backArrow, close, etDescription,
          headerTv, mediaHeader, moreActivities, parentLy, pbUploadStatus, selectFileLy,
          selectedFilesLy, selectedImagesRv, submit, successLy, txtSuccessMsg, txtUploadProgress,
          upload, uploadLy, uploadMediaType, uploadingLy);
    }
    // Converts the failing numeric ID to its full resource name for the message; the exception
    // type is NullPointerException, so code catching that type also catches a layout that lacks a
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
