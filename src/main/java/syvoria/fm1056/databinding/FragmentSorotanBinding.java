/*
 * Binds every view in the fragment_sorotan layout to a final field, and fails if any of them is
 * missing. The two inflate methods build the view tree from the layout. They attach it to a parent
 * only when asked, then pass the root to bind. bind looks up each required id in a fixed order and
 * stops at the first one it cannot find. It then throws an exception naming that id; if all are
 * found, it passes them to the private constructor. After that, the fields never change, and
 * getRoot returns the root that bind received.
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
 * A view binding class for the layout resource R.layout.fragment_sorotan.
 */
@SuppressWarnings("unused")
public final class FragmentSorotanBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout. It is exposed only through getRoot,
   * while the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final MaterialButton btnPlayFeatured;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final MaterialCardView cvFeaturedSorotan;

  @NonNull
  public final ShapeableImageView ivSorotanFeaturedImage;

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
  public final RecyclerView rvSorotan;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvSorotanFeaturedDate;

  @NonNull
  public final TextView tvSorotanFeaturedExcerpt;

  @NonNull
  public final TextView tvSorotanFeaturedLabel;

  @NonNull
  public final TextView tvSorotanFeaturedTitle;

  /**
   * Declared as a plain View, so any view class that carries the v_featured_overlay id passes the
   * lookup in bind.
   */
  @NonNull
  public final View vFeaturedOverlay;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * Private, so bind is the only caller. As a result, every field of a binding holds a view that
   * bind found to be non-null.
   */
  private FragmentSorotanBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
      @NonNull MaterialButton btnPlayFeatured, @NonNull LinearLayout containerContent,
      @NonNull MaterialCardView cvFeaturedSorotan,
      @NonNull ShapeableImageView ivSorotanFeaturedImage, @NonNull LinearLayout llFeaturedMeta,
      @NonNull LinearLayout llOtherHeader, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RgbBorderView rgbBorderFeatured,
      @NonNull RecyclerView rvSorotan, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvBadgeNew, @NonNull TextView tvHeaderSubtitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvSorotanFeaturedDate,
      @NonNull TextView tvSorotanFeaturedExcerpt, @NonNull TextView tvSorotanFeaturedLabel,
      @NonNull TextView tvSorotanFeaturedTitle, @NonNull View vFeaturedOverlay,
      @NonNull AudioVisualizerView visualizerHighlight) {
    // Each field is assigned once here, so a binding keeps pointing at the same view objects for
    // as long as it lives.
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPlayFeatured = btnPlayFeatured;
    this.containerContent = containerContent;
    this.cvFeaturedSorotan = cvFeaturedSorotan;
    this.ivSorotanFeaturedImage = ivSorotanFeaturedImage;
    this.llFeaturedMeta = llFeaturedMeta;
    this.llOtherHeader = llOtherHeader;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rgbBorderFeatured = rgbBorderFeatured;
    this.rvSorotan = rvSorotan;
    this.swipeRefresh = swipeRefresh;
    this.tvBadgeNew = tvBadgeNew;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSorotanFeaturedDate = tvSorotanFeaturedDate;
    this.tvSorotanFeaturedExcerpt = tvSorotanFeaturedExcerpt;
    this.tvSorotanFeaturedLabel = tvSorotanFeaturedLabel;
    this.tvSorotanFeaturedTitle = tvSorotanFeaturedTitle;
    this.vFeaturedOverlay = vFeaturedOverlay;
    this.visualizerHighlight = visualizerHighlight;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind. For the one-argument inflate, that
   * is a view with no parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSorotanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent layout parameters are applied to the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSorotanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the call returns the layout's own
    // root rather than the parent. The parent, when given, still supplies the layout parameters.
    // Attaching is done by hand on the next lines, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_sorotan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup and the missing-view check happen in bind, whether or not the root was attached.
    return bind(root);
  }

  /**
   * Returns either a binding in which every field is non-null or throws. It never returns a partly
   * filled binding or null.
   */
  @NonNull
  public static FragmentSorotanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A labeled block. Any break skips the return at the end and lands on the error code below,
    // where id still holds the last id that was tried.
    missingId: {
      // id is set before each lookup so that the error path can report it. For example, if
      // btn_play_featured is absent, id becomes R.id.btn_play_featured, the lookup returns null,
      // the code breaks, and the message names that id.
      id = R.id.app_bar;
      // The lookup searches the views under rootView for the id and returns null when no view has
      // it. The result is taken as the declared field type.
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

      id = R.id.cv_featured_sorotan;
      MaterialCardView cvFeaturedSorotan = ViewBindings.findChildViewById(rootView, id);
      if (cvFeaturedSorotan == null) {
        break missingId;
      }

      id = R.id.iv_sorotan_featured_image;
      ShapeableImageView ivSorotanFeaturedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSorotanFeaturedImage == null) {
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

      // The lookups run in a fixed order, so when several views are missing, only the first in
      // this sequence is reported.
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

      id = R.id.rv_sorotan;
      RecyclerView rvSorotan = ViewBindings.findChildViewById(rootView, id);
      if (rvSorotan == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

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

      id = R.id.tv_sorotan_featured_date;
      TextView tvSorotanFeaturedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSorotanFeaturedDate == null) {
        break missingId;
      }

      id = R.id.tv_sorotan_featured_excerpt;
      TextView tvSorotanFeaturedExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (tvSorotanFeaturedExcerpt == null) {
        break missingId;
      }

      id = R.id.tv_sorotan_featured_label;
      TextView tvSorotanFeaturedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSorotanFeaturedLabel == null) {
        break missingId;
      }

      id = R.id.tv_sorotan_featured_title;
      TextView tvSorotanFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSorotanFeaturedTitle == null) {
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

      // Reached only when all lookups succeeded. The cast requires the inflated root to be a
      // ConstraintLayout; any other root type raises a ClassCastException instead of the
      // missing-view error.
      return new FragmentSorotanBinding((ConstraintLayout) rootView, appBar, btnPlayFeatured,
          containerContent, cvFeaturedSorotan, ivSorotanFeaturedImage, llFeaturedMeta,
          llOtherHeader, nestedScrollView, progressBar, rgbBorderFeatured, rvSorotan, swipeRefresh,
          tvBadgeNew, tvHeaderSubtitle, tvHeaderTitle, tvSorotanFeaturedDate,
          tvSorotanFeaturedExcerpt, tvSorotanFeaturedLabel, tvSorotanFeaturedTitle, vFeaturedOverlay,
          visualizerHighlight);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // says which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name ends bind whenever a required view is
    // missing, so callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
