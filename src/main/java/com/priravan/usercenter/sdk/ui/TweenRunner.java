/*
 * Runs an integer ease-out tween by reposting itself to a View, or to handler when view is null,
 * until duration has elapsed. startWithDuration records from, distance and startTime and posts the
 * first step. Each run computes the current value and reports it to the subclass's onAnimate,
 * together with the change since the last step. The final step always reports the exact end value
 * with isLast true.
 */
package com.priravan.usercenter.sdk.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

public abstract class TweenRunner implements Runnable {

    protected View view;

    protected Handler handler;

    protected int from;

    protected int current;

    protected int distance;

    protected long duration;

    protected long startTime;

    private boolean running;

    public TweenRunner(View view) {
        this.view = view;
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(int from, int to) {
        startWithDuration(from, to, 300);
    }

    public void startWithDuration(int from, int to, long duration) {
        running = true;

        this.from = from;
        current = from;
        distance = to - from;
        // Negative durations are clamped to 0; run then goes straight to the final step, so
        // interpolate never divides by zero.
        this.duration = duration < 0 ? 0 : duration;

        startTime = SystemClock.uptimeMillis();

        // Removing pending posts first keeps a restarted tween to a single scheduled callback; a
        // zero distance ends at once without calling onAnimate.
        cancelStep();
        if (distance == 0) {
            running = false;
        } else {
            postStep();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            cancelStep();
        }
    }

    /**
     * Quadratic ease-out d·(2t/T − t²/T²): with distance 100 and duration 300, t=150 gives 100 −
     * 25 = 75, and t=300 gives 100.
     */
    protected int interpolate(int elapsed) {
        return (int) (2L * distance * elapsed / duration - (long) distance
                * elapsed * elapsed / (duration * duration));
    }

    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int last;
        if (elapsed < duration) {
            last = current;
            current = from + interpolate((int) elapsed);
            onAnimate(elapsed, current - last, current, from, from + distance,
                    false);
            // A stop() from inside onAnimate clears running, so no further step is posted.
            if (running) {
                postStep();
            }
        } else {
            running = false;
            cancelStep();
            last = current;
            current = from + distance;
            onAnimate(duration, current - last, current, from, current, true);
        }
    }

    public abstract void onAnimate(long elapsed, int deltaScroll,
                                   int scrollPosition, int start, int end, boolean isLast);

    private void postStep() {
        if (view != null) {
            view.post(this);
        } else if (handler != null) {
            handler.post(this);
        }
    }

    private void cancelStep() {
        if (view != null) {
            view.removeCallbacks(this);
        } else if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

}
