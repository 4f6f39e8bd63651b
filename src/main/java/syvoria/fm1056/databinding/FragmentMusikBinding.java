/*
 * Turns the fragment_musik layout into one object holding typed references to fifteen of its
 * views. The inflate overloads build the view tree from that layout and pass its root to bind.
 * bind looks up every required id below that root and hands the views, with the root, to the
 * private constructor only when all fifteen are found. An instance therefore never holds a null
 * view, and a layout lacking any of these ids fails inside bind, naming the first id that is
 * missing in lookup order. The object keeps no state beyond these references.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private,
 * so every public field points into the same inflated tree.
 */
public final class FragmentMusikBinding implements ViewBinding {
  /**
   * The top of the tree, the same object bind received, cast to ConstraintLayout and handed out by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fifteen public view fields are final and set once in the constructor, so callers read them
   * directly instead of calling findViewById.
   */
  @NonNull
  public final MaterialCardView cardJowo12;

  @NonNull
  public final MaterialCardView cardManca12;

  @NonNull
  public final MaterialCardView cardSyvoria12;

  @NonNull
  public final FrameLayout frameNavJowo;

  @NonNull
  public final FrameLayout frameNavManca;

  @NonNull
  public final FrameLayout frameNavSyvoria;

  @NonNull
  public final LinearLayout headerMusik;

  @NonNull
  public final ImageView ivCoverJowo12;

  @NonNull
  public final ImageView ivCoverManca12;

  @NonNull
  public final ImageView ivCoverSyvoria12;

  @NonNull
  public final ImageView ivPlayJowo;

  @NonNull
  public final ImageView ivPlayManca;

  @NonNull
  public final ImageView ivPlaySyvoria;

  @NonNull
  public final TextView tvMusikSubtitle;

  @NonNull
  public final TextView tvMusikTitle;

  /**
   * Stores the references as given and checks nothing, because bind has already rejected every
   * null before it calls this.
   */
  private FragmentMusikBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardJowo12, @NonNull MaterialCardView cardManca12,
      @NonNull MaterialCardView cardSyvoria12, @NonNull FrameLayout frameNavJowo,
      @NonNull FrameLayout frameNavManca, @NonNull FrameLayout frameNavSyvoria,
      @NonNull LinearLayout headerMusik, @NonNull ImageView ivCoverJowo12,
      @NonNull ImageView ivCoverManca12, @NonNull ImageView ivCoverSyvoria12,
      @NonNull ImageView ivPlayJowo, @NonNull ImageView ivPlayManca,
      @NonNull ImageView ivPlaySyvoria, @NonNull TextView tvMusikSubtitle,
      @NonNull TextView tvMusikTitle) {
    this.rootView = rootView;
    this.cardJowo12 = cardJowo12;
    this.cardManca12 = cardManca12;
    this.cardSyvoria12 = cardSyvoria12;
    this.frameNavJowo = frameNavJowo;
    this.frameNavManca = frameNavManca;
    this.frameNavSyvoria = frameNavSyvoria;
    this.headerMusik = headerMusik;
    this.ivCoverJowo12 = ivCoverJowo12;
    this.ivCoverManca12 = ivCoverManca12;
    this.ivCoverSyvoria12 = ivCoverSyvoria12;
    this.ivPlayJowo = ivPlayJowo;
    this.ivPlayManca = ivPlayManca;
    this.ivPlaySyvoria = ivPlaySyvoria;
    this.tvMusikSubtitle = tvMusikSubtitle;
    this.tvMusikTitle = tvMusikTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: nothing is attached, and the root's layout_
   * attributes have no parent to build layout params from, so the caller must place the root
   * itself.
   */
  @NonNull
  public static FragmentMusikBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it; when it
   * is false, parent may be null and only informs inflation.
   */
  @NonNull
  public static FragmentMusikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; a non-null parent still lets the inflater give that root layout params matching
    // the parent's type.
    View root = inflater.inflate(R.layout.fragment_musik, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree holds all fifteen ids; otherwise the cast
   * below throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static FragmentMusikBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups follow field order, so if both card_jowo12 and header_musik are absent, the error
      // names card_jowo12.
      id = R.id.card_jowo12;
      MaterialCardView cardJowo12 = ViewBindings.findChildViewById(rootView, id);
      if (cardJowo12 == null) {
        break missingId;
      }

      id = R.id.card_manca12;
      MaterialCardView cardManca12 = ViewBindings.findChildViewById(rootView, id);
      if (cardManca12 == null) {
        break missingId;
      }

      id = R.id.card_syvoria12;
      MaterialCardView cardSyvoria12 = ViewBindings.findChildViewById(rootView, id);
      if (cardSyvoria12 == null) {
        break missingId;
      }

      id = R.id.frame_nav_jowo;
      FrameLayout frameNavJowo = ViewBindings.findChildViewById(rootView, id);
      if (frameNavJowo == null) {
        break missingId;
      }

      id = R.id.frame_nav_manca;
      FrameLayout frameNavManca = ViewBindings.findChildViewById(rootView, id);
      if (frameNavManca == null) {
        break missingId;
      }

      id = R.id.frame_nav_syvoria;
      FrameLayout frameNavSyvoria = ViewBindings.findChildViewById(rootView, id);
      if (frameNavSyvoria == null) {
        break missingId;
      }

      id = R.id.header_musik;
      LinearLayout headerMusik = ViewBindings.findChildViewById(rootView, id);
      if (headerMusik == null) {
        break missingId;
      }

      id = R.id.iv_cover_jowo12;
      ImageView ivCoverJowo12 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverJowo12 == null) {
        break missingId;
      }

      id = R.id.iv_cover_manca12;
      ImageView ivCoverManca12 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverManca12 == null) {
        break missingId;
      }

      id = R.id.iv_cover_syvoria12;
      ImageView ivCoverSyvoria12 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverSyvoria12 == null) {
        break missingId;
      }

      id = R.id.iv_play_jowo;
      ImageView ivPlayJowo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayJowo == null) {
        break missingId;
      }

      id = R.id.iv_play_manca;
      ImageView ivPlayManca = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayManca == null) {
        break missingId;
      }

      id = R.id.iv_play_syvoria;
      ImageView ivPlaySyvoria = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySyvoria == null) {
        break missingId;
      }

      id = R.id.tv_musik_subtitle;
      TextView tvMusikSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusikSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_musik_title;
      TextView tvMusikTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusikTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views, so every constructor argument is
      // non-null.
      return new FragmentMusikBinding((ConstraintLayout) rootView, cardJowo12, cardManca12,
          cardSyvoria12, frameNavJowo, frameNavManca, frameNavSyvoria, headerMusik, ivCoverJowo12,
          ivCoverManca12, ivCoverSyvoria12, ivPlayJowo, ivPlayManca, ivPlaySyvoria, tvMusikSubtitle,
          tvMusikTitle);
    }
    // This line is reached only through a break, so id still holds the view that was not found.
    // getResourceName gives its full name, for example "syvoria.fm1056:id/card_jowo12".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
