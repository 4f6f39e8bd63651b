package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import syvoria.fm1056.R;

/**
 * Holds the views of the Jawa Tengah weather screen: the city pager, its loading spinner and the
 * weather-info post list.
 * ViewBinding for R.layout.fragment_weather_list.
 */
public final class FragmentWeatherListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar pbWeatherLoading;

    @NonNull
    public final RecyclerView rvInfoPosts;

    @NonNull
    public final ViewPager2 vpWeatherJateng;

    private FragmentWeatherListBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar pbWeatherLoading,
            @NonNull RecyclerView rvInfoPosts,
            @NonNull ViewPager2 vpWeatherJateng) {
        this.rootView = rootView;
        this.pbWeatherLoading = pbWeatherLoading;
        this.rvInfoPosts = rvInfoPosts;
        this.vpWeatherJateng = vpWeatherJateng;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeatherListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_weather_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeatherListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, so the exception names the first missing view.
        missingId: {
            // The id pb_weather_loading becomes the field pbWeatherLoading.
            id = R.id.pb_weather_loading;
            ProgressBar pbWeatherLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbWeatherLoading == null) {
                break missingId;
            }

            // The id rv_info_posts becomes the field rvInfoPosts.
            id = R.id.rv_info_posts;
            RecyclerView rvInfoPosts = ViewBindings.findChildViewById(rootView, id);
            if (rvInfoPosts == null) {
                break missingId;
            }

            // The id vp_weather_jateng becomes the field vpWeatherJateng.
            id = R.id.vp_weather_jateng;
            ViewPager2 vpWeatherJateng = ViewBindings.findChildViewById(rootView, id);
            if (vpWeatherJateng == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a LinearLayout.
            return new FragmentWeatherListBinding((LinearLayout) rootView, pbWeatherLoading,
                    rvInfoPosts, vpWeatherJateng);
        }
        // id still holds the failed lookup, so the message names that view as "package:id/name".
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
