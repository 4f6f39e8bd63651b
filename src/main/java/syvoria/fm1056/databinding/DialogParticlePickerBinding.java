/*
 * Holds typed references to every view in the dialog_particle_picker layout, so callers can reach
 * its views without looking up ids themselves. The views are a FrameLayout root, a cancel and a
 * save button, twenty particle options that each have a card, a check image and a dot view, and a
 * LinearLayout that holds the list. Both inflate overloads inflate the layout and then hand the
 * root to bind. bind looks up each id in a fixed order and either builds the binding from all the
 * views it found or throws on the first id it cannot find. Every field is final and is set once by
 * the private constructor, so each instance comes from bind.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * Implements ViewBinding, so generic code can call getRoot on it. Each public field points to one
 * view inside the layout. Callers read these fields directly instead of calling findViewById, and
 * none of them can be null once an instance exists.
 */
public final class DialogParticlePickerBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. bind casts the root it receives to FrameLayout when
   * it stores it here, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The two action buttons of the dialog. Click handling is set up by the code that uses the
   * binding, not here.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The twenty option cards, one for each particle choice, with cardNone among them. Each card has
   * a matching check image and dot view with the same suffix, such as cardFire, checkFire and
   * dotFire. Code that shows which option is selected can pick the three views by that shared
   * suffix.
   */
  @NonNull
  public final MaterialCardView cardBubbles;

  @NonNull
  public final MaterialCardView cardClouds;

  @NonNull
  public final MaterialCardView cardConfetti;

  @NonNull
  public final MaterialCardView cardFire;

  @NonNull
  public final MaterialCardView cardFireflies;

  @NonNull
  public final MaterialCardView cardFireworks;

  @NonNull
  public final MaterialCardView cardGlitch;

  @NonNull
  public final MaterialCardView cardHearts;

  @NonNull
  public final MaterialCardView cardHyperspace;

  @NonNull
  public final MaterialCardView cardLeaves;

  @NonNull
  public final MaterialCardView cardMatrix;

  @NonNull
  public final MaterialCardView cardMeteor;

  @NonNull
  public final MaterialCardView cardMusic;

  @NonNull
  public final MaterialCardView cardNone;

  @NonNull
  public final MaterialCardView cardPlasma;

  @NonNull
  public final MaterialCardView cardRain;

  @NonNull
  public final MaterialCardView cardSakura;

  @NonNull
  public final MaterialCardView cardSnow;

  @NonNull
  public final MaterialCardView cardStarfield;

  @NonNull
  public final MaterialCardView cardWave;

  /**
   * Check images for the options, one for each card, using the same suffixes as the card fields
   * above. Whether a check is shown or hidden is decided by the caller, because this class never
   * changes view state.
   */
  @NonNull
  public final ImageView checkBubbles;

  @NonNull
  public final ImageView checkClouds;

  @NonNull
  public final ImageView checkConfetti;

  @NonNull
  public final ImageView checkFire;

  @NonNull
  public final ImageView checkFireflies;

  @NonNull
  public final ImageView checkFireworks;

  @NonNull
  public final ImageView checkGlitch;

  @NonNull
  public final ImageView checkHearts;

  @NonNull
  public final ImageView checkHyperspace;

  @NonNull
  public final ImageView checkLeaves;

  @NonNull
  public final ImageView checkMatrix;

  @NonNull
  public final ImageView checkMeteor;

  @NonNull
  public final ImageView checkMusic;

  @NonNull
  public final ImageView checkNone;

  @NonNull
  public final ImageView checkPlasma;

  @NonNull
  public final ImageView checkRain;

  @NonNull
  public final ImageView checkSakura;

  @NonNull
  public final ImageView checkSnow;

  @NonNull
  public final ImageView checkStarfield;

  @NonNull
  public final ImageView checkWave;

  /**
   * Plain View fields for the dot next to each option, one for each card. Since they are typed as
   * View, only the methods of the View base class are available on them without a cast.
   */
  @NonNull
  public final View dotBubbles;

  @NonNull
  public final View dotClouds;

  @NonNull
  public final View dotConfetti;

  @NonNull
  public final View dotFire;

  @NonNull
  public final View dotFireflies;

  @NonNull
  public final View dotFireworks;

  @NonNull
  public final View dotGlitch;

  @NonNull
  public final View dotHearts;

  @NonNull
  public final View dotHyperspace;

  @NonNull
  public final View dotLeaves;

  @NonNull
  public final View dotMatrix;

  @NonNull
  public final View dotMeteor;

  @NonNull
  public final View dotMusic;

  @NonNull
  public final View dotNone;

  @NonNull
  public final View dotPlasma;

  @NonNull
  public final View dotRain;

  @NonNull
  public final View dotSakura;

  @NonNull
  public final View dotSnow;

  @NonNull
  public final View dotStarfield;

  @NonNull
  public final View dotWave;

  /**
   * The LinearLayout that contains the option rows. It is found by its own id like every other
   * view, so a layout that renames it fails in bind rather than at first use.
   */
  @NonNull
  public final LinearLayout particleListContainer;

  /**
   * Takes all sixty-four views in the same order the fields are declared, and bind passes its
   * locals in exactly that order. Because many parameters share a type, swapping two arguments of
   * the same type would still compile and would silently wire the wrong views. The constructor is
   * private, so bind is the only place that calls it.
   */
  private DialogParticlePickerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull MaterialCardView cardBubbles, @NonNull MaterialCardView cardClouds,
      @NonNull MaterialCardView cardConfetti, @NonNull MaterialCardView cardFire,
      @NonNull MaterialCardView cardFireflies, @NonNull MaterialCardView cardFireworks,
      @NonNull MaterialCardView cardGlitch, @NonNull MaterialCardView cardHearts,
      @NonNull MaterialCardView cardHyperspace, @NonNull MaterialCardView cardLeaves,
      @NonNull MaterialCardView cardMatrix, @NonNull MaterialCardView cardMeteor,
      @NonNull MaterialCardView cardMusic, @NonNull MaterialCardView cardNone,
      @NonNull MaterialCardView cardPlasma, @NonNull MaterialCardView cardRain,
      @NonNull MaterialCardView cardSakura, @NonNull MaterialCardView cardSnow,
      @NonNull MaterialCardView cardStarfield, @NonNull MaterialCardView cardWave,
      @NonNull ImageView checkBubbles, @NonNull ImageView checkClouds,
      @NonNull ImageView checkConfetti, @NonNull ImageView checkFire,
      @NonNull ImageView checkFireflies, @NonNull ImageView checkFireworks,
      @NonNull ImageView checkGlitch, @NonNull ImageView checkHearts,
      @NonNull ImageView checkHyperspace, @NonNull ImageView checkLeaves,
      @NonNull ImageView checkMatrix, @NonNull ImageView checkMeteor, @NonNull ImageView checkMusic,
      @NonNull ImageView checkNone, @NonNull ImageView checkPlasma, @NonNull ImageView checkRain,
      @NonNull ImageView checkSakura, @NonNull ImageView checkSnow,
      @NonNull ImageView checkStarfield, @NonNull ImageView checkWave, @NonNull View dotBubbles,
      @NonNull View dotClouds, @NonNull View dotConfetti, @NonNull View dotFire,
      @NonNull View dotFireflies, @NonNull View dotFireworks, @NonNull View dotGlitch,
      @NonNull View dotHearts, @NonNull View dotHyperspace, @NonNull View dotLeaves,
      @NonNull View dotMatrix, @NonNull View dotMeteor, @NonNull View dotMusic, @NonNull View dotNone,
      @NonNull View dotPlasma, @NonNull View dotRain, @NonNull View dotSakura, @NonNull View dotSnow,
      @NonNull View dotStarfield, @NonNull View dotWave,
      @NonNull LinearLayout particleListContainer) {
    // Plain stores with no checks. The @NonNull promise holds only because bind returns before
    // this point whenever a lookup comes back null.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cardBubbles = cardBubbles;
    this.cardClouds = cardClouds;
    this.cardConfetti = cardConfetti;
    this.cardFire = cardFire;
    this.cardFireflies = cardFireflies;
    this.cardFireworks = cardFireworks;
    this.cardGlitch = cardGlitch;
    this.cardHearts = cardHearts;
    this.cardHyperspace = cardHyperspace;
    this.cardLeaves = cardLeaves;
    this.cardMatrix = cardMatrix;
    this.cardMeteor = cardMeteor;
    this.cardMusic = cardMusic;
    this.cardNone = cardNone;
    this.cardPlasma = cardPlasma;
    this.cardRain = cardRain;
    this.cardSakura = cardSakura;
    this.cardSnow = cardSnow;
    this.cardStarfield = cardStarfield;
    this.cardWave = cardWave;
    this.checkBubbles = checkBubbles;
    this.checkClouds = checkClouds;
    this.checkConfetti = checkConfetti;
    this.checkFire = checkFire;
    this.checkFireflies = checkFireflies;
    this.checkFireworks = checkFireworks;
    this.checkGlitch = checkGlitch;
    this.checkHearts = checkHearts;
    this.checkHyperspace = checkHyperspace;
    this.checkLeaves = checkLeaves;
    this.checkMatrix = checkMatrix;
    this.checkMeteor = checkMeteor;
    this.checkMusic = checkMusic;
    this.checkNone = checkNone;
    this.checkPlasma = checkPlasma;
    this.checkRain = checkRain;
    this.checkSakura = checkSakura;
    this.checkSnow = checkSnow;
    this.checkStarfield = checkStarfield;
    this.checkWave = checkWave;
    this.dotBubbles = dotBubbles;
    this.dotClouds = dotClouds;
    this.dotConfetti = dotConfetti;
    this.dotFire = dotFire;
    this.dotFireflies = dotFireflies;
    this.dotFireworks = dotFireworks;
    this.dotGlitch = dotGlitch;
    this.dotHearts = dotHearts;
    this.dotHyperspace = dotHyperspace;
    this.dotLeaves = dotLeaves;
    this.dotMatrix = dotMatrix;
    this.dotMeteor = dotMeteor;
    this.dotMusic = dotMusic;
    this.dotNone = dotNone;
    this.dotPlasma = dotPlasma;
    this.dotRain = dotRain;
    this.dotSakura = dotSakura;
    this.dotSnow = dotSnow;
    this.dotStarfield = dotStarfield;
    this.dotWave = dotWave;
    this.particleListContainer = particleListContainer;
  }

  /**
   * Returns the FrameLayout that was passed to bind. Narrowing the return type from the View in
   * the interface lets callers use FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a view that is not attached yet, such as dialog content that a dialog sets later.
   */
  @NonNull
  public static DialogParticlePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root LayoutParams are not resolved against any parent
    // during inflation, and attachToParent is false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and returns its binding. If parent is given, it is used only to build the
   * root's LayoutParams. The root is added to parent only when attachToParent is true, and in that
   * case parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static DialogParticlePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the inflated root itself. With true it would
    // return parent instead, and bind would then look up ids under the wrong view.
    View root = inflater.inflate(R.layout.dialog_particle_picker, parent, false);
    // Attaching here, after inflation, appends the root as the last child of parent, so the
    // binding's root is the new view while parent keeps any children it already had.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view is found the same way whichever overload was used, so a layout missing an id
    // fails here with the same exception.
    return bind(root);
  }

  /**
   * Builds a binding from a root view that is already inflated, for example one produced by
   * inflating this layout elsewhere. It checks the buttons first, then all cards, all checks, all
   * dots and finally the list container, and keeps each found view in a local. The constructor
   * runs only after the last lookup succeeds, so a partial binding is never returned.
   */
  @NonNull
  public static DialogParticlePickerBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error below.
    int id;
    // A labeled block whose only exit other than the final return is a break, which lets one error
    // path after the block serve every lookup.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. The
      // error message depends on this order.
      id = R.id.btnCancel;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // none has the id. The result is typed by the variable it is assigned to, so a view of a
      // different class with this id would fail with a ClassCastException here.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Card lookups run in alphabetical order of the option suffix, the same order as the fields.
      // When several views are missing, the error names only the first one in this order.
      id = R.id.cardBubbles;
      MaterialCardView cardBubbles = ViewBindings.findChildViewById(rootView, id);
      if (cardBubbles == null) {
        break missingId;
      }

      id = R.id.cardClouds;
      MaterialCardView cardClouds = ViewBindings.findChildViewById(rootView, id);
      if (cardClouds == null) {
        break missingId;
      }

      id = R.id.cardConfetti;
      MaterialCardView cardConfetti = ViewBindings.findChildViewById(rootView, id);
      if (cardConfetti == null) {
        break missingId;
      }

      id = R.id.cardFire;
      MaterialCardView cardFire = ViewBindings.findChildViewById(rootView, id);
      if (cardFire == null) {
        break missingId;
      }

      id = R.id.cardFireflies;
      MaterialCardView cardFireflies = ViewBindings.findChildViewById(rootView, id);
      if (cardFireflies == null) {
        break missingId;
      }

      id = R.id.cardFireworks;
      MaterialCardView cardFireworks = ViewBindings.findChildViewById(rootView, id);
      if (cardFireworks == null) {
        break missingId;
      }

      id = R.id.cardGlitch;
      MaterialCardView cardGlitch = ViewBindings.findChildViewById(rootView, id);
      if (cardGlitch == null) {
        break missingId;
      }

      id = R.id.cardHearts;
      MaterialCardView cardHearts = ViewBindings.findChildViewById(rootView, id);
      if (cardHearts == null) {
        break missingId;
      }

      id = R.id.cardHyperspace;
      MaterialCardView cardHyperspace = ViewBindings.findChildViewById(rootView, id);
      if (cardHyperspace == null) {
        break missingId;
      }

      id = R.id.cardLeaves;
      MaterialCardView cardLeaves = ViewBindings.findChildViewById(rootView, id);
      if (cardLeaves == null) {
        break missingId;
      }

      id = R.id.cardMatrix;
      MaterialCardView cardMatrix = ViewBindings.findChildViewById(rootView, id);
      if (cardMatrix == null) {
        break missingId;
      }

      id = R.id.cardMeteor;
      MaterialCardView cardMeteor = ViewBindings.findChildViewById(rootView, id);
      if (cardMeteor == null) {
        break missingId;
      }

      id = R.id.cardMusic;
      MaterialCardView cardMusic = ViewBindings.findChildViewById(rootView, id);
      if (cardMusic == null) {
        break missingId;
      }

      // cardNone is found and required like every other option card. The lookup gives it no
      // special treatment even though its name suggests an empty choice.
      id = R.id.cardNone;
      MaterialCardView cardNone = ViewBindings.findChildViewById(rootView, id);
      if (cardNone == null) {
        break missingId;
      }

      id = R.id.cardPlasma;
      MaterialCardView cardPlasma = ViewBindings.findChildViewById(rootView, id);
      if (cardPlasma == null) {
        break missingId;
      }

      id = R.id.cardRain;
      MaterialCardView cardRain = ViewBindings.findChildViewById(rootView, id);
      if (cardRain == null) {
        break missingId;
      }

      id = R.id.cardSakura;
      MaterialCardView cardSakura = ViewBindings.findChildViewById(rootView, id);
      if (cardSakura == null) {
        break missingId;
      }

      id = R.id.cardSnow;
      MaterialCardView cardSnow = ViewBindings.findChildViewById(rootView, id);
      if (cardSnow == null) {
        break missingId;
      }

      id = R.id.cardStarfield;
      MaterialCardView cardStarfield = ViewBindings.findChildViewById(rootView, id);
      if (cardStarfield == null) {
        break missingId;
      }

      id = R.id.cardWave;
      MaterialCardView cardWave = ViewBindings.findChildViewById(rootView, id);
      if (cardWave == null) {
        break missingId;
      }

      // Check images are required as strictly as the cards. A layout that drops one check for an
      // option fails to bind even if its card is present.
      id = R.id.checkBubbles;
      ImageView checkBubbles = ViewBindings.findChildViewById(rootView, id);
      if (checkBubbles == null) {
        break missingId;
      }

      id = R.id.checkClouds;
      ImageView checkClouds = ViewBindings.findChildViewById(rootView, id);
      if (checkClouds == null) {
        break missingId;
      }

      id = R.id.checkConfetti;
      ImageView checkConfetti = ViewBindings.findChildViewById(rootView, id);
      if (checkConfetti == null) {
        break missingId;
      }

      id = R.id.checkFire;
      ImageView checkFire = ViewBindings.findChildViewById(rootView, id);
      if (checkFire == null) {
        break missingId;
      }

      id = R.id.checkFireflies;
      ImageView checkFireflies = ViewBindings.findChildViewById(rootView, id);
      if (checkFireflies == null) {
        break missingId;
      }

      id = R.id.checkFireworks;
      ImageView checkFireworks = ViewBindings.findChildViewById(rootView, id);
      if (checkFireworks == null) {
        break missingId;
      }

      id = R.id.checkGlitch;
      ImageView checkGlitch = ViewBindings.findChildViewById(rootView, id);
      if (checkGlitch == null) {
        break missingId;
      }

      id = R.id.checkHearts;
      ImageView checkHearts = ViewBindings.findChildViewById(rootView, id);
      if (checkHearts == null) {
        break missingId;
      }

      id = R.id.checkHyperspace;
      ImageView checkHyperspace = ViewBindings.findChildViewById(rootView, id);
      if (checkHyperspace == null) {
        break missingId;
      }

      id = R.id.checkLeaves;
      ImageView checkLeaves = ViewBindings.findChildViewById(rootView, id);
      if (checkLeaves == null) {
        break missingId;
      }

      id = R.id.checkMatrix;
      ImageView checkMatrix = ViewBindings.findChildViewById(rootView, id);
      if (checkMatrix == null) {
        break missingId;
      }

      id = R.id.checkMeteor;
      ImageView checkMeteor = ViewBindings.findChildViewById(rootView, id);
      if (checkMeteor == null) {
        break missingId;
      }

      id = R.id.checkMusic;
      ImageView checkMusic = ViewBindings.findChildViewById(rootView, id);
      if (checkMusic == null) {
        break missingId;
      }

      id = R.id.checkNone;
      ImageView checkNone = ViewBindings.findChildViewById(rootView, id);
      if (checkNone == null) {
        break missingId;
      }

      id = R.id.checkPlasma;
      ImageView checkPlasma = ViewBindings.findChildViewById(rootView, id);
      if (checkPlasma == null) {
        break missingId;
      }

      id = R.id.checkRain;
      ImageView checkRain = ViewBindings.findChildViewById(rootView, id);
      if (checkRain == null) {
        break missingId;
      }

      id = R.id.checkSakura;
      ImageView checkSakura = ViewBindings.findChildViewById(rootView, id);
      if (checkSakura == null) {
        break missingId;
      }

      id = R.id.checkSnow;
      ImageView checkSnow = ViewBindings.findChildViewById(rootView, id);
      if (checkSnow == null) {
        break missingId;
      }

      id = R.id.checkStarfield;
      ImageView checkStarfield = ViewBindings.findChildViewById(rootView, id);
      if (checkStarfield == null) {
        break missingId;
      }

      id = R.id.checkWave;
      ImageView checkWave = ViewBindings.findChildViewById(rootView, id);
      if (checkWave == null) {
        break missingId;
      }

      // Dot views are looked up as plain View, so any widget class with these ids passes. Only
      // their presence is checked.
      id = R.id.dotBubbles;
      View dotBubbles = ViewBindings.findChildViewById(rootView, id);
      if (dotBubbles == null) {
        break missingId;
      }

      id = R.id.dotClouds;
      View dotClouds = ViewBindings.findChildViewById(rootView, id);
      if (dotClouds == null) {
        break missingId;
      }

      id = R.id.dotConfetti;
      View dotConfetti = ViewBindings.findChildViewById(rootView, id);
      if (dotConfetti == null) {
        break missingId;
      }

      id = R.id.dotFire;
      View dotFire = ViewBindings.findChildViewById(rootView, id);
      if (dotFire == null) {
        break missingId;
      }

      id = R.id.dotFireflies;
      View dotFireflies = ViewBindings.findChildViewById(rootView, id);
      if (dotFireflies == null) {
        break missingId;
      }

      id = R.id.dotFireworks;
      View dotFireworks = ViewBindings.findChildViewById(rootView, id);
      if (dotFireworks == null) {
        break missingId;
      }

      id = R.id.dotGlitch;
      View dotGlitch = ViewBindings.findChildViewById(rootView, id);
      if (dotGlitch == null) {
        break missingId;
      }

      id = R.id.dotHearts;
      View dotHearts = ViewBindings.findChildViewById(rootView, id);
      if (dotHearts == null) {
        break missingId;
      }

      id = R.id.dotHyperspace;
      View dotHyperspace = ViewBindings.findChildViewById(rootView, id);
      if (dotHyperspace == null) {
        break missingId;
      }

      id = R.id.dotLeaves;
      View dotLeaves = ViewBindings.findChildViewById(rootView, id);
      if (dotLeaves == null) {
        break missingId;
      }

      id = R.id.dotMatrix;
      View dotMatrix = ViewBindings.findChildViewById(rootView, id);
      if (dotMatrix == null) {
        break missingId;
      }

      id = R.id.dotMeteor;
      View dotMeteor = ViewBindings.findChildViewById(rootView, id);
      if (dotMeteor == null) {
        break missingId;
      }

      id = R.id.dotMusic;
      View dotMusic = ViewBindings.findChildViewById(rootView, id);
      if (dotMusic == null) {
        break missingId;
      }

      id = R.id.dotNone;
      View dotNone = ViewBindings.findChildViewById(rootView, id);
      if (dotNone == null) {
        break missingId;
      }

      id = R.id.dotPlasma;
      View dotPlasma = ViewBindings.findChildViewById(rootView, id);
      if (dotPlasma == null) {
        break missingId;
      }

      id = R.id.dotRain;
      View dotRain = ViewBindings.findChildViewById(rootView, id);
      if (dotRain == null) {
        break missingId;
      }

      id = R.id.dotSakura;
      View dotSakura = ViewBindings.findChildViewById(rootView, id);
      if (dotSakura == null) {
        break missingId;
      }

      id = R.id.dotSnow;
      View dotSnow = ViewBindings.findChildViewById(rootView, id);
      if (dotSnow == null) {
        break missingId;
      }

      id = R.id.dotStarfield;
      View dotStarfield = ViewBindings.findChildViewById(rootView, id);
      if (dotStarfield == null) {
        break missingId;
      }

      id = R.id.dotWave;
      View dotWave = ViewBindings.findChildViewById(rootView, id);
      if (dotWave == null) {
        break missingId;
      }

      // The container is checked last. If only it were missing, every earlier lookup would
      // succeed, and the exception would name particleListContainer.
      id = R.id.particleListContainer;
      LinearLayout particleListContainer = ViewBindings.findChildViewById(rootView, id);
      if (particleListContainer == null) {
        break missingId;
      }

      // Reached only when all sixty-three lookups returned non-null. The cast requires rootView to
      // be a FrameLayout, otherwise a ClassCastException is thrown here instead of the
      // missing-view error.
      return new DialogParticlePickerBinding((FrameLayout) rootView, btnCancel, btnSave,
          cardBubbles, cardClouds, cardConfetti, cardFire, cardFireflies, cardFireworks, cardGlitch,
          cardHearts, cardHyperspace, cardLeaves, cardMatrix, cardMeteor, cardMusic, cardNone,
          cardPlasma, cardRain, cardSakura, cardSnow, cardStarfield, cardWave, checkBubbles,
          checkClouds, checkConfetti, checkFire, checkFireflies, checkFireworks, checkGlitch,
          checkHearts, checkHyperspace, checkLeaves, checkMatrix, checkMeteor, checkMusic, checkNone,
          checkPlasma, checkRain, checkSakura, checkSnow, checkStarfield, checkWave, dotBubbles,
          dotClouds, dotConfetti, dotFire, dotFireflies, dotFireworks, dotGlitch, dotHearts,
          dotHyperspace, dotLeaves, dotMatrix, dotMeteor, dotMusic, dotNone, dotPlasma, dotRain,
          dotSakura, dotSnow, dotStarfield, dotWave, particleListContainer);
    }
    // Turns the numeric id that failed into its full resource name in package:type/entry form. If
    // cardFire were the first missing view, this would give syvoria.fm1056:id/cardFire.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name, such as "Missing required view with ID:
    // syvoria.fm1056:id/cardFire", tells the caller which id the layout lacks. Only the first
    // missing id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
