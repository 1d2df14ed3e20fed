/*
 * Binds the fragment_remote layout: a ConstraintLayout root holding ten ImageButtons, three
 * Guidelines and a LinearLayout with id dpad_container. inflate builds the tree and passes it to
 * bind. bind resolves fourteen ids in alphabetical id order and builds the binding only when every
 * one is found; the first absent id is reported by name. The class only exposes dpadContainer and
 * puts no views into it.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvavex.robyte.R;

public final class FragmentRemoteBinding implements ViewBinding {
  /**
   * This is the same object bind received and cast, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn. Holding it lets code move the
   * guide, for example with setGuidelinePercent, and so reshape the views anchored to it.
   */
  @NonNull
  public final Guideline buttonsGuideline;

  /**
   * This is only a handle to the container: nothing in this class adds children to it, so anything
   * shown inside is added by callers after binding.
   */
  @NonNull
  public final LinearLayout dpadContainer;

  @NonNull
  public final Guideline dpadGuideline;

  @NonNull
  public final ImageButton ff;

  @NonNull
  public final ImageButton homeButton;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final ImageButton playpause;

  @NonNull
  public final ImageButton replayButton;

  @NonNull
  public final ImageButton rw;

  @NonNull
  public final ImageButton volumeDownButton;

  @NonNull
  public final Guideline volumeGuideline;

  @NonNull
  public final ImageButton volumeMuteButton;

  @NonNull
  public final ImageButton volumeUpButton;

  /**
   * Argument order follows the lookup order in bind. Ten parameters are ImageButtons, so swapping
   * two of them would still compile; keep this list, the assignments and the constructor call in
   * bind aligned.
   */
  private FragmentRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull Guideline buttonsGuideline,
      @NonNull LinearLayout dpadContainer, @NonNull Guideline dpadGuideline,
      @NonNull ImageButton ff, @NonNull ImageButton homeButton, @NonNull ImageButton infoButton,
      @NonNull ImageButton playpause, @NonNull ImageButton replayButton, @NonNull ImageButton rw,
      @NonNull ImageButton volumeDownButton, @NonNull Guideline volumeGuideline,
      @NonNull ImageButton volumeMuteButton, @NonNull ImageButton volumeUpButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonsGuideline = buttonsGuideline;
    this.dpadContainer = dpadContainer;
    this.dpadGuideline = dpadGuideline;
    this.ff = ff;
    this.homeButton = homeButton;
    this.infoButton = infoButton;
    this.playpause = playpause;
    this.replayButton = replayButton;
    this.rw = rw;
    this.volumeDownButton = volumeDownButton;
    this.volumeGuideline = volumeGuideline;
    this.volumeMuteButton = volumeMuteButton;
    this.volumeUpButton = volumeUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent; the caller adds getRoot() to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; attach stays false so the next step decides.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id holds the id being searched at each break. For example, if back_button through
    // info_button are found but playpause is missing, the exception names playpause and the
    // remaining six lookups never run.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttons_guideline;
      // A Guideline is a View in the tree, so it is found the same way as the buttons, and a
      // missing one fails binding just like a missing button.
      Guideline buttonsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonsGuideline == null) {
        break missingId;
      }

      id = R.id.dpad_container;
      LinearLayout dpadContainer = ViewBindings.findChildViewById(rootView, id);
      if (dpadContainer == null) {
        break missingId;
      }

      id = R.id.dpad_guideline;
      Guideline dpadGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dpadGuideline == null) {
        break missingId;
      }

      id = R.id.ff;
      ImageButton ff = ViewBindings.findChildViewById(rootView, id);
      if (ff == null) {
        break missingId;
      }

      id = R.id.home_button;
      ImageButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.playpause;
      ImageButton playpause = ViewBindings.findChildViewById(rootView, id);
      if (playpause == null) {
        break missingId;
      }

      id = R.id.replay_button;
      ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.rw;
      ImageButton rw = ViewBindings.findChildViewById(rootView, id);
      if (rw == null) {
        break missingId;
      }

      id = R.id.volume_down_button;
      ImageButton volumeDownButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeDownButton == null) {
        break missingId;
      }

      id = R.id.volume_guideline;
      Guideline volumeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (volumeGuideline == null) {
        break missingId;
      }

      id = R.id.volume_mute_button;
      ImageButton volumeMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeMuteButton == null) {
        break missingId;
      }

      id = R.id.volume_up_button;
      ImageButton volumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpButton == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeed. The cast throws
      // ClassCastException unless the root is a ConstraintLayout.
      return new FragmentRemoteBinding((ConstraintLayout) rootView, backButton, buttonsGuideline,
          dpadContainer, dpadGuideline, ff, homeButton, infoButton, playpause, replayButton, rw,
          volumeDownButton, volumeGuideline, volumeMuteButton, volumeUpButton);
    }
    // The message names the failed view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
