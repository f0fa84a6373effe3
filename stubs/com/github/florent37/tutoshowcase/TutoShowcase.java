/*
 * Stand-in for the TutoShowcase library, which no registry here serves. It lays the given content
 * view, on the given background colour, over the whole activity after the given delay; a tap takes
 * it away and calls the listener. It does not mark out the views given to on() or draw the
 * gesture hints (displaySwipableLeft, displayScrollable).
 */
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class TutoShowcase {

    public interface Listener {
        void onDismissed();
    }

    private final Activity activity;
    private final FrameLayout overlay;
    private Listener listener;
    private long delay;
    private boolean animated;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        overlay = new FrameLayout(activity);
        overlay.setOnClickListener(v -> {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            listener.onDismissed();
        });
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setBackgroundColor(int color) {
        overlay.setBackgroundColor(color);
        return this;
    }

    public TutoShowcase setContentView(int layout) {
        activity.getLayoutInflater().inflate(layout, overlay, true);
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fitsSystemWindows) {
        overlay.setFitsSystemWindows(fitsSystemWindows);
        return this;
    }

    public TutoShowcase on(View view) {
        return this;
    }

    public TutoShowcase displaySwipableLeft() {
        return this;
    }

    public TutoShowcase displayScrollable() {
        return this;
    }

    public TutoShowcase delayed(int millis) {
        delay = millis;
        return this;
    }

    public TutoShowcase animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public TutoShowcase show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(() -> {
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (animated) {
                overlay.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
            }
        }, delay);
        return this;
    }
}
