/*
 * Collects views, each with its own padding, and build() nests them in horizontal rows inside a
 * vertical LinearLayout, starting a new row every columns items. The items and paddings lists are
 * filled together and read by the same index. Columns and grid params are read only when build()
 * runs, so they must be set before it.
 */
package widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;

/**
 * Lays out menu buttons in rows of equal-width columns. Items are collected with
 * {@link #addItem} and placed by {@link #build()}, in the order they were added.
 */
public class ButtonGrid {

    private final Context context;
    private final ArrayList<View> items = new ArrayList<>();
    /**
     * Parallel to items: entry i is the padding for item i, because addItem appends to both lists.
     */
    private final ArrayList<Integer> paddings = new ArrayList<>();
    private ViewGroup.LayoutParams gridParams;
    private int columns = 1;

    public ButtonGrid(Context context) {
        this.context = context;
    }

    /** The layout params of the view that {@link #build()} returns. */
    public void setGridParams(ViewGroup.LayoutParams params) {
        gridParams = params;
    }

    public void setColumns(int columns) {
        // Zero or negative counts become 1, so the modulo in build never divides by zero.
        this.columns = Math.max(1, columns);
    }

    /** Adds an item with the given space in pixels around it, kept in addition to its own margins. */
    public void addItem(View item, int padding) {
        items.add(item);
        paddings.add(padding);
    }

    public int size() {
        return items.size();
    }

    public View get(int index) {
        return items.get(index);
    }

    /** A vertical layout of rows holding every item; a last row that is not full is filled with space. */
    public View build() {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        if (gridParams != null) {
            grid.setLayoutParams(gridParams);
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = items.get(i);
            int p = paddings.get(i);
            // Width 0 with weight 1 makes every cell in a row share the row width equally.
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (item.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams own = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                // The item's margins and the padding add up: a left margin of 4 with padding 8
                // gives 12.
                cell.setMargins(own.leftMargin + p, own.topMargin + p, own.rightMargin + p, own.bottomMargin + p);
            } else {
                cell.setMargins(p, p, p, p);
            }
            // A view can have only one parent, so it is detached first; this also lets build run
            // again with the same items.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            row.addView(item, cell);
        }
        // Pads the last row with weighted Space so its cells keep column width: 5 items in 3
        // columns add one Space. An empty or full grid adds none, so row, which is null when the
        // grid is empty, is never touched.
        for (int i = items.size(); i % columns != 0; i++) {
            row.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 1f));
        }
        return grid;
    }
}
