/*
 * Adds a line one dp thick at the bottom edge of each laid-out row, inset by the list's left and
 * right padding.
 */
package com.dravatec.qp.drive.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin divider line under each row of the list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint linea = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        linea.setColor(0xFF9E9E9E);
        // The stroke is one dp in pixels: at density 2.0 the line is 2 pixels thick.
        linea.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        float mitad = linea.getStrokeWidth() / 2;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View hijo = parent.getChildAt(i);
            // Drawing half a stroke above the bottom keeps the whole line inside the row: with a
            // 2-pixel stroke, y is the bottom minus 1 and the line covers the last 2 pixels.
            float y = hijo.getBottom() - mitad;
            canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, linea);
        }
    }
}
