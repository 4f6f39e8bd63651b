/*
 * Gives typed, ready-made references to the views of the fragment_ringgit_wacucal layout, so
 * callers skip looking up each view by id. Both inflate overloads end in bind, which finds the
 * required child ids one by one in a fixed order and then builds the object through the private
 * constructor. Every view field is final and set only once, and getRoot returns the
 * ConstraintLayout that was inflated or passed in. If a layout change removes or renames any of
 * the 25 bound ids, bind throws a NullPointerException that names the id, instead of leaving a
 * field null for later code to hit.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioMeterView;

public final class FragmentRinggitWacucalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type from
   * View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioMeterView audioMeter;

  @NonNull
  public final MaterialCardView cardFrame1;

  @NonNull
  public final MaterialCardView cardFrame2;

  @NonNull
  public final MaterialCardView cardFrame3;

  @NonNull
  public final ImageView ivFrame1Bg;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ConstraintLayout layoutCustomPlayer;

  @NonNull
  public final ConstraintLayout layoutNowPlayingInfo;

  @NonNull
  public final ProgressBar pbLiveLoading;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * pvControls and pvPlayer are separate Media3 views with their own ids; binding one does not
   * reach or replace the other.
   */
  @NonNull
  public final PlayerControlView pvControls;

  @NonNull
  public final PlayerView pvPlayer;

  @NonNull
  public final RecyclerView rvDalangTabs;

  @NonNull
  public final RecyclerView rvLiveWayang;

  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final RecyclerView rvWayangList;

  /**
   * swipeRefresh and swipeRefreshLive are two distinct SwipeRefreshLayout instances, each found by
   * its own id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLive;

  @NonNull
  public final TextView tvLabelStatus;

  @NonNull
  public final TextView tvMainSubtitle;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvNoLive;

  @NonNull
  public final View vFrame1Overlay;

  @NonNull
  public final View vPlaceholderOverlay;

  /**
   * The field name is the camel-case form of the snake-case id webview_container, so a search for
   * the field name will not find the id.
   */
  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so no
   * public field can hold null. The parameter order must match the argument order in bind's call;
   * adjacent parameters of the same type, such as the four RecyclerViews, would still compile if
   * swapped.
   */
  private FragmentRinggitWacucalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioMeterView audioMeter, @NonNull MaterialCardView cardFrame1,
      @NonNull MaterialCardView cardFrame2, @NonNull MaterialCardView cardFrame3,
      @NonNull ImageView ivFrame1Bg, @NonNull ImageView ivPlaceholder,
      @NonNull ConstraintLayout layoutCustomPlayer, @NonNull ConstraintLayout layoutNowPlayingInfo,
      @NonNull ProgressBar pbLiveLoading, @NonNull ProgressBar pbLoading,
      @NonNull PlayerControlView pvControls, @NonNull PlayerView pvPlayer,
      @NonNull RecyclerView rvDalangTabs, @NonNull RecyclerView rvLiveWayang,
      @NonNull RecyclerView rvQueue, @NonNull RecyclerView rvWayangList,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SwipeRefreshLayout swipeRefreshLive,
      @NonNull TextView tvLabelStatus, @NonNull TextView tvMainSubtitle,
      @NonNull TextView tvMainTitle, @NonNull TextView tvNoLive, @NonNull View vFrame1Overlay,
      @NonNull View vPlaceholderOverlay, @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.audioMeter = audioMeter;
    this.cardFrame1 = cardFrame1;
    this.cardFrame2 = cardFrame2;
    this.cardFrame3 = cardFrame3;
    this.ivFrame1Bg = ivFrame1Bg;
    this.ivPlaceholder = ivPlaceholder;
    this.layoutCustomPlayer = layoutCustomPlayer;
    this.layoutNowPlayingInfo = layoutNowPlayingInfo;
    this.pbLiveLoading = pbLiveLoading;
    this.pbLoading = pbLoading;
    this.pvControls = pvControls;
    this.pvPlayer = pvPlayer;
    this.rvDalangTabs = rvDalangTabs;
    this.rvLiveWayang = rvLiveWayang;
    this.rvQueue = rvQueue;
    this.rvWayangList = rvWayangList;
    this.swipeRefresh = swipeRefresh;
    this.swipeRefreshLive = swipeRefreshLive;
    this.tvLabelStatus = tvLabelStatus;
    this.tvMainSubtitle = tvMainSubtitle;
    this.tvMainTitle = tvMainTitle;
    this.tvNoLive = tvNoLive;
    this.vFrame1Overlay = vFrame1Overlay;
    this.vPlaceholderOverlay = vPlaceholderOverlay;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FragmentRinggitWacucalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRinggitWacucalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to that parent
    // without attaching. The call then returns the layout's own root instead of the parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_ringgit_wacucal, parent, false);
    // A true attachToParent needs a non-null parent: inflate(inflater, null, true) would throw a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required id surfaces here as bind's NullPointerException, after the view has
    // already been added to the parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Also usable on a view tree that is already inflated, for example a view inflated elsewhere
   * from this layout.
   */
  @NonNull
  public static FragmentRinggitWacucalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block: each failed lookup breaks out past the return and falls through to the
    // throw below, so there is one failure path instead of 25.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      // For example, if cardFrame2 is missing, audioMeter and cardFrame1 are found, id becomes
      // R.id.cardFrame2, the lookup returns null, and the error names cardFrame2.
      id = R.id.audioMeter;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. A view found with the id but of another class is not caught here; it fails at the
      // assignment with a ClassCastException.
      AudioMeterView audioMeter = ViewBindings.findChildViewById(rootView, id);
      if (audioMeter == null) {
        break missingId;
      }

      id = R.id.cardFrame1;
      MaterialCardView cardFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame1 == null) {
        break missingId;
      }

      id = R.id.cardFrame2;
      MaterialCardView cardFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame2 == null) {
        break missingId;
      }

      id = R.id.cardFrame3;
      MaterialCardView cardFrame3 = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame3 == null) {
        break missingId;
      }

      id = R.id.ivFrame1Bg;
      ImageView ivFrame1Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame1Bg == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.layoutCustomPlayer;
      ConstraintLayout layoutCustomPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomPlayer == null) {
        break missingId;
      }

      id = R.id.layoutNowPlayingInfo;
      ConstraintLayout layoutNowPlayingInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNowPlayingInfo == null) {
        break missingId;
      }

      id = R.id.pbLiveLoading;
      ProgressBar pbLiveLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLiveLoading == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pvControls;
      PlayerControlView pvControls = ViewBindings.findChildViewById(rootView, id);
      if (pvControls == null) {
        break missingId;
      }

      id = R.id.pvPlayer;
      PlayerView pvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pvPlayer == null) {
        break missingId;
      }

      id = R.id.rvDalangTabs;
      RecyclerView rvDalangTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvDalangTabs == null) {
        break missingId;
      }

      id = R.id.rvLiveWayang;
      RecyclerView rvLiveWayang = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveWayang == null) {
        break missingId;
      }

      id = R.id.rvQueue;
      RecyclerView rvQueue = ViewBindings.findChildViewById(rootView, id);
      if (rvQueue == null) {
        break missingId;
      }

      id = R.id.rvWayangList;
      RecyclerView rvWayangList = ViewBindings.findChildViewById(rootView, id);
      if (rvWayangList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLive;
      SwipeRefreshLayout swipeRefreshLive = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLive == null) {
        break missingId;
      }

      id = R.id.tvLabelStatus;
      TextView tvLabelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelStatus == null) {
        break missingId;
      }

      id = R.id.tvMainSubtitle;
      TextView tvMainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSubtitle == null) {
        break missingId;
      }

      id = R.id.tvMainTitle;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tvNoLive;
      TextView tvNoLive = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLive == null) {
        break missingId;
      }

      id = R.id.vFrame1Overlay;
      View vFrame1Overlay = ViewBindings.findChildViewById(rootView, id);
      if (vFrame1Overlay == null) {
        break missingId;
      }

      id = R.id.vPlaceholderOverlay;
      View vPlaceholderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceholderOverlay == null) {
        break missingId;
      }

      // Last check before construction; reaching the return means all 25 views were found.
      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, even though every child was found.
      return new FragmentRinggitWacucalBinding((ConstraintLayout) rootView, audioMeter, cardFrame1,
          cardFrame2, cardFrame3, ivFrame1Bg, ivPlaceholder, layoutCustomPlayer,
          layoutNowPlayingInfo, pbLiveLoading, pbLoading, pvControls, pvPlayer, rvDalangTabs,
          rvLiveWayang, rvQueue, rvWayangList, swipeRefresh, swipeRefreshLive, tvLabelStatus,
          tvMainSubtitle, tvMainTitle, tvNoLive, vFrame1Overlay, vPlaceholderOverlay,
          webviewContainer);
    }
    // Reached only through a break, when id holds the failed id; getResourceName turns it into the
    // full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a half-bound object; there
    // is no partial result to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
