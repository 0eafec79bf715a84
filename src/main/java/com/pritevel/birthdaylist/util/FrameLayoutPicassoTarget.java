/*
 * Shows a bitmap loaded by Picasso as the background of a FrameLayout, then runs an optional
 * success or failure callback. The callbacks are read when the load ends, so they must be stored
 * with setCallbacks before that.
 */
package com.pritevel.birthdaylist.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Target for FrameLayout, which will display loaded bitmap as background.
 */
public class FrameLayoutPicassoTarget extends FrameLayout implements Target {

    private Runnable successAction;
    private Runnable failureAction;

    public FrameLayoutPicassoTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutPicassoTarget(Context context) {
        super(context);
    }

    public void setCallbacks(Runnable success, Runnable failure){
        this.successAction = success;
        this.failureAction = failure;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapping the bitmap with the view's resources lets the drawable scale for the screen
        // density.
        BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
        // setBackground exists only from Jelly Bean on, so older versions take the deprecated
        // setBackgroundDrawable; the NewApi lint warning is suppressed for this branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(d);
        else
            setBackgroundDrawable(d);

        if(successAction != null)
            successAction.run();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if(failureAction != null)
            failureAction.run();
    }

    /**
     * The placeholder is ignored, so the current background stays until the load succeeds.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
