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
import com.google.android.material.appbar.MaterialToolbar;

import syvoria.fm1056.R;

/**
 * Holds the views of the kecamatan and village list of one city.
 * ViewBinding for R.layout.fragment_village_list.
 */
public final class FragmentVillageListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvVillages;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentVillageListBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvVillages,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rvVillages = rvVillages;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVillageListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVillageListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_village_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVillageListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, so the exception names the first missing view.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvVillages;
            RecyclerView rvVillages = ViewBindings.findChildViewById(rootView, id);
            if (rvVillages == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a LinearLayout.
            return new FragmentVillageListBinding((LinearLayout) rootView, progressBar, rvVillages,
                    toolbar);
        }
        // id still holds the failed lookup, so the message names that view as "package:id/name".
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
