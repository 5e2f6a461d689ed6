package com.dormelin.temperature.checker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Arc gauge (Celsius, 0 to 60, until set otherwise): a grey background arc, a coloured arc for the
 * current value out of the maximum, and the value with its unit in the middle. The shown text is
 * also the view's content description.
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135, SWEEP_ANGLE = 270;

    private float maxValues = 60;
    private float currentValues = 0;
    private String unit = "°C";

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        updateText();
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        updateText();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        updateText();
    }

    private void updateText() {
        setContentDescription(new DecimalFormat("#.#").format(currentValues) + unit);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        arcBounds.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        arcPaint.setStrokeWidth(stroke);

        arcPaint.setColor(Color.rgb(207, 216, 220));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        // Blue when cool, through orange to red at the top of the scale.
        float fraction = maxValues > 0 ? Math.max(0, Math.min(1, currentValues / maxValues)) : 0;
        arcPaint.setColor(fraction < 0.5f ? Color.rgb(30, 136, 229)
                : fraction < 0.75f ? Color.rgb(251, 140, 0) : Color.rgb(229, 57, 53));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);

        textPaint.setTextSize(size / 6);
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
