// Stand-in for com.denzcoskun:ImageSlideshow's ImageSlider (no registry serves it), with only the
// members that MainActivity2 calls: a view that shows the slides' images one at a time, moving on
// every few seconds, and tells the listener the position of the slide that is tapped.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.denzcoskun.imageslider.constants.AnimationTypes;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends ImageView {
    static final long PERIOD = 3000;

    private final List<SlideModel> slides = new ArrayList<>();
    private AnimationTypes animation;
    private ItemClickListener listener;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                show((current + 1) % slides.size());
            }
            postDelayed(this, PERIOD);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !slides.isEmpty()) {
                listener.onItemSelected(current);
            }
        });
    }

    public void setImageList(List<SlideModel> images, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(images);
        // The scaleType argument is ignored here, and every image is fitted with FIT_CENTER,
        // unlike the library, which applies the given scale type to the slides.
        setScaleType(ScaleType.FIT_CENTER);
        if (!slides.isEmpty()) {
            show(0);
        }
    }

    public void setSlideAnimation(AnimationTypes animation) {
        this.animation = animation;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private void show(int position) {
        current = position;
        setImageResource(slides.get(position).imagePath);
        // Only ZOOM_OUT gets an animation in this stub, and other values show no transition, while
        // the library gives each AnimationTypes value its own slide transition.
        if (animation == AnimationTypes.ZOOM_OUT) {
            ScaleAnimation zoomOut = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, getWidth() / 2f, getHeight() / 2f);
            zoomOut.setDuration(400);
            startAnimation(zoomOut);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, PERIOD);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
