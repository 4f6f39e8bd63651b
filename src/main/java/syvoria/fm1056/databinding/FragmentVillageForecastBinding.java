/*
 * Binds the eleven views of fragment_village_forecast to final fields. Both inflate overloads
 * build the tree unattached, add it to parent only when asked, and pass it to bind. bind looks
 * each view up by id below the root in a fixed order. Once all are found, it casts the root to
 * LinearLayout and calls the private constructor. The first absent view stops the lookup and
 * becomes a NullPointerException, so a binding either holds every view or is never made.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

/**
 * Holds the views of the city forecast screen: the city weather header and the village list.
 * ViewBinding for R.layout.fragment_village_forecast.
 */
public final class FragmentVillageForecastBinding implements ViewBinding {

    /**
     * Private; callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field below, set once in the constructor and never null once bind returns.
     */
    @NonNull
    public final ImageView ivCityWeatherIcon;

    @NonNull
    public final LinearLayout layoutCityWeather;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvWeatherForecast;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView tvCityHumidity;

    @NonNull
    public final TextView tvCityName;

    @NonNull
    public final TextView tvCityTemp;

    @NonNull
    public final TextView tvCityWeatherDesc;

    @NonNull
    public final TextView tvCityWindDir;

    @NonNull
    public final TextView tvCityWindSpeed;

    /**
     * Private, so bind is the only way to build one, and bind calls this only after all eleven
     * lookups have succeeded.
     */
    private FragmentVillageForecastBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivCityWeatherIcon,
            @NonNull LinearLayout layoutCityWeather,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvWeatherForecast,
            @NonNull TextView toolbarTitle,
            @NonNull TextView tvCityHumidity,
            @NonNull TextView tvCityName,
            @NonNull TextView tvCityTemp,
            @NonNull TextView tvCityWeatherDesc,
            @NonNull TextView tvCityWindDir,
            @NonNull TextView tvCityWindSpeed) {
        this.rootView = rootView;
        this.ivCityWeatherIcon = ivCityWeatherIcon;
        this.layoutCityWeather = layoutCityWeather;
        this.progressBar = progressBar;
        this.rvWeatherForecast = rvWeatherForecast;
        this.toolbarTitle = toolbarTitle;
        this.tvCityHumidity = tvCityHumidity;
        this.tvCityName = tvCityName;
        this.tvCityTemp = tvCityTemp;
        this.tvCityWeatherDesc = tvCityWeatherDesc;
        this.tvCityWindDir = tvCityWindDir;
        this.tvCityWindSpeed = tvCityWindSpeed;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVillageForecastBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVillageForecastBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false in this call: a non-null parent only lends layout params, and
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_village_forecast, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Both overloads end here, so inflating a layout that lacks one of the views throws at
        // this call.
        return bind(root);
    }

    @NonNull
    public static FragmentVillageForecastBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the throw after it can still read the last id
        // tried.
        int id;
        // Lookups run in field order, so the exception names the first missing view.
        missingId: {
            // findChildViewById looks below the root, and its result is cast to the declared type
            // on assignment, so a view of another class under this id throws ClassCastException
            // rather than breaking out.
            id = R.id.ivCityWeatherIcon;
            ImageView ivCityWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            // A null result skips the return and goes straight to the throw; no partial binding is
            // built.
            if (ivCityWeatherIcon == null) {
                break missingId;
            }

            // Both the root and this view are LinearLayouts, but only this one is looked up by id;
            // the root comes from the argument.
            id = R.id.layoutCityWeather;
            LinearLayout layoutCityWeather = ViewBindings.findChildViewById(rootView, id);
            if (layoutCityWeather == null) {
                break missingId;
            }

            // Example: if ivCityWeatherIcon and layoutCityWeather are found but progressBar is
            // not, id is R.id.progressBar when the block breaks, so the message names progressBar.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvWeatherForecast;
            RecyclerView rvWeatherForecast = ViewBindings.findChildViewById(rootView, id);
            if (rvWeatherForecast == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.tvCityHumidity;
            TextView tvCityHumidity = ViewBindings.findChildViewById(rootView, id);
            if (tvCityHumidity == null) {
                break missingId;
            }

            id = R.id.tvCityName;
            TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
            if (tvCityName == null) {
                break missingId;
            }

            id = R.id.tvCityTemp;
            TextView tvCityTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvCityTemp == null) {
                break missingId;
            }

            id = R.id.tvCityWeatherDesc;
            TextView tvCityWeatherDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCityWeatherDesc == null) {
                break missingId;
            }

            id = R.id.tvCityWindDir;
            TextView tvCityWindDir = ViewBindings.findChildViewById(rootView, id);
            if (tvCityWindDir == null) {
                break missingId;
            }

            // Last lookup: once it passes, only the root cast below can still fail.
            id = R.id.tvCityWindSpeed;
            TextView tvCityWindSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvCityWindSpeed == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a LinearLayout.
            return new FragmentVillageForecastBinding((LinearLayout) rootView, ivCityWeatherIcon,
                    layoutCityWeather, progressBar, rvWeatherForecast, toolbarTitle,
                    tvCityHumidity, tvCityName, tvCityTemp, tvCityWeatherDesc, tvCityWindDir,
                    tvCityWindSpeed);
        }
        // id still holds the failed lookup, so the message names that view as "package:id/name".
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
