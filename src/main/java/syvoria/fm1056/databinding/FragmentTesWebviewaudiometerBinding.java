/*
 * Binds the fragment_tes_webviewaudiometer layout in the same way. inflate builds the tree and
 * calls bind, bind looks up seven required children by id and passes them to the private
 * constructor, and getRoot returns the ConstraintLayout root. The first id bind cannot find ends
 * the lookups with a NullPointerException naming it.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.WebviewAudioMeter;

public final class FragmentTesWebviewaudiometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardNewsTicker;

  @NonNull
  public final CardView cvTestVideo;

  @NonNull
  public final TextView kabarSyvoria;

  /**
   * Typed as the app's WebviewAudioMeter, so bind fails with ClassCastException if the view under
   * this id is of another class.
   */
  @NonNull
  public final WebviewAudioMeter testAudioMeter;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only the reference is bound. No settings or content are applied here, so callers configure and
   * load the WebView themselves.
   */
  @NonNull
  public final WebView wvTest;

  private FragmentTesWebviewaudiometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardNewsTicker, @NonNull CardView cvTestVideo,
      @NonNull TextView kabarSyvoria, @NonNull WebviewAudioMeter testAudioMeter,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle, @NonNull WebView wvTest) {
    this.rootView = rootView;
    this.cardNewsTicker = cardNewsTicker;
    this.cvTestVideo = cvTestVideo;
    this.kabarSyvoria = kabarSyvoria;
    this.testAudioMeter = testAudioMeter;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.wvTest = wvTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTesWebviewaudiometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTesWebviewaudiometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's own root, which bind casts to
    // ConstraintLayout; parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_tes_webviewaudiometer, parent, false);
    // Requires a non-null parent when attachToParent is true. The root is attached before bind
    // runs, so it stays in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTesWebviewaudiometerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to that view's id. For example, a missing tvDesc
    // leaves id as R.id.tvDesc, and tvTitle and wvTest are never looked up.
    missingId: {
      id = R.id.card_news_ticker;
      MaterialCardView cardNewsTicker = ViewBindings.findChildViewById(rootView, id);
      if (cardNewsTicker == null) {
        break missingId;
      }

      id = R.id.cvTestVideo;
      CardView cvTestVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvTestVideo == null) {
        break missingId;
      }

      id = R.id.kabar_syvoria;
      TextView kabarSyvoria = ViewBindings.findChildViewById(rootView, id);
      if (kabarSyvoria == null) {
        break missingId;
      }

      id = R.id.testAudioMeter;
      WebviewAudioMeter testAudioMeter = ViewBindings.findChildViewById(rootView, id);
      if (testAudioMeter == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wvTest;
      WebView wvTest = ViewBindings.findChildViewById(rootView, id);
      if (wvTest == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast then requires a ConstraintLayout
      // root.
      return new FragmentTesWebviewaudiometerBinding((ConstraintLayout) rootView, cardNewsTicker,
          cvTestVideo, kabarSyvoria, testAudioMeter, tvDesc, tvTitle, wvTest);
    }
    // Produces a full name such as syvoria.fm1056:id/wvTest for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
