/*
 * Inflates or wraps the layout R.layout.j and holds typed references to its LinearLayout root and
 * thirteen child views, so callers read fields instead of searching the tree again. Both inflate
 * overloads end in bind, which looks up every child id in a fixed order and calls the private
 * constructor only when all are found. Callers that already hold an inflated root can call bind
 * directly. All fields are final and set once, so a binding always refers to the tree it was built
 * from.
 */
package com.britelin.ysbds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britelin.ysbds.R;

public final class FragmentPersonalBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it is given to LinearLayout, so a root of any other
     * type fails with ClassCastException before construction.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView appLogo;

    @NonNull
    public final TextView btnSignIn;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final TextView icpFilings;

    @NonNull
    public final ImageView ivImage4;

    @NonNull
    public final ImageView ivImage6;

    @NonNull
    public final ImageView ivImage9;

    @NonNull
    public final ConstraintLayout llFeedback;

    @NonNull
    public final ConstraintLayout llPrivacy;

    @NonNull
    public final ConstraintLayout llUser;

    @NonNull
    public final TextView tvSignInCount;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView version;

    /**
     * Private so that every instance comes from bind, which has already checked that each argument
     * is non-null.
     */
    private FragmentPersonalBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
            @NonNull TextView btnSignIn, @NonNull FrameLayout flContent, @NonNull TextView icpFilings,
            @NonNull ImageView ivImage4, @NonNull ImageView ivImage6, @NonNull ImageView ivImage9,
            @NonNull ConstraintLayout llFeedback, @NonNull ConstraintLayout llPrivacy,
            @NonNull ConstraintLayout llUser, @NonNull TextView tvSignInCount, @NonNull TextView tvTitle,
            @NonNull TextView version) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.btnSignIn = btnSignIn;
        this.flContent = flContent;
        this.icpFilings = icpFilings;
        this.ivImage4 = ivImage4;
        this.ivImage6 = ivImage6;
        this.ivImage9 = ivImage9;
        this.llFeedback = llFeedback;
        this.llPrivacy = llPrivacy;
        this.llUser = llUser;
        this.tvSignInCount = tvSignInCount;
        this.tvTitle = tvTitle;
        this.version = version;
    }

    /**
     * Overrides the View-typed method with the narrower LinearLayout type, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false: the root gets no layout params from a parent and is
     * not attached anywhere.
     */
    @NonNull
    public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build layout params
        // from it while the view stays detached. This makes the call return the layout root itself
        // and not the parent.
        View root = inflater.inflate(R.layout.j, parent, false);
        // If attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPersonalBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each step assigns id before its lookup, so after a break id holds exactly the id that
        // failed. Because checks run in field order, if both R.id.g and R.id.j are absent the
        // exception names R.id.g.
        missingId: {
            id = R.id.g;
            // findChildViewById returns null when no view under rootView has the id, which is the
            // only way out of this block.
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.j;
            TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
            if (btnSignIn == null) {
                break missingId;
            }

            id = R.id.B;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.F;
            TextView icpFilings = ViewBindings.findChildViewById(rootView, id);
            if (icpFilings == null) {
                break missingId;
            }

            id = R.id.L;
            ImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage4 == null) {
                break missingId;
            }

            id = R.id.M;
            ImageView ivImage6 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage6 == null) {
                break missingId;
            }

            id = R.id.N;
            ImageView ivImage9 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage9 == null) {
                break missingId;
            }

            id = R.id.P;
            ConstraintLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llFeedback == null) {
                break missingId;
            }

            id = R.id.Q;
            ConstraintLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacy == null) {
                break missingId;
            }

            id = R.id.R;
            ConstraintLayout llUser = ViewBindings.findChildViewById(rootView, id);
            if (llUser == null) {
                break missingId;
            }

            id = R.id.D0;
            TextView tvSignInCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSignInCount == null) {
                break missingId;
            }

            id = R.id.H0;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.K0;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed, so the binding is never built with
            // a missing view.
            return new FragmentPersonalBinding((LinearLayout) rootView, appLogo, btnSignIn, flContent, icpFilings,
                    ivImage4, ivImage6, ivImage9, llFeedback, llPrivacy, llUser, tvSignInCount, tvTitle, version);
        }
        // getResourceName turns the int id into its package:type/entry text for the message. This
        // local variable shares the label's name, which Java allows because labels have their own
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means a caller never gets a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
