/*
 * Holds typed references to the views of the dialog_audio_settings layout, so callers can reach
 * its button, switches, rows and labels without doing their own id lookups. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each required child by
 * id in a fixed order and either builds the binding or throws, naming the first id it could not
 * find. The private constructor only stores what bind found, so every public field is set once and
 * is non-null for the life of the binding. Callers display getRoot() and then read or wire the
 * fields.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import syvoria.fm1056.R;

public final class DialogAudioSettingsBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the inflated root to that class. A root of any other
   * class makes bind throw ClassCastException, but only after all children have been found.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialCardView itemContainer;

  @NonNull
  public final LinearLayout itemSelectFcmTone;

  @NonNull
  public final LinearLayout itemSelectNotificationTone;

  @NonNull
  public final LinearLayout itemSelectWarningTone;

  @NonNull
  public final ImageView ivAudioLogo;

  @NonNull
  public final LinearLayout layoutNotificationTones;

  @NonNull
  public final SwitchMaterial switchNotificationSound;

  @NonNull
  public final SwitchMaterial switchPlayerSound;

  @NonNull
  public final SwitchMaterial switchTransitionSound;

  @NonNull
  public final TextView tvFcmToneName;

  @NonNull
  public final TextView tvNotificationToneName;

  @NonNull
  public final TextView tvTransitionDesc;

  @NonNull
  public final TextView tvTransitionTitle;

  @NonNull
  public final TextView tvWarningToneName;

  /**
   * Reached only through bind, which has already checked every argument for null. The constructor
   * stores the views without any checks of its own.
   */
  private DialogAudioSettingsBinding(@NonNull CardView rootView, @NonNull MaterialButton btnClose,
      @NonNull MaterialCardView itemContainer, @NonNull LinearLayout itemSelectFcmTone,
      @NonNull LinearLayout itemSelectNotificationTone,
      @NonNull LinearLayout itemSelectWarningTone, @NonNull ImageView ivAudioLogo,
      @NonNull LinearLayout layoutNotificationTones,
      @NonNull SwitchMaterial switchNotificationSound, @NonNull SwitchMaterial switchPlayerSound,
      @NonNull SwitchMaterial switchTransitionSound, @NonNull TextView tvFcmToneName,
      @NonNull TextView tvNotificationToneName, @NonNull TextView tvTransitionDesc,
      @NonNull TextView tvTransitionTitle, @NonNull TextView tvWarningToneName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.itemContainer = itemContainer;
    this.itemSelectFcmTone = itemSelectFcmTone;
    this.itemSelectNotificationTone = itemSelectNotificationTone;
    this.itemSelectWarningTone = itemSelectWarningTone;
    this.ivAudioLogo = ivAudioLogo;
    this.layoutNotificationTones = layoutNotificationTones;
    this.switchNotificationSound = switchNotificationSound;
    this.switchPlayerSound = switchPlayerSound;
    this.switchTransitionSound = switchTransitionSound;
    this.tvFcmToneName = tvFcmToneName;
    this.tvNotificationToneName = tvNotificationToneName;
    this.tvTransitionDesc = tvTransitionDesc;
    this.tvTransitionTitle = tvTransitionTitle;
    this.tvWarningToneName = tvWarningToneName;
  }

  /**
   * Narrows ViewBinding's View return type to CardView, so callers can use card methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. Placing it is left to the caller.
   */
  @NonNull
  public static DialogAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // here. Attaching is done by addView below, so the view handed to bind is always the layout
    // root and not the parent.
    View root = inflater.inflate(R.layout.dialog_audio_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null. A null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView, so a required view may sit at any
   * depth under the root.
   */
  @NonNull
  public static DialogAudioSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      // The lookup is generic, so the cast to MaterialButton happens at this assignment. A view
      // with this id but of another class throws ClassCastException here instead of being reported
      // as missing.
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      MaterialCardView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.itemSelectFcmTone;
      LinearLayout itemSelectFcmTone = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectFcmTone == null) {
        break missingId;
      }

      id = R.id.itemSelectNotificationTone;
      LinearLayout itemSelectNotificationTone = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectNotificationTone == null) {
        break missingId;
      }

      id = R.id.itemSelectWarningTone;
      LinearLayout itemSelectWarningTone = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectWarningTone == null) {
        break missingId;
      }

      id = R.id.ivAudioLogo;
      ImageView ivAudioLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioLogo == null) {
        break missingId;
      }

      id = R.id.layoutNotificationTones;
      LinearLayout layoutNotificationTones = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationTones == null) {
        break missingId;
      }

      id = R.id.switchNotificationSound;
      SwitchMaterial switchNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationSound == null) {
        break missingId;
      }

      id = R.id.switchPlayerSound;
      SwitchMaterial switchPlayerSound = ViewBindings.findChildViewById(rootView, id);
      if (switchPlayerSound == null) {
        break missingId;
      }

      id = R.id.switchTransitionSound;
      SwitchMaterial switchTransitionSound = ViewBindings.findChildViewById(rootView, id);
      if (switchTransitionSound == null) {
        break missingId;
      }

      id = R.id.tvFcmToneName;
      TextView tvFcmToneName = ViewBindings.findChildViewById(rootView, id);
      if (tvFcmToneName == null) {
        break missingId;
      }

      id = R.id.tvNotificationToneName;
      TextView tvNotificationToneName = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationToneName == null) {
        break missingId;
      }

      id = R.id.tvTransitionDesc;
      TextView tvTransitionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransitionDesc == null) {
        break missingId;
      }

      id = R.id.tvTransitionTitle;
      TextView tvTransitionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransitionTitle == null) {
        break missingId;
      }

      id = R.id.tvWarningToneName;
      TextView tvWarningToneName = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningToneName == null) {
        break missingId;
      }

      // The root cast runs only after all fifteen children are found, so a missing child is
      // reported before a root of the wrong class.
      return new DialogAudioSettingsBinding((CardView) rootView, btnClose, itemContainer,
          itemSelectFcmTone, itemSelectNotificationTone, itemSelectWarningTone, ivAudioLogo,
          layoutNotificationTones, switchNotificationSound, switchPlayerSound,
          switchTransitionSound, tvFcmToneName, tvNotificationToneName, tvTransitionDesc,
          tvTransitionTitle, tvWarningToneName);
    }
    // Reached only by a break, with id still holding the last id assigned. For example, if
    // btnClose and itemContainer exist but itemSelectFcmTone and tvWarningToneName do not, id is
    // R.id.itemSelectFcmTone and only that name appears in the message. getResourceName turns the
    // integer id back into its resource name for the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
