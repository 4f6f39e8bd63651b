/*
 * Turns the fragment_nonton_tv layout into one object holding typed references to its
 * CoordinatorLayout root and twenty-seven views below it, among them a media3 PlayerView, two
 * RecyclerViews, a SwipeRefreshLayout, progress bars, buttons and text views. The inflate
 * overloads build the tree from that layout and pass its root to bind. bind looks up each id,
 * stops at the first absent one, and otherwise hands all references to the private constructor. No
 * instance can exist with a null field, and the object keeps no state beyond these references, so
 * all behavior of these views is left to the code that reads them.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import syvoria.fm1056.R;

/**
 * The only way to get an instance is bind, directly or through inflate, because the constructor is
 * private; each field therefore points into the same inflated tree as getRoot.
 */
public final class FragmentNontonTvBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed CoordinatorLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnNextChannel;

  @NonNull
  public final ImageButton btnPrevChannel;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageButton btnStopChannel;

  @NonNull
  public final CardView cvPlayer;

  @NonNull
  public final FrameLayout fullscreenCustomContainer;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout llControls;

  @NonNull
  public final LinearLayout llTextInfo;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbVideoLoading;

  /**
   * A media3 PlayerView that this class only finds: it never sets a player on it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvCurrentChannelCategory;

  @NonNull
  public final TextView tvCurrentChannelName;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvNowPlaying;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Declared as plain View, like youtubeTouchOverlay, so its lookup accepts a view of any class
   * with this id; for the typed fields, a view of another class under the right id throws
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final View webviewTouchOverlay;

  @NonNull
  public final View youtubeTouchOverlay;

  /**
   * Assigns the twenty-eight references without checks, because bind has already rejected every
   * null before calling this.
   */
  private FragmentNontonTvBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton btnFullscreen,
      @NonNull ImageButton btnNextChannel, @NonNull ImageButton btnPrevChannel,
      @NonNull Button btnRetry, @NonNull ImageButton btnStopChannel, @NonNull CardView cvPlayer,
      @NonNull FrameLayout fullscreenCustomContainer, @NonNull ImageView ivPlaceholder,
      @NonNull LinearLayout layoutEmptyState, @NonNull ConstraintLayout layoutInfo,
      @NonNull LinearLayout llControls, @NonNull LinearLayout llTextInfo,
      @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbVideoLoading,
      @NonNull PlayerView playerView, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvChannels, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvCurrentChannelCategory, @NonNull TextView tvCurrentChannelName,
      @NonNull TextView tvEmptyMessage, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvNowPlaying, @NonNull FrameLayout webviewContainer,
      @NonNull View webviewTouchOverlay, @NonNull View youtubeTouchOverlay) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnFullscreen = btnFullscreen;
    this.btnNextChannel = btnNextChannel;
    this.btnPrevChannel = btnPrevChannel;
    this.btnRetry = btnRetry;
    this.btnStopChannel = btnStopChannel;
    this.cvPlayer = cvPlayer;
    this.fullscreenCustomContainer = fullscreenCustomContainer;
    this.ivPlaceholder = ivPlaceholder;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutInfo = layoutInfo;
    this.llControls = llControls;
    this.llTextInfo = llTextInfo;
    this.pbLoading = pbLoading;
    this.pbVideoLoading = pbVideoLoading;
    this.playerView = playerView;
    this.rvCategories = rvCategories;
    this.rvChannels = rvChannels;
    this.swipeRefresh = swipeRefresh;
    this.tvCurrentChannelCategory = tvCurrentChannelCategory;
    this.tvCurrentChannelName = tvCurrentChannelName;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvErrorMessage = tvErrorMessage;
    this.tvNowPlaying = tvNowPlaying;
    this.webviewContainer = webviewContainer;
    this.webviewTouchOverlay = webviewTouchOverlay;
    this.youtubeTouchOverlay = youtubeTouchOverlay;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use its methods
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: nothing is attached, and the root's layout_
   * attributes get no parent to form layout params from.
   */
  @NonNull
  public static FragmentNontonTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent causes a NullPointerException at addView before bind
   * runs; with false, parent only informs inflation and may be null.
   */
  @NonNull
  public static FragmentNontonTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root itself, which
    // bind needs, rather than parent.
    View root = inflater.inflate(R.layout.fragment_nonton_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all twenty-seven ids; each lookup searches below
   * rootView, and rootView must itself be a CoordinatorLayout for the final cast.
   */
  @NonNull
  public static FragmentNontonTvBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order follows field order, so when several views are absent the earliest is
      // reported: if btn_retry and tv_now_playing are both gone, the message names btn_retry.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_next_channel;
      ImageButton btnNextChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnNextChannel == null) {
        break missingId;
      }

      id = R.id.btn_prev_channel;
      ImageButton btnPrevChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevChannel == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      // Typed Button, not ImageButton like the other four buttons, so a btn_retry declared as an
      // ImageButton would fail the cast at this assignment.
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_stop_channel;
      ImageButton btnStopChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnStopChannel == null) {
        break missingId;
      }

      id = R.id.cv_player;
      CardView cvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayer == null) {
        break missingId;
      }

      id = R.id.fullscreen_custom_container;
      FrameLayout fullscreenCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenCustomContainer == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.layout_empty_state;
      LinearLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyState == null) {
        break missingId;
      }

      id = R.id.layout_info;
      // layout_info is a ConstraintLayout nested below the CoordinatorLayout root; this lookup
      // requires that class or a subclass.
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.ll_controls;
      LinearLayout llControls = ViewBindings.findChildViewById(rootView, id);
      if (llControls == null) {
        break missingId;
      }

      id = R.id.ll_text_info;
      LinearLayout llTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTextInfo == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pb_video_loading;
      ProgressBar pbVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbVideoLoading == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_current_channel_category;
      TextView tvCurrentChannelCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentChannelCategory == null) {
        break missingId;
      }

      id = R.id.tv_current_channel_name;
      TextView tvCurrentChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentChannelName == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_now_playing;
      TextView tvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlaying == null) {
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

      id = R.id.youtube_touch_overlay;
      // The last lookup; passing it is the only way to reach the return below.
      View youtubeTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTouchOverlay == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a layout whose root is not a
      // CoordinatorLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new FragmentNontonTvBinding((CoordinatorLayout) rootView, appBarLayout, btnFullscreen,
          btnNextChannel, btnPrevChannel, btnRetry, btnStopChannel, cvPlayer,
          fullscreenCustomContainer, ivPlaceholder, layoutEmptyState, layoutInfo, llControls,
          llTextInfo, pbLoading, pbVideoLoading, playerView, rvCategories, rvChannels, swipeRefresh,
          tvCurrentChannelCategory, tvCurrentChannelName, tvEmptyMessage, tvErrorMessage,
          tvNowPlaying, webviewContainer, webviewTouchOverlay, youtubeTouchOverlay);
    }
    // This line is reached only through a break, so id still holds the view that was not found.
    // getResourceName gives its full name, for example "syvoria.fm1056:id/btn_retry".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when a view is missing, so callers never get a partly filled object;
    // the failure arrives as a NullPointerException, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
