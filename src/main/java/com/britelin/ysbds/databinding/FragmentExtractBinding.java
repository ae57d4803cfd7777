/*
 * Binds the views of a second layout into final fields through the same path. An inflate overload
 * inflates the layout resource unattached, optionally adds it to the parent, and passes the root
 * to bind. bind checks each required id in order and returns a fully populated binding or throws
 * naming the first absent one. Several lookups reuse the same id constants as
 * FragmentCreateZipBinding, which causes no clash because each bind searches only the tree it is
 * given.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.britelin.ysbds.R;

/**
 * Each instance refers to exactly one inflated tree, and its fields never change after
 * construction.
 */
public final class FragmentExtractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeDirectoryButton;

  @NonNull
  public final CircularProgressIndicator circularProgressBar;

  @NonNull
  public final MaterialButton clearCacheBtnPF;

  @NonNull
  public final MaterialButton deleteBtn;

  @NonNull
  public final TextView directoryTextView;

  /**
   * A plain TextView under this id, not a button class; bind accepts any TextView subclass placed
   * there.
   */
  @NonNull
  public final TextView extractButton;

  /**
   * The only ImageView this binding requires; bind fails if the view at its id is missing.
   */
  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameTextView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final MaterialButton pickFileButton;

  @NonNull
  public final MaterialButton pickMFilesButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * A second LinearProgressIndicator with its own id, separate from progressBar; both must exist
   * in the layout.
   */
  @NonNull
  public final LinearProgressIndicator progressBarIdt;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Typed RelativeLayout, unlike recyclerViewFiles in the zip binding, which is a RecyclerView.
   */
  @NonNull
  public final RelativeLayout rvFilesView;

  @NonNull
  public final MaterialTextView select2;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView tvT;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  private FragmentExtractBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeDirectoryButton,
      @NonNull CircularProgressIndicator circularProgressBar,
      @NonNull MaterialButton clearCacheBtnPF, @NonNull MaterialButton deleteBtn,
      @NonNull TextView directoryTextView, @NonNull TextView extractButton,
      @NonNull ImageView fileIcon, @NonNull TextView fileNameTextView,
      @NonNull FrameLayout flContent, @NonNull MaterialButton pickFileButton,
      @NonNull MaterialButton pickMFilesButton, @NonNull LinearProgressIndicator progressBar,
      @NonNull LinearProgressIndicator progressBarIdt, @NonNull RelativeLayout progressLayout,
      @NonNull TextView progressTextView, @NonNull LinearLayout relativeLayout,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout rvFilesView,
      @NonNull MaterialTextView select2, @NonNull TextView textFileName, @NonNull TextView tvT,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.changeDirectoryButton = changeDirectoryButton;
    this.circularProgressBar = circularProgressBar;
    this.clearCacheBtnPF = clearCacheBtnPF;
    this.deleteBtn = deleteBtn;
    this.directoryTextView = directoryTextView;
    this.extractButton = extractButton;
    this.fileIcon = fileIcon;
    this.fileNameTextView = fileNameTextView;
    this.flContent = flContent;
    this.pickFileButton = pickFileButton;
    this.pickMFilesButton = pickMFilesButton;
    this.progressBar = progressBar;
    this.progressBarIdt = progressBarIdt;
    this.progressLayout = progressLayout;
    this.progressTextView = progressTextView;
    this.relativeLayout = relativeLayout;
    this.relativeLayout2 = relativeLayout2;
    this.rvFilesView = rvFilesView;
    this.select2 = select2;
    this.textFileName = textFileName;
    this.tvT = tvT;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast, so changes made through it show in the
    // inflated tree.
    return rootView;
  }

  @NonNull
  public static FragmentExtractBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; attaching here instead would
    // return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.i, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides only which id is reported: with both deleteBtn and fileIcon missing, the
   * break happens at deleteBtn's id, so only that one appears in the message.
   */
  @NonNull
  public static FragmentExtractBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Every successful path leaves through the return at the end of this block, so falling out of
    // the label always means a required view was absent.
    missingId: {
      id = R.id.k;
      MaterialButton changeDirectoryButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDirectoryButton == null) {
        break missingId;
      }

      id = R.id.l;
      // The local's declared type fixes the expected class; a view of another kind under this id
      // throws ClassCastException instead of being treated as missing.
      CircularProgressIndicator circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.m;
      MaterialButton clearCacheBtnPF = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheBtnPF == null) {
        break missingId;
      }

      id = R.id.s;
      MaterialButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.t;
      TextView directoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (directoryTextView == null) {
        break missingId;
      }

      id = R.id.w;
      TextView extractButton = ViewBindings.findChildViewById(rootView, id);
      if (extractButton == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.y;
      TextView fileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTextView == null) {
        break missingId;
      }

      id = R.id.B;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.X;
      MaterialButton pickFileButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFileButton == null) {
        break missingId;
      }

      id = R.id.a0;
      MaterialButton pickMFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (pickMFilesButton == null) {
        break missingId;
      }

      id = R.id.e0;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.f0;
      LinearProgressIndicator progressBarIdt = ViewBindings.findChildViewById(rootView, id);
      if (progressBarIdt == null) {
        break missingId;
      }

      id = R.id.h0;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.n0;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.o0;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.p0;
      RelativeLayout rvFilesView = ViewBindings.findChildViewById(rootView, id);
      if (rvFilesView == null) {
        break missingId;
      }

      id = R.id.q0;
      MaterialTextView select2 = ViewBindings.findChildViewById(rootView, id);
      if (select2 == null) {
        break missingId;
      }

      id = R.id.A0;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.E0;
      TextView tvT = ViewBindings.findChildViewById(rootView, id);
      if (tvT == null) {
        break missingId;
      }

      id = R.id.H0;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.I0;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // Only the root is cast; a non-LinearLayout root throws ClassCastException even though all
      // children were found.
      return new FragmentExtractBinding((LinearLayout) rootView, changeDirectoryButton,
          circularProgressBar, clearCacheBtnPF, deleteBtn, directoryTextView, extractButton,
          fileIcon, fileNameTextView, flContent, pickFileButton, pickMFilesButton, progressBar,
          progressBarIdt, progressLayout, progressTextView, relativeLayout, relativeLayout2,
          rvFilesView, select2, textFileName, tvT, tvTitle, tvTitle1);
    }
    // getResourceName yields the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the absent view immediately by name instead of returning a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
