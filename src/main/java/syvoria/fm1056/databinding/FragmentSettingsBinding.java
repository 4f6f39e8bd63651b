/*
 * Holds typed references to the views of the fragment_settings layout: nine LinearLayouts, a
 * FrameLayout overlay, a ProgressBar and a ScrollView under a ConstraintLayout root. inflate
 * produces the root and hands it to bind, which finds all twelve views by id and either builds the
 * binding or throws, so each instance carries every reference.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

/**
 * A view binding class for the layout <code>fragment_settings.xml</code>.
 * <p>
 * The instance of the binding class for <code>fragment_settings</code> should be retrieved from:
 * <ul><li> From inflation: using {@code FragmentSettingsBinding.inflate} methods.
 * <li> From an existing view: using {@code FragmentSettingsBinding.bind} method.
 * </ul>
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * The view bind received, exposed through getRoot; it must be a ConstraintLayout because bind
     * casts it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field below, final, set once by the private constructor and never null,
     * since bind throws before constructing if any lookup fails.
     */
    @NonNull
    public final LinearLayout itemAccount;

    @NonNull
    public final LinearLayout itemAudio;

    @NonNull
    public final LinearLayout itemClearCache;

    @NonNull
    public final LinearLayout itemDisplay;

    @NonNull
    public final LinearLayout itemLogout;

    @NonNull
    public final LinearLayout itemPolicies;

    @NonNull
    public final LinearLayout itemSendToken;

    @NonNull
    public final LinearLayout itemSettings;

    @NonNull
    public final LinearLayout itemToken;

    @NonNull
    public final FrameLayout loadingOverlay;

    @NonNull
    public final ProgressBar pbSendToken;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Private: only bind calls it, and only after all twelve lookups have returned non-null views.
     */
    private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout itemAccount, @NonNull LinearLayout itemAudio,
            @NonNull LinearLayout itemClearCache, @NonNull LinearLayout itemDisplay,
            @NonNull LinearLayout itemLogout, @NonNull LinearLayout itemPolicies,
            @NonNull LinearLayout itemSendToken, @NonNull LinearLayout itemSettings,
            @NonNull LinearLayout itemToken, @NonNull FrameLayout loadingOverlay,
            @NonNull ProgressBar pbSendToken, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.itemAccount = itemAccount;
        this.itemAudio = itemAudio;
        this.itemClearCache = itemClearCache;
        this.itemDisplay = itemDisplay;
        this.itemLogout = itemLogout;
        this.itemPolicies = itemPolicies;
        this.itemSendToken = itemSendToken;
        this.itemSettings = itemSettings;
        this.itemToken = itemToken;
        this.loadingOverlay = loadingOverlay;
        this.pbSendToken = pbSendToken;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the inflater builds no LayoutParams for the root, so layout_ attributes
        // on the root element of fragment_settings are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root itself rather than parent, which is
        // what bind needs; parent only supplies the LayoutParams for the root.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // parent must be non-null here, since addView is called on it; the root is attached before
        // bind runs, so a missing view throws after attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing is reported by its resource name.
        int id;
        // Any null lookup breaks out of this block, skipping the return, with id holding the id
        // that failed; e.g. if itemToken is absent after the eight views before it are found, id
        // is R.id.itemToken when the throw below builds its message.
        missingId: {
            id = R.id.itemAccount;
            // The result type is inferred from the variable, so a view with this id that is not a
            // LinearLayout throws ClassCastException here instead of the missing-view exception;
            // this holds for every lookup.
            LinearLayout itemAccount = ViewBindings.findChildViewById(rootView, id);
            if (itemAccount == null) {
                break missingId;
            }

            id = R.id.itemAudio;
            LinearLayout itemAudio = ViewBindings.findChildViewById(rootView, id);
            if (itemAudio == null) {
                break missingId;
            }

            id = R.id.itemClearCache;
            LinearLayout itemClearCache = ViewBindings.findChildViewById(rootView, id);
            if (itemClearCache == null) {
                break missingId;
            }

            id = R.id.itemDisplay;
            LinearLayout itemDisplay = ViewBindings.findChildViewById(rootView, id);
            if (itemDisplay == null) {
                break missingId;
            }

            id = R.id.itemLogout;
            LinearLayout itemLogout = ViewBindings.findChildViewById(rootView, id);
            if (itemLogout == null) {
                break missingId;
            }

            id = R.id.itemPolicies;
            LinearLayout itemPolicies = ViewBindings.findChildViewById(rootView, id);
            if (itemPolicies == null) {
                break missingId;
            }

            id = R.id.itemSendToken;
            LinearLayout itemSendToken = ViewBindings.findChildViewById(rootView, id);
            if (itemSendToken == null) {
                break missingId;
            }

            id = R.id.itemSettings;
            LinearLayout itemSettings = ViewBindings.findChildViewById(rootView, id);
            if (itemSettings == null) {
                break missingId;
            }

            id = R.id.itemToken;
            LinearLayout itemToken = ViewBindings.findChildViewById(rootView, id);
            if (itemToken == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.pbSendToken;
            ProgressBar pbSendToken = ViewBindings.findChildViewById(rootView, id);
            if (pbSendToken == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only when all twelve views were found; the ConstraintLayout cast throws
            // ClassCastException if rootView is some other type.
            return new FragmentSettingsBinding((ConstraintLayout) rootView, itemAccount, itemAudio,
                    itemClearCache, itemDisplay, itemLogout, itemPolicies, itemSendToken,
                    itemSettings, itemToken, loadingOverlay, pbSendToken, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is reported, and null is never returned, so
        // callers get either a complete binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
