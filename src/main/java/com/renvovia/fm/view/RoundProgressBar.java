/*
 * Custom view that draws a progress ring and a play or pause sign, and turns touches into progress
 * changes or clicks. setMax, setProgress and setPlaytype store a value and call invalidate, and
 * onDraw repaints from those fields. onTouchEvent tells a drag from a tap using the system touch
 * slop. A drag maps the finger's angle around the center to a progress value, reports each step to
 * OnProgressChangeListener, and reports the final value on release; a tap calls performClick.
 */
package com.renvovia.fm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ring that shows the play progress, clockwise from the top, around a play (100, paused) or pause
 * (101, playing) sign. Dragging round the ring moves the progress and reports it; a tap is a click.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to 100; a max of 0 or less draws an empty arc instead of dividing by zero.
     */
    private int max = 100;
    private int progress;
    /**
     * 101 draws the pause sign; any other value, including the default 100, draws play.
     */
    private int playtype = 100;
    /**
     * Where the finger went down, used to measure how far it has moved.
     */
    private float downX, downY;
    private boolean dragging;
    private OnProgressChangeListener changeListener;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
        invalidate();
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Works in a square of the smaller side. With size 120 the stroke is 10 and the ring spans
        // 10 to 110, so the stroke stays inside the view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        RectF ring = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(0xfffedc42);
        // The sweep starts at -90, the top, and runs clockwise; progress 25 of 100 sweeps 90
        // degrees, to the right-hand side.
        canvas.drawArc(ring, -90, max > 0 ? 360f * progress / max : 0, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float c = size / 2, s = size / 6;
        // With size 120, c is 60 and s is 20, so the bars span x 40 to about 53.3 and about 66.7
        // to 80, over y 40 to 80.
        if (playtype == 101) {
            canvas.drawRect(c - s, c - s, c - s / 3, c + s, paint);
            canvas.drawRect(c + s / 3, c - s, c + s, c + s, paint);
        } else {
            // With c 60 and s 20, the triangle's corners are about (46.7, 40), (80, 60) and (46.7,
            // 80), pointing right.
            Path play = new Path();
            play.moveTo(c - s * 2 / 3, c - s);
            play.lineTo(c + s, c);
            play.lineTo(c - s * 2 / 3, c + s);
            play.close();
            canvas.drawPath(play, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag begins only once the finger has moved farther than the touch slop from
                // the down point; shorter moves still count as a tap.
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // atan2 of dx and minus dy gives degrees clockwise from the top around the
                    // view's center: a touch right of the center gives 90, and one to the left
                    // gives -90, which becomes 270.
                    double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                            getHeight() / 2f - event.getY()));
                    // An angle of 270 with max 100 gives progress 75. Because the angle stays
                    // below 360, a drag sets progress from 0 up to max minus 1, never max itself.
                    setProgress((int) ((angle < 0 ? angle + 360 : angle) / 360 * max));
                    if (changeListener != null) {
                        changeListener.onProgressChange(progress, max);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (changeListener != null) {
                        changeListener.onProgressChangeEnd(progress, max);
                    }
                } else {
                    // A press released without passing the slop is a tap, so any OnClickListener
                    // on the view runs.
                    performClick();
                }
                return true;
            default:
                // Every other event is consumed too, so the gesture stays with this view.
                return true;
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int current, int max);

        void onProgressChangeEnd(int current, int max);
    }
}
