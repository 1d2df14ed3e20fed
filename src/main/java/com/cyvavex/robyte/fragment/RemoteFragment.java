/*
 * Builds the remote tab's view and maps each button to a key name sent through
 * MainActivity.sendKeyPress. It also starts a FinalThreader whose thread is stopped in
 * onDestroyView. setupDpad fills the d-pad container when the view is created and again on each
 * SwipeSettingChanged event, choosing between per-arrow touch listeners and a gesture-driven
 * touchpad. Arrow holds go to ECP2 as key-down/key-up pairs, or to the threader, depending on
 * ECP2Service.shouldUseEcp2 at touch time. The bus registration and the threader are set up in
 * onCreateView and torn down in onDestroyView.
 */
package com.cyvavex.robyte.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.MainActivity;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.SwipeSettingChanged;
import com.cyvavex.robyte.databinding.DpadButtonsBinding;
import com.cyvavex.robyte.databinding.DpadSwipeBinding;
import com.cyvavex.robyte.databinding.FragmentRemoteBinding;
import com.cyvavex.robyte.model.NullCallback;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.FinalThreader;
import com.cyvavex.robyte.service.StoreService;

/**
 * The remote tab: playback and navigation buttons, volume (TV purchase) and a d-pad that is either
 * buttons or a touchpad, following the "SwipeMode" setting.
 */
public class RemoteFragment extends Fragment {
    /**
     * Set once the remote's view exists; the pinger waits for it before opening the permission
     * screen.
     */
    public static boolean remoteLoaded = false;

    /**
     * Set in onCreateView and read by setupDpad and the listeners; onDestroyView does not clear
     * it.
     */
    protected FragmentRemoteBinding binding;
    /**
     * Sends held arrows: one press, then a keydown while held and a keyup on release.
     */
    protected FinalThreader threader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        binding = FragmentRemoteBinding.inflate(inflater, container, false);

        binding.backButton.setOnClickListener(v -> sendKey("Back"));
        binding.homeButton.setOnClickListener(v -> sendKey("Home"));
        binding.infoButton.setOnClickListener(v -> sendKey("Info"));
        binding.replayButton.setOnClickListener(v -> sendKey("InstantReplay"));
        binding.rw.setOnClickListener(v -> sendKey("Rev"));
        binding.playpause.setOnClickListener(v -> sendKey("Play"));
        binding.ff.setOnClickListener(v -> sendKey("Fwd"));
        binding.volumeUpButton.setOnClickListener(v -> sendVolumeKey("VolumeUp"));
        binding.volumeDownButton.setOnClickListener(v -> sendVolumeKey("VolumeDown"));
        binding.volumeMuteButton.setOnClickListener(v -> sendVolumeKey("VolumeMute"));

        // Built on the application context, not the activity, and started before setupDpad, which
        // already calls into it.
        threader = new FinalThreader(requireContext().getApplicationContext());
        threader.start();

        setupDpad();

