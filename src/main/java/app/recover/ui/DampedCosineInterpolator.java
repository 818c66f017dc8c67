/*
 * Maps animation progress x to 1 − e^(−x/damping)·cos(frequency·x), a curve that starts at 0 and
 * swings around 1.
 */
package app.recover.ui;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double damping = 1d;
    public double frequency = 10d;

    public DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float x) {
        // With damping 1 and frequency 10, x=1 gives 1 − 0.368·cos(10) ≈ 1 + 0.31 ≈ 1.31, so the
        // output can overshoot 1.
        return (float) (1 + -1 * Math.pow(Math.E, -x / damping) * Math.cos(frequency * x));
    }
}
