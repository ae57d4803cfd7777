/*
 * Binds layout R.layout.o: a ScrollView root with five Spinners, three TextInputEditText fields
 * and a MaterialCheckBox. Each inflate overload builds the tree, attaches it by hand only when
 * asked, and hands the root to bind. bind runs nine lookups in a fixed order and constructs the
 * binding only if every one succeeds; otherwise it throws NullPointerException naming the first
 * missing id. All fields are final and non-null, so callers can read every control without null
 * checks once they hold a binding.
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

public final class ZipSettingsDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Four of the nine children are Spinners declared as plain Spinner, so bind accepts any
     * Spinner subclass at these ids.
     */
    @NonNull
    public final Spinner compressionLevelInput;

    @NonNull
    public final Spinner compressionMethodInput;

    @NonNull
    public final Spinner encryptionMethodInput;

    @NonNull
    public final Spinner encryptionStrengthInput;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputEditText splitSizeEditText;

    /**
     * A Spinner placed next to splitSizeEditText and splitZipCheckbox in field order; these three
     * come from ids v0, w0 and x0, which bind checks one after another.
     */
    @NonNull
    public final Spinner splitSizeUnitSpinner;

    @NonNull
    public final MaterialCheckBox splitZipCheckbox;

    @NonNull
    public final TextInputEditText zipNameEditText;

    /**
     * Private; bind is the only caller and passes views already checked to be non-null.
     */
    private ZipSettingsDialogBinding(@NonNull ScrollView rootView, @NonNull Spinner compressionLevelInput,
            @NonNull Spinner compressionMethodInput, @NonNull Spinner encryptionMethodInput,
            @NonNull Spinner encryptionStrengthInput, @NonNull TextInputEditText passwordEditText,
            @NonNull TextInputEditText splitSizeEditText, @NonNull Spinner splitSizeUnitSpinner,
            @NonNull MaterialCheckBox splitZipCheckbox, @NonNull TextInputEditText zipNameEditText) {
        this.rootView = rootView;
        this.compressionLevelInput = compressionLevelInput;
        this.compressionMethodInput = compressionMethodInput;
        this.encryptionMethodInput = encryptionMethodInput;
        this.encryptionStrengthInput = encryptionStrengthInput;
        this.passwordEditText = passwordEditText;
        this.splitSizeEditText = splitSizeEditText;
        this.splitSizeUnitSpinner = splitSizeUnitSpinner;
        this.splitZipCheckbox = splitZipCheckbox;
        this.zipNameEditText = zipNameEditText;
    }

    /**
     * Narrowed to ScrollView, matching the cast bind applies.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ZipSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZipSettingsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false the root stays detached even though parent was used for its
        // layout params; the caller must then add it itself.
        View root = inflater.inflate(R.layout.o, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZipSettingsDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run o, p, u, v, V, v0, w0, x0, N0. For example, if only R.id.w0 is absent, the
        // first six succeed and the exception names R.id.w0.
        missingId: {
            id = R.id.o;
            Spinner compressionLevelInput = ViewBindings.findChildViewById(rootView, id);
            if (compressionLevelInput == null) {
                break missingId;
            }

            id = R.id.p;
            Spinner compressionMethodInput = ViewBindings.findChildViewById(rootView, id);
            if (compressionMethodInput == null) {
                break missingId;
            }

            id = R.id.u;
            Spinner encryptionMethodInput = ViewBindings.findChildViewById(rootView, id);
            if (encryptionMethodInput == null) {
                break missingId;
            }

            id = R.id.v;
            Spinner encryptionStrengthInput = ViewBindings.findChildViewById(rootView, id);
            if (encryptionStrengthInput == null) {
                break missingId;
            }

            // Also the password id in SevenZOptionDialogBinding; the lookup is limited to this
            // rootView, so the two layouts do not interfere.
            id = R.id.V;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.v0;
            TextInputEditText splitSizeEditText = ViewBindings.findChildViewById(rootView, id);
            if (splitSizeEditText == null) {
                break missingId;
            }

            id = R.id.w0;
            Spinner splitSizeUnitSpinner = ViewBindings.findChildViewById(rootView, id);
            if (splitSizeUnitSpinner == null) {
                break missingId;
            }

            id = R.id.x0;
            MaterialCheckBox splitZipCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (splitZipCheckbox == null) {
                break missingId;
            }

            id = R.id.N0;
            TextInputEditText zipNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (zipNameEditText == null) {
                break missingId;
            }

            // Reached only when all nine views were found; the cast requires the root of
            // R.layout.o to be a ScrollView.
            return new ZipSettingsDialogBinding((ScrollView) rootView, compressionLevelInput, compressionMethodInput,
                    encryptionMethodInput, encryptionStrengthInput, passwordEditText, splitSizeEditText,
                    splitSizeUnitSpinner, splitZipCheckbox, zipNameEditText);
        }
        // Turns the failing int id into its resource name, so the exception text shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