        // Registered only after the d-pad exists, because a SwipeSettingChanged event rebuilds it
        // through setupDpad.
        Bus.getBus().register(this);
        // Set for the rest of the process; nothing in this class clears it.
        remoteLoaded = true;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getBus().unregister(this);
        // setSending wakes a parked thread so it sees running is false and ends.
        threader.setRunning(false);
        threader.setSending(false);
    }

    /**
     * Fills dpad_container with the d-pad buttons or, in swipe mode, the touchpad.
     */
    protected void setupDpad() {
        // Stops any held arrow before the old buttons are removed, since their ACTION_UP will
        // never arrive.
        threader.setSending(false);
        // The old d-pad views are removed first, so a re-run after a setting change swaps the
        // layout instead of stacking a second one.
        binding.dpadContainer.removeAllViews();
        Context context = binding.getRoot().getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Read again on every call, so the event only has to announce that the setting changed,
        // not carry its value.
        boolean swipeMode = context.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE)
                .getBoolean("SwipeMode", false);
        if (swipeMode) {
            DpadSwipeBinding swipe = DpadSwipeBinding.inflate(inflater, binding.dpadContainer, true);
            // Each touchpad gets its own detector and listener, so the listener's sent flag
            // belongs to this layout only.
            GestureDetector detector = new GestureDetector(context, new SwipeListener(context));
            // onDown returns true, so the detector claims the gesture and later moves of it are
            // delivered here.
            swipe.dpadSwipe.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        } else {
            DpadButtonsBinding buttons = DpadButtonsBinding.inflate(inflater, binding.dpadContainer, true);
            buttons.up.setOnTouchListener(new ArrowTouchListener(FinalThreader.KEY.Up));
            buttons.down.setOnTouchListener(new ArrowTouchListener(FinalThreader.KEY.Down));
            buttons.left.setOnTouchListener(new ArrowTouchListener(FinalThreader.KEY.Left));
            buttons.right.setOnTouchListener(new ArrowTouchListener(FinalThreader.KEY.Right));
            buttons.ok.setOnClickListener(v -> sendKey("Select"));
        }
    }

    @Subscribe
    public void swipeSettingChanged(SwipeSettingChanged changed) {
        // Events can arrive while the fragment is detached; with no activity, the rebuild is
        // skipped.
        if (getActivity() == null) {
            return;
        }
        setupDpad();
    }

    /**
     * Sends a key press the way MainActivity does (ECP2 or the command queue, with haptics).
     */
    protected void sendKey(String key) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.sendKeyPress(key, null, null);
        }
    }

    /**
     * Volume keys need the TV purchase; without it the store opens instead.
     */
    protected void sendVolumeKey(String key) {
        // Sends when the TV purchase is owned or the trial has not expired; in every other case
        // this method sends nothing.
        if (StoreService.getInstance(requireContext()).isTvPurchased()
                || !StoreService.getInstance(requireContext()).isTrialExpired(getActivity())) {
            sendKey(key);
        }
    }

    /**
     * Held arrow: over ECP2 a key-down and a key-up, otherwise through the FinalThreader.
     */
    protected class ArrowTouchListener implements View.OnTouchListener {
        private final FinalThreader.KEY key;

        ArrowTouchListener(FinalThreader.KEY key) {
            this.key = key;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            // Only DOWN, UP and CANCEL are handled. MOVE changes nothing, so sliding off the
            // button keeps the key held until the finger is lifted.
            if (action == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                RobyteAppSingleton.getSingleton(v.getContext()).haptic(v);
                if (ECP2Service.Companion.shouldUseEcp2()) {
                    // key.name() is the enum constant's name, for example Up, and that name is
                    // sent as the key.
                    ECP2Service.Companion.getInstance(v.getContext()).sendCommand("key-down", key.name(), "", NullCallback.Companion.getNullCallback());
                } else {
                    threader.setKey(key);
                    threader.setSending(true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                if (ECP2Service.Companion.shouldUseEcp2()) {
                    ECP2Service.Companion.getInstance(v.getContext()).sendCommand("key-up", key.name(), "", NullCallback.Companion.getNullCallback());
                } else {
                    threader.setSending(false);
                }
            }
            // Returning true keeps the rest of the gesture, including UP, coming to this listener.
            return true;
        }
    }

    /**
     * Touchpad: a tap sends Select; a drag or fling sends one arrow for its main direction.
     */
    protected class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private final float minDistance;
        private boolean sent;

        SwipeListener(Context context) {
            // Converts 40 dp to pixels; at density 2.0, for example, a drag must cover 80 px
            // before it counts.
            minDistance = 40 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture re-arms sending, which allows one arrow per touch.
            sent = false;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            sendKey("Select");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distance is measured from the first touch point rather than from each event's delta,
            // so a slow drag fires once its total length passes minDistance. The null check skips
            // a gesture that arrives with no starting event.
            if (e1 != null && Math.hypot(e2.getX() - e1.getX(), e2.getY() - e1.getY()) >= minDistance) {
                sendDirection(e1, e2);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling sends an arrow whatever its distance, but the sent flag blocks a second
            // arrow if a scroll already sent one.
            if (e1 != null) {
                sendDirection(e1, e2);
            }
            return true;
        }

        private void sendDirection(MotionEvent e1, MotionEvent e2) {
            // One arrow per gesture, whichever of scroll or fling gets there first.
            if (sent) {
                return;
            }
            sent = true;
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Ties go to the vertical branch. For example, dx=-30 and dy=50 sends Down, since
            // screen y grows downward.
            if (Math.abs(dx) > Math.abs(dy)) {
                // For example, dx=90 and dy=-20 sends Right.
                sendKey(dx > 0 ? "Right" : "Left");
            } else {
                sendKey(dy > 0 ? "Down" : "Up");
            }
        }
    }
}
