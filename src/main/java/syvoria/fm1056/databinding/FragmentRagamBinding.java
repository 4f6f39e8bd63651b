/*
 * Binds the fragment_ragam layout's view tree to typed fields. These cover an app bar, a header, a
 * scroll container, two labels, six cards, six badge frames and six badge count texts. inflate
 * inflates the layout and passes its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves every id under the root in a fixed order and constructs the object only
 * when none is missing; otherwise it throws with the resource name of the first absent id. All
 * fields are final and set once, so an instance stays tied to the tree it came from.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class FragmentRagamBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns the view given to bind after its
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  /**
   * The badge frames, cards and count texts share name stems, but nothing here links them; bind
   * fetches each by its own id, and any pairing of a count with its badge is left to the caller.
   */
  @NonNull
  public final FrameLayout badgeBerbagiPandangan;

  @NonNull
  public final FrameLayout badgeBincangSyvoria;

  @NonNull
  public final FrameLayout badgeBincangSehat;

  @NonNull
  public final FrameLayout badgeInsight;

  @NonNull
  public final FrameLayout badgeInterview;

  @NonNull
  public final FrameLayout badgeSorotan;

  @NonNull
  public final MaterialCardView cardBerbagiPandangan;

  @NonNull
  public final MaterialCardView cardBincangSyvoria;

  @NonNull
  public final MaterialCardView cardBincangSehat;

  @NonNull
  public final MaterialCardView cardInsight;

  @NonNull
  public final MaterialCardView cardInterview;

  @NonNull
  public final MaterialCardView cardSorotan;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvBadgeBerbagiPandanganCount;

  @NonNull
  public final TextView tvBadgeBincangSyvoriaCount;

  @NonNull
  public final TextView tvBadgeBincangSehatCount;

  @NonNull
  public final TextView tvBadgeInsightCount;

  @NonNull
  public final TextView tvBadgeInterviewCount;

  @NonNull
  public final TextView tvBadgeSorotanCount;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvLabelKesehatan;

  @NonNull
  public final TextView tvLabelSpesial;

  private FragmentRagamBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appBar,
      @NonNull FrameLayout badgeBerbagiPandangan, @NonNull FrameLayout badgeBincangSyvoria,
      @NonNull FrameLayout badgeBincangSehat, @NonNull FrameLayout badgeInsight,
      @NonNull FrameLayout badgeInterview, @NonNull FrameLayout badgeSorotan,
      @NonNull MaterialCardView cardBerbagiPandangan, @NonNull MaterialCardView cardBincangSyvoria,
      @NonNull MaterialCardView cardBincangSehat, @NonNull MaterialCardView cardInsight,
      @NonNull MaterialCardView cardInterview, @NonNull MaterialCardView cardSorotan,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView tvBadgeBerbagiPandanganCount,
      @NonNull TextView tvBadgeBincangSyvoriaCount, @NonNull TextView tvBadgeBincangSehatCount,
      @NonNull TextView tvBadgeInsightCount, @NonNull TextView tvBadgeInterviewCount,
      @NonNull TextView tvBadgeSorotanCount, @NonNull TextView tvHeaderSubtitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvLabelKesehatan,
      @NonNull TextView tvLabelSpesial) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.badgeBerbagiPandangan = badgeBerbagiPandangan;
    this.badgeBincangSyvoria = badgeBincangSyvoria;
    this.badgeBincangSehat = badgeBincangSehat;
    this.badgeInsight = badgeInsight;
    this.badgeInterview = badgeInterview;
    this.badgeSorotan = badgeSorotan;
    this.cardBerbagiPandangan = cardBerbagiPandangan;
    this.cardBincangSyvoria = cardBincangSyvoria;
    this.cardBincangSehat = cardBincangSehat;
    this.cardInsight = cardInsight;
    this.cardInterview = cardInterview;
    this.cardSorotan = cardSorotan;
    this.nestedScrollView = nestedScrollView;
    this.tvBadgeBerbagiPandanganCount = tvBadgeBerbagiPandanganCount;
    this.tvBadgeBincangSyvoriaCount = tvBadgeBincangSyvoriaCount;
    this.tvBadgeBincangSehatCount = tvBadgeBincangSehatCount;
    this.tvBadgeInsightCount = tvBadgeInsightCount;
    this.tvBadgeInterviewCount = tvBadgeInterviewCount;
    this.tvBadgeSorotanCount = tvBadgeSorotanCount;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvLabelKesehatan = tvLabelKesehatan;
    this.tvLabelSpesial = tvLabelSpesial;
  }

  /**
   * Returning ConstraintLayout rather than View lets callers use ConstraintLayout methods on the
   * root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRagamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives an unattached root with no container-derived layout params;
    // placing it in a hierarchy is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRagamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root and not parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ragam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRagamBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    // Each failed lookup breaks out with id still set to the id it tried. For example, if
    // card_insight and tv_badge_insight_count are both missing, the card is tried first and is the
    // one named, and the count text is never looked up.
    missingId: {
      id = R.id.app_bar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Badge frames are resolved before the cards and the count texts, so reordering these blocks
      // changes which id is reported when several are missing, but not whether bind succeeds.
      id = R.id.badge_berbagi_pandangan;
      FrameLayout badgeBerbagiPandangan = ViewBindings.findChildViewById(rootView, id);
      if (badgeBerbagiPandangan == null) {
        break missingId;
      }

      id = R.id.badge_bincang_syvoria;
      FrameLayout badgeBincangSyvoria = ViewBindings.findChildViewById(rootView, id);
      if (badgeBincangSyvoria == null) {
        break missingId;
      }

      id = R.id.badge_bincang_sehat;
      FrameLayout badgeBincangSehat = ViewBindings.findChildViewById(rootView, id);
      if (badgeBincangSehat == null) {
        break missingId;
      }

      id = R.id.badge_insight;
      FrameLayout badgeInsight = ViewBindings.findChildViewById(rootView, id);
      if (badgeInsight == null) {
        break missingId;
      }

      id = R.id.badge_interview;
      FrameLayout badgeInterview = ViewBindings.findChildViewById(rootView, id);
      if (badgeInterview == null) {
        break missingId;
      }

      id = R.id.badge_sorotan;
      FrameLayout badgeSorotan = ViewBindings.findChildViewById(rootView, id);
      if (badgeSorotan == null) {
        break missingId;
      }

      id = R.id.card_berbagi_pandangan;
      // findChildViewById is generic and takes its type from this local variable, so a view with
      // this id but a different class fails with ClassCastException at the assignment rather than
      // taking the null break.
      MaterialCardView cardBerbagiPandangan = ViewBindings.findChildViewById(rootView, id);
      if (cardBerbagiPandangan == null) {
        break missingId;
      }

      id = R.id.card_bincang_syvoria;
      MaterialCardView cardBincangSyvoria = ViewBindings.findChildViewById(rootView, id);
      if (cardBincangSyvoria == null) {
        break missingId;
      }

      id = R.id.card_bincang_sehat;
      MaterialCardView cardBincangSehat = ViewBindings.findChildViewById(rootView, id);
      if (cardBincangSehat == null) {
        break missingId;
      }

      id = R.id.card_insight;
      MaterialCardView cardInsight = ViewBindings.findChildViewById(rootView, id);
      if (cardInsight == null) {
        break missingId;
      }

      id = R.id.card_interview;
      MaterialCardView cardInterview = ViewBindings.findChildViewById(rootView, id);
      if (cardInterview == null) {
        break missingId;
      }

      id = R.id.card_sorotan;
      MaterialCardView cardSorotan = ViewBindings.findChildViewById(rootView, id);
      if (cardSorotan == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The count texts are required in the same way as the badges, so a layout lacking one of
      // them makes bind throw even when its badge frame and card exist.
      id = R.id.tv_badge_berbagi_pandangan_count;
      TextView tvBadgeBerbagiPandanganCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeBerbagiPandanganCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_bincang_syvoria_count;
      TextView tvBadgeBincangSyvoriaCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeBincangSyvoriaCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_bincang_sehat_count;
      TextView tvBadgeBincangSehatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeBincangSehatCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_insight_count;
      TextView tvBadgeInsightCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeInsightCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_interview_count;
      TextView tvBadgeInterviewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeInterviewCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_sorotan_count;
      TextView tvBadgeSorotanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeSorotanCount == null) {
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

      id = R.id.tv_label_kesehatan;
      TextView tvLabelKesehatan = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelKesehatan == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every required id was found, and control
      // falls through to the constructor call.
      id = R.id.tv_label_spesial;
      TextView tvLabelSpesial = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSpesial == null) {
        break missingId;
      }

      // The root cast happens only after all children were found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException, not with the missing-view message.
      return new FragmentRagamBinding((ConstraintLayout) rootView, appBar,
          badgeBerbagiPandangan, badgeBincangSyvoria, badgeBincangSehat, badgeInsight,
          badgeInterview, badgeSorotan, cardBerbagiPandangan, cardBincangSyvoria,
          cardBincangSehat, cardInsight, cardInterview, cardSorotan, nestedScrollView,
          tvBadgeBerbagiPandanganCount, tvBadgeBincangSyvoriaCount, tvBadgeBincangSehatCount,
          tvBadgeInsightCount, tvBadgeInterviewCount, tvBadgeSorotanCount, tvHeaderSubtitle,
          tvHeaderTitle, tvLabelKesehatan, tvLabelSpesial);
    }
    // For a missing tv_label_spesial, for example, the message ends with id/tv_label_spesial,
    // because getResourceName gives the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
