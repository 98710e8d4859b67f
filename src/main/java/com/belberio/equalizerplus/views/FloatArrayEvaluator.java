/*
 * Type evaluator that lets a property animator animate a whole float array by interpolating it
 * element by element.
 */
package com.belberio.equalizerplus.views;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Animator evaluator interpolating each element of a float array.
 */
class FloatArrayEvaluator implements TypeEvaluator<float[]> {

    final EqualizerView view;

    FloatArrayEvaluator(EqualizerView view) {
        this.view = view;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] result = new float[startValue.length];

        for (int i = 0 ; i < startValue.length ; i++) {
            // This is a linear blend: fraction 0.25 from 2 to 10 gives 2 + 0.25 * 8 = 4. The
            // length comes from startValue, so endValue must be at least as long.
            result[i] = startValue[i] + fraction * (endValue[i] - startValue[i]);
        }

        return result;
    }
}
