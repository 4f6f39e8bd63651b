/*
 * Binds the seven child views of the fragment_infografis_detail layout (an ImageButton, an
 * ImageView, a NestedScrollView, three TextViews and a WebView) to typed final fields under a
 * CoordinatorLayout root. inflate builds the layout and may attach it; bind then resolves each id
 * in a fixed order and throws a NullPointerException with the resource name of the first one
 * missing. A constructed binding therefore has every field set.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class FragmentInfografisDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageView ivDetailFeatured;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvDetailAuthor;

  @NonNull
  public final TextView tvDetailDate;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final WebView wvContent;

  /**
   * Private, so instances exist only after bind has checked every view.
   */
  private FragmentInfografisDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnShare, @NonNull ImageView ivDetailFeatured,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView tvDetailAuthor,
      @NonNull TextView tvDetailDate, @NonNull TextView tvDetailTitle, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivDetailFeatured = ivDetailFeatured;
    this.nestedScrollView = nestedScrollView;
    this.tvDetailAuthor = tvDetailAuthor;
    this.tvDetailDate = tvDetailDate;
    this.tvDetailTitle = tvDetailTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfografisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfografisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot fixed at false, the inflater returns this layout's root rather than parent
    // and uses parent only for layout params.
    View root = inflater.inflate(R.layout.fragment_infografis_detail, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a CoordinatorLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentInfografisDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // These ids are camelCase names taken from the layout, so renaming a view changes its R.id and
    // must be matched here. The first failed lookup breaks out with id set to that view's id; a
    // missing wvContent, for example, is reported only after the other six were found.
    missingId: {
      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivDetailFeatured;
      ImageView ivDetailFeatured = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailFeatured == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tvDetailAuthor;
      TextView tvDetailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAuthor == null) {
        break missingId;
      }

      id = R.id.tvDetailDate;
      TextView tvDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDate == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      return new FragmentInfografisDetailBinding((CoordinatorLayout) rootView, btnShare,
          ivDetailFeatured, nestedScrollView, tvDetailAuthor, tvDetailDate, tvDetailTitle, wvContent);
    }
    // Resolved only on the failure path, turning the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
