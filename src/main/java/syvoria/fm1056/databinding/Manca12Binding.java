/*
 * Holds typed references to the root ConstraintLayout of the manca_12 layout and to each child
 * view the layout must contain, so callers use fields instead of repeated id lookups. Control runs
 * one way: either inflate overload loads the layout and passes its root to bind, and bind looks up
 * every id in a fixed order and builds the instance only when all of them are found. A missing id
 * ends with an exception naming that id's resource name, so a layout edit that drops or renames
 * one of these ids fails at bind time. All fields are final and set once in the private
 * constructor.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;
import syvoria.fm1056.ui.livestreaming.WaveVisualizerView;

/**
 * View binding for the {@code manca_12} layout.
 */
public final class Manca12Binding implements ViewBinding {
  /**
   * Reachable only through getRoot. It is the very view handed to bind, after a cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final MaterialButton btnNextWeek;

  /**
   * Typed as ImageView rather than a button class, so only View and ImageView methods are
   * available without a cast.
   */
  @NonNull
  public final ImageView btnPlayHighlight;

  @NonNull
  public final MaterialButton btnPrevWeek;

  @NonNull
  public final MaterialButton btnRefreshChart;

  @NonNull
  public final MaterialCardView cardHighlight;

  @NonNull
  public final MaterialCardView cardPlayHighlight;

  @NonNull
  public final FrameLayout containerPlayHighlight;

  @NonNull
  public final ConstraintLayout headerChart;

  @NonNull
  public final ConstraintLayout headerListContainer;

  @NonNull
  public final ConstraintLayout highlightContent;

  /**
   * A plain View, so nothing beyond the base View API, such as visibility, alpha or listeners, is
   * reachable through this field.
   */
  @NonNull
  public final View highlightOverlay;

  @NonNull
  public final ConstraintLayout introContent;

  @NonNull
  public final ImageView ivHighlightBg;

  @NonNull
  public final ShapeableImageView ivIntroAvatar;

  @NonNull
  public final ImageView ivIntroLogo;

  @NonNull
  public final ImageView ivWebviewPlaceholder;

  @NonNull
  public final LottieAnimationView lottieLabelTop;

  @NonNull
  public final ConstraintLayout mainContentChart;

  @NonNull
  public final ProgressBar pbIntroLoading;

  @NonNull
  public final ProgressBar pbMusik;

  @NonNull
  public final RgbBorderView rgbBorderHighlight;

  @NonNull
  public final RgbBorderView rgbBorderIntro;

  /**
   * A RecyclerView shows no rows until the caller gives it an adapter and a layout manager; this
   * binding sets neither.
   */
  @NonNull
  public final RecyclerView rvChart;

  @NonNull
  public final TextView tvEmptyChart;

  @NonNull
  public final TextView tvIntroHost;

  @NonNull
  public final TextView tvIntroName;

  @NonNull
  public final TextView tvListLabel;

  @NonNull
  public final TextView tvMusikSubtitle;

  @NonNull
  public final TextView tvMusikTitle;

  @NonNull
  public final TextView tvTopArtist;

  @NonNull
  public final TextView tvTopRank;

  @NonNull
  public final TextView tvTopSongTitle;

  @NonNull
  public final TextView tvTopTrend;

  @NonNull
  public final TextView tvTopWeek;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * This field and waveVisualizerJingle share a type but are found under different ids, so they
   * are separate view instances.
   */
  @NonNull
  public final WaveVisualizerView visualizerIntro;

  @NonNull
  public final WaveVisualizerView waveVisualizerJingle;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Plain View, like highlightOverlay; only the base View API applies.
   */
  @NonNull
  public final View webviewTouchOverlay;

