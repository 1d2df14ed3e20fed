package com.cyvavex.robyte

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvavex.robyte.databinding.BottomSheetNoRemoteBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Help for users without the device's remote; RokuPermissionActivity2 stores "has_no_remote"
 * before showing it, and continue only closes it.
 */
class BottomSheetNoRemote : BottomSheetDialogFragment() {

    /**
     * Builds a fresh binding on each call and keeps no reference to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the dialog fragment adds the returned root itself.
        val binding = BottomSheetNoRemoteBinding.inflate(inflater, container, false)

        binding.continueButton.setOnClickListener { dismiss() }

        return binding.root
    }
}
