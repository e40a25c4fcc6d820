/*
 * Draws a success tick as two rounded bars on a canvas turned 45 degrees about the view center, so
 * a horizontal short bar and a vertical long bar that meet at one corner read as a check mark.
 * Sizes are dp values turned into pixels once per instance. init sets both bar lengths to their
 * full size and clears the animating flag, and that flag decides which end of the short bar stays
 * fixed.
 */
package islamic.apps.bukhatir.quran.offline.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import islamic.apps.salah.bukhatir.quran.offline.R;

public class SuccessTickView extends View {

    private float leftStrokeLength, rightStrokeLength;

    private Paint mPaint;

    /**
     * -1 marks the density as not yet read; the first dpToPx call loads it from the display
     * metrics and later calls reuse it.
     */
    private float density = -1;

    public float dpToPx(float dp) {
        if (density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 but keeps the float, so at density 2 a 3dp stroke gives 6.5 pixels.
        return dp * density + 0.5f;
    }

    /**
     * These initializers run after the View constructor returns, so getResources is usable when
     * dpToPx is called here.
     */
    private final float cornerRadius = dpToPx(1.2f);
    private final float strokeWidth = dpToPx(3);
    private final float tickWidth = dpToPx(15);
    private final float tickHeight = dpToPx(25);

    private float centerX;
    private final float inset = dpToPx(3.3f);
    private final float totalHeight = tickHeight + dpToPx(6.7f);

    public SuccessTickView(Context context) {
        super(context);
        init();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private boolean animating;

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.success_stroke_color));
        leftStrokeLength = tickWidth;
        rightStrokeLength = tickHeight;
        animating = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Both bars are laid out axis-aligned in this turned space; the rotation alone gives the
        // tick its slant.
        canvas.rotate(45, width / 2, height / 2);

        int newHeight = (int) (height / 1.4);
        // Truncated to an int before being stored as a float, so a 100-pixel-wide view gives 83
        // rather than 83.33.
        float newWidth = (int) (width / 1.2);

        centerX = (tickWidth + newWidth) / 2 + strokeWidth - 1;

        //draw shorter stroke
        RectF rect = new RectF();

        // While animating, the short bar grows rightward from x=0. Otherwise its right end is
        // pinned at the joint and the bar extends leftward by leftStrokeLength.
        if (animating) {
            rect.left = 0;
            rect.right = rect.left + leftStrokeLength;
            rect.top = (newHeight + tickHeight) / 2;
            rect.bottom = rect.top + strokeWidth;
        } else {
            rect.right = (tickWidth + newWidth) / 2 + strokeWidth - 1;
            rect.left = rect.right - leftStrokeLength;
            rect.top = (newHeight + tickHeight) / 2;
            rect.bottom = rect.top + strokeWidth;
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint);

        //draw longer stroke
        RectF rect1 = new RectF();

        // Shares the short bar's vertical position and is pulled up by one pixel, so the two bars
        // overlap at the corner.
        rect1.bottom = (newHeight + tickHeight) / 2 + strokeWidth - 1;
        rect1.left = (newWidth + tickWidth) / 2;
        rect1.right = rect1.left + strokeWidth;
        rect1.top = rect1.bottom - rightStrokeLength;
        canvas.drawRoundRect(rect1, cornerRadius, cornerRadius, mPaint);
    }
}
