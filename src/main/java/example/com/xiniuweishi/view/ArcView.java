/*
 * Draws a score gauge in the largest centred square: a grey track, a coloured arc whose length is
 * the value's share of the min-max range, and the value as text. Setters store and call
 * invalidate; onDraw reuses one Paint, setting its style each time.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score gauge: a grey 270 degree arc, the part up to the value in the line colour, and the value
 * as text in the middle. setValues(min, max, value) sets the range and the score.
 */
public class ArcView extends View {

    /**
     * Angles run clockwise from three o'clock, so the track goes from lower left over the top to
     * lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private int min = 0;
    private int max = 100;
    private int value = 0;
    private int lineColor = Color.parseColor("#445EE4");
    private int textColor = Color.parseColor("#333333");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(int min, int max, int value) {
        this.min = min;
        this.max = max;
        this.value = value;
        invalidate();
    }

    public void setLineColor(String color) {
        lineColor = Color.parseColor(color);
        invalidate();
    }

    public void setTextColor(String color) {
        textColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        // The oval sits one stroke inside the square and the stroke is centred on it, leaving half
        // a stroke of margin: a 240 px view gives stroke 20 and an oval from 20 to 220.
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);

        // An empty or reversed range gives 0, and the clamp keeps the arc on the track: range
        // 0-100 with value 75 sweeps 202.5 degrees; value 120 sweeps the full 270.
        float ratio = max > min ? (float) (value - min) / (max - min) : 0;
        ratio = Math.max(0, Math.min(1, ratio));
        paint.setColor(lineColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centres the glyphs vertically on the oval's
        // centre.
        float baseline = oval.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(value), oval.centerX(), baseline, paint);
    }
}
