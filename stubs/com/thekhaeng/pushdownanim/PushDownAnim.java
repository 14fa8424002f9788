// Stand-in for the PushDownAnim library: a small working replacement. While a view is pressed it
// shrinks to the given scale; on release (or cancel) it grows back. The touch is not consumed,
// so the view's click still happens.
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {

    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;

    private PushDownAnim() {
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        final PushDownAnim anim = new PushDownAnim();
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            anim.animateTo(v, anim.scale, anim.durationPush);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            anim.animateTo(v, 1f, anim.durationRelease);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        return anim;
    }

    // Mode 0: the value is the scale factor itself (0.89f = 89 % of the normal size).
    public PushDownAnim setScale(int mode, float scale) {
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    private void animateTo(View view, float target, long duration) {
        view.animate()
                .scaleX(target)
                .scaleY(target)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }
}
