/*
 * Holds direct references to the views of the live_streaming layout so callers reach them without
 * repeated lookups. An instance comes either from inflate, which inflates the layout and hands its
 * root to bind, or from calling bind on a root that was already inflated. bind resolves each id in
 * a fixed order, wraps the two nested player layouts in their own binding objects, and passes
 * everything to the private constructor. An instance therefore exists only when every lookup
 * succeeded; otherwise bind throws, naming the first id it could not find.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * A view binding class for the layout {@code R.layout.live_streaming}
 */
public final class LiveStreamingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which narrows the
   * interface's return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor, so a binding keeps pointing
   * at the same views for its whole life; a new view tree needs a new instance from bind.
   */
  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final MaterialButton btnAudio;

  /**
   * Typed as ImageView, not a button class, so button-specific APIs are not available on it
   * without a cast.
   */
  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final MaterialButton btnVisual;

  @NonNull
  public final MaterialCardView cardMetadata;

  @NonNull
  public final MaterialCardView cardTrafficTicker;

  @NonNull
  public final FragmentContainerView chatFragmentContainer;

  @NonNull
  public final MaterialCardView cvChatBadge;

  @NonNull
  public final MaterialCardView cvChatContainer;

  @NonNull
  public final MaterialCardView cvExpandChatFrame;

  @NonNull
  public final MaterialCardView cvExpandScheduleFrame;

  /**
   * Despite the cv prefix it shares with the card fields, this is a LinearLayout, and bind
   * requires the view under R.id.cvHistory to be one.
   */
  @NonNull
  public final LinearLayout cvHistory;

  @NonNull
  public final MaterialCardView cvHostAvatar;

  /**
   * Also a LinearLayout rather than a card, matching the type bind assigns the R.id.cvLastPlayed
   * lookup to.
   */
  @NonNull
  public final LinearLayout cvLastPlayed;

  @NonNull
  public final MaterialCardView cvLiveLabel;

  @NonNull
  public final MaterialCardView cvPlayPauseFrame;

  @NonNull
  public final MaterialCardView cvShareFrame;

  @NonNull
  public final MaterialCardView cvTapCount;

  @NonNull
  public final MaterialCardView cvWhatsappFrame;

  /**
   * A MaterialCardView, not a layout group class, despite the name.
   */
  @NonNull
  public final MaterialCardView headerLayout;

  @NonNull
  public final ImageView ivExpandChat;

  @NonNull
  public final ImageView ivExpandSchedule;

  @NonNull
  public final ImageView ivHistoryExpand;

  @NonNull
  public final ImageView ivHostAvatar;

  @NonNull
  public final ImageView ivLastPlayedIcon;

  @NonNull
  public final ImageView ivPlayStatus1;

  @NonNull
  public final ImageView ivPlayStatus2;

  @NonNull
  public final ImageView ivPlayStatus3;

  @NonNull
  public final ImageView ivShareHeader;

  @NonNull
  public final ImageView ivWhatsapp;

  /**
   * Not a view but the binding of the nested layout found under R.id.layoutAudio, so its children
   * are reached through this object's own fields and its root through layoutAudio.getRoot().
   */
  @NonNull
  public final PlayerAudioStreamingBinding layoutAudio;

  @NonNull
  public final LinearLayout layoutChatHeader;

  @NonNull
  public final LinearLayout layoutChatParent;

  @NonNull
  public final LinearLayout layoutMetadataInner;

  @NonNull
  public final LinearLayout layoutPlayAnimation;

  @NonNull
  public final LinearLayout layoutRadioMetadata;

  @NonNull
  public final LinearLayout layoutStatusGlobal;

  @NonNull
  public final LinearLayout layoutTextHeader;

  /**
   * Same shape as layoutAudio: a binding wrapping the view found under R.id.layoutVisual, not the
   * view itself.
   */
  @NonNull
  public final PlayerVisualStreamingBinding layoutVisual;

  @NonNull
  public final ProgressBar pbGlobalLoading;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final FrameLayout tapEffectContainer;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final TextView tvChatTitle;

  @NonNull
  public final TextView tvCurrentHost;

  @NonNull
  public final TextView tvCurrentShow;

  @NonNull
  public final TextView tvGlobalStatus;

  @NonNull
  public final TextView tvLastPlayed;

  @NonNull
  public final TextView tvLiveLabel;

  @NonNull
  public final TextView tvShowTime;

  @NonNull
  public final TextView tvTotalTap;

  @NonNull
  public final TextView tvTrafficSummary;

  @NonNull
  public final ImageView viewSignalLeft;

  @NonNull
  public final ImageView viewSignalRight;

  private LiveStreamingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull MaterialButton btnAudio,
      @NonNull ImageView btnPlayPause, @NonNull MaterialButton btnVisual,
      @NonNull MaterialCardView cardMetadata, @NonNull MaterialCardView cardTrafficTicker,
      @NonNull FragmentContainerView chatFragmentContainer, @NonNull MaterialCardView cvChatBadge,
      @NonNull MaterialCardView cvChatContainer, @NonNull MaterialCardView cvExpandChatFrame,
      @NonNull MaterialCardView cvExpandScheduleFrame, @NonNull LinearLayout cvHistory,
      @NonNull MaterialCardView cvHostAvatar, @NonNull LinearLayout cvLastPlayed,
      @NonNull MaterialCardView cvLiveLabel, @NonNull MaterialCardView cvPlayPauseFrame,
      @NonNull MaterialCardView cvShareFrame, @NonNull MaterialCardView cvTapCount,
      @NonNull MaterialCardView cvWhatsappFrame, @NonNull MaterialCardView headerLayout,
      @NonNull ImageView ivExpandChat, @NonNull ImageView ivExpandSchedule,
      @NonNull ImageView ivHistoryExpand, @NonNull ImageView ivHostAvatar,
      @NonNull ImageView ivLastPlayedIcon, @NonNull ImageView ivPlayStatus1,
      @NonNull ImageView ivPlayStatus2, @NonNull ImageView ivPlayStatus3,
      @NonNull ImageView ivShareHeader, @NonNull ImageView ivWhatsapp,
      @NonNull PlayerAudioStreamingBinding layoutAudio, @NonNull LinearLayout layoutChatHeader,
      @NonNull LinearLayout layoutChatParent, @NonNull LinearLayout layoutMetadataInner,
      @NonNull LinearLayout layoutPlayAnimation, @NonNull LinearLayout layoutRadioMetadata,
      @NonNull LinearLayout layoutStatusGlobal, @NonNull LinearLayout layoutTextHeader,
      @NonNull PlayerVisualStreamingBinding layoutVisual, @NonNull ProgressBar pbGlobalLoading,
      @NonNull FrameLayout playerContainer, @NonNull RecyclerView rvHistory,
      @NonNull RecyclerView rvSchedule, @NonNull FrameLayout tapEffectContainer,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextView tvChatTitle,
      @NonNull TextView tvCurrentHost, @NonNull TextView tvCurrentShow,
      @NonNull TextView tvGlobalStatus, @NonNull TextView tvLastPlayed,
      @NonNull TextView tvLiveLabel, @NonNull TextView tvShowTime, @NonNull TextView tvTotalTap,
      @NonNull TextView tvTrafficSummary, @NonNull ImageView viewSignalLeft,
      @NonNull ImageView viewSignalRight) {
    // Plain assignments with no checks; non-null values rest on bind having filtered nulls before
    // calling.
    this.rootView = rootView;
    this.bottomControls = bottomControls;
    this.btnAudio = btnAudio;
    this.btnPlayPause = btnPlayPause;
    this.btnVisual = btnVisual;
    this.cardMetadata = cardMetadata;
    this.cardTrafficTicker = cardTrafficTicker;
    this.chatFragmentContainer = chatFragmentContainer;
    this.cvChatBadge = cvChatBadge;
    this.cvChatContainer = cvChatContainer;
    this.cvExpandChatFrame = cvExpandChatFrame;
    this.cvExpandScheduleFrame = cvExpandScheduleFrame;
    this.cvHistory = cvHistory;
    this.cvHostAvatar = cvHostAvatar;
    this.cvLastPlayed = cvLastPlayed;
    this.cvLiveLabel = cvLiveLabel;
    this.cvPlayPauseFrame = cvPlayPauseFrame;
    this.cvShareFrame = cvShareFrame;
    this.cvTapCount = cvTapCount;
    this.cvWhatsappFrame = cvWhatsappFrame;
    this.headerLayout = headerLayout;
    this.ivExpandChat = ivExpandChat;
    this.ivExpandSchedule = ivExpandSchedule;
    this.ivHistoryExpand = ivHistoryExpand;
    this.ivHostAvatar = ivHostAvatar;
    this.ivLastPlayedIcon = ivLastPlayedIcon;
    this.ivPlayStatus1 = ivPlayStatus1;
    this.ivPlayStatus2 = ivPlayStatus2;
    this.ivPlayStatus3 = ivPlayStatus3;
    this.ivShareHeader = ivShareHeader;
    this.ivWhatsapp = ivWhatsapp;
    this.layoutAudio = layoutAudio;
    this.layoutChatHeader = layoutChatHeader;
    this.layoutChatParent = layoutChatParent;
    this.layoutMetadataInner = layoutMetadataInner;
    this.layoutPlayAnimation = layoutPlayAnimation;
    this.layoutRadioMetadata = layoutRadioMetadata;
    this.layoutStatusGlobal = layoutStatusGlobal;
    this.layoutTextHeader = layoutTextHeader;
    this.layoutVisual = layoutVisual;
    this.pbGlobalLoading = pbGlobalLoading;
    this.playerContainer = playerContainer;
    this.rvHistory = rvHistory;
    this.rvSchedule = rvSchedule;
    this.tapEffectContainer = tapEffectContainer;
    this.toggleGroup = toggleGroup;
    this.tvChatTitle = tvChatTitle;
    this.tvCurrentHost = tvCurrentHost;
    this.tvCurrentShow = tvCurrentShow;
    this.tvGlobalStatus = tvGlobalStatus;
    this.tvLastPlayed = tvLastPlayed;
    this.tvLiveLabel = tvLiveLabel;
    this.tvShowTime = tvShowTime;
    this.tvTotalTap = tvTotalTap;
    this.tvTrafficSummary = tvTrafficSummary;
    this.viewSignalLeft = viewSignalLeft;
    this.viewSignalRight = viewSignalRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, or the one inflated by inflate, on each call; this is the
    // view a caller adds to a hierarchy or sets as content.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached; the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LiveStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false keeps the null parent away from the parent.addView call in the other overload.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. When attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static LiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: LayoutInflater then returns the
    // layout's own root rather than the parent, which is the view bind expects, while a non-null
    // parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.live_streaming, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if bind throws, the root has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the top view of live_streaming: it must be a ConstraintLayout and must contain each id
   * looked up below, or this throws.
   */
  @NonNull
  public static LiveStreamingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the message built at the end.
    int id;
    // The labeled block serves as an early exit: each failed lookup breaks to the code after the
    // block, while the return inside the block is reached only when every check passed, so the
    // throw runs only on failure.
    missingId: {
      // Each step stores the id before looking it up, and the break reads whatever was stored
      // last. For example, if bottomControls and btnAudio are found but btnPlayPause is not, id
      // holds R.id.btnPlayPause when the block exits and the message names that resource.
      id = R.id.bottomControls;
      // findChildViewById is generic in its return type, so the result is cast to the declared
      // local type at this assignment; a view of another class under this id throws
      // ClassCastException here rather than yielding null.
      ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.btnAudio;
      MaterialButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnVisual;
      MaterialButton btnVisual = ViewBindings.findChildViewById(rootView, id);
      if (btnVisual == null) {
        break missingId;
      }

      id = R.id.cardMetadata;
      MaterialCardView cardMetadata = ViewBindings.findChildViewById(rootView, id);
      if (cardMetadata == null) {
        break missingId;
      }

      // This id is spelled in snake case, unlike its neighbours; the local and field name
      // cardTrafficTicker is its camel-case form, so searching the layout by the field name will
      // not find it.
      id = R.id.card_traffic_ticker;
      MaterialCardView cardTrafficTicker = ViewBindings.findChildViewById(rootView, id);
      if (cardTrafficTicker == null) {
        break missingId;
      }

      id = R.id.chatFragmentContainer;
      FragmentContainerView chatFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.cvChatBadge;
      MaterialCardView cvChatBadge = ViewBindings.findChildViewById(rootView, id);
      if (cvChatBadge == null) {
        break missingId;
      }

      id = R.id.cvChatContainer;
      MaterialCardView cvChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvChatContainer == null) {
        break missingId;
      }

      id = R.id.cvExpandChatFrame;
      MaterialCardView cvExpandChatFrame = ViewBindings.findChildViewById(rootView, id);
      if (cvExpandChatFrame == null) {
        break missingId;
      }

      id = R.id.cvExpandScheduleFrame;
      MaterialCardView cvExpandScheduleFrame = ViewBindings.findChildViewById(rootView, id);
      if (cvExpandScheduleFrame == null) {
        break missingId;
      }

      id = R.id.cvHistory;
      LinearLayout cvHistory = ViewBindings.findChildViewById(rootView, id);
      if (cvHistory == null) {
        break missingId;
      }

      id = R.id.cvHostAvatar;
      MaterialCardView cvHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvHostAvatar == null) {
        break missingId;
      }

      id = R.id.cvLastPlayed;
      LinearLayout cvLastPlayed = ViewBindings.findChildViewById(rootView, id);
      if (cvLastPlayed == null) {
        break missingId;
      }

      id = R.id.cvLiveLabel;
      MaterialCardView cvLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (cvLiveLabel == null) {
        break missingId;
      }

      id = R.id.cvPlayPauseFrame;
      MaterialCardView cvPlayPauseFrame = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayPauseFrame == null) {
        break missingId;
      }

      id = R.id.cvShareFrame;
      MaterialCardView cvShareFrame = ViewBindings.findChildViewById(rootView, id);
      if (cvShareFrame == null) {
        break missingId;
      }

      id = R.id.cvTapCount;
      MaterialCardView cvTapCount = ViewBindings.findChildViewById(rootView, id);
      if (cvTapCount == null) {
        break missingId;
      }

      id = R.id.cvWhatsappFrame;
      MaterialCardView cvWhatsappFrame = ViewBindings.findChildViewById(rootView, id);
      if (cvWhatsappFrame == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      MaterialCardView headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivExpandChat;
      ImageView ivExpandChat = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandChat == null) {
        break missingId;
      }

      id = R.id.ivExpandSchedule;
      ImageView ivExpandSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandSchedule == null) {
        break missingId;
      }

      id = R.id.ivHistoryExpand;
      ImageView ivHistoryExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryExpand == null) {
        break missingId;
      }

      id = R.id.ivHostAvatar;
      ImageView ivHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHostAvatar == null) {
        break missingId;
      }

      id = R.id.ivLastPlayedIcon;
      ImageView ivLastPlayedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPlayedIcon == null) {
        break missingId;
      }

      id = R.id.ivPlayStatus1;
      ImageView ivPlayStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus1 == null) {
        break missingId;
      }

      id = R.id.ivPlayStatus2;
      ImageView ivPlayStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus2 == null) {
        break missingId;
      }

      id = R.id.ivPlayStatus3;
      ImageView ivPlayStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus3 == null) {
        break missingId;
      }

      id = R.id.ivShareHeader;
      ImageView ivShareHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivShareHeader == null) {
        break missingId;
      }

      id = R.id.ivWhatsapp;
      ImageView ivWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      id = R.id.layoutAudio;
      // Looked up as a plain View because its typed children are reached through the nested
      // binding built next.
      View layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }
      // Built right after the null check, so the nested bind runs on the found view before the
      // remaining lookups here; any exception it raises leaves this method before the later ids
      // are checked.
      PlayerAudioStreamingBinding layoutAudioBinding = PlayerAudioStreamingBinding.bind(layoutAudio);

      id = R.id.layoutChatHeader;
      LinearLayout layoutChatHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatHeader == null) {
        break missingId;
      }

      id = R.id.layoutChatParent;
      LinearLayout layoutChatParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatParent == null) {
        break missingId;
      }

      id = R.id.layoutMetadataInner;
      LinearLayout layoutMetadataInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadataInner == null) {
        break missingId;
      }

      id = R.id.layoutPlayAnimation;
      LinearLayout layoutPlayAnimation = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayAnimation == null) {
        break missingId;
      }

      id = R.id.layoutRadioMetadata;
      LinearLayout layoutRadioMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadioMetadata == null) {
        break missingId;
      }

      id = R.id.layoutStatusGlobal;
      LinearLayout layoutStatusGlobal = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusGlobal == null) {
        break missingId;
      }

      id = R.id.layoutTextHeader;
      LinearLayout layoutTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextHeader == null) {
        break missingId;
      }

      id = R.id.layoutVisual;
      View layoutVisual = ViewBindings.findChildViewById(rootView, id);
      if (layoutVisual == null) {
        break missingId;
      }
      // Same pattern as layoutAudio: the found view becomes the root handed to the visual player's
      // own bind.
      PlayerVisualStreamingBinding layoutVisualBinding = PlayerVisualStreamingBinding.bind(layoutVisual);

      id = R.id.pbGlobalLoading;
      ProgressBar pbGlobalLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbGlobalLoading == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvSchedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.tapEffectContainer;
      FrameLayout tapEffectContainer = ViewBindings.findChildViewById(rootView, id);
      if (tapEffectContainer == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.tvChatTitle;
      TextView tvChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTitle == null) {
        break missingId;
      }

      id = R.id.tvCurrentHost;
      TextView tvCurrentHost = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentHost == null) {
        break missingId;
      }

      id = R.id.tvCurrentShow;
      TextView tvCurrentShow = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentShow == null) {
        break missingId;
      }

      id = R.id.tvGlobalStatus;
      TextView tvGlobalStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalStatus == null) {
        break missingId;
      }

      id = R.id.tvLastPlayed;
      TextView tvLastPlayed = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPlayed == null) {
        break missingId;
      }

      id = R.id.tvLiveLabel;
      TextView tvLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveLabel == null) {
        break missingId;
      }

      id = R.id.tvShowTime;
      TextView tvShowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTap;
      TextView tvTotalTap = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTap == null) {
        break missingId;
      }

      // Another snake-case id; the field tvTrafficSummary is its camel-case form.
      id = R.id.tv_traffic_summary;
      TextView tvTrafficSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficSummary == null) {
        break missingId;
      }

      id = R.id.viewSignalLeft;
      ImageView viewSignalLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewSignalLeft == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every id before it was found.
      id = R.id.viewSignalRight;
      ImageView viewSignalRight = ViewBindings.findChildViewById(rootView, id);
      if (viewSignalRight == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found, so a root of another class
      // throws ClassCastException at this point. Arguments must stay in constructor parameter
      // order, and the two nested entries pass the binding objects, not the views that were looked
      // up.
      return new LiveStreamingBinding((ConstraintLayout) rootView, bottomControls, btnAudio,
          btnPlayPause, btnVisual, cardMetadata, cardTrafficTicker, chatFragmentContainer,
          cvChatBadge, cvChatContainer, cvExpandChatFrame, cvExpandScheduleFrame, cvHistory,
          cvHostAvatar, cvLastPlayed, cvLiveLabel, cvPlayPauseFrame, cvShareFrame, cvTapCount,
          cvWhatsappFrame, headerLayout, ivExpandChat, ivExpandSchedule, ivHistoryExpand,
          ivHostAvatar, ivLastPlayedIcon, ivPlayStatus1, ivPlayStatus2, ivPlayStatus3,
          ivShareHeader, ivWhatsapp, layoutAudioBinding, layoutChatHeader, layoutChatParent,
          layoutMetadataInner, layoutPlayAnimation, layoutRadioMetadata, layoutStatusGlobal,
          layoutTextHeader, layoutVisualBinding, pbGlobalLoading, playerContainer, rvHistory,
          rvSchedule, tapEffectContainer, toggleGroup, tvChatTitle, tvCurrentHost, tvCurrentShow,
          tvGlobalStatus, tvLastPlayed, tvLiveLabel, tvShowTime, tvTotalTap, tvTrafficSummary,
          viewSignalLeft, viewSignalRight);
    }
    // Reached only through a break, with id set by the failing step. getResourceName turns the
    // integer id into its full resource name, so the message is readable rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing instead of returning null, so callers never receive a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
