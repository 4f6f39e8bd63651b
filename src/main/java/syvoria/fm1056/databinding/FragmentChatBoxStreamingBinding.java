/*
 * Binds the chat-box streaming layout to one object that holds a typed, non-null field for each of
 * its fourteen child views. A caller either inflates the layout through one of the inflate methods
 * or passes an already-inflated root to bind. Both paths end in bind, which looks up every child
 * view by id, stops at the first one it cannot find, and only then calls the private constructor.
 * The finished object keeps direct references, so later code reads fields instead of repeating id
 * lookups.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

// ViewBinding untuk R.layout.fragment_chat_box_streaming

public final class FragmentChatBoxStreamingBinding implements ViewBinding {

    /**
     * Root of the layout, reached only through getRoot. bind casts the given view to
     * ConstraintLayout after every lookup succeeds, so a root of another type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnCloseInput;

    @NonNull
    public final MaterialButton btnSend;

    @NonNull
    public final ImageButton btnShowInput;

    @NonNull
    public final FrameLayout containerPencil;

    @NonNull
    public final EditText etCaptchaAnswer;

    @NonNull
    public final EditText etMessage;

    @NonNull
    public final EditText etUserName;

    @NonNull
    public final MaterialCardView layoutInput;

    @NonNull
    public final LinearLayout layoutInputFields;

    @NonNull
    public final ProgressBar pbChat;

    @NonNull
    public final RecyclerView rvChat;

    @NonNull
    public final TextView tvCaptchaQuestion;

    @NonNull
    public final View vLoadingOverlay;

    @NonNull
    public final View vPencilLine;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already been
     * checked for null.
     */
    private FragmentChatBoxStreamingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnCloseInput,
            @NonNull MaterialButton btnSend,
            @NonNull ImageButton btnShowInput,
            @NonNull FrameLayout containerPencil,
            @NonNull EditText etCaptchaAnswer,
            @NonNull EditText etMessage,
            @NonNull EditText etUserName,
            @NonNull MaterialCardView layoutInput,
            @NonNull LinearLayout layoutInputFields,
            @NonNull ProgressBar pbChat,
            @NonNull RecyclerView rvChat,
            @NonNull TextView tvCaptchaQuestion,
            @NonNull View vLoadingOverlay,
            @NonNull View vPencilLine) {
        this.rootView = rootView;
        this.btnCloseInput = btnCloseInput;
        this.btnSend = btnSend;
        this.btnShowInput = btnShowInput;
        this.containerPencil = containerPencil;
        this.etCaptchaAnswer = etCaptchaAnswer;
        this.etMessage = etMessage;
        this.etUserName = etUserName;
        this.layoutInput = layoutInput;
        this.layoutInputFields = layoutInputFields;
        this.pbChat = pbChat;
        this.rvChat = rvChat;
        this.tvCaptchaQuestion = tvCaptchaQuestion;
        this.vLoadingOverlay = vLoadingOverlay;
        this.vPencilLine = vPencilLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not resolved against any
     * container and the view is left unattached.
     */
    @NonNull
    public static FragmentChatBoxStreamingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBoxStreamingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false, even when attachToParent is true. The parent is given only so
        // layout params can be built from it, and attaching is done by hand below. This makes
        // inflate return the layout's own root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.fragment_chat_box_streaming, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order, keeping id set to the view
     * being checked. Any null result breaks out of the labeled block to the throw, so the error
     * names the first missing view in this order, even if later ones are also absent.
     */
    @NonNull
    public static FragmentChatBoxStreamingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the throw after it can still read the id of the
        // failed lookup.
        int id;
        missingId: {
            id = R.id.btnCloseInput;
            ImageButton btnCloseInput = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseInput == null) {
                break missingId;
            }

            id = R.id.btnSend;
            MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btnShowInput;
            ImageButton btnShowInput = ViewBindings.findChildViewById(rootView, id);
            if (btnShowInput == null) {
                break missingId;
            }

            id = R.id.containerPencil;
            FrameLayout containerPencil = ViewBindings.findChildViewById(rootView, id);
            if (containerPencil == null) {
                break missingId;
            }

            id = R.id.etCaptchaAnswer;
            EditText etCaptchaAnswer = ViewBindings.findChildViewById(rootView, id);
            if (etCaptchaAnswer == null) {
                break missingId;
            }

            id = R.id.etMessage;
            EditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.etUserName;
            EditText etUserName = ViewBindings.findChildViewById(rootView, id);
            if (etUserName == null) {
                break missingId;
            }

            id = R.id.layoutInput;
            MaterialCardView layoutInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutInput == null) {
                break missingId;
            }

            id = R.id.layoutInputFields;
            LinearLayout layoutInputFields = ViewBindings.findChildViewById(rootView, id);
            if (layoutInputFields == null) {
                break missingId;
            }

            id = R.id.pbChat;
            ProgressBar pbChat = ViewBindings.findChildViewById(rootView, id);
            if (pbChat == null) {
                break missingId;
            }

            id = R.id.rvChat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            id = R.id.tvCaptchaQuestion;
            TextView tvCaptchaQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvCaptchaQuestion == null) {
                break missingId;
            }

            id = R.id.vLoadingOverlay;
            View vLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (vLoadingOverlay == null) {
                break missingId;
            }

            id = R.id.vPencilLine;
            View vPencilLine = ViewBindings.findChildViewById(rootView, id);
            if (vPencilLine == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null views.
            return new FragmentChatBoxStreamingBinding((ConstraintLayout) rootView, btnCloseInput, btnSend,
                    btnShowInput, containerPencil, etCaptchaAnswer, etMessage, etUserName,
                    layoutInput, layoutInputFields, pbChat, rvChat, tvCaptchaQuestion,
                    vLoadingOverlay, vPencilLine);
        }
        // Example: if rvChat is absent, id still holds R.id.rvChat, getResourceName returns a name
        // of the form package:id/rvChat, and that name is appended to the message. Views found
        // before the failure are discarded.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
