/*
 * A bare View that draws nothing beyond its background, which setColor replaces with a flat
 * colour; its size is left to the layout that holds it.
 */
package views;

import android.content.Context;
import android.view.View;

/**
 * The thin coloured strip along a card's edge.
 */
public class AccentBar extends View {

    public AccentBar(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
