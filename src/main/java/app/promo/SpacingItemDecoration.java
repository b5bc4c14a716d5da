/*
 * Adds gaps around items in a two-column grid, taking the column from the adapter position modulo
 * 2.
 */
package app.promo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
        int column = position % 2;

        // With spacing 20, column 0 gets left 20 and right 10, while column 1 gets left 10 and
        // right 20. The middle gap totals 20, matching the outer edges.
        outRect.left = spacing - column * spacing / 2;
        outRect.right = (column + 1) * spacing / 2;

        // Only positions 0 and 1, the first row, get a top gap; every other row relies on the
        // bottom gap of the row above.
        if (position < 2) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
