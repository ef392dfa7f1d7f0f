package com.rensator.android.app.fragments.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * 对话框基类
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Shows the dialog under the tag, replacing one that is already shown under it.
     */
    public void showDialog(FragmentManager manager, String tag) {
        DialogFragment shown = (DialogFragment) manager.findFragmentByTag(tag);
        if (shown != null) {
            shown.dismissAllowingStateLoss();
        }
        show(manager, tag);
    }
}
