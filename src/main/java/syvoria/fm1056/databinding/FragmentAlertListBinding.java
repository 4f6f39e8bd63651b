/*
 * Binds the alert-list screen, whose ConstraintLayout root holds, among others, an app bar, header
 * texts, a featured-alert area, a SwipeRefreshLayout, a RecyclerView, two ProgressBars and
 * empty-state views. bind resolves sixteen children by id in a fixed order. One of them,
 * layoutFeaturedAlert, is wrapped in its own ItemBmkgFeaturedBinding, so its inner views come
 * through a nested binding. rootLayout is the root itself, not a looked-up child. The inflate
 * overloads build R.layout.fragment_alert_list and defer to bind, which throws naming the first
 * absent view.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class FragmentAlertListBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it, and rootLayout refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final FrameLayout containerFeatured;

  @NonNull
  public final LinearLayout layoutEmpty;

  /**
   * A nested binding rather than a view, built by passing the view found under
   * R.id.layoutFeaturedAlert to ItemBmkgFeaturedBinding.bind.
   */
  @NonNull
  public final ItemBmkgFeaturedBinding layoutFeaturedAlert;

  @NonNull
  public final ConstraintLayout layoutListHeader;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a separate child: bind sets it to rootView cast to ConstraintLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvInfoNote;

  @NonNull
  public final TextView tvListLabel;

  private FragmentAlertListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appBar, @NonNull FrameLayout containerFeatured,
      @NonNull LinearLayout layoutEmpty, @NonNull ItemBmkgFeaturedBinding layoutFeaturedAlert,
      @NonNull ConstraintLayout layoutListHeader, @NonNull LinearLayout mainContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar pbLoadMore,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvAlerts, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvEmpty, @NonNull TextView tvHeaderSubtitle, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvInfoNote, @NonNull TextView tvListLabel) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.containerFeatured = containerFeatured;
    this.layoutEmpty = layoutEmpty;
    this.layoutFeaturedAlert = layoutFeaturedAlert;
    this.layoutListHeader = layoutListHeader;
    this.mainContainer = mainContainer;
    this.nestedScrollView = nestedScrollView;
    this.pbLoadMore = pbLoadMore;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.rvAlerts = rvAlerts;
    this.swipeRefresh = swipeRefresh;
    this.tvEmpty = tvEmpty;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvInfoNote = tvInfoNote;
    this.tvListLabel = tvListLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller is responsible for placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the third argument is false, parent supplies only layout params for the root.
    // addView attaches it when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is updated before each lookup, so a break reports the right view. Example: if layoutEmpty
    // is found but layoutFeaturedAlert is not, id is R.id.layoutFeaturedAlert at the break, and
    // none of the twelve later lookups run.
    missingId: {
      // The layout id here is app_bar, while the field and constructor parameter are named appBar.
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.containerFeatured;
      FrameLayout containerFeatured = ViewBindings.findChildViewById(rootView, id);
      if (containerFeatured == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutFeaturedAlert;
      // Looked up as a plain View, which ItemBmkgFeaturedBinding.bind below receives; a null here
      // still breaks out with R.id.layoutFeaturedAlert.
      View layoutFeaturedAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeaturedAlert == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this nested bind throws leaves from here,
      // and the later views are never checked.
      ItemBmkgFeaturedBinding binding_layoutFeaturedAlert = ItemBmkgFeaturedBinding.bind(layoutFeaturedAlert);

      id = R.id.layoutListHeader;
      ConstraintLayout layoutListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutListHeader == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pbLoadMore;
      ProgressBar pbLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadMore == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from the root itself, with no lookup and no change to id, so it can never be the
      // reported missing view. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvAlerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHeaderSubtitle;
      TextView tvHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoNote;
      TextView tvInfoNote = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoNote == null) {
        break missingId;
      }

      id = R.id.tvListLabel;
      TextView tvListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvListLabel == null) {
        break missingId;
      }

      // rootView and rootLayout are passed as the same ConstraintLayout, filling both the private
      // root and the public rootLayout field.
      return new FragmentAlertListBinding((ConstraintLayout) rootView, appBar, containerFeatured,
          layoutEmpty, binding_layoutFeaturedAlert, layoutListHeader, mainContainer, nestedScrollView,
          pbLoadMore, progressBar, rootLayout, rvAlerts, swipeRefresh, tvEmpty, tvHeaderSubtitle,
          tvHeaderTitle, tvInfoNote, tvListLabel);
    }
    // Reached only after a break; getResourceName renders id as package:type/entry, so the message
    // names the view from the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
