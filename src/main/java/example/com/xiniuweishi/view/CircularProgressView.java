/*
 * Draws a progress ring in the largest centred square: a full dark ring, then a cyan arc from
 * twelve o'clock, clockwise, spanning progress hundredths of the circle.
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
 * Progress ring: a full grey circle with the done part (progress of 100) drawn over it from the
 * top, clockwise.
 */
public class CircularProgressView extends View {

    private int progress = 0; //0-100
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        // Insetting half a stroke keeps the stroke's outer edge on the square's edge; a 200 px
        // view has stroke 20 and an oval from 10 to 190.
        oval.set(left, top, left + size - stroke, top + size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#464954"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2CE8E6"));
        // -90 degrees is the top; progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        // The cap goes back to butt so the next frame's full ring is drawn without round ends.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
}
