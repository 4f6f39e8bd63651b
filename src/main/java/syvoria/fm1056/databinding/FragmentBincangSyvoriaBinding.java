/*
 * Gives fragment code typed handles to the views of fragment_bincang_syvoria: an ImageButton, a
 * MaterialCardView, three FrameLayouts, a ConstraintLayout, an ImageView, two ProgressBars, a
 * RecyclerView, a SwipeRefreshLayout, two TextViews and a plain View. An instance comes from
 * either inflate overload or from bind on a root that is already inflated. Inflate always routes
 * through bind, and only bind reaches the private constructor, once every lookup has returned a
 * view.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * Holds the views of fragment_bincang_syvoria, with a LinearLayout root. All fifteen views are
 * required, and bind fails if any of them is absent.
 */
public final class FragmentBincangSyvoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final MaterialCardView cvPlayer;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final ConstraintLayout headerListContainer;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final LinearLayout lyPlaceholderInfo;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvHealthContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvListLabel;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Typed as a plain View, so any view class under webview_touch_overlay satisfies bind.
   */
  @NonNull
  public final View webviewTouchOverlay;

  /**
   * Arguments arrive by position from bind. Swapping pbLoadMore and progressBar, or any two of the
   * three FrameLayouts, in either place still compiles but binds the wrong view to the field.
   */
  private FragmentBincangSyvoriaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFullscreen, @NonNull MaterialCardView cvPlayer,
      @NonNull FrameLayout frameBottom, @NonNull FrameLayout frameTop,
      @NonNull ConstraintLayout headerListContainer, @NonNull ImageView ivPlaceholder,
      @NonNull LinearLayout lyPlaceholderInfo, @NonNull ProgressBar pbLoadMore,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvHealthContent,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvError,
      @NonNull TextView tvListLabel, @NonNull FrameLayout webviewContainer,
      @NonNull View webviewTouchOverlay) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.cvPlayer = cvPlayer;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.headerListContainer = headerListContainer;
    this.ivPlaceholder = ivPlaceholder;
    this.lyPlaceholderInfo = lyPlaceholderInfo;
    this.pbLoadMore = pbLoadMore;
    this.progressBar = progressBar;
    this.rvHealthContent = rvHealthContent;
    this.swipeRefresh = swipeRefresh;
    this.tvError = tvError;
    this.tvListLabel = tvListLabel;
    this.webviewContainer = webviewContainer;
    this.webviewTouchOverlay = webviewTouchOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBincangSyvoriaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBincangSyvoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attachToParent is true, the root is added by hand, and a null
    // parent then throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_bincang_syvoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBincangSyvoriaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each id is searched among the descendants of rootView in this order, and the first miss
      // ends the block. A view of the wrong type under an id throws ClassCastException at its
      // assignment instead.
      id = R.id.btn_fullscreen;
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.cv_player;
      MaterialCardView cvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayer == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.header_list_container;
      ConstraintLayout headerListContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerListContainer == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ly_placeholder_info;
      LinearLayout lyPlaceholderInfo = ViewBindings.findChildViewById(rootView, id);
      if (lyPlaceholderInfo == null) {
        break missingId;
      }

      id = R.id.pb_load_more;
      ProgressBar pbLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadMore == null) {
        break missingId;
      }

      // This id and swipe_refresh share their R.id constants with the other fragment's layout. The
      // search stays inside this rootView, so the views found here are this layout's own.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_health_content;
      RecyclerView rvHealthContent = ViewBindings.findChildViewById(rootView, id);
      if (rvHealthContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_list_label;
      TextView tvListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvListLabel == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = R.id.webview_touch_overlay;
      View webviewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (webviewTouchOverlay == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even after all fifteen
      // lookups succeed.
      return new FragmentBincangSyvoriaBinding((LinearLayout) rootView, btnFullscreen, cvPlayer,
          frameBottom, frameTop, headerListContainer, ivPlaceholder, lyPlaceholderInfo,
          pbLoadMore, progressBar, rvHealthContent, swipeRefresh, tvError, tvListLabel,
          webviewContainer, webviewTouchOverlay);
    }
    // Example: if both tv_error and webview_container are absent, only tv_error appears in the
    // message, because it is checked first and the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
