/*
 * Stand-in for com.littlejie.circleprogress.WaveProgress (the progress view that no registry here
 * serves): a View that fills a circle from the bottom up to value out of maxValue.
 */
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgress extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float maxValue = 100f;
  private float value;

  public WaveProgress(Context context) {
    this(context, null);
  }

  public WaveProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMaxValue(float maxValue) {
    this.maxValue = maxValue;
    invalidate();
  }

  public void setValue(float value) {
    this.value = value;
    invalidate();
  }

  public float getValue() {
    return value;
  }

  /**
   * Draws a still circle filled to the value, with no wave motion, unlike the library view, which
   * animates waves.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    float radius = Math.min(getWidth(), getHeight()) / 2f;
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    paint.setColor(Color.LTGRAY);
    canvas.drawCircle(cx, cy, radius, paint);
    float level = cy + radius - 2 * radius * Math.min(1f, value / maxValue);
    canvas.save();
    canvas.clipRect(0, level, getWidth(), getHeight());
    paint.setColor(Color.rgb(30, 136, 229));
    canvas.drawCircle(cx, cy, radius, paint);
    canvas.restore();
  }
}
