/*
 * Binds the fragment_otomotif layout's view tree to typed fields, so callers reach each view
 * without repeating lookups. Instances come from inflate, which inflates the layout and passes its
 * root to bind, or from bind called directly on a tree inflated elsewhere. bind resolves every
 * required id under the root in a fixed order. It builds the object only when all of them are
 * present; otherwise it throws, naming the first id that is absent. All fields are final and set
 * once, so an instance stays tied to the single tree it was built from.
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

public final class FragmentOtomotifBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view given to bind, after the
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ConstraintLayout headerContainerTips;

  /**
   * Unlike the other fields, this holds a nested binding object rather than a view, made by
   * ItemOtomotifFeaturedBinding.bind from the view with id layoutFeatured.
   */
  @NonNull
  public final ItemOtomotifFeaturedBinding layoutFeatured;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvOtomotifList;

  @NonNull
  public final RecyclerView rvTipsOtomotifList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tipsOtomotif;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvListHeader;

  @NonNull
  public final TextView tvListHeaderTips;

  private FragmentOtomotifBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
      @NonNull FrameLayout frameTop, @NonNull ConstraintLayout headerContainer,
      @NonNull ConstraintLayout headerContainerTips,
      @NonNull ItemOtomotifFeaturedBinding layoutFeatured,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvOtomotifList, @NonNull RecyclerView rvTipsOtomotifList,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout tipsOtomotif,
      @NonNull TextView tvHeaderSubtitle, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvListHeader, @NonNull TextView tvListHeaderTips) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.frameTop = frameTop;
    this.headerContainer = headerContainer;
    this.headerContainerTips = headerContainerTips;
    this.layoutFeatured = layoutFeatured;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rvOtomotifList = rvOtomotifList;
    this.rvTipsOtomotifList = rvTipsOtomotifList;
    this.swipeRefresh = swipeRefresh;
    this.tipsOtomotif = tipsOtomotif;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvListHeader = tvListHeader;
    this.tvListHeaderTips = tvListHeaderTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtomotifBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtomotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which bind needs; attaching is done by hand below. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_otomotif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtomotifBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block knows which one failed. For example, if both frame_top and
    // progressBar are absent, frame_top is tried first and is the one reported.
    missingId: {
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerContainerTips;
      ConstraintLayout headerContainerTips = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerTips == null) {
        break missingId;
      }

      id = R.id.layoutFeatured;
      View layoutFeatured = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatured == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before the later ids are
      // checked, so any error it raises comes ahead of a missing later view.
      ItemOtomotifFeaturedBinding binding_layoutFeatured = ItemOtomotifFeaturedBinding.bind(layoutFeatured);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvOtomotifList;
      RecyclerView rvOtomotifList = ViewBindings.findChildViewById(rootView, id);
      if (rvOtomotifList == null) {
        break missingId;
      }

      id = R.id.rvTipsOtomotifList;
      RecyclerView rvTipsOtomotifList = ViewBindings.findChildViewById(rootView, id);
      if (rvTipsOtomotifList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tips_otomotif;
      LinearLayout tipsOtomotif = ViewBindings.findChildViewById(rootView, id);
      if (tipsOtomotif == null) {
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

      id = R.id.tvListHeader;
      TextView tvListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeader == null) {
        break missingId;
      }

      id = R.id.tvListHeaderTips;
      TextView tvListHeaderTips = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeaderTips == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast still throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentOtomotifBinding((ConstraintLayout) rootView, appBar, frameTop,
          headerContainer, headerContainerTips, binding_layoutFeatured, nestedScrollView,
          progressBar, rvOtomotifList, rvTipsOtomotifList, swipeRefresh, tipsOtomotif,
          tvHeaderSubtitle, tvHeaderTitle, tvListHeader, tvListHeaderTips);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with, for example, id/frame_top rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