  /**
   * Private, so bind is the only way to create an instance. It does no checks of its own and
   * relies on bind having found every view first.
   */
  private Manca12Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnFullscreen,
      @NonNull MaterialButton btnNextWeek, @NonNull ImageView btnPlayHighlight,
      @NonNull MaterialButton btnPrevWeek, @NonNull MaterialButton btnRefreshChart,
      @NonNull MaterialCardView cardHighlight, @NonNull MaterialCardView cardPlayHighlight,
      @NonNull FrameLayout containerPlayHighlight, @NonNull ConstraintLayout headerChart,
      @NonNull ConstraintLayout headerListContainer, @NonNull ConstraintLayout highlightContent,
      @NonNull View highlightOverlay, @NonNull ConstraintLayout introContent,
      @NonNull ImageView ivHighlightBg, @NonNull ShapeableImageView ivIntroAvatar,
      @NonNull ImageView ivIntroLogo, @NonNull ImageView ivWebviewPlaceholder,
      @NonNull LottieAnimationView lottieLabelTop, @NonNull ConstraintLayout mainContentChart,
      @NonNull ProgressBar pbIntroLoading, @NonNull ProgressBar pbMusik,
      @NonNull RgbBorderView rgbBorderHighlight, @NonNull RgbBorderView rgbBorderIntro,
      @NonNull RecyclerView rvChart, @NonNull TextView tvEmptyChart,
      @NonNull TextView tvIntroHost, @NonNull TextView tvIntroName,
      @NonNull TextView tvListLabel, @NonNull TextView tvMusikSubtitle,
      @NonNull TextView tvMusikTitle, @NonNull TextView tvTopArtist,
      @NonNull TextView tvTopRank, @NonNull TextView tvTopSongTitle,
      @NonNull TextView tvTopTrend, @NonNull TextView tvTopWeek,
      @NonNull AudioVisualizerView visualizerHighlight,
      @NonNull WaveVisualizerView visualizerIntro,
      @NonNull WaveVisualizerView waveVisualizerJingle,
      @NonNull FrameLayout webviewContainer, @NonNull View webviewTouchOverlay) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.btnNextWeek = btnNextWeek;
    this.btnPlayHighlight = btnPlayHighlight;
    this.btnPrevWeek = btnPrevWeek;
    this.btnRefreshChart = btnRefreshChart;
    this.cardHighlight = cardHighlight;
    this.cardPlayHighlight = cardPlayHighlight;
    this.containerPlayHighlight = containerPlayHighlight;
    this.headerChart = headerChart;
    this.headerListContainer = headerListContainer;
    this.highlightContent = highlightContent;
    this.highlightOverlay = highlightOverlay;
    this.introContent = introContent;
    this.ivHighlightBg = ivHighlightBg;
    this.ivIntroAvatar = ivIntroAvatar;
    this.ivIntroLogo = ivIntroLogo;
    this.ivWebviewPlaceholder = ivWebviewPlaceholder;
    this.lottieLabelTop = lottieLabelTop;
    this.mainContentChart = mainContentChart;
    this.pbIntroLoading = pbIntroLoading;
    this.pbMusik = pbMusik;
    this.rgbBorderHighlight = rgbBorderHighlight;
    this.rgbBorderIntro = rgbBorderIntro;
    this.rvChart = rvChart;
    this.tvEmptyChart = tvEmptyChart;
    this.tvIntroHost = tvIntroHost;
    this.tvIntroName = tvIntroName;
    this.tvListLabel = tvListLabel;
    this.tvMusikSubtitle = tvMusikSubtitle;
    this.tvMusikTitle = tvMusikTitle;
    this.tvTopArtist = tvTopArtist;
    this.tvTopRank = tvTopRank;
    this.tvTopSongTitle = tvTopSongTitle;
    this.tvTopTrend = tvTopTrend;
    this.tvTopWeek = tvTopWeek;
    this.visualizerHighlight = visualizerHighlight;
    this.visualizerIntro = visualizerIntro;
    this.waveVisualizerJingle = waveVisualizerJingle;
    this.webviewContainer = webviewContainer;
    this.webviewTouchOverlay = webviewTouchOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, with no new view created. This is the view to pass to
    // setContentView or to return from onCreateView.
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has nothing to build layout params from, so the
   * root's layout_ attributes are dropped until the view is added to a container.
   */
  @NonNull
  public static Manca12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Manca12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply the root's layout params, while
    // inflate still returns the new view itself. Attaching at this step would return parent
    // instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.manca_12, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree holds every id below. The usual source is an
   * inflated manca_12, but any tree meeting both conditions binds.
   */
  @NonNull
  public static Manca12Binding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still set, for the error below.
    int id;
    // Falling out of this labeled block means a lookup failed. Only the return inside it leaves
    // the method normally.
    missingId: {
      id = R.id.btn_fullscreen;
      // findChildViewById returns a generic type. A view that has the id but is not an ImageButton
      // fails right here with ClassCastException, not with the missing-view error.
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      // The first missing id stops the search, so ids later in the order are never checked. For
      // example, if both rv_chart and tv_top_rank are absent, the message names rv_chart, because
      // it is looked up earlier.
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_next_week;
      MaterialButton btnNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnNextWeek == null) {
        break missingId;
      }

      id = R.id.btn_play_highlight;
      ImageView btnPlayHighlight = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayHighlight == null) {
        break missingId;
      }

      id = R.id.btn_prev_week;
      MaterialButton btnPrevWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevWeek == null) {
        break missingId;
      }

      id = R.id.btn_refresh_chart;
      MaterialButton btnRefreshChart = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshChart == null) {
        break missingId;
      }

      id = R.id.card_highlight;
      MaterialCardView cardHighlight = ViewBindings.findChildViewById(rootView, id);
      if (cardHighlight == null) {
        break missingId;
      }

      id = R.id.card_play_highlight;
      MaterialCardView cardPlayHighlight = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayHighlight == null) {
        break missingId;
      }

      id = R.id.container_play_highlight;
      FrameLayout containerPlayHighlight = ViewBindings.findChildViewById(rootView, id);
      if (containerPlayHighlight == null) {
        break missingId;
      }

      id = R.id.header_chart;
      ConstraintLayout headerChart = ViewBindings.findChildViewById(rootView, id);
      if (headerChart == null) {
        break missingId;
      }

      id = R.id.header_list_container;
      ConstraintLayout headerListContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerListContainer == null) {
        break missingId;
      }

      id = R.id.highlight_content;
      ConstraintLayout highlightContent = ViewBindings.findChildViewById(rootView, id);
      if (highlightContent == null) {
        break missingId;
      }

      id = R.id.highlight_overlay;
      View highlightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (highlightOverlay == null) {
        break missingId;
      }

      id = R.id.intro_content;
      ConstraintLayout introContent = ViewBindings.findChildViewById(rootView, id);
      if (introContent == null) {
        break missingId;
      }

      id = R.id.iv_highlight_bg;
      ImageView ivHighlightBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHighlightBg == null) {
        break missingId;
      }

      id = R.id.iv_intro_avatar;
      ShapeableImageView ivIntroAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroAvatar == null) {
        break missingId;
      }

      id = R.id.iv_intro_logo;
      ImageView ivIntroLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroLogo == null) {
        break missingId;
      }

      id = R.id.iv_webview_placeholder;
      ImageView ivWebviewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivWebviewPlaceholder == null) {
        break missingId;
      }

      id = R.id.lottie_label_top;
      LottieAnimationView lottieLabelTop = ViewBindings.findChildViewById(rootView, id);
      if (lottieLabelTop == null) {
        break missingId;
      }

      id = R.id.main_content_chart;
      ConstraintLayout mainContentChart = ViewBindings.findChildViewById(rootView, id);
      if (mainContentChart == null) {
        break missingId;
      }

      id = R.id.pb_intro_loading;
      ProgressBar pbIntroLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbIntroLoading == null) {
        break missingId;
      }

      id = R.id.pb_musik;
      ProgressBar pbMusik = ViewBindings.findChildViewById(rootView, id);
      if (pbMusik == null) {
        break missingId;
      }

      id = R.id.rgb_border_highlight;
      RgbBorderView rgbBorderHighlight = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderHighlight == null) {
        break missingId;
      }

      id = R.id.rgb_border_intro;
      RgbBorderView rgbBorderIntro = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderIntro == null) {
        break missingId;
      }

      id = R.id.rv_chart;
      RecyclerView rvChart = ViewBindings.findChildViewById(rootView, id);
      if (rvChart == null) {
        break missingId;
      }

      id = R.id.tv_empty_chart;
      TextView tvEmptyChart = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyChart == null) {
        break missingId;
      }

      id = R.id.tv_intro_host;
      TextView tvIntroHost = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroHost == null) {
        break missingId;
      }

      id = R.id.tv_intro_name;
      TextView tvIntroName = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroName == null) {
        break missingId;
      }

      id = R.id.tv_list_label;
      TextView tvListLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvListLabel == null) {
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

      id = R.id.tv_top_artist;
      TextView tvTopArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvTopArtist == null) {
        break missingId;
      }

      id = R.id.tv_top_rank;
      TextView tvTopRank = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRank == null) {
        break missingId;
      }

      id = R.id.tv_top_song_title;
      TextView tvTopSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopSongTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_trend;
      TextView tvTopTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTrend == null) {
        break missingId;
      }

      id = R.id.tv_top_week;
      TextView tvTopWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWeek == null) {
        break missingId;
      }

      id = R.id.visualizer_highlight;
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      id = R.id.visualizer_intro;
      WaveVisualizerView visualizerIntro = ViewBindings.findChildViewById(rootView, id);
      if (visualizerIntro == null) {
        break missingId;
      }

      id = R.id.wave_visualizer_jingle;
      WaveVisualizerView waveVisualizerJingle = ViewBindings.findChildViewById(rootView, id);
      if (waveVisualizerJingle == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = R.id.webview_touch_overlay;
      View webviewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (webviewTouchOverlay == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A tree that has every id but a root
      // that is not a ConstraintLayout therefore fails here with ClassCastException.
      return new Manca12Binding((ConstraintLayout) rootView, btnFullscreen, btnNextWeek,
          btnPlayHighlight, btnPrevWeek, btnRefreshChart, cardHighlight, cardPlayHighlight,
          containerPlayHighlight, headerChart, headerListContainer, highlightContent,
          highlightOverlay, introContent, ivHighlightBg, ivIntroAvatar, ivIntroLogo,
          ivWebviewPlaceholder, lottieLabelTop, mainContentChart, pbIntroLoading, pbMusik,
          rgbBorderHighlight, rgbBorderIntro, rvChart, tvEmptyChart, tvIntroHost, tvIntroName,
          tvListLabel, tvMusikSubtitle, tvMusikTitle, tvTopArtist, tvTopRank, tvTopSongTitle,
          tvTopTrend, tvTopWeek, visualizerHighlight, visualizerIntro, waveVisualizerJingle,
          webviewContainer, webviewTouchOverlay);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into the "package:id/name" form for the message, and it throws
    // Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so a catch meant for this case must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
