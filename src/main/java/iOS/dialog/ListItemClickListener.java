/*
 * Click handler for one ListDialog item: reports its key to the dialog's listener, then dismisses
 * the dialog.
 */
package iOS.dialog;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {

    final ListDialog dialog;
    private final int key;

    ListItemClickListener(ListDialog dialog, int key) {
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so it may be set after the items.
        if (dialog.itemClickListener != null) dialog.itemClickListener.onItemClick(key);
        dialog.dismiss();
    }
}
