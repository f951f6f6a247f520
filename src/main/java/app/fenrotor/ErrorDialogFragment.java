/*
 * Hosts a prebuilt Dialog in a DialogFragment so a FragmentManager can show it, and passes cancel
 * events to an optional listener. newInstance removes the dialog's own cancel and dismiss
 * listeners before storing it. onCreateDialog returns that stored dialog. When none is held, it
 * turns off dialog showing and returns a blank AlertDialog that is built once and then reused.
 */
package app.fenrotor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import utils.NullChecks;

public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog fallbackDialog;

    public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Dialog checkedDialog = NullChecks.checkNotNullWithMessage(dialog, "Cannot display null dialog");
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        fragment.dialog = checkedDialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // With no stored dialog nothing is shown as a dialog; the fallback only gives a
            // non-null return, and building it needs an attached context.
            this.setShowsDialog(false);
            if (this.fallbackDialog == null) {
                this.fallbackDialog = new AlertDialog.Builder(NullChecks.checkNotNull(this.getContext())).create();
            }

            dialog = this.fallbackDialog;
        }

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }

    }
}
