package shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws one straight line, such as a separator or the underline of a letter cell.
 */
public class DividerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineCoordinate coordinate;

    public DividerView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setCoordinate(LineCoordinate coordinate) {
        this.coordinate = coordinate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coordinate != null) {
            // The line is moved down by half its width, so a line at y 0 is drawn whole.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawLine(coordinate.x1, coordinate.y1 + half, coordinate.x2, coordinate.y2 + half, paint);
        }
    }
}
