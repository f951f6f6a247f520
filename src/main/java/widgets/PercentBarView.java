/*
 * Draws three layers on every frame from the view's size and the clamped percent: a full
 * background rectangle, a front rectangle covering that share of the width, and the number centred
 * on top. Every setter invalidates, so each change is redrawn.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A horizontal bar filled from the left up to a percentage, with the percentage written in its
 * centre.
 */
public class PercentBarView extends View {

    private final Paint backPaint = new Paint();
    private final Paint frontPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public PercentBarView(Context context) {
        super(context);
        backPaint.setColor(Color.LTGRAY);
        frontPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The colour of the filled part. */
    public void setFrontColor(int color) {
        frontPaint.setColor(color);
        invalidate();
    }

    public void setBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** @param percent 0 to 100; values outside are drawn as the nearest end */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, backPaint);
        // The fill width is proportional: 40 percent of a 300-pixel bar reaches 120.
        canvas.drawRect(0, 0, w * percent / 100f, h, frontPaint);
        // The text height follows the view, so a 50-pixel bar gets 35-pixel text.
        textPaint.setTextSize(h * 0.7f);
        // ascent is negative, so this baseline puts the middle of the text's ascent-to-descent
        // span at the bar's vertical centre.
        canvas.drawText(percent + "%", w / 2f, (h - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
