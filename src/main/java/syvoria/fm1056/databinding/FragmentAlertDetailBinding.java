/*
 * Binds the alert-detail screen: a CoordinatorLayout root with a toolbar, a share button, a
 * thumbnail card and image, date, province and title texts, a NestedScrollView and a WebView. The
 * inflate overloads build R.layout.fragment_alert_detail and call bind. bind checks each of the
 * nine children by id and throws naming the first one absent, so only a fully resolved set reaches
 * the private constructor.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class FragmentAlertDetailBinding implements ViewBinding {
  /**
   * The same view bind received, returned by getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final MaterialCardView cvAlertThumbnail;

  @NonNull
  public final ImageView ivAlertThumbnail;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAlertDate;

  @NonNull
  public final TextView tvAlertProvince;

  @NonNull
  public final TextView tvAlertTitle;

  @NonNull
  public final WebView wvAlertContent;

  private FragmentAlertDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnShare, @NonNull MaterialCardView cvAlertThumbnail,
      @NonNull ImageView ivAlertThumbnail, @NonNull NestedScrollView nestedScrollView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAlertDate,
      @NonNull TextView tvAlertProvince, @NonNull TextView tvAlertTitle,
      @NonNull WebView wvAlertContent) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.cvAlertThumbnail = cvAlertThumbnail;
    this.ivAlertThumbnail = ivAlertThumbnail;
    this.nestedScrollView = nestedScrollView;
    this.toolbar = toolbar;
    this.tvAlertDate = tvAlertDate;
    this.tvAlertProvince = tvAlertProvince;
    this.tvAlertTitle = tvAlertTitle;
    this.wvAlertContent = wvAlertContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are generated for the root, and the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build the root's layout params. The explicit addView
    // does the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is set before every lookup, so on a null result the break leaves it naming that view.
    // Example: if cvAlertThumbnail exists but ivAlertThumbnail does not, id ends as
    // R.id.ivAlertThumbnail, and the six lookups after it do not run.
    missingId: {
      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cvAlertThumbnail;
      MaterialCardView cvAlertThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cvAlertThumbnail == null) {
        break missingId;
      }

      id = R.id.ivAlertThumbnail;
      ImageView ivAlertThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertThumbnail == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAlertDate;
      TextView tvAlertDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDate == null) {
        break missingId;
      }

      id = R.id.tvAlertProvince;
      TextView tvAlertProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertProvince == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.wvAlertContent;
      // As with every lookup, a view under this id of another type raises ClassCastException on
      // assignment rather than the missing-view exception.
      WebView wvAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (wvAlertContent == null) {
        break missingId;
      }

      // rootView must itself be a CoordinatorLayout; otherwise the cast throws ClassCastException.
      return new FragmentAlertDetailBinding((CoordinatorLayout) rootView, btnShare, cvAlertThumbnail,
          ivAlertThumbnail, nestedScrollView, toolbar, tvAlertDate, tvAlertProvince, tvAlertTitle,
          wvAlertContent);
    }
    // getResourceName turns the int id into a readable package:type/entry name, so the exception
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
