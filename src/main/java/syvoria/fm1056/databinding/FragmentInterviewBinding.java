/*
 * Binds the views of the fragment_interview layout to typed final fields, so callers can reach
 * them without doing their own lookups. Both inflate overloads end in bind. bind looks up each
 * required id under the root and throws, naming the first id that is absent. If every lookup
 * succeeds, it passes all the views to the private constructor. A binding therefore exists only
 * when all fifteen views were found, and callers reach the layout's top view through getRoot.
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

public final class FragmentInterviewBinding implements ViewBinding {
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
  public final RecyclerView rvInterviewContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvListLabel;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Declared as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View webviewTouchOverlay;

  private FragmentInterviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFullscreen, @NonNull MaterialCardView cvPlayer,
      @NonNull FrameLayout frameBottom, @NonNull FrameLayout frameTop,
      @NonNull ConstraintLayout headerListContainer, @NonNull ImageView ivPlaceholder,
      @NonNull LinearLayout lyPlaceholderInfo, @NonNull ProgressBar pbLoadMore,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvInterviewContent,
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
    this.rvInterviewContent = rvInterviewContent;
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
  public static FragmentInterviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and stays detached
    // from any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, so bind receives
    // the layout's own root rather than the parent. A non-null parent still supplies layout params
    // for the root's layout attributes.
    View root = inflater.inflate(R.layout.fragment_interview, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still set to the absent view's id, which
    // skips the constructor call below.
    missingId: {
      id = R.id.btn_fullscreen;
      // findChildViewById searches the views below rootView. The order of the lookups decides
      // which id gets reported when several views are missing.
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_interview_content;
      RecyclerView rvInterviewContent = ViewBindings.findChildViewById(rootView, id);
      if (rvInterviewContent == null) {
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

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentInterviewBinding((LinearLayout) rootView, btnFullscreen, cvPlayer,
          frameBottom, frameTop, headerListContainer, ivPlaceholder, lyPlaceholderInfo, pbLoadMore,
          progressBar, rvInterviewContent, swipeRefresh, tvError, tvListLabel, webviewContainer,
          webviewTouchOverlay);
    }
    // Example: if btn_fullscreen is found but cv_player is not, id still holds R.id.cv_player
    // here. getResourceName returns names in package:type/entry form, so the message ends in
    // id/cv_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
