/*
 * Closes the block-list remove dialog without changing anything; the adapter passed in is not
 * kept.
 */
package app.adapters;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(BlockListAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
