/*
 * Binds the views of the fragment_kabar_detail layout, whose top element is a CoordinatorLayout,
 * to twenty-four typed final fields. Both inflate overloads pass the inflated root to bind. bind
 * looks up every required id in a fixed order and throws NullPointerException naming the first one
 * that is missing. Otherwise it hands all the views to the private constructor. An instance
 * therefore only exists with every field non-null, and the fields never change afterwards.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class FragmentKabarDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final MaterialCardView cvKabarFeatured;

  /**
   * The Lainnya, Terkait and Terkini groups each have a header, a LinearLayout, a RecyclerView and
   * a label field. Each of these is looked up separately, so a single missing view in any group
   * makes the whole bind fail.
   */
  @NonNull
  public final ConstraintLayout headerKabarLainnya;

  @NonNull
  public final ConstraintLayout headerKabarTerkait;

  @NonNull
  public final ConstraintLayout headerKabarTerkini;

  @NonNull
  public final ImageView ivKabarFeatured;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llKabarLainnya;

  @NonNull
  public final LinearLayout llKabarTerkait;

  @NonNull
  public final LinearLayout llKabarTerkini;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar pbMainLoading;

  @NonNull
  public final RecyclerView rvKabarLainnya;

  @NonNull
  public final RecyclerView rvKabarTerkait;

  @NonNull
  public final RecyclerView rvKabarTerkini;

  @NonNull
  public final TextView tvKabarAuthor;

  @NonNull
  public final TextView tvKabarCaption;

  @NonNull
  public final TextView tvKabarDate;

  @NonNull
  public final TextView tvKabarLainnyaLabel;

  @NonNull
  public final TextView tvKabarTerkaitLabel;

  @NonNull
  public final TextView tvKabarTerkiniLabel;

  @NonNull
  public final TextView tvKabarTitle;

  /**
   * Typed as WebView, so callers can call WebView methods on it directly without a cast.
   */
  @NonNull
  public final WebView wvKabarContent;

  private FragmentKabarDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnShare, @NonNull MaterialCardView cvKabarFeatured,
      @NonNull ConstraintLayout headerKabarLainnya, @NonNull ConstraintLayout headerKabarTerkait,
      @NonNull ConstraintLayout headerKabarTerkini, @NonNull ImageView ivKabarFeatured,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llKabarLainnya,
      @NonNull LinearLayout llKabarTerkait, @NonNull LinearLayout llKabarTerkini,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar pbLoadMore,
      @NonNull ProgressBar pbMainLoading, @NonNull RecyclerView rvKabarLainnya,
      @NonNull RecyclerView rvKabarTerkait, @NonNull RecyclerView rvKabarTerkini,
      @NonNull TextView tvKabarAuthor, @NonNull TextView tvKabarCaption,
      @NonNull TextView tvKabarDate, @NonNull TextView tvKabarLainnyaLabel,
      @NonNull TextView tvKabarTerkaitLabel, @NonNull TextView tvKabarTerkiniLabel,
      @NonNull TextView tvKabarTitle, @NonNull WebView wvKabarContent) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.cvKabarFeatured = cvKabarFeatured;
    this.headerKabarLainnya = headerKabarLainnya;
    this.headerKabarTerkait = headerKabarTerkait;
    this.headerKabarTerkini = headerKabarTerkini;
    this.ivKabarFeatured = ivKabarFeatured;
    this.llContent = llContent;
    this.llKabarLainnya = llKabarLainnya;
    this.llKabarTerkait = llKabarTerkait;
    this.llKabarTerkini = llKabarTerkini;
    this.nestedScrollView = nestedScrollView;
    this.pbLoadMore = pbLoadMore;
    this.pbMainLoading = pbMainLoading;
    this.rvKabarLainnya = rvKabarLainnya;
    this.rvKabarTerkait = rvKabarTerkait;
    this.rvKabarTerkini = rvKabarTerkini;
    this.tvKabarAuthor = tvKabarAuthor;
    this.tvKabarCaption = tvKabarCaption;
    this.tvKabarDate = tvKabarDate;
    this.tvKabarLainnyaLabel = tvKabarLainnyaLabel;
    this.tvKabarTerkaitLabel = tvKabarTerkaitLabel;
    this.tvKabarTerkiniLabel = tvKabarTerkiniLabel;
    this.tvKabarTitle = tvKabarTitle;
    this.wvKabarContent = wvKabarContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKabarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKabarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root, which bind needs. A non-null parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_kabar_detail, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKabarDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Each check breaks out of this block with id still naming the view that was absent. The only
    // other way out of the block is the return after the last check.
    missingId: {
      // findChildViewById searches the views below rootView. Because checks run in this order, the
      // earliest missing id is the one reported.
      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cvKabarFeatured;
      MaterialCardView cvKabarFeatured = ViewBindings.findChildViewById(rootView, id);
      if (cvKabarFeatured == null) {
        break missingId;
      }

      // The R.id names mix snake_case (header_kabar_lainnya) and camelCase (btnShare), while the
      // fields are all camelCase. Each lookup must use the id exactly as the layout declares it.
      id = R.id.header_kabar_lainnya;
      ConstraintLayout headerKabarLainnya = ViewBindings.findChildViewById(rootView, id);
      if (headerKabarLainnya == null) {
        break missingId;
      }

      id = R.id.header_kabar_terkait;
      ConstraintLayout headerKabarTerkait = ViewBindings.findChildViewById(rootView, id);
      if (headerKabarTerkait == null) {
        break missingId;
      }

      id = R.id.header_kabar_terkini;
      ConstraintLayout headerKabarTerkini = ViewBindings.findChildViewById(rootView, id);
      if (headerKabarTerkini == null) {
        break missingId;
      }

      id = R.id.ivKabarFeatured;
      ImageView ivKabarFeatured = ViewBindings.findChildViewById(rootView, id);
      if (ivKabarFeatured == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llKabarLainnya;
      LinearLayout llKabarLainnya = ViewBindings.findChildViewById(rootView, id);
      if (llKabarLainnya == null) {
        break missingId;
      }

      id = R.id.llKabarTerkait;
      LinearLayout llKabarTerkait = ViewBindings.findChildViewById(rootView, id);
      if (llKabarTerkait == null) {
        break missingId;
      }

      id = R.id.llKabarTerkini;
      LinearLayout llKabarTerkini = ViewBindings.findChildViewById(rootView, id);
      if (llKabarTerkini == null) {
        break missingId;
      }

      // The fields include this scroll container as well as the content views inside it. Each one
      // is still found by its own id lookup from rootView.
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

      id = R.id.pbMainLoading;
      ProgressBar pbMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoading == null) {
        break missingId;
      }

      id = R.id.rvKabarLainnya;
      RecyclerView rvKabarLainnya = ViewBindings.findChildViewById(rootView, id);
      if (rvKabarLainnya == null) {
        break missingId;
      }

      id = R.id.rvKabarTerkait;
      RecyclerView rvKabarTerkait = ViewBindings.findChildViewById(rootView, id);
      if (rvKabarTerkait == null) {
        break missingId;
      }

      id = R.id.rvKabarTerkini;
      RecyclerView rvKabarTerkini = ViewBindings.findChildViewById(rootView, id);
      if (rvKabarTerkini == null) {
        break missingId;
      }

      id = R.id.tvKabarAuthor;
      TextView tvKabarAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarAuthor == null) {
        break missingId;
      }

      id = R.id.tvKabarCaption;
      TextView tvKabarCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarCaption == null) {
        break missingId;
      }

      id = R.id.tvKabarDate;
      TextView tvKabarDate = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarDate == null) {
        break missingId;
      }

      // The three label ids use snake_case even though their groups' list ids use camelCase, so
      // renaming one style in the layout changes the matching R.id name here.
      id = R.id.tv_kabar_lainnya_label;
      TextView tvKabarLainnyaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarLainnyaLabel == null) {
        break missingId;
      }

      id = R.id.tv_kabar_terkait_label;
      TextView tvKabarTerkaitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarTerkaitLabel == null) {
        break missingId;
      }

      id = R.id.tv_kabar_terkini_label;
      TextView tvKabarTerkiniLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarTerkiniLabel == null) {
        break missingId;
      }

      id = R.id.tvKabarTitle;
      TextView tvKabarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKabarTitle == null) {
        break missingId;
      }

      // Last lookup. If it fails, id is R.id.wvKabarContent and the message ends in that entry
      // name.
      id = R.id.wvKabarContent;
      WebView wvKabarContent = ViewBindings.findChildViewById(rootView, id);
      if (wvKabarContent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException instead of
      // the missing-view error if rootView is not a CoordinatorLayout.
      return new FragmentKabarDetailBinding((CoordinatorLayout) rootView, btnShare,
          cvKabarFeatured, headerKabarLainnya, headerKabarTerkait, headerKabarTerkini,
          ivKabarFeatured, llContent, llKabarLainnya, llKabarTerkait, llKabarTerkini,
          nestedScrollView, pbLoadMore, pbMainLoading, rvKabarLainnya, rvKabarTerkait,
          rvKabarTerkini, tvKabarAuthor, tvKabarCaption, tvKabarDate, tvKabarLainnyaLabel,
          tvKabarTerkaitLabel, tvKabarTerkiniLabel, tvKabarTitle, wvKabarContent);
    }
    // Example: if btnShare and cvKabarFeatured are found but header_kabar_lainnya is not, id holds
    // R.id.header_kabar_lainnya here. The message then ends in id/header_kabar_lainnya.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
