/*
 * Confirms removal of one block-list entry. It drops the entry from the adapter's list, rewrites
 * the stored list as a count under "csize" plus one "c"+index key per remaining number, commits,
 * and refreshes the list.
 */
package app.adapters;

import android.content.DialogInterface;

import app.promo.AppHelper;

public class RemoveItemListener implements DialogInterface.OnClickListener {
    public final BlockListAdapter adapter;
    public final int position;

    public RemoveItemListener(BlockListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        adapter.items.remove(position);
        AppHelper.editor.putInt("csize", adapter.items.size());
        // Rewrites from index 0 so later entries shift down: removing index 1 of [a, b, c] stores
        // c0=a, c1=c and csize=2.
        for (int j = 0; j < adapter.items.size(); j++) {
            AppHelper.editor.putString("c" + j, adapter.items.get(j));
        }
        AppHelper.editor.commit();
        adapter.notifyDataSetChanged();
    }
}
