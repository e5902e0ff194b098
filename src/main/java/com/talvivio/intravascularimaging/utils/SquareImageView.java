/*
 * Makes an image view square by its width: onMeasure takes the width the parent allows, then
 * measures again with that width as an exact size for both dimensions.
 */
package com.talvivio.intravascularimaging.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 长宽一样的ImageView，onMeasure方法中设置图片宽高一样
 */
public class SquareImageView extends AppCompatImageView {
  public SquareImageView(Context context) {
    super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    int childWidthSize = getMeasuredWidth();
    // E.g. an exact or at-most width of 300 px yields a 300 × 300 view; an unspecified width gives
    // 0, so the view measures 0 × 0.
    heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
