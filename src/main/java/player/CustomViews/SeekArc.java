/*
 * Draws a full ring in a translucent stroke and, over it, an arc whose sweep is progress out of
 * max, starting at the top. Every change of progress, whether from setProgress, setMax or a touch,
 * goes through update. update clamps the value to 0..max, tells the listener with a fromUser flag,
 * and redraws. A touch-down reports the start of tracking; down and move events then turn the
 * finger's angle around the centre into progress, and up or cancel reports the end.
 */
package player.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the played part of the track is an arc drawn clockwise from the top over a
 * grey track; touching the ring moves the thumb to the touched angle.
 */
public class SeekArc extends View {
    /**
     * Both paints share a 4 dp stroke with round caps, set in the constructor.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG), arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100, progress;
    private OnSeekArcChangeListener listener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, arcPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        arcPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // A negative max becomes 0, and progress is clamped again under the new max with the
        // listener told: max 120 with progress 150 gives 120.
        this.max = Math.max(max, 0);
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(value, max));
        if (listener != null)
            listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by one stroke width so the stroke stays inside the view; the ring uses the largest
        // centred square that fits.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The sweep is 360 * progress / max degrees clockwise from -90, which is straight up: 30
        // of 120 sweeps 90 degrees, to three o'clock. Max 0 draws no arc instead of dividing by
        // it.
        canvas.drawArc(bounds, -90, max == 0 ? 0 : 360f * progress / max, false, arcPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture while the thumb moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                // falls through: the thumb jumps to the touched angle
            case MotionEvent.ACTION_MOVE:
                // atan2 of the x offset and the upward y offset gives the angle clockwise from
                // straight up, in -180..180. Negative angles are shifted into 0..360, and the
                // fraction of a turn times max is the progress. A touch left of centre gives -90,
                // then 270, so 90 of max 120.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                update((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                return true;
        }
        // Other actions are left unconsumed.
        return false;
    }
}
