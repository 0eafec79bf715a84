package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * PicassoTarget that will adjust height so that the entire image is visible. Useful when
 * ImageView is full-width and one does not need to crop the image.
 */
public class AdjustingPicassoTarget extends PicassoTarget {

    public AdjustingPicassoTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustingPicassoTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustingPicassoTarget(Context context) {
        super(context);
    }

    /**
     * When a drawable is set, the height spec is ignored, so the view may grow taller than its
     * parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the drawable's aspect ratio at the available width, rounded up; e.g.
            // width 301 with a 400x200 image gives 150.5, measured as 151.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable, normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
