/*
 * Binds layout R.layout.k, a ConstraintLayout root holding an ImageView and a TextView. Inflation
 * and binding follow the same path as the other bindings: inflate, optionally attach by hand, then
 * bind. bind checks both ids before it constructs the object.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britelin.ysbds.R;

public final class ItemToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icBack;

    @NonNull
    public final TextView text;

    private ItemToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icBack,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.icBack = icBack;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Typed as ConstraintLayout, matching the cast in bind.
        return rootView;
    }

    @NonNull
    public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // attaching it. The addView below does the attaching, so the return value is always the
        // toolbar root.
        View root = inflater.inflate(R.layout.k, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemToolbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Checks run icBack first, then text, so when both are missing the message names R.id.E.
        missingId: {
            id = R.id.E;
            ImageView icBack = ViewBindings.findChildViewById(rootView, id);
            if (icBack == null) {
                break missingId;
            }

            id = R.id.z0;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast assumes the root of R.layout.k is a ConstraintLayout; any other root throws
            // ClassCastException here.
            return new ItemToolbarBinding((ConstraintLayout) rootView, icBack, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Uses the resource name, not the raw int, so the failing id can be read in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
