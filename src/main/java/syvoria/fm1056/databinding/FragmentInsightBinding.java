/*
 * Binds the twenty-one child views of the fragment_insight layout to typed final fields under a
 * ConstraintLayout root; two of these views have classes from the app's livestreaming UI package.
 * inflate produces the root and may attach it, and bind then resolves every id in a fixed order.
 * The first miss ends the search and raises a NullPointerException naming that id. Because the
 * constructor is private and is reached only after every lookup succeeds, callers can read any
 * field without a null check.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

/**
 * Final, with a private constructor: bind is the only way to get an instance.
 */
public final class FragmentInsightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout; changing the view's class in the layout means changing this field, the
   * constructor parameter and the lookup together.
   */
  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final MaterialButton btnPlayFeatured;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final MaterialCardView cvFeaturedInsight;

  @NonNull
  public final ShapeableImageView ivInsightFeaturedImage;

  @NonNull
  public final LinearLayout llFeaturedMeta;

  @NonNull
  public final LinearLayout llOtherHeader;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The layout must declare this exact class or a subclass, or the lookup's implicit cast fails.
   */
  @NonNull
  public final RgbBorderView rgbBorderFeatured;

  @NonNull
  public final RecyclerView rvInsight;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvInsightFeaturedDate;

  @NonNull
  public final TextView tvInsightFeaturedExcerpt;

  @NonNull
  public final TextView tvInsightFeaturedLabel;

  @NonNull
  public final TextView tvInsightFeaturedTitle;

  /**
   * Declared as plain View, so any view class in the layout satisfies the lookup and callers get
   * only View methods.
   */
  @NonNull
  public final View vFeaturedOverlay;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * Parameter order must match the argument order in bind. Several LinearLayouts and TextViews sit
   * side by side, so a swapped pair still compiles and silently binds the wrong view.
   */
  private FragmentInsightBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
      @NonNull MaterialButton btnPlayFeatured, @NonNull LinearLayout containerContent,
      @NonNull MaterialCardView cvFeaturedInsight,
      @NonNull ShapeableImageView ivInsightFeaturedImage, @NonNull LinearLayout llFeaturedMeta,
      @NonNull LinearLayout llOtherHeader, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RgbBorderView rgbBorderFeatured,
      @NonNull RecyclerView rvInsight, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvBadgeNew, @NonNull TextView tvHeaderSubtitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvInsightFeaturedDate,
      @NonNull TextView tvInsightFeaturedExcerpt, @NonNull TextView tvInsightFeaturedLabel,
      @NonNull TextView tvInsightFeaturedTitle, @NonNull View vFeaturedOverlay,
      @NonNull AudioVisualizerView visualizerHighlight) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPlayFeatured = btnPlayFeatured;
    this.containerContent = containerContent;
    this.cvFeaturedInsight = cvFeaturedInsight;
    this.ivInsightFeaturedImage = ivInsightFeaturedImage;
    this.llFeaturedMeta = llFeaturedMeta;
    this.llOtherHeader = llOtherHeader;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rgbBorderFeatured = rgbBorderFeatured;
    this.rvInsight = rvInsight;
    this.swipeRefresh = swipeRefresh;
    this.tvBadgeNew = tvBadgeNew;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvInsightFeaturedDate = tvInsightFeaturedDate;
    this.tvInsightFeaturedExcerpt = tvInsightFeaturedExcerpt;
    this.tvInsightFeaturedLabel = tvInsightFeaturedLabel;
    this.tvInsightFeaturedTitle = tvInsightFeaturedTitle;
    this.vFeaturedOverlay = vFeaturedOverlay;
    this.visualizerHighlight = visualizerHighlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind expects, while
    // parent still supplies layout params; the manual addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_insight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_insight tree and a ConstraintLayout for the final cast
   * to succeed.
   */
  @NonNull
  public static FragmentInsightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if app_bar and btn_play_featured are found but container_content is not, the break
    // leaves id at R.id.container_content, the message names that id, and the eighteen later
    // lookups are skipped.
    missingId: {
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_play_featured;
      MaterialButton btnPlayFeatured = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayFeatured == null) {
        break missingId;
      }

      id = R.id.container_content;
      LinearLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.cv_featured_insight;
      MaterialCardView cvFeaturedInsight = ViewBindings.findChildViewById(rootView, id);
      if (cvFeaturedInsight == null) {
        break missingId;
      }

      id = R.id.iv_insight_featured_image;
      ShapeableImageView ivInsightFeaturedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInsightFeaturedImage == null) {
        break missingId;
      }

      id = R.id.ll_featured_meta;
      LinearLayout llFeaturedMeta = ViewBindings.findChildViewById(rootView, id);
      if (llFeaturedMeta == null) {
        break missingId;
      }

      id = R.id.ll_other_header;
      LinearLayout llOtherHeader = ViewBindings.findChildViewById(rootView, id);
      if (llOtherHeader == null) {
        break missingId;
      }

      // This id is shared with other layouts; only views under rootView are searched, so a view
      // with the same id elsewhere never satisfies it.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rgb_border_featured;
      RgbBorderView rgbBorderFeatured = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderFeatured == null) {
        break missingId;
      }

      id = R.id.rv_insight;
      RecyclerView rvInsight = ViewBindings.findChildViewById(rootView, id);
      if (rvInsight == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // This id is camelCase among snake_case neighbours and must match the layout's spelling
      // exactly, because the R.id field is named after it.
      id = R.id.tvBadgeNew;
      TextView tvBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNew == null) {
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

      id = R.id.tv_insight_featured_date;
      TextView tvInsightFeaturedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInsightFeaturedDate == null) {
        break missingId;
      }

      id = R.id.tv_insight_featured_excerpt;
      TextView tvInsightFeaturedExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (tvInsightFeaturedExcerpt == null) {
        break missingId;
      }

      id = R.id.tv_insight_featured_label;
      TextView tvInsightFeaturedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInsightFeaturedLabel == null) {
        break missingId;
      }

      id = R.id.tv_insight_featured_title;
      TextView tvInsightFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInsightFeaturedTitle == null) {
        break missingId;
      }

      id = R.id.v_featured_overlay;
      // Looked up as View, so no cast can fail here; only the view's absence can trigger the
      // error.
      View vFeaturedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vFeaturedOverlay == null) {
        break missingId;
      }

      id = R.id.visualizer_highlight;
      // If visualizer_highlight resolves to a view of another class, the implicit cast to
      // AudioVisualizerView throws ClassCastException rather than the missing-view exception.
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null.
      return new FragmentInsightBinding((ConstraintLayout) rootView, appBar, btnPlayFeatured,
          containerContent, cvFeaturedInsight, ivInsightFeaturedImage, llFeaturedMeta, llOtherHeader,
          nestedScrollView, progressBar, rgbBorderFeatured, rvInsight, swipeRefresh, tvBadgeNew,
          tvHeaderSubtitle, tvHeaderTitle, tvInsightFeaturedDate, tvInsightFeaturedExcerpt,
          tvInsightFeaturedLabel, tvInsightFeaturedTitle, vFeaturedOverlay, visualizerHighlight);
    }
    // Runs only when the block was left by a break, so id is always the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
