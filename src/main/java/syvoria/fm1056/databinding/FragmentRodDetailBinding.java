/*
 * Holds typed references to the views of the fragment_rod_detail layout: a ConstraintLayout root
 * with 32 identified descendants, from player buttons, a seek bar and time labels to image cards,
 * description containers and a ViewFlipper. Both inflate overloads end in bind, which looks up
 * every view by id under the root and either builds the binding or throws. A binding therefore
 * only exists with all 32 references present. Callers read the public final fields directly;
 * nothing is rebound after construction, so each newly inflated layout needs its own binding.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioMeterView;

public final class FragmentRodDetailBinding implements ViewBinding {
  /**
   * The root that bind received, cast to ConstraintLayout, kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, final and assigned once by the constructor; none can be null,
   * because bind throws before constructing whenever a lookup returns null.
   */
  @NonNull
  public final AudioMeterView audioMeter;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final FloatingActionButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final TextView btnSelengkapnya;

  @NonNull
  public final View collapsedSpacer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final LinearLayout descriptionFrame;

  @NonNull
  public final LinearLayout descriptionGroup;

  @NonNull
  public final NestedScrollView descriptionScroll;

  @NonNull
  public final LinearLayout descriptionScrollContent;

  @NonNull
  public final MaterialCardView imageContainerCard;

  @NonNull
  public final LinearLayout infoTextGroup;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivProgram;

  @NonNull
  public final LinearLayout layoutDateTime;

  @NonNull
  public final MaterialCardView playerControlCard;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvBersama;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionFull;

  @NonNull
  public final TextView tvDeskripsiLabel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final ViewFlipper vfHosts;

  /**
   * Private, so bind is the only way to obtain an instance; arguments arrive in the same order as
   * the lookups in bind and are stored without further checks.
   */
  private FragmentRodDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioMeterView audioMeter, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnNext,
      @NonNull FloatingActionButton btnPlayPause, @NonNull ImageButton btnPrevious,
      @NonNull ImageButton btnRewind, @NonNull TextView btnSelengkapnya,
      @NonNull View collapsedSpacer, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout descriptionContainer, @NonNull LinearLayout descriptionFrame,
      @NonNull LinearLayout descriptionGroup, @NonNull NestedScrollView descriptionScroll,
      @NonNull LinearLayout descriptionScrollContent, @NonNull MaterialCardView imageContainerCard,
      @NonNull LinearLayout infoTextGroup, @NonNull ImageView ivBackground,
      @NonNull ImageView ivProgram, @NonNull LinearLayout layoutDateTime,
      @NonNull MaterialCardView playerControlCard, @NonNull SeekBar seekBar,
      @NonNull TextView tvBersama, @NonNull TextView tvCurrentTime, @NonNull TextView tvDate,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionFull,
      @NonNull TextView tvDeskripsiLabel, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime, @NonNull ViewFlipper vfHosts) {
    this.rootView = rootView;
    this.audioMeter = audioMeter;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.btnRewind = btnRewind;
    this.btnSelengkapnya = btnSelengkapnya;
    this.collapsedSpacer = collapsedSpacer;
    this.contentLayout = contentLayout;
    this.descriptionContainer = descriptionContainer;
    this.descriptionFrame = descriptionFrame;
    this.descriptionGroup = descriptionGroup;
    this.descriptionScroll = descriptionScroll;
    this.descriptionScrollContent = descriptionScrollContent;
    this.imageContainerCard = imageContainerCard;
    this.infoTextGroup = infoTextGroup;
    this.ivBackground = ivBackground;
    this.ivProgram = ivProgram;
    this.layoutDateTime = layoutDateTime;
    this.playerControlCard = playerControlCard;
    this.seekBar = seekBar;
    this.tvBersama = tvBersama;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDescriptionFull = tvDescriptionFull;
    this.tvDeskripsiLabel = tvDeskripsiLabel;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.vfHosts = vfHosts;
  }

  /**
   * Returns the view bind was given, the ancestor under which every public field was found.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false; with a null parent the inflater builds no
   * LayoutParams for the root, so layout_ attributes on the root element of fragment_rod_detail
   * are ignored.
   */
  @NonNull
  public static FragmentRodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create LayoutParams for the root from it;
    // attaching stays false so that the call returns the layout root itself rather than parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_rod_detail, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the root is added before bind runs, so a missing view still throws after the root
    // has been attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root in both cases, so the attach step does not change which
    // views are found.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, so rootView must be the top of the fragment_rod_detail
   * hierarchy, not one of its inner containers.
   */
  @NonNull
  public static FragmentRodDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the throw at the
    // end, with id still holding the resource id just tried; e.g. if the first 21 views are found
    // and seekBar is not, id equals R.id.seekBar when control leaves the block.
    missingId: {
      id = R.id.audioMeter;
      // The result type is inferred from the variable, so a view that exists with this id but is
      // not an AudioMeterView fails with ClassCastException here, not with the missing-view
      // exception below; the same holds for every lookup.
      AudioMeterView audioMeter = ViewBindings.findChildViewById(rootView, id);
      if (audioMeter == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      FloatingActionButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnSelengkapnya;
      TextView btnSelengkapnya = ViewBindings.findChildViewById(rootView, id);
      if (btnSelengkapnya == null) {
        break missingId;
      }

      id = R.id.collapsedSpacer;
      View collapsedSpacer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSpacer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.descriptionFrame;
      LinearLayout descriptionFrame = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFrame == null) {
        break missingId;
      }

      id = R.id.descriptionGroup;
      LinearLayout descriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.descriptionScroll;
      NestedScrollView descriptionScroll = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScroll == null) {
        break missingId;
      }

      id = R.id.descriptionScrollContent;
      LinearLayout descriptionScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollContent == null) {
        break missingId;
      }

      id = R.id.imageContainerCard;
      MaterialCardView imageContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerCard == null) {
        break missingId;
      }

      id = R.id.infoTextGroup;
      LinearLayout infoTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoTextGroup == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivProgram;
      ImageView ivProgram = ViewBindings.findChildViewById(rootView, id);
      if (ivProgram == null) {
        break missingId;
      }

      id = R.id.layoutDateTime;
      LinearLayout layoutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTime == null) {
        break missingId;
      }

      id = R.id.playerControlCard;
      MaterialCardView playerControlCard = ViewBindings.findChildViewById(rootView, id);
      if (playerControlCard == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvBersama;
      TextView tvBersama = ViewBindings.findChildViewById(rootView, id);
      if (tvBersama == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionFull;
      TextView tvDescriptionFull = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionFull == null) {
        break missingId;
      }

      id = R.id.tvDeskripsiLabel;
      TextView tvDeskripsiLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeskripsiLabel == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Last lookup; when several views are absent, only the first in this order (audioMeter
      // first, vfHosts last) is reported, so adding one missing id can surface the next on the
      // following run.
      id = R.id.vfHosts;
      ViewFlipper vfHosts = ViewBindings.findChildViewById(rootView, id);
      if (vfHosts == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the cast on rootView is not checked by the
      // lookups above and throws ClassCastException if the root element is not a ConstraintLayout.
      return new FragmentRodDetailBinding((ConstraintLayout) rootView, audioMeter, btnBack,
          btnForward, btnNext, btnPlayPause, btnPrevious, btnRewind, btnSelengkapnya,
          collapsedSpacer, contentLayout, descriptionContainer, descriptionFrame, descriptionGroup,
          descriptionScroll, descriptionScrollContent, imageContainerCard, infoTextGroup,
          ivBackground, ivProgram, layoutDateTime, playerControlCard, seekBar, tvBersama,
          tvCurrentTime, tvDate, tvDescription, tvDescriptionFull, tvDeskripsiLabel, tvTime, tvTitle,
          tvTotalTime, vfHosts);
    }
    // Reached only through a break. getResourceName gives the full package:type/name form, e.g.
    // syvoria.fm1056:id/seekBar, so the message names the view as it appears in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than null returned, so inflate and bind never hand
    // back a partial binding; the message joins the fixed prefix with the resource name found
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
