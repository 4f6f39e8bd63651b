/*
 * Binds the six views of fragment_weather_detail to final fields. inflate builds the tree
 * unattached, adds it to parent only on request and hands it to bind, which looks the views up by
 * id below the root in a fixed order. Only when all six are found does bind cast the root to
 * LinearLayout and build the binding. The first one missing ends the lookup with a
 * NullPointerException naming its id.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;

import syvoria.fm1056.R;

/**
 * Holds the views of the village forecast detail screen.
 * ViewBinding for R.layout.fragment_weather_detail.
 */
public final class FragmentWeatherDetailBinding implements ViewBinding {

    /**
     * Private; reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvForecast;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvLocationFull;

    @NonNull
    public final TextView tvLocationName;

    /**
     * Only bind calls this, and only after every lookup has returned a view.
     */
    private FragmentWeatherDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvForecast,
            @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvError,
            @NonNull TextView tvLocationFull,
            @NonNull TextView tvLocationName) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rvForecast = rvForecast;
        this.toolbar = toolbar;
        this.tvError = tvError;
        this.tvLocationFull = tvLocationFull;
        this.tvLocationName = tvLocationName;
    }

    /**
     * Returns the LinearLayout type, so callers get the root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWeatherDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeatherDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even with a parent: the parent only supplies layout params until
        // addView below.
        View root = inflater.inflate(R.layout.fragment_weather_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeatherDetailBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it names the view that was not found.
        int id;
        // Lookups run in field order, so the exception names the first missing view.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            // Example: with progressBar absent, the block breaks at once and the message reports
            // R.id.progressBar, even if every later view is also missing.
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvForecast;
            RecyclerView rvForecast = ViewBindings.findChildViewById(rootView, id);
            if (rvForecast == null) {
                break missingId;
            }

            // The result must be a MaterialToolbar; a plain Toolbar under this id fails the cast
            // on assignment with ClassCastException.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // tvError is looked up like the rest and is just as required; its absence throws like
            // any other.
            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvLocationFull;
            TextView tvLocationFull = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationFull == null) {
                break missingId;
            }

            // Last lookup; once it passes, only the root cast can still fail.
            id = R.id.tvLocationName;
            TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationName == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a LinearLayout.
            return new FragmentWeatherDetailBinding((LinearLayout) rootView, progressBar,
                    rvForecast, toolbar, tvError, tvLocationFull, tvLocationName);
        }
        // id still holds the failed lookup, so the message names that view as "package:id/name".
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
