/*
 * Contract for a touch gesture detector that reports drags, flings and scaling to a listener.
 */
package com.peldalio.xczyz_app.activity.picture;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
