/*
 * Binds the fragment_hiburan layout to an object with typed, non-null fields for its nine child
 * views. Both inflate methods pass the inflated root to bind, which finds each child by id in a
 * fixed order. bind throws on the first id it cannot find and builds the binding through the
 * private constructor only when all nine are present.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

// ViewBinding untuk R.layout.fragment_hiburan

public final class FragmentHiburanBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found through the id app_bar. Many fields here map to snake_case ids, so error messages use
     * the id form, not the field name.
     */
    @NonNull
    public final LinearLayout appBar;

    /**
     * card1, card2 and card3 come from the ids card_1, card_2 and card_3, and are checked in that
     * order.
     */
    @NonNull
    public final MaterialCardView card1;

    @NonNull
    public final MaterialCardView card2;

    @NonNull
    public final MaterialCardView card3;

    @NonNull
    public final ImageView imgWayang;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvHeaderSubtitle;

    @NonNull
    public final TextView tvHeaderTitle;

    private FragmentHiburanBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout appBar,
            @NonNull MaterialCardView card1,
            @NonNull MaterialCardView card2,
            @NonNull MaterialCardView card3,
            @NonNull ImageView imgWayang,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TextView tvHeaderSubtitle,
            @NonNull TextView tvHeaderTitle) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.imgWayang = imgWayang;
        this.nestedScrollView = nestedScrollView;
        this.swipeRefresh = swipeRefresh;
        this.tvHeaderSubtitle = tvHeaderSubtitle;
        this.tvHeaderTitle = tvHeaderTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHiburanBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view stays unattached and no parent is used for
        // its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHiburanBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the returned view is the
        // layout's root; attachment to the parent is done by hand below.
        View root = inflater.inflate(R.layout.fragment_hiburan, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first sets id, then breaks out of the labeled block if the view is null. The
     * throw can therefore name the view that failed. Only the first missing view is reported, even
     * when several are absent.
     */
    @NonNull
    public static FragmentHiburanBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block whose normal exit is the return inside it; any break skips the return and
        // falls through to the throw.
        missingId: {
            id = R.id.app_bar;
            LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.card_1;
            MaterialCardView card1 = ViewBindings.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.card_2;
            MaterialCardView card2 = ViewBindings.findChildViewById(rootView, id);
            if (card2 == null) {
                break missingId;
            }

            id = R.id.card_3;
            MaterialCardView card3 = ViewBindings.findChildViewById(rootView, id);
            if (card3 == null) {
                break missingId;
            }

            id = R.id.img_wayang;
            ImageView imgWayang = ViewBindings.findChildViewById(rootView, id);
            if (imgWayang == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tv_header_subtitle;
            TextView tvHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_header_title;
            TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The cast fails with ClassCastException
            // if the root is not a ConstraintLayout.
            return new FragmentHiburanBinding((ConstraintLayout) rootView, appBar, card1, card2, card3,
                    imgWayang, nestedScrollView, swipeRefresh, tvHeaderSubtitle, tvHeaderTitle);
        }
        // Example: if img_wayang is absent, the lookups for app_bar and card_1 to card_3 have
        // already passed, id holds R.id.img_wayang, and the message ends with a name of the form
        // package:id/img_wayang.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
