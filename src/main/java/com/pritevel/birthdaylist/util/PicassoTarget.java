/*
 * ImageView that serves as a Picasso target: it shows the loaded bitmap, runs optional success or
 * failure callbacks and keeps a source URL set by the caller. The URL is set apart from the load,
 * so callers set it alongside the load and read it back later.
 */
package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso Target which can associate a source URL with loaded bitmaps
 */
public class PicassoTarget extends ImageView implements Target {

    private String sourceUrl;
    private Runnable successAction;
    private Runnable failureAction;

    public PicassoTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PicassoTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicassoTarget(Context context) {
        super(context);
    }

    /**
     * Each call replaces both callbacks; whichever pair is stored when the load ends is run, and a
     * null one is skipped.
     */
    public void setCallbacks(Runnable success, Runnable failure){
        this.successAction = success;
        this.failureAction = failure;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is set before the success callback runs, so the callback sees the image
        // already in place.
        setImageBitmap(bitmap);
        if(successAction != null)
            successAction.run();
    }

    public String getSourceURL(){
        return this.sourceUrl;
    }

    public void setSourceURL(String url){
        this.sourceUrl = url;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if(failureAction != null)
            failureAction.run();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
