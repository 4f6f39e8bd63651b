/*
 * Gives typed access to the color picker layout: two buttons, a frame container, a cursor image, a
 * generic view, five seek bars and three labels. inflate builds the view tree and passes its root
 * to bind, which finds all thirteen required children by id. If one is absent, bind throws naming
 * the first missing id. Otherwise it stores them in a binding whose fields stay fixed. Only sbHue
 * uses an app class, so a change to HueSeekBar's name or package must be matched both in the
 * layout and here.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import syvoria.fm1056.R;
import syvoria.fm1056.util.HueSeekBar;

/**
 * Binds R.layout.dialog_color_picker, whose root must be a FrameLayout. In the layout, sbHue must
 * be a syvoria.fm1056.util.HueSeekBar, while viewSatVal may be any View type.
 */
public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSelect;

  @NonNull
  public final FrameLayout containerSatVal;

  @NonNull
  public final ImageView imgCursor;

  @NonNull
  public final SeekBar sbAlpha;

  @NonNull
  public final SeekBar sbBottom;

  @NonNull
  public final HueSeekBar sbHue;

  /**
   * sbTop, sbMid and sbBottom are plain SeekBars that share names with tvTopLabel, tvMidLabel and
   * tvBottomLabel. The binding does not link them, so any pairing is done by the code that uses
   * these fields.
   */
  @NonNull
  public final SeekBar sbMid;

  @NonNull
  public final SeekBar sbTop;

  @NonNull
  public final TextView tvBottomLabel;

  @NonNull
  public final TextView tvMidLabel;

  @NonNull
  public final TextView tvTopLabel;

  /**
   * Only View methods are available through this field; anything more needs the caller's own cast.
   */
  @NonNull
  public final View viewSatVal;

  /**
   * Reached only from bind after every argument has passed its null check. The constructor only
   * stores the views.
   */
  private DialogColorPickerBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnSelect, @NonNull FrameLayout containerSatVal,
      @NonNull ImageView imgCursor, @NonNull SeekBar sbAlpha, @NonNull SeekBar sbBottom,
      @NonNull HueSeekBar sbHue, @NonNull SeekBar sbMid, @NonNull SeekBar sbTop,
      @NonNull TextView tvBottomLabel, @NonNull TextView tvMidLabel, @NonNull TextView tvTopLabel,
      @NonNull View viewSatVal) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSelect = btnSelect;
    this.containerSatVal = containerSatVal;
    this.imgCursor = imgCursor;
    this.sbAlpha = sbAlpha;
    this.sbBottom = sbBottom;
    this.sbHue = sbHue;
    this.sbMid = sbMid;
    this.sbTop = sbTop;
    this.tvBottomLabel = tvBottomLabel;
    this.tvMidLabel = tvMidLabel;
    this.tvTopLabel = tvTopLabel;
    this.viewSatVal = viewSatVal;
  }

  /**
   * Narrows the return type to FrameLayout, so callers can treat the root as a frame without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only provides layout params. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      MaterialButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.containerSatVal;
      FrameLayout containerSatVal = ViewBindings.findChildViewById(rootView, id);
      if (containerSatVal == null) {
        break missingId;
      }

      id = R.id.imgCursor;
      ImageView imgCursor = ViewBindings.findChildViewById(rootView, id);
      if (imgCursor == null) {
        break missingId;
      }

      id = R.id.sbAlpha;
      SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      id = R.id.sbBottom;
      SeekBar sbBottom = ViewBindings.findChildViewById(rootView, id);
      if (sbBottom == null) {
        break missingId;
      }

      id = R.id.sbHue;
      // The generic lookup casts to HueSeekBar at this assignment. A plain SeekBar under this id
      // therefore throws ClassCastException here rather than reaching the missing-id path.
      HueSeekBar sbHue = ViewBindings.findChildViewById(rootView, id);
      if (sbHue == null) {
        break missingId;
      }

      id = R.id.sbMid;
      SeekBar sbMid = ViewBindings.findChildViewById(rootView, id);
      if (sbMid == null) {
        break missingId;
      }

      id = R.id.sbTop;
      SeekBar sbTop = ViewBindings.findChildViewById(rootView, id);
      if (sbTop == null) {
        break missingId;
      }

      id = R.id.tvBottomLabel;
      TextView tvBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomLabel == null) {
        break missingId;
      }

      id = R.id.tvMidLabel;
      TextView tvMidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMidLabel == null) {
        break missingId;
      }

      id = R.id.tvTopLabel;
      TextView tvTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTopLabel == null) {
        break missingId;
      }

      id = R.id.viewSatVal;
      // Because the target type is View, any view with this id passes. Only absence can fail this
      // step.
      View viewSatVal = ViewBindings.findChildViewById(rootView, id);
      if (viewSatVal == null) {
        break missingId;
      }

      // The root cast comes after all thirteen lookups, so a missing child is reported ahead of a
      // root of the wrong class.
      return new DialogColorPickerBinding((FrameLayout) rootView, btnCancel, btnSelect,
          containerSatVal, imgCursor, sbAlpha, sbBottom, sbHue, sbMid, sbTop, tvBottomLabel,
          tvMidLabel, tvTopLabel, viewSatVal);
    }
    // If both sbHue and viewSatVal are absent, the break at sbHue comes first. The message then
    // names sbHue, and viewSatVal is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
