/*
 * Stand-in (see README): PhotoView 2.x, whose name the app imports, is not served here; this class
 * hands on to the served PhotoView 1.2.4, which does the zooming.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
