/*
 * Holds typed references to the views of the layout_gempa_detail layout, so callers can reach each
 * one without doing their own id lookups. A caller gets an instance from inflate, which builds the
 * view tree from the layout resource and hands its root to bind, or calls bind directly on a tree
 * that already exists. bind looks up each required child by id and stops at the first one it
 * cannot find, throwing NullPointerException with that id's resource name. Otherwise it passes
 * every view to the private constructor, so each public field of a built instance is final and
 * non-null.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.osmdroid.views.MapView;

import syvoria.fm1056.R;

public final class LayoutGempaDetailBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot; bind passes the same object here and as
   * rootDetail.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout infoContent;

  @NonNull
  public final ConstraintLayout infoSection;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MapView mapDetail;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootDetail;

  @NonNull
  public final TextView tvDetailDalam;

  @NonNull
  public final TextView tvDetailKoordinat;

  @NonNull
  public final TextView tvDetailMag;

  @NonNull
  public final TextView tvDetailPotensi;

  @NonNull
  public final TextView tvDetailWaktu;

  @NonNull
  public final TextView tvDetailWilayah;

  @NonNull
  public final TextView tvSumberBMKG;

  @NonNull
  public final VideoView vvSeismograph;

  private LayoutGempaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout infoContent, @NonNull ConstraintLayout infoSection,
      @NonNull FrameLayout mapContainer, @NonNull MapView mapDetail,
      @NonNull ConstraintLayout rootDetail, @NonNull TextView tvDetailDalam,
      @NonNull TextView tvDetailKoordinat, @NonNull TextView tvDetailMag,
      @NonNull TextView tvDetailPotensi, @NonNull TextView tvDetailWaktu,
      @NonNull TextView tvDetailWilayah, @NonNull TextView tvSumberBMKG,
      @NonNull VideoView vvSeismograph) {
    this.rootView = rootView;
    this.infoContent = infoContent;
    this.infoSection = infoSection;
    this.mapContainer = mapContainer;
    this.mapDetail = mapDetail;
    this.rootDetail = rootDetail;
    this.tvDetailDalam = tvDetailDalam;
    this.tvDetailKoordinat = tvDetailKoordinat;
    this.tvDetailMag = tvDetailMag;
    this.tvDetailPotensi = tvDetailPotensi;
    this.tvDetailWaktu = tvDetailWaktu;
    this.tvDetailWilayah = tvDetailWilayah;
    this.tvSumberBMKG = tvSumberBMKG;
    this.vvSeismograph = vvSeismograph;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGempaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root is
    // returned without the layout params of the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGempaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind needs. A non-null parent still supplies layout params for that root, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_gempa_detail, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGempaDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // findChildViewById searches the views under rootView and returns null when the id is
      // absent. Lookups run in this fixed order, so if several views are absent the exception
      // names the first in the sequence, e.g. infoContent before tvSumberBMKG.
      id = R.id.infoContent;
      LinearLayout infoContent = ViewBindings.findChildViewById(rootView, id);
      if (infoContent == null) {
        break missingId;
      }

      id = R.id.infoSection;
      ConstraintLayout infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapDetail;
      MapView mapDetail = ViewBindings.findChildViewById(rootView, id);
      if (mapDetail == null) {
        break missingId;
      }

      // This is a cast rather than a search, so the root must itself be a ConstraintLayout.
      // Otherwise this throws ClassCastException before any later id is checked.
      ConstraintLayout rootDetail = (ConstraintLayout) rootView;

      id = R.id.tvDetailDalam;
      TextView tvDetailDalam = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDalam == null) {
        break missingId;
      }

      id = R.id.tvDetailKoordinat;
      TextView tvDetailKoordinat = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailKoordinat == null) {
        break missingId;
      }

      id = R.id.tvDetailMag;
      TextView tvDetailMag = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMag == null) {
        break missingId;
      }

      id = R.id.tvDetailPotensi;
      TextView tvDetailPotensi = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPotensi == null) {
        break missingId;
      }

      id = R.id.tvDetailWaktu;
      TextView tvDetailWaktu = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailWaktu == null) {
        break missingId;
      }

      id = R.id.tvDetailWilayah;
      TextView tvDetailWilayah = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailWilayah == null) {
        break missingId;
      }

      id = R.id.tvSumberBMKG;
      TextView tvSumberBMKG = ViewBindings.findChildViewById(rootView, id);
      if (tvSumberBMKG == null) {
        break missingId;
      }

      id = R.id.vvSeismograph;
      VideoView vvSeismograph = ViewBindings.findChildViewById(rootView, id);
      if (vvSeismograph == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root is passed twice, as rootView and
      // as rootDetail.
      return new LayoutGempaDetailBinding((ConstraintLayout) rootView, infoContent, infoSection,
          mapContainer, mapDetail, rootDetail, tvDetailDalam, tvDetailKoordinat, tvDetailMag,
          tvDetailPotensi, tvDetailWaktu, tvDetailWilayah, tvSumberBMKG, vvSeismograph);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into the
    // resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
