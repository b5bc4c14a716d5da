package c.d.a.b.y;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of p's own popup: the chosen item becomes p's text without filtering, the click is
 * handed on to p's own listener, and the popup closes.
 */
public class o implements AdapterView.OnItemClickListener {
    public final p a;

    public o(p view) {
        this.a = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative position means no row was given: the popup's selected item is taken instead.
        Object item = position < 0 ? a.e.getSelectedItem() : a.getAdapter().getItem(position);
        p.a(a, item);
        AdapterView.OnItemClickListener listener = a.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        a.e.dismiss();
    }
}
