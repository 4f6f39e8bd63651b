/*
 * Gives typed field access to the views of the nav_header_main layout, whose root is a
 * FrameLayout. Either inflate overload loads the layout and passes its root to bind. bind looks up
 * nine child ids in a fixed order and constructs the instance only when every one is found;
 * otherwise it throws, naming the first id that is missing. Fields are final and fixed at
 * construction, and getRoot returns the same root view that bind received.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * View binding for the {@code nav_header_main} layout.
 */
public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout rather than a button class, so clicks are handled through the usual View
   * listener methods.
   */
  @NonNull
  public final FrameLayout btnEditProfile;

  @NonNull
  public final MaterialCardView cardNavPhoto;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivNavProfilePhoto;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Typed as a TextureView, not a TextView, so it renders frames from a SurfaceTexture and has no
   * text API.
   */
  @NonNull
  public final TextureView tvHeaderVideo;

  /**
   * This field and tvNavHeaderUserName are the only TextViews bound here.
   */
  @NonNull
  public final TextView tvNavHeaderUserHandle;

  @NonNull
  public final TextView tvNavHeaderUserName;

  /**
   * Private; bind calls it only after every lookup has succeeded, so no argument is null.
   */
  private NavHeaderMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnEditProfile, @NonNull MaterialCardView cardNavPhoto,
      @NonNull ImageView ivHeaderBg, @NonNull ImageView ivNavProfilePhoto,
      @NonNull FrameLayout profileContainer, @NonNull LinearLayout textContainer,
      @NonNull TextureView tvHeaderVideo, @NonNull TextView tvNavHeaderUserHandle,
      @NonNull TextView tvNavHeaderUserName) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.cardNavPhoto = cardNavPhoto;
    this.ivHeaderBg = ivHeaderBg;
    this.ivNavProfilePhoto = ivNavProfilePhoto;
    this.profileContainer = profileContainer;
    this.textContainer = textContainer;
    this.tvHeaderVideo = tvHeaderVideo;
    this.tvNavHeaderUserHandle = tvNavHeaderUserHandle;
    this.tvNavHeaderUserName = tvNavHeaderUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but it is not attached here, so inflate returns the
    // FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still set, for the error below.
    int id;
    // Each failed lookup breaks out of this block with id still set, and only the return inside
    // the block skips the error path.
    missingId: {
      // The ids in this layout are camelCase, unlike manca_12's. The names in the layout must
      // match these R.id entries exactly, or the lookup returns null.
      id = R.id.btnEditProfile;
      // A view that has the id but a different type fails with ClassCastException at this
      // assignment rather than producing the missing-view message.
      FrameLayout btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.cardNavPhoto;
      MaterialCardView cardNavPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardNavPhoto == null) {
        break missingId;
      }

      id = R.id.ivHeaderBg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.ivNavProfilePhoto;
      ImageView ivNavProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivNavProfilePhoto == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      FrameLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvHeaderVideo;
      TextureView tvHeaderVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderVideo == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderUserHandle;
      TextView tvNavHeaderUserHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderUserHandle == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderUserName;
      TextView tvNavHeaderUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderUserName == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found. A root that is not a FrameLayout
      // fails here with ClassCastException.
      return new NavHeaderMainBinding((FrameLayout) rootView, btnEditProfile, cardNavPhoto,
          ivHeaderBg, ivNavProfilePhoto, profileContainer, textContainer, tvHeaderVideo,
          tvNavHeaderUserHandle, tvNavHeaderUserName);
    }
    // id holds the first failed lookup. For example, if ivHeaderBg and textContainer are both
    // missing, the message names ivHeaderBg, because it comes first in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
