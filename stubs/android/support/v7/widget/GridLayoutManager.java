// Stand-in for the Android support library's GridLayoutManager, built on framework widgets.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays the items out in rows of spanCount equal columns.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Span counts below 1 pass unchecked in this stub, unlike the support library, which
        // throws IllegalArgumentException.
        this.spanCount = spanCount;
    }

    @Override
    void addItems(RecyclerView parent, List<View> items) {
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(items.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
