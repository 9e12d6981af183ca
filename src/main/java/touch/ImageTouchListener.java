/*
 * Changes the view's translation and scale properties, never its layout. All state belongs to the
 * current gesture: lastX and lastY hold the last raw finger point, and startSpacing and startScale
 * hold the two-finger starting values. Returning true for every event keeps the whole gesture
 * coming here and keeps the view's own onTouchEvent from running.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and zooms it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startSpacing, startScale;
    private boolean anchorNext;

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, since the view moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken again for each new finger; spacing uses only pointers 0 and 1.
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Two fingers at the same point give a spacing of 0, which would divide by
                    // zero.
                    if (startSpacing > 0) {
                        // Scale is relative to the scale when the second finger touched. Example:
                        // fingers 200px apart at scale 1.0 that spread to 300px give 1.5, around
                        // the view's pivot point.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (anchorNext) {
                    anchorNext = false;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    // The step since the last point is added to the current translation.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays, from where it is at its next move
                anchorNext = true;
                break;
        }
        return true;
    }
}
