/*
 * Stand-in for the Android support library's LinearLayoutManager: it only carries the orientation
 * that the RecyclerView stand-in lays its rows out in.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Accepts any value; the library throws on invalid orientations.
        this.orientation = orientation;
    }

    int getOrientation() {
        return orientation;
    }
}
