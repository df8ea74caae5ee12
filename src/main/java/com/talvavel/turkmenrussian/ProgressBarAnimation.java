/*
 * Animates a progress bar by setting its progress on each frame to a value linearly interpolated
 * between a start and an end.
 */
package com.talvavel.turkmenrussian;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar's value from one position to another as the animation runs.
 */
public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example from 10 to 60 at interpolated time 0.5 gives 35; the cast to int truncates
        // toward zero.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
