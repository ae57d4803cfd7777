/*
 * Binds layout R.layout.m: a LinearLayout root with an EditText and an ImageButton. An inflate
 * overload builds the view, attaching it to the parent only on request, then passes it to bind.
 * bind resolves both ids and throws NullPointerException naming the first one absent.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britelin.ysbds.R;

public final class PasswordInputDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a plain EditText, so any EditText subclass found under R.id.W also fits.
     */
    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final ImageButton showPasswordButton;

    private PasswordInputDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordInput,
            @NonNull ImageButton showPasswordButton) {
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.showPasswordButton = showPasswordButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With a null parent and false, as the one-argument overload passes, the root gets default
        // layout params and addView is skipped.
        View root = inflater.inflate(R.layout.m, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordInputDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Checks R.id.W before R.id.s0; if both are missing, only R.id.W appears in the exception.
        missingId: {
            id = R.id.W;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.s0;
            ImageButton showPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (showPasswordButton == null) {
                break missingId;
            }

            // Built only when both views were found; the root must be a LinearLayout for the cast
            // to succeed.
            return new PasswordInputDialogBinding((LinearLayout) rootView, passwordInput, showPasswordButton);
        }
        // Resolves the failing id to its resource name for the exception text; an id unknown to
        // these resources would make this call throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
