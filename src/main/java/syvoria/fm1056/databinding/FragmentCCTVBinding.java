/*
 * Gives typed, final references to every view that the fragment_c_c_t_v layout must contain, so
 * callers can reach them without repeated findViewById calls. Control always ends in bind: the
 * one-argument inflate delegates to the three-argument inflate, which inflates the layout, may
 * attach it, and then hands the root to bind. bind looks up 43 child views by id in a fixed order
 * and builds an instance only when every one is found. Otherwise it throws, naming the first
 * missing id. After construction nothing changes, because every field is final and the only
 * constructor is private.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;

import org.osmdroid.views.MapView;

import syvoria.fm1056.R;

/**
 * An instance exists only once bind has found every view, so a caller never needs to null-check a
 * field. The binding keeps references to views that live in the inflated hierarchy and does not
 * manage their lifecycle.
 */
public final class FragmentCCTVBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind casts the passed view to CoordinatorLayout
   * only after all child lookups succeed, so a root of another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * findChildViewById is generic, so the declared type here is an unchecked expectation. If the
   * layout gives this id to a view of another class, bind fails with a ClassCastException at the
   * assignment rather than returning null.
   */
  @NonNull
  public final MaterialCardView bottomSheet;

  @NonNull
  public final ImageButton btnClosePlayer;

  @NonNull
  public final ImageButton btnScreenshot;

  @NonNull
  public final Button btnShareScreenshot;

  /**
   * A FragmentContainerView that holds a child fragment; the binding only references the container
   * and does not manage the fragment inside it.
   */
  @NonNull
  public final FragmentContainerView chatFragmentContainer;

  @NonNull
  public final ChipGroup chipGroupRegion;

  @NonNull
  public final MaterialCardView cvChatBadge;

  @NonNull
  public final MaterialCardView cvMapStyle;

  @NonNull
  public final MaterialCardView cvScreenshotPreview;

  @NonNull
  public final MaterialCardView cvSearch;

  @NonNull
  public final MaterialCardView cvTraffic;

  @NonNull
  public final MaterialCardView cvTrafficLegend;

  /**
   * Despite the cv prefix shared with the card fields, this one is a LinearLayout, so
   * MaterialCardView methods do not apply to it.
   */
  @NonNull
  public final LinearLayout cvWeatherOWM;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerRegion;

  @NonNull
  public final EditText etSearchCctv;

  @NonNull
  public final ImageView fabMapStyle;

  @NonNull
  public final ImageView fabTraffic;

  @NonNull
  public final FrameLayout flExpandChat;

  @NonNull
  public final FrameLayout fullscreenCustomContainer;

  /**
   * A ConstraintLayout Guideline, a layout helper that positions its siblings and is not drawn
   * itself.
   */
  @NonNull
  public final Guideline guideLineBottomSheet;

  @NonNull
  public final LinearLayout headerCctv;

  @NonNull
  public final HorizontalScrollView hsvRegions;

  @NonNull
  public final ImageView ivBottomSheetArrow;

  @NonNull
  public final ImageView ivCctvPlaceholder;

  @NonNull
  public final ImageView ivExpandChat;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ShapeableImageView ivScreenshotPreview;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivWeatherIconOWM;

  @NonNull
  public final LinearLayout llMapControls;

  /**
   * An osmdroid MapView. The binding only references it; any setup or lifecycle calls it needs
   * must come from the caller.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialCardView playerCard;

  @NonNull
  public final LinearLayout playerContentContainer;

  /**
   * A Media3 PlayerView; a player must be attached to it separately before it shows anything.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCctv;

  @NonNull
  public final TextView tvCctvName;

  @NonNull
  public final TextView tvChatHint;

  @NonNull
  public final TextView tvSheetTitle;

  @NonNull
  public final TextView tvTemperatureOWM;

  @NonNull
  public final TextView tvWeatherDescriptionOWM;

  /**
   * Typed as plain View like dividerRegion, so only View-level methods are available without a
   * cast.
   */
  @NonNull
  public final View youtubeTouchOverlay;

  /**
   * A WebView; the binding holds the reference only, and any settings or content loading happen
   * elsewhere.
   */
  @NonNull
  public final WebView youtubeWebview;

  /**
   * Private, so bind is the only way to create an instance. The parameters run in the same order
   * as the fields and as bind's constructor call. Many neighbours share a type, such as the six
   * MaterialCardView or five TextView parameters, so swapping two compiles but binds the wrong
   * view. Keep the three lists in step.
   */
  private FragmentCCTVBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView bottomSheet, @NonNull ImageButton btnClosePlayer,
      @NonNull ImageButton btnScreenshot, @NonNull Button btnShareScreenshot,
      @NonNull FragmentContainerView chatFragmentContainer, @NonNull ChipGroup chipGroupRegion,
      @NonNull MaterialCardView cvChatBadge, @NonNull MaterialCardView cvMapStyle,
      @NonNull MaterialCardView cvScreenshotPreview, @NonNull MaterialCardView cvSearch,
      @NonNull MaterialCardView cvTraffic, @NonNull MaterialCardView cvTrafficLegend,
      @NonNull LinearLayout cvWeatherOWM, @NonNull View dividerRegion, @NonNull EditText etSearchCctv,
      @NonNull ImageView fabMapStyle, @NonNull ImageView fabTraffic,
      @NonNull FrameLayout flExpandChat, @NonNull FrameLayout fullscreenCustomContainer,
      @NonNull Guideline guideLineBottomSheet, @NonNull LinearLayout headerCctv,
      @NonNull HorizontalScrollView hsvRegions, @NonNull ImageView ivBottomSheetArrow,
      @NonNull ImageView ivCctvPlaceholder, @NonNull ImageView ivExpandChat,
      @NonNull ImageView ivRefresh, @NonNull ShapeableImageView ivScreenshotPreview,
      @NonNull ImageView ivSearch, @NonNull ImageView ivWeatherIconOWM,
      @NonNull LinearLayout llMapControls, @NonNull MapView mapView,
      @NonNull MaterialCardView playerCard, @NonNull LinearLayout playerContentContainer,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvCctv, @NonNull TextView tvCctvName, @NonNull TextView tvChatHint,
      @NonNull TextView tvSheetTitle, @NonNull TextView tvTemperatureOWM,
      @NonNull TextView tvWeatherDescriptionOWM, @NonNull View youtubeTouchOverlay,
      @NonNull WebView youtubeWebview) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind passing
    // only views it has found.
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnClosePlayer = btnClosePlayer;
    this.btnScreenshot = btnScreenshot;
    this.btnShareScreenshot = btnShareScreenshot;
    this.chatFragmentContainer = chatFragmentContainer;
    this.chipGroupRegion = chipGroupRegion;
    this.cvChatBadge = cvChatBadge;
    this.cvMapStyle = cvMapStyle;
    this.cvScreenshotPreview = cvScreenshotPreview;
    this.cvSearch = cvSearch;
    this.cvTraffic = cvTraffic;
    this.cvTrafficLegend = cvTrafficLegend;
    this.cvWeatherOWM = cvWeatherOWM;
    this.dividerRegion = dividerRegion;
    this.etSearchCctv = etSearchCctv;
    this.fabMapStyle = fabMapStyle;
    this.fabTraffic = fabTraffic;
    this.flExpandChat = flExpandChat;
    this.fullscreenCustomContainer = fullscreenCustomContainer;
    this.guideLineBottomSheet = guideLineBottomSheet;
    this.headerCctv = headerCctv;
    this.hsvRegions = hsvRegions;
    this.ivBottomSheetArrow = ivBottomSheetArrow;
    this.ivCctvPlaceholder = ivCctvPlaceholder;
    this.ivExpandChat = ivExpandChat;
    this.ivRefresh = ivRefresh;
    this.ivScreenshotPreview = ivScreenshotPreview;
    this.ivSearch = ivSearch;
    this.ivWeatherIconOWM = ivWeatherIconOWM;
    this.llMapControls = llMapControls;
    this.mapView = mapView;
    this.playerCard = playerCard;
    this.playerContentContainer = playerContentContainer;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.rvCctv = rvCctv;
    this.tvCctvName = tvCctvName;
    this.tvChatHint = tvChatHint;
    this.tvSheetTitle = tvSheetTitle;
    this.tvTemperatureOWM = tvTemperatureOWM;
    this.tvWeatherDescriptionOWM = tvWeatherDescriptionOWM;
    this.youtubeTouchOverlay = youtubeTouchOverlay;
    this.youtubeWebview = youtubeWebview;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers get the concrete root
   * class without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. With no parent, LayoutInflater cannot build
   * LayoutParams for the root, so the root's layout_ attributes are not applied until something
   * adds the view to a parent.
   */
  @NonNull
  public static FragmentCCTVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with a null parent and true,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentCCTVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach. LayoutInflater
    // returns the parent instead of the inflated view when it attaches, and bind must receive the
    // layout's own root. The parent is still passed so the root gets LayoutParams suited to it.
    View root = inflater.inflate(R.layout.fragment_c_c_t_v, parent, false);
    if (attachToParent) {
      // Attaching manually after inflating gives the same end result as attachToRoot=true while
      // keeping root pointing at the inflated CoordinatorLayout.
      parent.addView(root);
    }
    // Any missing view surfaces here as the NullPointerException from bind, after the inflated
    // root may already have been added to the parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated hierarchy, not just one produced by inflate.
   * ViewBindings.findChildViewById searches the views below rootView, so each id must belong to a
   * descendant rather than to rootView itself.
   */
  @NonNull
  public static FragmentCCTVBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    // id is declared outside the labeled block so its value survives a break. Because it is
    // reassigned just before each lookup, at the throw it holds exactly the id whose lookup
    // returned null. The label lets one throw serve all 43 checks.
    missingId: {
      // Example: if bottomSheet is found but btnClosePlayer is not, the break happens with id
      // equal to R.id.btnClosePlayer. The exception names btnClosePlayer, and none of the later
      // lookups run.
      id = R.id.bottomSheet;
      MaterialCardView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btnClosePlayer;
      ImageButton btnClosePlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePlayer == null) {
        break missingId;
      }

      id = R.id.btnScreenshot;
      ImageButton btnScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenshot == null) {
        break missingId;
      }

      id = R.id.btnShareScreenshot;
      Button btnShareScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnShareScreenshot == null) {
        break missingId;
      }

      id = R.id.chatFragmentContainer;
      FragmentContainerView chatFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.chipGroupRegion;
      ChipGroup chipGroupRegion = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupRegion == null) {
        break missingId;
      }

      id = R.id.cvChatBadge;
      MaterialCardView cvChatBadge = ViewBindings.findChildViewById(rootView, id);
      if (cvChatBadge == null) {
        break missingId;
      }

      id = R.id.cvMapStyle;
      MaterialCardView cvMapStyle = ViewBindings.findChildViewById(rootView, id);
      if (cvMapStyle == null) {
        break missingId;
      }

      id = R.id.cvScreenshotPreview;
      MaterialCardView cvScreenshotPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvScreenshotPreview == null) {
        break missingId;
      }

      id = R.id.cvSearch;
      MaterialCardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.cvTraffic;
      MaterialCardView cvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (cvTraffic == null) {
        break missingId;
      }

      id = R.id.cvTrafficLegend;
      MaterialCardView cvTrafficLegend = ViewBindings.findChildViewById(rootView, id);
      if (cvTrafficLegend == null) {
        break missingId;
      }

      id = R.id.cvWeatherOWM;
      LinearLayout cvWeatherOWM = ViewBindings.findChildViewById(rootView, id);
      if (cvWeatherOWM == null) {
        break missingId;
      }

      id = R.id.dividerRegion;
      View dividerRegion = ViewBindings.findChildViewById(rootView, id);
      if (dividerRegion == null) {
        break missingId;
      }

      id = R.id.etSearchCctv;
      EditText etSearchCctv = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCctv == null) {
        break missingId;
      }

      id = R.id.fabMapStyle;
      ImageView fabMapStyle = ViewBindings.findChildViewById(rootView, id);
      if (fabMapStyle == null) {
        break missingId;
      }

      id = R.id.fabTraffic;
      ImageView fabTraffic = ViewBindings.findChildViewById(rootView, id);
      if (fabTraffic == null) {
        break missingId;
      }

      id = R.id.flExpandChat;
      FrameLayout flExpandChat = ViewBindings.findChildViewById(rootView, id);
      if (flExpandChat == null) {
        break missingId;
      }

      // The resource id uses underscores while the field and local use camelCase, so searching the
      // layout for this view means looking up fullscreen_custom_container, not the field name.
      id = R.id.fullscreen_custom_container;
      FrameLayout fullscreenCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenCustomContainer == null) {
        break missingId;
      }

      id = R.id.guideLineBottomSheet;
      Guideline guideLineBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottomSheet == null) {
        break missingId;
      }

      // As with fullscreen_custom_container, the layout id here is header_cctv while the field is
      // headerCctv.
      id = R.id.header_cctv;
      LinearLayout headerCctv = ViewBindings.findChildViewById(rootView, id);
      if (headerCctv == null) {
        break missingId;
      }

      id = R.id.hsvRegions;
      HorizontalScrollView hsvRegions = ViewBindings.findChildViewById(rootView, id);
      if (hsvRegions == null) {
        break missingId;
      }

      id = R.id.ivBottomSheetArrow;
      ImageView ivBottomSheetArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomSheetArrow == null) {
        break missingId;
      }

      id = R.id.ivCctvPlaceholder;
      ImageView ivCctvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivCctvPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivExpandChat;
      ImageView ivExpandChat = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandChat == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivScreenshotPreview;
      ShapeableImageView ivScreenshotPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshotPreview == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivWeatherIconOWM;
      ImageView ivWeatherIconOWM = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIconOWM == null) {
        break missingId;
      }

      id = R.id.llMapControls;
      LinearLayout llMapControls = ViewBindings.findChildViewById(rootView, id);
      if (llMapControls == null) {
        break missingId;
      }

      // Matched only by id and expected class, so a MapView anywhere below rootView with this id
      // is accepted, however deeply it is nested.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.playerCard;
      MaterialCardView playerCard = ViewBindings.findChildViewById(rootView, id);
      if (playerCard == null) {
        break missingId;
      }

      id = R.id.playerContentContainer;
      LinearLayout playerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContentContainer == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCctv;
      RecyclerView rvCctv = ViewBindings.findChildViewById(rootView, id);
      if (rvCctv == null) {
        break missingId;
      }

      id = R.id.tvCctvName;
      TextView tvCctvName = ViewBindings.findChildViewById(rootView, id);
      if (tvCctvName == null) {
        break missingId;
      }

      id = R.id.tvChatHint;
      TextView tvChatHint = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHint == null) {
        break missingId;
      }

      id = R.id.tvSheetTitle;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      id = R.id.tvTemperatureOWM;
      TextView tvTemperatureOWM = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureOWM == null) {
        break missingId;
      }

      id = R.id.tvWeatherDescriptionOWM;
      TextView tvWeatherDescriptionOWM = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherDescriptionOWM == null) {
        break missingId;
      }

      // The underscore id youtube_touch_overlay maps to the camelCase field youtubeTouchOverlay,
      // the same pattern as the two ids before it.
      id = R.id.youtube_touch_overlay;
      View youtubeTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTouchOverlay == null) {
        break missingId;
      }

      // The last lookup; only when it also succeeds does control reach the constructor call, since
      // every earlier null has already jumped past it.
      id = R.id.youtube_webview;
      WebView youtubeWebview = ViewBindings.findChildViewById(rootView, id);
      if (youtubeWebview == null) {
        break missingId;
      }

      // Reached only when all 43 locals are non-null. The arguments follow the constructor's
      // parameter order exactly, and the CoordinatorLayout cast is the one check still left after
      // all the lookups.
      return new FragmentCCTVBinding((CoordinatorLayout) rootView, bottomSheet, btnClosePlayer,
          btnScreenshot, btnShareScreenshot, chatFragmentContainer, chipGroupRegion, cvChatBadge,
          cvMapStyle, cvScreenshotPreview, cvSearch, cvTraffic, cvTrafficLegend, cvWeatherOWM,
          dividerRegion, etSearchCctv, fabMapStyle, fabTraffic, flExpandChat,
          fullscreenCustomContainer, guideLineBottomSheet, headerCctv, hsvRegions,
          ivBottomSheetArrow, ivCctvPlaceholder, ivExpandChat, ivRefresh, ivScreenshotPreview,
          ivSearch, ivWeatherIconOWM, llMapControls, mapView, playerCard, playerContentContainer,
          playerView, progressBar, rvCctv, tvCctvName, tvChatHint, tvSheetTitle, tvTemperatureOWM,
          tvWeatherDescriptionOWM, youtubeTouchOverlay, youtubeWebview);
    }
    // getResourceName turns the numeric id back into its "package:type/entry" form, for example
    // "syvoria.fm1056:id/mapView", so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract, so callers never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
