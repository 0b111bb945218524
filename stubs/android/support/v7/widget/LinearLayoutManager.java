// Stand-in for the Android support library's LinearLayoutManager, built on framework widgets.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays the rows out one after another, vertically unless told otherwise.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    void addItems(RecyclerView parent, List<View> items) {
        parent.setOrientation(orientation);
        for (View item : items) {
            parent.addView(item);
        }
    }
}
