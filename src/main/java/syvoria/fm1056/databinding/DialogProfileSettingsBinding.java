/*
 * Holds direct references to 24 views inside the dialog_profile_settings layout plus its
 * ConstraintLayout root, so callers reach the buttons, cards, images and text inputs without
 * repeated lookups. Either inflate overload creates the view tree and hands its root to bind, and
 * bind can also be called on a tree inflated elsewhere. bind finds every child in a fixed order
 * before the private constructor runs, so a returned instance never holds a null field. All fields
 * are final, so an instance stays tied to one view tree, and a new tree needs a new bind call.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import syvoria.fm1056.R;

public final class DialogProfileSettingsBinding implements ViewBinding {
  /**
   * The layout's top view, reachable only through getRoot; bind casts the passed view to
   * ConstraintLayout, so the root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  /**
   * Typed as TextView rather than a button class, so only TextView members are available on it
   * through this field.
   */
  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final FloatingActionButton btnSelectPhoto;

  @NonNull
  public final MaterialCardView cardHeaderPreview;

  @NonNull
  public final MaterialCardView cardPhoto;

  /**
   * Seven TextInputEditText fields hold the editable values, but only five of them have a
   * TextInputLayout field in this class; etEmail and etPhone have none.
   */
  @NonNull
  public final TextInputEditText etAlamat;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etHeaderBg;

  @NonNull
  public final TextInputEditText etNama;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etTanggalLahir;

  @NonNull
  public final TextInputEditText etTempatLahir;

  @NonNull
  public final RelativeLayout headerBar;

  @NonNull
  public final ImageView ivHeaderPreview;

  @NonNull
  public final ImageView ivProfilePhoto;

  /**
   * The five TextInputLayout wrappers are where error or helper text for their inputs is set, not
   * on the edit texts themselves.
   */
  @NonNull
  public final TextInputLayout tilAlamat;

  @NonNull
  public final TextInputLayout tilHeaderBg;

  @NonNull
  public final TextInputLayout tilNama;

  @NonNull
  public final TextInputLayout tilTanggalLahir;

  @NonNull
  public final TextInputLayout tilTempatLahir;

  @NonNull
  public final TextView tvContactLabel;

  @NonNull
  public final TextView tvOthersLabel;

  @NonNull
  public final TextView tvPersonalLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before passing them in field order.
   */
  private DialogProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull TextView btnLogout, @NonNull MaterialButton btnSave,
      @NonNull FloatingActionButton btnSelectPhoto, @NonNull MaterialCardView cardHeaderPreview,
      @NonNull MaterialCardView cardPhoto, @NonNull TextInputEditText etAlamat,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etHeaderBg,
      @NonNull TextInputEditText etNama, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etTanggalLahir, @NonNull TextInputEditText etTempatLahir,
      @NonNull RelativeLayout headerBar, @NonNull ImageView ivHeaderPreview,
      @NonNull ImageView ivProfilePhoto, @NonNull TextInputLayout tilAlamat,
      @NonNull TextInputLayout tilHeaderBg, @NonNull TextInputLayout tilNama,
      @NonNull TextInputLayout tilTanggalLahir, @NonNull TextInputLayout tilTempatLahir,
      @NonNull TextView tvContactLabel, @NonNull TextView tvOthersLabel,
      @NonNull TextView tvPersonalLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogout = btnLogout;
    this.btnSave = btnSave;
    this.btnSelectPhoto = btnSelectPhoto;
    this.cardHeaderPreview = cardHeaderPreview;
    this.cardPhoto = cardPhoto;
    this.etAlamat = etAlamat;
    this.etEmail = etEmail;
    this.etHeaderBg = etHeaderBg;
    this.etNama = etNama;
    this.etPhone = etPhone;
    this.etTanggalLahir = etTanggalLahir;
    this.etTempatLahir = etTempatLahir;
    this.headerBar = headerBar;
    this.ivHeaderPreview = ivHeaderPreview;
    this.ivProfilePhoto = ivProfilePhoto;
    this.tilAlamat = tilAlamat;
    this.tilHeaderBg = tilHeaderBg;
    this.tilNama = tilNama;
    this.tilTanggalLahir = tilTanggalLahir;
    this.tilTempatLahir = tilTempatLahir;
    this.tvContactLabel = tvContactLabel;
    this.tvOthersLabel = tvOthersLabel;
    this.tvPersonalLabel = tvPersonalLabel;
  }

  /**
   * Returns the same ConstraintLayout object that was passed to bind, which is the view a dialog
   * or parent should display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater builds no layout params from the root's layout
   * attributes, and the container that later adds the root decides its size.
   */
  @NonNull
  public static DialogProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when attachToParent is true, so parent only supplies layout
    // params and the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.dialog_profile_settings, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true reaches this call and ends in a
      // NullPointerException, so a parent is required whenever attaching.
      parent.addView(root);
    }
    // bind runs after the attach, so if bind throws for a missing ID, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source and searches the views under rootView for each ID, throwing
   * rather than returning a partial binding.
   */
  @NonNull
  public static DialogProfileSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found, checked in field order from btnCancel to tvPersonalLabel. Example: with btnCancel
    // and btnLogout present but btnSave absent, the block exits with id equal to R.id.btnSave and
    // no later IDs are checked.
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectPhoto;
      FloatingActionButton btnSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPhoto == null) {
        break missingId;
      }

      id = R.id.cardHeaderPreview;
      MaterialCardView cardHeaderPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderPreview == null) {
        break missingId;
      }

      id = R.id.cardPhoto;
      MaterialCardView cardPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoto == null) {
        break missingId;
      }

      id = R.id.etAlamat;
      TextInputEditText etAlamat = ViewBindings.findChildViewById(rootView, id);
      if (etAlamat == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etHeaderBg;
      TextInputEditText etHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (etHeaderBg == null) {
        break missingId;
      }

      id = R.id.etNama;
      TextInputEditText etNama = ViewBindings.findChildViewById(rootView, id);
      if (etNama == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etTanggalLahir;
      TextInputEditText etTanggalLahir = ViewBindings.findChildViewById(rootView, id);
      if (etTanggalLahir == null) {
        break missingId;
      }

      id = R.id.etTempatLahir;
      TextInputEditText etTempatLahir = ViewBindings.findChildViewById(rootView, id);
      if (etTempatLahir == null) {
        break missingId;
      }

      id = R.id.headerBar;
      RelativeLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivHeaderPreview;
      ImageView ivHeaderPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderPreview == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.tilAlamat;
      TextInputLayout tilAlamat = ViewBindings.findChildViewById(rootView, id);
      if (tilAlamat == null) {
        break missingId;
      }

      id = R.id.tilHeaderBg;
      TextInputLayout tilHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (tilHeaderBg == null) {
        break missingId;
      }

      id = R.id.tilNama;
      TextInputLayout tilNama = ViewBindings.findChildViewById(rootView, id);
      if (tilNama == null) {
        break missingId;
      }

      id = R.id.tilTanggalLahir;
      TextInputLayout tilTanggalLahir = ViewBindings.findChildViewById(rootView, id);
      if (tilTanggalLahir == null) {
        break missingId;
      }

      id = R.id.tilTempatLahir;
      TextInputLayout tilTempatLahir = ViewBindings.findChildViewById(rootView, id);
      if (tilTempatLahir == null) {
        break missingId;
      }

      id = R.id.tvContactLabel;
      TextView tvContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContactLabel == null) {
        break missingId;
      }

      id = R.id.tvOthersLabel;
      TextView tvOthersLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOthersLabel == null) {
        break missingId;
      }

      id = R.id.tvPersonalLabel;
      TextView tvPersonalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalLabel == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed; the cast throws ClassCastException if the passed
      // root is not a ConstraintLayout.
      return new DialogProfileSettingsBinding((ConstraintLayout) rootView, btnCancel, btnLogout,
          btnSave, btnSelectPhoto, cardHeaderPreview, cardPhoto, etAlamat, etEmail, etHeaderBg,
          etNama, etPhone, etTanggalLahir, etTempatLahir, headerBar, ivHeaderPreview, ivProfilePhoto,
          tilAlamat, tilHeaderBg, tilNama, tilTanggalLahir, tilTempatLahir, tvContactLabel,
          tvOthersLabel, tvPersonalLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message ends
    // in something like id/btnSave; only the first absent view is reported even if several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
