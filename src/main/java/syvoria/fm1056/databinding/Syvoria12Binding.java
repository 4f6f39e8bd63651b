/*
 * Binds R.layout.syvoria_12, a ConstraintLayout screen whose children include chart buttons and a
 * RecyclerView, intro and highlight sections built from image, text, border and visualizer views,
 * and a FrameLayout container with a placeholder image and a plain overlay view. Callers get an
 * instance through either inflate overload, or through bind on a tree they already inflated. Both
 * inflate paths end in bind. bind walks the ids in a fixed order and stops at the first one it
 * cannot resolve, so the constructor runs only after every lookup has returned a view of the
 * declared type.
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
 * Holds direct references to every view with an id in R.layout.syvoria_12, so callers skip repeated
 * lookups. Every field is final and non-null because an instance exists only after bind has found
 * all 37 child views.
 */
public final class Syvoria12Binding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. It is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final MaterialButton btnNextWeek;

  @NonNull
  public final MaterialButton btnPrevWeek;

  @NonNull
  public final MaterialButton btnRefreshChart;

  @NonNull
  public final MaterialCardView cardHighlight;

  @NonNull
  public final ConstraintLayout headerChart;

  @NonNull
  public final ConstraintLayout headerListContainer;

  @NonNull
  public final ConstraintLayout highlightContent;

  /**
   * Declared as plain View, so bind accepts any view class under this id, and callers get only the
   * View API.
   */
  @NonNull
  public final View highlightOverlay;

  @NonNull
  public final ConstraintLayout introContent;

  @NonNull
  public final ImageView ivHighlightBg;

  /**
   * The only ShapeableImageView field. The view under iv_intro_avatar must be that class or a
   * subclass, unlike the three fields typed as plain ImageView.
   */
  @NonNull
  public final ShapeableImageView ivIntroAvatar;

  @NonNull
  public final ImageView ivIntroLogo;

  @NonNull
  public final ImageView ivWebviewPlaceholder;

  /**
   * Lottie's LottieAnimationView; the layout must place that library's view under lottie_label_top
   * for bind to succeed.
   */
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

  /**
   * The only visualizer typed AudioVisualizerView. The other two visualizer fields are
   * WaveVisualizerView, so swapping those views in the layout would make bind throw
   * ClassCastException.
   */
  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  @NonNull
  public final WaveVisualizerView visualizerIntro;

  @NonNull
  public final WaveVisualizerView waveVisualizerJingle;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Plain View like highlightOverlay, so for this id bind checks only that the view exists.
   */
  @NonNull
  public final View webviewTouchOverlay;

  /**
   * Private, so inflate and bind are the only ways to get an instance. It stores the references as
   * given and checks nothing itself.
   */
  private Syvoria12Binding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnFullscreen,
      @NonNull MaterialButton btnNextWeek, @NonNull MaterialButton btnPrevWeek,
      @NonNull MaterialButton btnRefreshChart, @NonNull MaterialCardView cardHighlight,
      @NonNull ConstraintLayout headerChart, @NonNull ConstraintLayout headerListContainer,
      @NonNull ConstraintLayout highlightContent, @NonNull View highlightOverlay,
      @NonNull ConstraintLayout introContent, @NonNull ImageView ivHighlightBg,
      @NonNull ShapeableImageView ivIntroAvatar, @NonNull ImageView ivIntroLogo,
      @NonNull ImageView ivWebviewPlaceholder, @NonNull LottieAnimationView lottieLabelTop,
      @NonNull ConstraintLayout mainContentChart, @NonNull ProgressBar pbIntroLoading,
      @NonNull ProgressBar pbMusik, @NonNull RgbBorderView rgbBorderHighlight,
      @NonNull RgbBorderView rgbBorderIntro, @NonNull RecyclerView rvChart,
      @NonNull TextView tvEmptyChart, @NonNull TextView tvIntroHost, @NonNull TextView tvIntroName,
      @NonNull TextView tvListLabel, @NonNull TextView tvMusikSubtitle,
      @NonNull TextView tvMusikTitle, @NonNull TextView tvTopArtist, @NonNull TextView tvTopRank,
      @NonNull TextView tvTopSongTitle, @NonNull TextView tvTopTrend, @NonNull TextView tvTopWeek,
      @NonNull AudioVisualizerView visualizerHighlight, @NonNull WaveVisualizerView visualizerIntro,
      @NonNull WaveVisualizerView waveVisualizerJingle, @NonNull FrameLayout webviewContainer,
      @NonNull View webviewTouchOverlay) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.btnNextWeek = btnNextWeek;
    this.btnPrevWeek = btnPrevWeek;
    this.btnRefreshChart = btnRefreshChart;
    this.cardHighlight = cardHighlight;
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
    // Returns the stored root without a lookup; the root and the fields stay fixed for the life of
    // the instance.
    return rootView;
  }

  @NonNull
  public static Syvoria12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Syvoria12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself while still letting a
    // non-null parent supply layout parameters. Attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.syvoria_12, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly. inflate(inflater) always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the new
    // tree is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static Syvoria12Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: each failed lookup breaks out to the error path below. Normal flow never
    // falls out of the block, because it ends in a return.
    missingId: {
      id = R.id.btn_fullscreen;
      // findChildViewById is generic, so assigning its result casts it. If the view under
      // btn_fullscreen is not an ImageButton, ClassCastException is thrown here instead of the
      // lookup returning null.
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_next_week;
      // btn_next_week, btn_prev_week and btn_refresh_chart must each be a MaterialButton, a
      // different type from the ImageButton above.
      MaterialButton btnNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnNextWeek == null) {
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

      id = R.id.header_chart;
      // header_chart, header_list_container, highlight_content, intro_content and
      // main_content_chart must each be a ConstraintLayout.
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
      // Typed View, so this lookup can fail only because the view is absent, never because of its
      // class.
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
      // rgb_border_highlight and rgb_border_intro both resolve to RgbBorderView. Each is looked up
      // separately, and either one missing stops bind.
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
      // rv_chart must be a RecyclerView. No adapter or layout manager is set here, so callers must
      // supply them.
      RecyclerView rvChart = ViewBindings.findChildViewById(rootView, id);
      if (rvChart == null) {
        break missingId;
      }

      id = R.id.tv_empty_chart;
      // This starts eleven consecutive TextView lookups, running through tv_top_week. Any TextView
      // subclass under these ids also passes the cast.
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
      // visualizer_highlight must be an AudioVisualizerView, while the next two ids must be
      // WaveVisualizerView.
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
      // The last lookup; reaching the return below means every id in the sequence was found with a
      // matching type.
      View webviewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (webviewTouchOverlay == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds. A root that is not a
      // ConstraintLayout therefore throws ClassCastException, and only when no child is missing.
      return new Syvoria12Binding((ConstraintLayout) rootView, btnFullscreen, btnNextWeek,
          btnPrevWeek, btnRefreshChart, cardHighlight, headerChart, headerListContainer,
          highlightContent, highlightOverlay, introContent, ivHighlightBg, ivIntroAvatar, ivIntroLogo,
          ivWebviewPlaceholder, lottieLabelTop, mainContentChart, pbIntroLoading, pbMusik,
          rgbBorderHighlight, rgbBorderIntro, rvChart, tvEmptyChart, tvIntroHost, tvIntroName,
          tvListLabel, tvMusikSubtitle, tvMusikTitle, tvTopArtist, tvTopRank, tvTopSongTitle,
          tvTopTrend, tvTopWeek, visualizerHighlight, visualizerIntro, waveVisualizerJingle,
          webviewContainer, webviewTouchOverlay);
    }
    // Reached only through a break. For example, if tv_top_rank is absent, id still holds
    // R.id.tv_top_rank and the message names it. Later ids are never checked, so restoring one
    // missing view can expose the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
