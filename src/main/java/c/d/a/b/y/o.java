package c.d.a.b.y;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of p's own popup: the chosen item becomes p's text without filtering, the click is
 * handed on to p's own listener, and the popup closes.
 */
public class o implements AdapterView.OnItemClickListener {
    public final p field;

    public o(p field) {
        this.field = field;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative position means no row was given: the popup's selected item is taken instead.
        Object item = position < 0 ? field.popup.getSelectedItem() : field.getAdapter().getItem(position);
        p.setTextWithoutFiltering(field, item);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        field.popup.dismiss();
    }
}
