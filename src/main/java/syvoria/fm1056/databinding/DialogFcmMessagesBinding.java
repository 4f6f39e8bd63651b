/*
 * Wraps the inflated dialog_fcm_messages layout in an object that exposes its header, clear-all
 * controls, history list, empty-state views and an embedded detail layout as typed fields. Callers
 * either inflate the layout through one of the inflate overloads, both of which end in bind, or
 * call bind directly on a view they already have. bind resolves every required child by ID in a
 * fixed order and builds the instance only once all are found, so a constructed binding never
 * holds a null view. The includeDetail child is wrapped in its own LayoutFcmDetailBinding and
 * exposed as that binding rather than as a raw view.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class DialogFcmMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnBack;

  @NonNull
  public final MaterialButton btnClearAll;

  @NonNull
  public final MaterialCardView cardClearAll;

  @NonNull
  public final FrameLayout containerList;

  @NonNull
  public final View dividerHeader;

  @NonNull
  public final LayoutFcmDetailBinding includeDetail;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final LinearLayout tvEmpty;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null.
   */
  private DialogFcmMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnBack, @NonNull MaterialButton btnClearAll,
      @NonNull MaterialCardView cardClearAll, @NonNull FrameLayout containerList,
      @NonNull View dividerHeader, @NonNull LayoutFcmDetailBinding includeDetail,
      @NonNull ConstraintLayout layoutHeader, @NonNull RecyclerView rvHistory,
      @NonNull LinearLayout tvEmpty, @NonNull TextView tvEmptyText, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClearAll = btnClearAll;
    this.cardClearAll = cardClearAll;
    this.containerList = containerList;
    this.dividerHeader = dividerHeader;
    this.includeDetail = includeDetail;
    this.layoutHeader = layoutHeader;
    this.rvHistory = rvHistory;
    this.tvEmpty = tvEmpty;
    this.tvEmptyText = tvEmptyText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFcmMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFcmMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent to build layout params; any attaching is
    // done by the addView call below. When attachToParent is true, parent must not be null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fcm_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFcmMessagesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is set before each lookup, so after a break it holds the ID of the first missing view.
    // For example, if btnBack is found but btnClearAll is not, the message names btnClearAll and
    // the ten lookups after it never run.
    missingId: {
      id = R.id.btnBack;
      MaterialCardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearAll;
      MaterialButton btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.cardClearAll;
      MaterialCardView cardClearAll = ViewBindings.findChildViewById(rootView, id);
      if (cardClearAll == null) {
        break missingId;
      }

      id = R.id.containerList;
      FrameLayout containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      id = R.id.dividerHeader;
      View dividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeader == null) {
        break missingId;
      }

      id = R.id.includeDetail;
      View includeDetail = ViewBindings.findChildViewById(rootView, id);
      if (includeDetail == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check, and before layoutHeader is looked
      // up; if this nested bind throws, the later lookups are not reached.
      LayoutFcmDetailBinding binding_includeDetail = LayoutFcmDetailBinding.bind(includeDetail);

      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      LinearLayout tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DialogFcmMessagesBinding((ConstraintLayout) rootView, btnBack, btnClearAll,
          cardClearAll, containerList, dividerHeader, binding_includeDetail, layoutHeader, rvHistory,
          tvEmpty, tvEmptyText, tvSubtitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. The thrown
    // NullPointerException is unchecked, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
