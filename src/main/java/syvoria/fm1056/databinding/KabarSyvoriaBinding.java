/*
 * Gives a screen typed access to the kabar_syvoria layout: a swipe-to-refresh area, category and
 * post lists, a featured pager with its tab indicator, loading and error views, and a web view.
 * The inflate overloads create the ConstraintLayout root and pass it to bind. bind is also the
 * entry point when the view already exists. bind searches for each required child in turn and
 * constructs the binding only when all are present, so every public field is non-null for the life
 * of the object.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import syvoria.fm1056.R;

/**
 * Binding for kabar_syvoria: a ConstraintLayout root and fourteen required descendants, including
 * nested containers, two progress bars, two lists, a pager and a WebView.
 */
public final class KabarSyvoriaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ConstraintLayout type rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView loadingBackground;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final ConstraintLayout sliderContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabIndicator;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFeaturedTitle;

  @NonNull
  public final TextView tvListHeader;

  @NonNull
  public final ViewPager2 vpFeatured;

  @NonNull
  public final WebView webView;

  private KabarSyvoriaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView loadingBackground,
      @NonNull ProgressBar pbLoadMore, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvPosts,
      @NonNull ConstraintLayout sliderContainer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabIndicator, @NonNull TextView tvError, @NonNull TextView tvFeaturedTitle,
      @NonNull TextView tvListHeader, @NonNull ViewPager2 vpFeatured, @NonNull WebView webView) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.loadingBackground = loadingBackground;
    this.pbLoadMore = pbLoadMore;
    this.progressBar = progressBar;
    this.rvCategories = rvCategories;
    this.rvPosts = rvPosts;
    this.sliderContainer = sliderContainer;
    this.swipeRefresh = swipeRefresh;
    this.tabIndicator = tabIndicator;
    this.tvError = tvError;
    this.tvFeaturedTitle = tvFeaturedTitle;
    this.tvListHeader = tvListHeader;
    this.vpFeatured = vpFeatured;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KabarSyvoriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KabarSyvoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params to the inflater. Passing false keeps the root
    // as the returned view, so bind can cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.kabar_syvoria, parent, false);
    // Requires a non-null parent. The one-argument inflate passes null and false, so it skips
    // this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KabarSyvoriaBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the code breaks out of this block with id still set to the searched ID.
    // Execution then falls through to the throw below.
    missingId: {
      // Lookups run in alphabetical order of field name. When several views are missing, the first
      // one in that order is the one reported.
      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.loadingBackground;
      ImageView loadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackground == null) {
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

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvPosts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      id = R.id.sliderContainer;
      ConstraintLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is found as a descendant like the others. Views nested inside it
      // are still searched from the root, so nesting depth does not matter to these lookups.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvFeaturedTitle;
      TextView tvFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedTitle == null) {
        break missingId;
      }

      id = R.id.tvListHeader;
      TextView tvListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeader == null) {
        break missingId;
      }

      id = R.id.vpFeatured;
      ViewPager2 vpFeatured = ViewBindings.findChildViewById(rootView, id);
      if (vpFeatured == null) {
        break missingId;
      }

      id = R.id.webView;
      // The last check. If only the web view is absent, every earlier lookup has already run
      // before the throw.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after every child has been found. A root of a
      // different type fails with ClassCastException instead of the missing-view error.
      return new KabarSyvoriaBinding((ConstraintLayout) rootView, headerContainer,
          loadingBackground, pbLoadMore, progressBar, rvCategories, rvPosts, sliderContainer,
          swipeRefresh, tabIndicator, tvError, tvFeaturedTitle, tvListHeader, vpFeatured, webView);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
