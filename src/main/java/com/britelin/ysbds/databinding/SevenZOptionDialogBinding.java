/*
 * Binds layout R.layout.n: a ScrollView root with three TextInputEditText fields, a Spinner and a
 * MaterialCheckBox. inflate creates the view tree and optionally adds it to a parent. bind looks
 * up each required child in field order and constructs the binding only when all five are present.
 * Callers then read input values straight from the public final fields.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.britelin.ysbds.R;

public final class SevenZOptionDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextInputEditText archiveNameEditText;

    @NonNull
    public final Spinner compressionSpinner;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final MaterialCheckBox solidCheckBox;

    @NonNull
    public final TextInputEditText threadCountEditText;

    private SevenZOptionDialogBinding(@NonNull ScrollView rootView,
            @NonNull TextInputEditText archiveNameEditText, @NonNull Spinner compressionSpinner,
            @NonNull TextInputEditText passwordEditText, @NonNull MaterialCheckBox solidCheckBox,
            @NonNull TextInputEditText threadCountEditText) {
        this.rootView = rootView;
        this.archiveNameEditText = archiveNameEditText;
        this.compressionSpinner = compressionSpinner;
        this.passwordEditText = passwordEditText;
        this.solidCheckBox = solidCheckBox;
        this.threadCountEditText = threadCountEditText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SevenZOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SevenZOptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets the ScrollView root take layout
        // params from that parent. It is attached by addView only if requested.
        View root = inflater.inflate(R.layout.n, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SevenZOptionDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each lookup stores its id first, so a break leaves the id of the missing view for the
        // message below.
        missingId: {
            id = R.id.h;
            TextInputEditText archiveNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (archiveNameEditText == null) {
                break missingId;
            }

            id = R.id.n;
            Spinner compressionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (compressionSpinner == null) {
                break missingId;
            }

            // R.id.V is also looked up by ZipSettingsDialogBinding. Because findChildViewById
            // searches only under the given rootView, the same id in two layouts does not clash.
            id = R.id.V;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.t0;
            // Must be a MaterialCheckBox at R.id.t0; the assignment has no fallback for another
            // view type.
            MaterialCheckBox solidCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (solidCheckBox == null) {
                break missingId;
            }

            id = R.id.C0;
            TextInputEditText threadCountEditText = ViewBindings.findChildViewById(rootView, id);
            if (threadCountEditText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast requires the root of R.layout.n
            // to be a ScrollView.
            return new SevenZOptionDialogBinding((ScrollView) rootView, archiveNameEditText, compressionSpinner,
                    passwordEditText, solidCheckBox, threadCountEditText);
        }
        // Here id still holds the first failed id, for example R.id.h if archiveNameEditText was
        // missing, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
