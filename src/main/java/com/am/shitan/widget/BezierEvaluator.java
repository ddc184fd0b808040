package com.am.shitan.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 描述：三阶贝塞尔曲线的估值器
 * The animator gives the start and end points; the two control points are fixed here.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF mPointF1;
    private PointF mPointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.mPointF1 = pointF1;
        this.mPointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // B(t) = P0(1-t)^3 + 3P1 t(1-t)^2 + 3P2 t^2(1-t) + P3 t^3
        float u = 1 - t;
        float a = u * u * u, b = 3 * t * u * u, c = 3 * t * t * u, d = t * t * t;
        return new PointF(a * startValue.x + b * mPointF1.x + c * mPointF2.x + d * endValue.x,
                a * startValue.y + b * mPointF1.y + c * mPointF2.y + d * endValue.y);
    }
}
