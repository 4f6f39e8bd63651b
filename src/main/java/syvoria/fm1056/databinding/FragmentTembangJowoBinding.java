/*
 * Binds the fragment_tembang_jowo layout to typed view references. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind looks up every required child by id
 * and hands them all to the private constructor. Each public field is final and set once, so a
 * binding reflects the tree as it was when bound, and getRoot gives the tree's top. Every listed
 * view must exist: the first id bind cannot find stops the lookups and raises a
 * NullPointerException naming that id, so no binding is returned.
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
 * Holds one non-null reference per required view. Because it implements ViewBinding, code that
 * only knows the interface can still reach the root through getRoot.
 */
public final class FragmentTembangJowoBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout. bind casts the view it is given to this type, so a
   * root of any other class fails with ClassCastException, and only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final MaterialButton btnNextWeek;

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
   * Declared as a plain View, so only View methods are available without a cast;
   * webviewTouchOverlay is declared the same way.
   */
  @NonNull
  public final View highlightOverlay;

  @NonNull
  public final ConstraintLayout introContent;

  @NonNull
  public final ImageView ivHighlightBg;

  /**
   * Declared as ShapeableImageView rather than ImageView, so the view under iv_intro_avatar must
   * be that class or a subclass for the assignment in bind to succeed; the same applies to
   * lottieLabelTop and its type.
   */
  @NonNull
  public final ShapeableImageView ivIntroAvatar;

  @NonNull
  public final ImageView ivIntroLogo;

  @NonNull
  public final ImageView ivWebviewPlaceholder;

  @NonNull
  public final LottieAnimationView lottieLabelTop;

  @NonNull
  public final ConstraintLayout mainContentJowo;

  @NonNull
  public final ProgressBar pbIntroLoading;

  @NonNull
  public final ProgressBar pbMusik;

  @NonNull
  public final RgbBorderView rgbBorderHighlight;

  @NonNull
  public final RgbBorderView rgbBorderIntro;

  /**
   * Only the reference is bound. This class sets no adapter or layout manager, so callers must
   * attach them before any rows can appear.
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

  /**
   * The only AudioVisualizerView here, while visualizerIntro and waveVisualizerJingle are
   * WaveVisualizerView, so methods specific to one of these classes are not available on the
   * others through these fields.
   */
  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  @NonNull
  public final WaveVisualizerView visualizerIntro;

  @NonNull
  public final WaveVisualizerView waveVisualizerJingle;

  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final View webviewTouchOverlay;

  /**
   * Private, so the only way to build a binding is through bind, which has already checked every
   * argument for null. The arguments are stored as given, with no checks of their own.
   */
  private FragmentTembangJowoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFullscreen, @NonNull MaterialButton btnNextWeek,
      @NonNull ImageView btnPlayHighlight, @NonNull MaterialButton btnPrevWeek,
      @NonNull MaterialButton btnRefreshChart, @NonNull MaterialCardView cardHighlight,
      @NonNull MaterialCardView cardPlayHighlight, @NonNull FrameLayout containerPlayHighlight,
      @NonNull ConstraintLayout headerChart, @NonNull ConstraintLayout headerListContainer,
      @NonNull ConstraintLayout highlightContent, @NonNull View highlightOverlay,
      @NonNull ConstraintLayout introContent, @NonNull ImageView ivHighlightBg,
      @NonNull ShapeableImageView ivIntroAvatar, @NonNull ImageView ivIntroLogo,
      @NonNull ImageView ivWebviewPlaceholder, @NonNull LottieAnimationView lottieLabelTop,
      @NonNull ConstraintLayout mainContentJowo, @NonNull ProgressBar pbIntroLoading,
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
    this.mainContentJowo = mainContentJowo;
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

  /**
   * Returns the same root that was passed to bind, narrowed to ConstraintLayout. For a binding
   * made by inflate with attachToParent true, this is the view that was added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root that need parent LayoutParams, such
   * as width and height, are not applied by the inflater here.
   */
  @NonNull
  public static FragmentTembangJowoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTembangJowoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach the view: with attachToRoot true it would return
    // parent instead of the layout's own root, and bind needs that root. parent still supplies
    // LayoutParams, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_tembang_jowo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any existing view tree whose root is a ConstraintLayout holding every required id,
   * not only on one made by inflate. It searches in field order and builds the binding only after
   * all lookups succeed.
   */
  @NonNull
  public static FragmentTembangJowoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it is the first missing id, which the
    // code after the block turns into the error message.
    int id;
    // Labeled block: each break jumps past the return straight to the error path, so a missing
    // view ends the remaining lookups. For example, if btn_fullscreen and btn_next_week are found
    // but btn_play_highlight is not, id is R.id.btn_play_highlight when control leaves the block,
    // and the later ids are never checked.
    missingId: {
      id = R.id.btn_fullscreen;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches. Its generic result is cast to
      // the declared local type, so a view of the wrong class under this id fails with
      // ClassCastException, not with the missing-view message.
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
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

      // Like every other lookup, this one takes the first match found under rootView for this id,
      // so a duplicate id deeper in the tree is never seen here.
      id = R.id.main_content_jowo;
      ConstraintLayout mainContentJowo = ViewBindings.findChildViewById(rootView, id);
      if (mainContentJowo == null) {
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

      // The final lookup; once it passes, every local declared in the block holds a non-null view.
      id = R.id.webview_touch_overlay;
      View webviewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (webviewTouchOverlay == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The cast of rootView succeeds only if the
      // root is a ConstraintLayout.
      return new FragmentTembangJowoBinding((ConstraintLayout) rootView, btnFullscreen, btnNextWeek,
          btnPlayHighlight, btnPrevWeek, btnRefreshChart, cardHighlight, cardPlayHighlight,
          containerPlayHighlight, headerChart, headerListContainer, highlightContent,
          highlightOverlay, introContent, ivHighlightBg, ivIntroAvatar, ivIntroLogo,
          ivWebviewPlaceholder, lottieLabelTop, mainContentJowo, pbIntroLoading, pbMusik,
          rgbBorderHighlight, rgbBorderIntro, rvChart, tvEmptyChart, tvIntroHost, tvIntroName,
          tvListLabel, tvMusikSubtitle, tvMusikTitle, tvTopArtist, tvTopRank, tvTopSongTitle,
          tvTopTrend, tvTopWeek, visualizerHighlight, visualizerIntro, waveVisualizerJingle,
          webviewContainer, webviewTouchOverlay);
    }
    // The id is always an R constant, so getResourceName returns a full name such as
    // syvoria.fm1056:id/tv_top_rank for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a partly bound object; the message
    // ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
