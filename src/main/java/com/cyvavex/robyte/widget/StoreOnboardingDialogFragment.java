package com.cyvavex.robyte.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.cyvavex.robyte.R;

/**
 * Dialog offering the store; the store button is handed to the hosting activity, "not now" just
 * closes it.
 */
public class StoreOnboardingDialogFragment extends DialogFragment {

    /**
     * Implemented by the activity that shows this dialog.
     */
    public interface StoreOnboardingDialogFragmentHandler {
        /**
         * Called on a store tap; the dialog does not close itself then, so the activity decides
         * what follows.
         */
        void storeButtonClickedFromOnboarding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_onboarding_store, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The host activity must implement StoreOnboardingDialogFragmentHandler, or the cast throws
     * ClassCastException; requireActivity throws when detached.
     */
    protected void storeClicked() {
        ((StoreOnboardingDialogFragmentHandler) requireActivity()).storeButtonClickedFromOnboarding();
    }

    protected void notNowCLicked() {
        dismiss();
    }
}
