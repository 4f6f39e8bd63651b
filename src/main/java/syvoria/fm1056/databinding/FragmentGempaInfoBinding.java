/*
 * Binds the fragment_gempa_info layout to an object with typed, non-null fields for its seven
 * child views. The inflate methods produce the root view, and bind looks up each child by id in a
 * fixed order, stopping at the first one it cannot find. It calls the private constructor only
 * after every lookup has succeeded.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

// ViewBinding untuk R.layout.fragment_gempa_info

public final class FragmentGempaInfoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up by the resource id app_bar, so a missing-view error names app_bar, not appBar.
     */
    @NonNull
    public final LinearLayout appBar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvGempa;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    private FragmentGempaInfoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout appBar,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvGempa,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TextView tvError,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.rvGempa = rvGempa;
        this.swipeRefresh = swipeRefresh;
        this.tvError = tvError;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGempaInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGempaInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false and attaches by hand below, so the returned root is the layout's own root
        // and not the parent; bind depends on this.
        View root = inflater.inflate(R.layout.fragment_gempa_info, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the seven ids in the order written here. A null result breaks to the throw with id
     * still set to the failed lookup, so that lookup's name appears in the message.
     */
    @NonNull
    public static FragmentGempaInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar;
            LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvGempa;
            RecyclerView rvGempa = ViewBindings.findChildViewById(rootView, id);
            if (rvGempa == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all seven views were found. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FragmentGempaInfoBinding((ConstraintLayout) rootView, appBar, progressBar, rvGempa,
                    swipeRefresh, tvError, tvSubtitle, tvTitle);
        }
        // Example: with tvError absent, id holds R.id.tvError and the message ends with a name of
        // the form package:id/tvError.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
