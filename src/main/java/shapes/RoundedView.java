package shapes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A rectangle with its own corner radii, filled with a left-to-right gradient and an optional
 * border.
 */
public class RoundedView extends View {

    private final GradientDrawable shape = new GradientDrawable();

    public RoundedView(Context context) {
        super(context);
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        setBackground(shape);
    }

    /** The gradient's colours, from left to right. */
    public void setColors(int[] colors) {
        shape.setColors(colors);
    }

    public void setBorder(int width, int color) {
        shape.setStroke(width, color);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        shape.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft });
    }
}
