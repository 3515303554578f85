/*
 * Fragment-hosted indeterminate progress dialog. Its message comes from the arguments bundle, so
 * it survives recreation, and the user cannot dismiss it.
 */
package lime.taxi.key.lib.ngui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(String progressMessage) {
        Bundle bundle = new Bundle();

        bundle.putString("progressMessage", progressMessage);

        ProgressDialogFragment dlgFrag = new ProgressDialogFragment();
        dlgFrag.setArguments(bundle);

        return dlgFrag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        Bundle args = getArguments();

        // newInstance must be used to create this fragment, since the arguments are read here
        // without a null check.
        dialog.setMessage(args.getString("progressMessage"));
        dialog.setIndeterminate(true);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consumes the back key so it cannot close the dialog, while other keys pass
                // through. With the two flags above, only code can dismiss the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return dialog;
    }
}
