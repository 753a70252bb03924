// Stand-in for com.gospelware.liquidbutton's LiquidButton (no registry serves it), with only the
// members that the device screens call: a round button whose startPour() fills it with liquid,
// reporting the pour's progress to the listener and ending with onPourFinish().
package com.gospelware.liquidbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each startPour() runs a two-second animation of a fraction from 0 to 1. Every frame passes the
 * fraction to the listener, and also to changeProgress when autoPlay is on. At the end the level
 * drops back to 0 unless fillAfter is set, and only then is onPourFinish() called.
 */
public class LiquidButton extends View {
    static final long POUR_MILLIS = 2000;

    public interface PourFinishListener {
        void onPourFinish();

        void onProgressUpdate(float progress);
    }

    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint liquid = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private PourFinishListener listener;
    private boolean fillAfter;
    private boolean autoPlay;
    private float progress;

    public LiquidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(6);
        outline.setColor(Color.parseColor("#355172"));
        liquid.setColor(Color.parseColor("#64B5F6"));
        setClickable(true);
    }

    public void startPour() {
        ValueAnimator pour = ValueAnimator.ofFloat(0f, 1f).setDuration(POUR_MILLIS);
        pour.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            if (autoPlay) {
                changeProgress(fraction);
            }
            if (listener != null) {
                listener.onProgressUpdate(fraction);
            }
        });
        pour.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fillAfter) {
                    changeProgress(0f);
                }
                if (listener != null) {
                    listener.onPourFinish();
                }
            }
        });
        pour.start();
    }

    /** Redraws the liquid at this level (0 empty, 1 full); it does not call the listener. */
    public void changeProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPourFinishListener(PourFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - outline.getStrokeWidth();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawRect(0, cy + radius - 2 * radius * progress, getWidth(), getHeight(), liquid);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, outline);
    }
}
