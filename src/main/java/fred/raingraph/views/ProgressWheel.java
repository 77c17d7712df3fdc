/*
 * Draws a 270° arc that moves forward 10° on each frame and schedules the next frame from onDraw
 * for as long as the view is visible. The paint is set up once in the constructor; the bounds are
 * recomputed on every draw, so size changes need no extra handling.
 */
package fred.raingraph.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fred.raingraph.R;

/**
 * A spinning arc in the primary colour, shown while a forecast loads.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.primary));
        paint.setStyle(Paint.Style.STROKE);
        // 3 density-independent pixels converted to pixels, e.g. 9 px at density 3.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the edges of the stroke inside the view so they are
        // not clipped.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
        // The modulo keeps the angle in 0–350, so it never grows without bound.
        startAngle = (startAngle + 10) % 360;
        // Once the view is not VISIBLE no further frame is requested, and the spinning stops until
        // something invalidates the view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
