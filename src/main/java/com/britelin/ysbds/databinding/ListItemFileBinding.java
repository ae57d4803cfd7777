/*
 * Binds layout R.layout.l, whose RelativeLayout root holds a MaterialButton, an ImageView and a
 * TextView. It can be inflated fresh with an optional parent or bound to an existing root. bind
 * requires all three children and throws NullPointerException naming the first absent one. The
 * fields are final, so each binding stays tied to one row view.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.britelin.ysbds.R;

public final class ListItemFileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as MaterialButton, so bind yields it only if the view found under R.id.s has that
     * type. A plain Button there would not satisfy this field.
     */
    @NonNull
    public final MaterialButton deleteBtn;

    @NonNull
    public final ImageView fileIcon;

    @NonNull
    public final TextView textFileName;

    /**
     * Only bind calls this, after every lookup has returned non-null.
     */
    private ListItemFileBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton deleteBtn,
            @NonNull ImageView fileIcon, @NonNull TextView textFileName) {
        this.rootView = rootView;
        this.deleteBtn = deleteBtn;
        this.fileIcon = fileIcon;
        this.textFileName = textFileName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here; attachToParent decides separately
        // whether addView runs. A null parent together with true would fail at addView.
        View root = inflater.inflate(R.layout.l, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemFileBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookup order is s, x, then A0, and the first null breaks out with id still holding that
        // value.
        missingId: {
            id = R.id.s;
            MaterialButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.x;
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
                break missingId;
            }

            id = R.id.A0;
            TextView textFileName = ViewBindings.findChildViewById(rootView, id);
            if (textFileName == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so the layout's root must have that type.
            return new ListItemFileBinding((RelativeLayout) rootView, deleteBtn, fileIcon, textFileName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
