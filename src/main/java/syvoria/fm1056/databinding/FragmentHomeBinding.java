/*
 * Gives typed, non-null access to each view with an id in the R.layout.fragment_home layout, plus
 * its ConstraintLayout root. Callers get an instance through one of the inflate overloads, which
 * build the view tree and pass it to bind, or by calling bind directly on a tree that already
 * exists. bind resolves each id in a fixed order and hands all results to the private constructor,
 * so a binding is built only when every view was found. The first missing view ends the process
 * with a NullPointerException naming its id. After that the instance just holds the references in
 * final fields and returns the root from getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;
import syvoria.fm1056.ui.livestreaming.ShineImageView;

/**
 * Implements ViewBinding so that code written against that interface can reach the root through
 * getRoot without knowing this concrete class.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot; bind also stores the
   * same object in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnPlayHeroContainer;

  @NonNull
  public final MaterialCardView btnPlayHeroWrapper;

  @NonNull
  public final MaterialCardView cardBmkg;

  @NonNull
  public final MaterialCardView cardCctv;

  @NonNull
  public final MaterialCardView cardHiburan;

  @NonNull
  public final MaterialCardView cardInfografis;

  @NonNull
  public final MaterialCardView cardKabar;

  @NonNull
  public final MaterialCardView cardLiveHero;

  @NonNull
  public final MaterialCardView cardMusik;

  @NonNull
  public final MaterialCardView cardOtomotif;

  @NonNull
  public final MaterialCardView cardRagam;

  @NonNull
  public final MaterialCardView cardRod;

  @NonNull
  public final MaterialCardView cardWebsite;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dotLive;

  @NonNull
  public final ConstraintLayout headerSection;

  @NonNull
  public final ConstraintLayout iconAudioStreaming;

  @NonNull
  public final ShineImageView imgLogo;

  @NonNull
  public final ImageView imgPlayHero;

  @NonNull
  public final ShapeableImageView ivHeroAvatar;

  @NonNull
  public final ImageView ivHeroBackground;

  @NonNull
  public final LinearLayout layoutLiveTag;

  @NonNull
  public final LinearLayout layoutMetadataHero;

  @NonNull
  public final LinearLayout layoutTextHero;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout, so code that works with it
   * must import the androidx class.
   */
  @NonNull
  public final GridLayout mainGrid;

  @NonNull
  public final NestedScrollView menuScrollView;

  @NonNull
  public final RgbBorderView rgbBorderPlay;

  /**
   * Refers to the very same object as rootView, because bind casts the root instead of looking up
   * a child id; it is never a separate child view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvBadgeBmkg;

  @NonNull
  public final TextView tvBadgeInfografis;

  @NonNull
  public final TextView tvBadgeKabar;

  @NonNull
  public final TextView tvBadgeOtomotif;

  @NonNull
  public final TextView tvBadgeRagam;

  @NonNull
  public final TextView tvBadgeRod;

  @NonNull
  public final TextView tvHeroDesc;

  @NonNull
  public final TextView tvHeroHostName;

  @NonNull
  public final TextView tvHeroShowName;

  @NonNull
  public final TextView tvHeroShowTime;

  @NonNull
  public final TextView tvListenTitle;

  @NonNull
  public final TextView tvLive;

  /**
   * Holds a LinearLayout, not a TextView, so TextView methods such as setText cannot be called on
   * it.
   */
  @NonNull
  public final LinearLayout tvMainMenuTitle;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnPlayHeroContainer, @NonNull MaterialCardView btnPlayHeroWrapper,
      @NonNull MaterialCardView cardBmkg, @NonNull MaterialCardView cardCctv,
      @NonNull MaterialCardView cardHiburan, @NonNull MaterialCardView cardInfografis,
      @NonNull MaterialCardView cardKabar, @NonNull MaterialCardView cardLiveHero,
      @NonNull MaterialCardView cardMusik, @NonNull MaterialCardView cardOtomotif,
      @NonNull MaterialCardView cardRagam, @NonNull MaterialCardView cardRod,
      @NonNull MaterialCardView cardWebsite, @NonNull View dotLive,
      @NonNull ConstraintLayout headerSection, @NonNull ConstraintLayout iconAudioStreaming,
      @NonNull ShineImageView imgLogo, @NonNull ImageView imgPlayHero,
      @NonNull ShapeableImageView ivHeroAvatar, @NonNull ImageView ivHeroBackground,
      @NonNull LinearLayout layoutLiveTag, @NonNull LinearLayout layoutMetadataHero,
      @NonNull LinearLayout layoutTextHero, @NonNull GridLayout mainGrid,
      @NonNull NestedScrollView menuScrollView, @NonNull RgbBorderView rgbBorderPlay,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvBadgeBmkg,
      @NonNull TextView tvBadgeInfografis, @NonNull TextView tvBadgeKabar,
      @NonNull TextView tvBadgeOtomotif, @NonNull TextView tvBadgeRagam,
      @NonNull TextView tvBadgeRod, @NonNull TextView tvHeroDesc, @NonNull TextView tvHeroHostName,
      @NonNull TextView tvHeroShowName, @NonNull TextView tvHeroShowTime,
      @NonNull TextView tvListenTitle, @NonNull TextView tvLive,
      @NonNull LinearLayout tvMainMenuTitle) {
    // Each field is assigned exactly once here and is final, so a binding always points at the
    // tree it was built from; a newly inflated tree needs a new binding.
    this.rootView = rootView;
    this.btnPlayHeroContainer = btnPlayHeroContainer;
    this.btnPlayHeroWrapper = btnPlayHeroWrapper;
    this.cardBmkg = cardBmkg;
    this.cardCctv = cardCctv;
    this.cardHiburan = cardHiburan;
    this.cardInfografis = cardInfografis;
    this.cardKabar = cardKabar;
    this.cardLiveHero = cardLiveHero;
    this.cardMusik = cardMusik;
    this.cardOtomotif = cardOtomotif;
    this.cardRagam = cardRagam;
    this.cardRod = cardRod;
    this.cardWebsite = cardWebsite;
    this.dotLive = dotLive;
    this.headerSection = headerSection;
    this.iconAudioStreaming = iconAudioStreaming;
    this.imgLogo = imgLogo;
    this.imgPlayHero = imgPlayHero;
    this.ivHeroAvatar = ivHeroAvatar;
    this.ivHeroBackground = ivHeroBackground;
    this.layoutLiveTag = layoutLiveTag;
    this.layoutMetadataHero = layoutMetadataHero;
    this.layoutTextHero = layoutTextHero;
    this.mainGrid = mainGrid;
    this.menuScrollView = menuScrollView;
    this.rgbBorderPlay = rgbBorderPlay;
    this.rootLayout = rootLayout;
    this.tvBadgeBmkg = tvBadgeBmkg;
    this.tvBadgeInfografis = tvBadgeInfografis;
    this.tvBadgeKabar = tvBadgeKabar;
    this.tvBadgeOtomotif = tvBadgeOtomotif;
    this.tvBadgeRagam = tvBadgeRagam;
    this.tvBadgeRod = tvBadgeRod;
    this.tvHeroDesc = tvHeroDesc;
    this.tvHeroHostName = tvHeroHostName;
    this.tvHeroShowName = tvHeroShowName;
    this.tvHeroShowTime = tvHeroShowTime;
    this.tvListenTitle = tvListenTitle;
    this.tvLive = tvLive;
    this.tvMainMenuTitle = tvMainMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, typed more narrowly than the View
    // the interface declares.
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the layout's root are not resolved
   * against any container, and the tree is left unattached for the caller to place.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so inflate returns the
    // layout's own root rather than parent, which is what bind needs. When a parent is given, it
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because the add happens first, if bind throws for a missing id the root has already been
    // added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as long as its root is a ConstraintLayout and it contains
   * every id looked up below. A missing id causes the exception at the end. A root of another
   * class fails with a ClassCastException at the cast to ConstraintLayout, but only once the
   * lookups before that cast have passed.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error code with a
    // single break, leaving id set to the id that failed. Reaching the return inside the block is
    // the only way out without an exception.
    missingId: {
      // Lookups run in the same alphabetical order as the fields, so when several views are
      // missing the error names the first one in this order. For example, if card_bmkg and tv_live
      // were both absent, the first two checks pass, id is R.id.card_bmkg at the break, and
      // tv_live is never checked.
      id = R.id.btn_play_hero_container;
      // findChildViewById searches the views below rootView for the id and returns null when
      // nothing matches. The declared type on the left is not checked before assignment, so a view
      // of a different class under this id fails with a ClassCastException instead of reaching the
      // null check.
      FrameLayout btnPlayHeroContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayHeroContainer == null) {
        break missingId;
      }

      id = R.id.btn_play_hero_wrapper;
      MaterialCardView btnPlayHeroWrapper = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayHeroWrapper == null) {
        break missingId;
      }

      id = R.id.card_bmkg;
      MaterialCardView cardBmkg = ViewBindings.findChildViewById(rootView, id);
      if (cardBmkg == null) {
        break missingId;
      }

      id = R.id.card_cctv;
      MaterialCardView cardCctv = ViewBindings.findChildViewById(rootView, id);
      if (cardCctv == null) {
        break missingId;
      }

      id = R.id.card_hiburan;
      MaterialCardView cardHiburan = ViewBindings.findChildViewById(rootView, id);
      if (cardHiburan == null) {
        break missingId;
      }

      id = R.id.card_infografis;
      MaterialCardView cardInfografis = ViewBindings.findChildViewById(rootView, id);
      if (cardInfografis == null) {
        break missingId;
      }

      id = R.id.card_kabar;
      MaterialCardView cardKabar = ViewBindings.findChildViewById(rootView, id);
      if (cardKabar == null) {
        break missingId;
      }

      id = R.id.card_live_hero;
      MaterialCardView cardLiveHero = ViewBindings.findChildViewById(rootView, id);
      if (cardLiveHero == null) {
        break missingId;
      }

      id = R.id.card_musik;
      MaterialCardView cardMusik = ViewBindings.findChildViewById(rootView, id);
      if (cardMusik == null) {
        break missingId;
      }

      id = R.id.card_otomotif;
      MaterialCardView cardOtomotif = ViewBindings.findChildViewById(rootView, id);
      if (cardOtomotif == null) {
        break missingId;
      }

      id = R.id.card_ragam;
      MaterialCardView cardRagam = ViewBindings.findChildViewById(rootView, id);
      if (cardRagam == null) {
        break missingId;
      }

      id = R.id.card_rod;
      MaterialCardView cardRod = ViewBindings.findChildViewById(rootView, id);
      if (cardRod == null) {
        break missingId;
      }

      id = R.id.card_website;
      MaterialCardView cardWebsite = ViewBindings.findChildViewById(rootView, id);
      if (cardWebsite == null) {
        break missingId;
      }

      id = R.id.dot_live;
      // Fetched as plain View, so a view of any class with the id dot_live satisfies this lookup.
      View dotLive = ViewBindings.findChildViewById(rootView, id);
      if (dotLive == null) {
        break missingId;
      }

      id = R.id.header_section;
      ConstraintLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.icon_audio_streaming;
      ConstraintLayout iconAudioStreaming = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioStreaming == null) {
        break missingId;
      }

      id = R.id.img_logo;
      // The variable's type is the app's own ShineImageView, so the layout must declare that
      // class, or a subclass of it, under img_logo.
      ShineImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_play_hero;
      ImageView imgPlayHero = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayHero == null) {
        break missingId;
      }

      id = R.id.iv_hero_avatar;
      ShapeableImageView ivHeroAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeroAvatar == null) {
        break missingId;
      }

      id = R.id.iv_hero_background;
      ImageView ivHeroBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHeroBackground == null) {
        break missingId;
      }

      id = R.id.layout_live_tag;
      LinearLayout layoutLiveTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveTag == null) {
        break missingId;
      }

      id = R.id.layout_metadata_hero;
      LinearLayout layoutMetadataHero = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadataHero == null) {
        break missingId;
      }

      id = R.id.layout_text_hero;
      LinearLayout layoutTextHero = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextHero == null) {
        break missingId;
      }

      id = R.id.main_grid;
      GridLayout mainGrid = ViewBindings.findChildViewById(rootView, id);
      if (mainGrid == null) {
        break missingId;
      }

      id = R.id.menu_scroll_view;
      NestedScrollView menuScrollView = ViewBindings.findChildViewById(rootView, id);
      if (menuScrollView == null) {
        break missingId;
      }

      id = R.id.rgb_border_play;
      // As with img_logo, the layout must declare RgbBorderView or a subclass of it under this id.
      RgbBorderView rgbBorderPlay = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderPlay == null) {
        break missingId;
      }

      // rootLayout comes from the root itself rather than a lookup, so there is no null check.
      // This cast is where a root that is not a ConstraintLayout fails, after all the lookups
      // above have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_badge_bmkg;
      TextView tvBadgeBmkg = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeBmkg == null) {
        break missingId;
      }

      id = R.id.tv_badge_infografis;
      TextView tvBadgeInfografis = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeInfografis == null) {
        break missingId;
      }

      id = R.id.tv_badge_kabar;
      TextView tvBadgeKabar = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeKabar == null) {
        break missingId;
      }

      id = R.id.tv_badge_otomotif;
      TextView tvBadgeOtomotif = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeOtomotif == null) {
        break missingId;
      }

      id = R.id.tv_badge_ragam;
      TextView tvBadgeRagam = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeRagam == null) {
        break missingId;
      }

      id = R.id.tv_badge_rod;
      TextView tvBadgeRod = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeRod == null) {
        break missingId;
      }

      id = R.id.tv_hero_desc;
      TextView tvHeroDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroDesc == null) {
        break missingId;
      }

      id = R.id.tv_hero_host_name;
      TextView tvHeroHostName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroHostName == null) {
        break missingId;
      }

      id = R.id.tv_hero_show_name;
      TextView tvHeroShowName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroShowName == null) {
        break missingId;
      }

      id = R.id.tv_hero_show_time;
      TextView tvHeroShowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroShowTime == null) {
        break missingId;
      }

      id = R.id.tv_listen_title;
      TextView tvListenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenTitle == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tv_main_menu_title;
      // Last lookup; control reaches the constructor call only when it passes.
      LinearLayout tvMainMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMenuTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; the same cast already succeeded for
      // rootLayout, so it cannot fail here.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnPlayHeroContainer,
          btnPlayHeroWrapper, cardBmkg, cardCctv, cardHiburan, cardInfografis, cardKabar,
          cardLiveHero, cardMusik, cardOtomotif, cardRagam, cardRod, cardWebsite, dotLive,
          headerSection, iconAudioStreaming, imgLogo, imgPlayHero, ivHeroAvatar, ivHeroBackground,
          layoutLiveTag, layoutMetadataHero, layoutTextHero, mainGrid, menuScrollView,
          rgbBorderPlay, rootLayout, tvBadgeBmkg, tvBadgeInfografis, tvBadgeKabar,
          tvBadgeOtomotif, tvBadgeRagam, tvBadgeRod, tvHeroDesc, tvHeroHostName, tvHeroShowName,
          tvHeroShowTime, tvListenTitle, tvLive, tvMainMenuTitle);
    }
    // The message carries the full resource name, for example "syvoria.fm1056:id/card_bmkg", not
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is always one of the ids assigned above. Callers that
    // want to handle a layout lacking these views must catch NullPointerException, since no other
    // exception type signals a missing view here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
