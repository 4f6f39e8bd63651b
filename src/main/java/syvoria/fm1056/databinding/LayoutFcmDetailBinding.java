/*
 * Binds layout_fcm_detail, a ConstraintLayout detail view with a delete button, an image card, a
 * title and time, a WebView for the message body, an embeds container and a loader. inflate
 * creates the root and hands it to bind. bind looks up each child in order and stops at the first
 * missing one with a NullPointerException naming its ID. The root itself is also exposed as
 * layoutDetail, so that field and getRoot return the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class LayoutFcmDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final MaterialCardView cardDetailImage;

  @NonNull
  public final ImageView ivDetailImage;

  /**
   * Never searched for. bind fills it from the root by casting.
   */
  @NonNull
  public final ConstraintLayout layoutDetail;

  @NonNull
  public final LinearLayout layoutEmbeds;

  @NonNull
  public final ProgressBar pbDetailLoader;

  @NonNull
  public final TextView tvDetailTime;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final WebView wvDetailMessage;

  private LayoutFcmDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull MaterialCardView cardDetailImage,
      @NonNull ImageView ivDetailImage, @NonNull ConstraintLayout layoutDetail,
      @NonNull LinearLayout layoutEmbeds, @NonNull ProgressBar pbDetailLoader,
      @NonNull TextView tvDetailTime, @NonNull TextView tvDetailTitle,
      @NonNull WebView wvDetailMessage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cardDetailImage = cardDetailImage;
    this.ivDetailImage = ivDetailImage;
    this.layoutDetail = layoutDetail;
    this.layoutEmbeds = layoutEmbeds;
    this.pbDetailLoader = pbDetailLoader;
    this.tvDetailTime = tvDetailTime;
    this.tvDetailTitle = tvDetailTitle;
    this.wvDetailMessage = wvDetailMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFcmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFcmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the ConstraintLayout root as the value passed to bind. A
    // true attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fcm_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFcmDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so at a break the exception can name exactly which view was
    // missing.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cardDetailImage;
      MaterialCardView cardDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailImage == null) {
        break missingId;
      }

      id = R.id.ivDetailImage;
      ImageView ivDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailImage == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. If it is not a ConstraintLayout this throws
      // ClassCastException, and the views after it are never searched.
      ConstraintLayout layoutDetail = (ConstraintLayout) rootView;

      id = R.id.layoutEmbeds;
      LinearLayout layoutEmbeds = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmbeds == null) {
        break missingId;
      }

      id = R.id.pbDetailLoader;
      ProgressBar pbDetailLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbDetailLoader == null) {
        break missingId;
      }

      id = R.id.tvDetailTime;
      TextView tvDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTime == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.wvDetailMessage;
      WebView wvDetailMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvDetailMessage == null) {
        break missingId;
      }

      // The root is cast again here and passed both as rootView and as layoutDetail.
      return new LayoutFcmDetailBinding((ConstraintLayout) rootView, btnDelete, cardDetailImage,
          ivDetailImage, layoutDetail, layoutEmbeds, pbDetailLoader, tvDetailTime, tvDetailTitle,
          wvDetailMessage);
    }
    // Only reached through a break, so id is always one of the searched child IDs and never the
    // root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
