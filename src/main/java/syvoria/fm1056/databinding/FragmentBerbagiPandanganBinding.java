/*
 * Binds the fragment_berbagi_pandangan layout, whose root is a ConstraintLayout, to twenty-one
 * typed final fields. They cover seven TextViews, several LinearLayouts, a RecyclerView, a
 * SwipeRefreshLayout, a NestedScrollView, a ProgressBar, card, image and button views, and the
 * app's own RgbBorderView and AudioVisualizerView. Both inflate overloads funnel into bind, which
 * finds each child under the root before calling the private constructor. The fields are final and
 * set once, so a holder of this binding can read any of them without null checks.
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

public final class FragmentBerbagiPandanganBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * Declared as a plain View, so bind accepts any view type under this id and no type cast can
   * fail for it.
   */
  @NonNull
  public final View vFeaturedOverlay;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * bind passes the children by position in this parameter order. Reordering two parameters of the
   * same type, such as two of the seven TextViews or three LinearLayouts, compiles without error
   * but silently swaps which view each field holds.
   */
  private FragmentBerbagiPandanganBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appBar, @NonNull MaterialButton btnPlayFeatured,
      @NonNull LinearLayout containerContent, @NonNull MaterialCardView cvFeaturedInsight,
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
  public static FragmentBerbagiPandanganBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBerbagiPandanganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens by hand below. A true attachToParent with a null parent ends in NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_berbagi_pandangan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBerbagiPandanganBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first id not found. findChildViewById
      // searches only the descendants of rootView, not rootView itself.
      id = R.id.app_bar;
      // findChildViewById is generic, so a view found under this id but of another type fails here
      // with ClassCastException rather than with the missing-id error below.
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

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // progress_bar and swipe_refresh are also looked up by fragment_bincang_syvoria's binding.
      // The same R.id constant serves both, but each search is confined to its own rootView, so
      // one binding does not pick up the other's views.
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

      // This id is camelCase while its neighbours are snake_case; the R.id constant must match the
      // layout's spelling exactly, or this lookup fails.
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
      View vFeaturedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vFeaturedOverlay == null) {
        break missingId;
      }

      id = R.id.visualizer_highlight;
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a
      // ConstraintLayout, even when every child was found.
      return new FragmentBerbagiPandanganBinding((ConstraintLayout) rootView, appBar,
          btnPlayFeatured, containerContent, cvFeaturedInsight, ivInsightFeaturedImage,
          llFeaturedMeta, llOtherHeader, nestedScrollView, progressBar, rgbBorderFeatured,
          rvInsight, swipeRefresh, tvBadgeNew, tvHeaderSubtitle, tvHeaderTitle,
          tvInsightFeaturedDate, tvInsightFeaturedExcerpt, tvInsightFeaturedLabel,
          tvInsightFeaturedTitle, vFeaturedOverlay, visualizerHighlight);
    }
    // Example: if the first ten lookups succeed and rv_insight is absent, id still holds
    // R.id.rv_insight, and the message ends with its package:id/rv_insight name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
