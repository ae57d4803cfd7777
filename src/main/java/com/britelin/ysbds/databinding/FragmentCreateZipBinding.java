/*
 * Wraps one inflated layout tree in typed, final references to its child views, so callers read
 * them as fields instead of looking them up by id. The inflate overloads inflate the layout
 * resource without letting the inflater attach it, add the root to the parent only when asked, and
 * always pass that root to bind. bind resolves every required child by id in a fixed order. It
 * either constructs the binding or throws on the first id it cannot find, so a returned binding
 * never holds a null view.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.britelin.ysbds.R;

/**
 * Instances come only from bind, so each one points at a single view tree; binding a second
 * inflation gives a separate object with separate references.
 */
public final class FragmentCreateZipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeDirectoryButton;

  @NonNull
  public final CircularProgressIndicator circularProgressBar;

  @NonNull
  public final MaterialButton clearCacheBtnPF;

  /**
   * Declared as TextView rather than a button type, so the layout may use any TextView subclass
   * under this id.
   */
  @NonNull
  public final TextView create7zBtn;

  @NonNull
  public final TextView createZipMBtn;

  @NonNull
  public final TextView directoryTextView;

  @NonNull
  public final TextView fileNameTextView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Typed RelativeLayout in spite of its name; code using it must treat it as that type, and the
   * layout must supply one at this id.
   */
  @NonNull
  public final RelativeLayout linearlayout;

  @NonNull
  public final MaterialButton pickFileButton;

  @NonNull
  public final MaterialButton pickFilesButton;

  @NonNull
  public final MaterialButton pickFolderButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final LinearProgressIndicator progressBarNI;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RecyclerView recyclerViewFiles;

  /**
   * A LinearLayout, while relativeLayout2 is a RelativeLayout; the field type, not the name,
   * decides what the cast in bind accepts here.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final MaterialTextView select2;

  @NonNull
  public final MaterialButton settingsInfo;

  @NonNull
  public final TextView tvT;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Private so that bind is the only way to build one; by the time it runs, every argument has
   * passed a null check.
   */
  private FragmentCreateZipBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeDirectoryButton,
      @NonNull CircularProgressIndicator circularProgressBar,
      @NonNull MaterialButton clearCacheBtnPF, @NonNull TextView create7zBtn,
      @NonNull TextView createZipMBtn, @NonNull TextView directoryTextView,
      @NonNull TextView fileNameTextView, @NonNull FrameLayout flContent,
      @NonNull RelativeLayout linearlayout, @NonNull MaterialButton pickFileButton,
      @NonNull MaterialButton pickFilesButton, @NonNull MaterialButton pickFolderButton,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull LinearProgressIndicator progressBarNI, @NonNull RelativeLayout progressLayout,
      @NonNull TextView progressText, @NonNull RecyclerView recyclerViewFiles,
      @NonNull LinearLayout relativeLayout, @NonNull RelativeLayout relativeLayout2,
      @NonNull MaterialTextView select2, @NonNull MaterialButton settingsInfo,
      @NonNull TextView tvT, @NonNull TextView tvTitle, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.changeDirectoryButton = changeDirectoryButton;
    this.circularProgressBar = circularProgressBar;
    this.clearCacheBtnPF = clearCacheBtnPF;
    this.create7zBtn = create7zBtn;
    this.createZipMBtn = createZipMBtn;
    this.directoryTextView = directoryTextView;
    this.fileNameTextView = fileNameTextView;
    this.flContent = flContent;
    this.linearlayout = linearlayout;
    this.pickFileButton = pickFileButton;
    this.pickFilesButton = pickFilesButton;
    this.pickFolderButton = pickFolderButton;
    this.progressBar = progressBar;
    this.progressBarNI = progressBarNI;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.recyclerViewFiles = recyclerViewFiles;
    this.relativeLayout = relativeLayout;
    this.relativeLayout2 = relativeLayout2;
    this.select2 = select2;
    this.settingsInfo = settingsInfo;
    this.tvT = tvT;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateZipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateZipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, which
    // is what bind needs; a given parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.h, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which then requires a non-null parent, or addView
      // is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout and contain each required id among its descendants. For
   * example, if the view with createZipMBtn's id (the fifth lookup) is absent, the break leaves id
   * set to that constant, the later lookups are skipped, and the exception names that resource.
   */
  @NonNull
  public static FragmentCreateZipBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The block cannot end normally because it finishes with a return, so reaching the code after
    // it always means a lookup came back null.
    missingId: {
      id = R.id.k;
      // The generic result takes the local's declared type, so a view of a different class under
      // this id fails here with ClassCastException rather than being treated as missing.
      MaterialButton changeDirectoryButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDirectoryButton == null) {
        break missingId;
      }

      id = R.id.l;
      CircularProgressIndicator circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.m;
      MaterialButton clearCacheBtnPF = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheBtnPF == null) {
        break missingId;
      }

      id = R.id.q;
      TextView create7zBtn = ViewBindings.findChildViewById(rootView, id);
      if (create7zBtn == null) {
        break missingId;
      }

      id = R.id.r;
      TextView createZipMBtn = ViewBindings.findChildViewById(rootView, id);
      if (createZipMBtn == null) {
        break missingId;
      }

      id = R.id.t;
      TextView directoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (directoryTextView == null) {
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

      id = R.id.O;
      RelativeLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.X;
      MaterialButton pickFileButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFileButton == null) {
        break missingId;
      }

      id = R.id.Y;
      MaterialButton pickFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFilesButton == null) {
        break missingId;
      }

      id = R.id.Z;
      MaterialButton pickFolderButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFolderButton == null) {
        break missingId;
      }

      id = R.id.e0;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.g0;
      LinearProgressIndicator progressBarNI = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNI == null) {
        break missingId;
      }

      id = R.id.h0;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.j0;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.l0;
      RecyclerView recyclerViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFiles == null) {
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

      id = R.id.q0;
      MaterialTextView select2 = ViewBindings.findChildViewById(rootView, id);
      if (select2 == null) {
        break missingId;
      }

      id = R.id.r0;
      MaterialButton settingsInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsInfo == null) {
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

      // The cast applies only to the root; a root of another type throws ClassCastException after
      // all child lookups have already succeeded.
      return new FragmentCreateZipBinding((LinearLayout) rootView, changeDirectoryButton,
          circularProgressBar, clearCacheBtnPF, create7zBtn, createZipMBtn, directoryTextView,
          fileNameTextView, flContent, linearlayout, pickFileButton, pickFilesButton,
          pickFolderButton, progressBar, progressBarNI, progressLayout, progressText,
          recyclerViewFiles, relativeLayout, relativeLayout2, select2, settingsInfo, tvT, tvTitle,
          tvTitle1);
    }
    // Converts the numeric id into its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a layout lacking a required view fails at bind time,
    // before any field could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
