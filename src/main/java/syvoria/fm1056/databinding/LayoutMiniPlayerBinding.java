/*
 * Gives typed access to the views of the layout_mini_player layout, whose root is a CardView.
 * inflate builds the tree from the layout resource and always routes it through bind; bind can
 * also be called alone on an existing tree. bind resolves seventeen children by id in a fixed
 * order, then the root itself by cast. It throws NullPointerException naming the first id it
 * cannot find, so a returned instance never holds a null field. Several fields use the app's own
 * view classes (AudioMeterView, WebviewAudioMeter, RgbBorderView), so a matching id on a view of
 * another class fails the cast at assignment.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.WebviewAudioMeter;
import syvoria.fm1056.ui.livestreaming.AudioMeterView;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

public final class LayoutMiniPlayerBinding implements ViewBinding {
  /**
   * The CardView root returned by getRoot; bind stores the same object in cardMiniPlayer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnMiniMenu;

  @NonNull
  public final ImageButton btnMiniStop;

  /**
   * Same instance as the root, not a separate child card; cvMiniVideoContainer is the nested one.
   */
  @NonNull
  public final CardView cardMiniPlayer;

  @NonNull
  public final FrameLayout containerMiniMeters;

  @NonNull
  public final CardView cvMiniVideoContainer;

  @NonNull
  public final FrameLayout flMiniMedia;

  @NonNull
  public final FrameLayout flMiniVideoContent;

  @NonNull
  public final ShapeableImageView ivMiniAvatarDefault;

  @NonNull
  public final LinearLayout layoutMiniInfo;

  @NonNull
  public final AudioMeterView miniAudioMeter;

  @NonNull
  public final WebviewAudioMeter miniWebviewAudioMeter;

  @NonNull
  public final PlayerView pvMiniVisual;

  @NonNull
  public final RgbBorderView rgbBorderMiniStop;

  @NonNull
  public final TextView tvMiniSubtitle;

  @NonNull
  public final TextView tvMiniTitle;

  @NonNull
  public final ViewFlipper vfMiniAvatar;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewYellowLine;

  @NonNull
  public final WebView wvMiniVideo;

  private LayoutMiniPlayerBinding(@NonNull CardView rootView, @NonNull ImageButton btnMiniMenu,
      @NonNull ImageButton btnMiniStop, @NonNull CardView cardMiniPlayer,
      @NonNull FrameLayout containerMiniMeters, @NonNull CardView cvMiniVideoContainer,
      @NonNull FrameLayout flMiniMedia, @NonNull FrameLayout flMiniVideoContent,
      @NonNull ShapeableImageView ivMiniAvatarDefault, @NonNull LinearLayout layoutMiniInfo,
      @NonNull AudioMeterView miniAudioMeter, @NonNull WebviewAudioMeter miniWebviewAudioMeter,
      @NonNull PlayerView pvMiniVisual, @NonNull RgbBorderView rgbBorderMiniStop,
      @NonNull TextView tvMiniSubtitle, @NonNull TextView tvMiniTitle,
      @NonNull ViewFlipper vfMiniAvatar, @NonNull View viewYellowLine, @NonNull WebView wvMiniVideo) {
    this.rootView = rootView;
    this.btnMiniMenu = btnMiniMenu;
    this.btnMiniStop = btnMiniStop;
    this.cardMiniPlayer = cardMiniPlayer;
    this.containerMiniMeters = containerMiniMeters;
    this.cvMiniVideoContainer = cvMiniVideoContainer;
    this.flMiniMedia = flMiniMedia;
    this.flMiniVideoContent = flMiniVideoContent;
    this.ivMiniAvatarDefault = ivMiniAvatarDefault;
    this.layoutMiniInfo = layoutMiniInfo;
    this.miniAudioMeter = miniAudioMeter;
    this.miniWebviewAudioMeter = miniWebviewAudioMeter;
    this.pvMiniVisual = pvMiniVisual;
    this.rgbBorderMiniStop = rgbBorderMiniStop;
    this.tvMiniSubtitle = tvMiniSubtitle;
    this.tvMiniTitle = tvMiniTitle;
    this.vfMiniAvatar = vfMiniAvatar;
    this.viewYellowLine = viewYellowLine;
    this.wvMiniVideo = wvMiniVideo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back without the layout params declared on the layout's
    // root element. The caller or the container it is later added to must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the CardView root rather than parent.
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.layout_mini_player, parent, false);
    // parent must be non-null when attachToParent is true; the one-argument inflate never takes
    // this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniPlayerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so at a break id names exactly the view that was
      // missing. findChildViewById returns its result as the declared type, so a view of an
      // unexpected class throws ClassCastException here rather than the missing-view exception.
      id = R.id.btnMiniMenu;
      ImageButton btnMiniMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniMenu == null) {
        break missingId;
      }

      id = R.id.btnMiniStop;
      ImageButton btnMiniStop = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniStop == null) {
        break missingId;
      }

      // Taken from the root by cast, with no id check. A root that is not a CardView throws
      // ClassCastException, and btnMiniMenu and btnMiniStop have already been checked by then.
      CardView cardMiniPlayer = (CardView) rootView;

      id = R.id.containerMiniMeters;
      FrameLayout containerMiniMeters = ViewBindings.findChildViewById(rootView, id);
      if (containerMiniMeters == null) {
        break missingId;
      }

      id = R.id.cvMiniVideoContainer;
      CardView cvMiniVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvMiniVideoContainer == null) {
        break missingId;
      }

      id = R.id.flMiniMedia;
      FrameLayout flMiniMedia = ViewBindings.findChildViewById(rootView, id);
      if (flMiniMedia == null) {
        break missingId;
      }

      id = R.id.flMiniVideoContent;
      FrameLayout flMiniVideoContent = ViewBindings.findChildViewById(rootView, id);
      if (flMiniVideoContent == null) {
        break missingId;
      }

      id = R.id.ivMiniAvatarDefault;
      ShapeableImageView ivMiniAvatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniAvatarDefault == null) {
        break missingId;
      }

      id = R.id.layoutMiniInfo;
      LinearLayout layoutMiniInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiniInfo == null) {
        break missingId;
      }

      // Custom view classes from the app's ui packages; the layout must declare views of exactly
      // these classes (or subclasses) under these ids.
      id = R.id.miniAudioMeter;
      AudioMeterView miniAudioMeter = ViewBindings.findChildViewById(rootView, id);
      if (miniAudioMeter == null) {
        break missingId;
      }

      id = R.id.miniWebviewAudioMeter;
      WebviewAudioMeter miniWebviewAudioMeter = ViewBindings.findChildViewById(rootView, id);
      if (miniWebviewAudioMeter == null) {
        break missingId;
      }

      id = R.id.pvMiniVisual;
      PlayerView pvMiniVisual = ViewBindings.findChildViewById(rootView, id);
      if (pvMiniVisual == null) {
        break missingId;
      }

      id = R.id.rgbBorderMiniStop;
      RgbBorderView rgbBorderMiniStop = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderMiniStop == null) {
        break missingId;
      }

      id = R.id.tvMiniSubtitle;
      TextView tvMiniSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniSubtitle == null) {
        break missingId;
      }

      id = R.id.tvMiniTitle;
      TextView tvMiniTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniTitle == null) {
        break missingId;
      }

      id = R.id.vfMiniAvatar;
      ViewFlipper vfMiniAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vfMiniAvatar == null) {
        break missingId;
      }

      id = R.id.viewYellowLine;
      View viewYellowLine = ViewBindings.findChildViewById(rootView, id);
      if (viewYellowLine == null) {
        break missingId;
      }

      id = R.id.wvMiniVideo;
      // The last lookup; if wvMiniVideo is missing, the exception reports it only after all
      // sixteen earlier views were found.
      WebView wvMiniVideo = ViewBindings.findChildViewById(rootView, id);
      if (wvMiniVideo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root fills both the rootView and
      // cardMiniPlayer parameters.
      return new LayoutMiniPlayerBinding((CardView) rootView, btnMiniMenu, btnMiniStop,
          cardMiniPlayer, containerMiniMeters, cvMiniVideoContainer, flMiniMedia, flMiniVideoContent,
          ivMiniAvatarDefault, layoutMiniInfo, miniAudioMeter, miniWebviewAudioMeter, pvMiniVisual,
          rgbBorderMiniStop, tvMiniSubtitle, tvMiniTitle, vfMiniAvatar, viewYellowLine, wvMiniVideo);
    }
    // getResourceName gives the full resource name for the failing id; its value was set by the
    // last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
