package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PicassoTarget that will be constrained into a square whose edges are as wide as the view.
 */
public class SquarePicassoTarget extends PicassoTarget {

    public SquarePicassoTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquarePicassoTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePicassoTarget(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure normally first so getMeasuredWidth() is valid, then force the height to match
        // it; e.g. 320 wide becomes 320x320, whatever the height spec allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
