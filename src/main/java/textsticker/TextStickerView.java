/*
 * A TextView that moves itself by changing its translation, so its layout position stays fixed
 * while it is dragged. onTouchEvent tells a tap from a drag with the system touch slop. onDraw
 * adds a dashed frame over the text while control items are shown.
 */
package textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A text placed on the picture. It can be dragged; a tap runs its click listener and then tells
 * the edit listener. Its dashed frame shows until setControlItemsHidden(true).
 */
public class TextStickerView extends TextView {

    /**
     * Must not be null: a tap calls onEdit on it directly.
     */
    private final TextStickerEditor.TextEditListener editListener;
    private boolean controlItemsHidden;
    private final Paint framePaint = new Paint();
    private float downX, downY;
    private boolean dragged;

    public TextStickerView(Context context, TextStickerEditor.TextEditListener editListener) {
        super(context);
        this.editListener = editListener;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        // Dashes of 12px with gaps of 8px.
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    // The editor sizes a text with FrameLayout params, also once it lies in the picture's
    // RelativeLayout, which needs its own kind
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (getParent() instanceof RelativeLayout && !(params instanceof RelativeLayout.LayoutParams)) {
            // The copy constructor keeps only width and height, so any margins in the given params
            // are dropped.
            params = new RelativeLayout.LayoutParams(params);
        }
        super.setLayoutParams(params);
    }

    public void setTextSize1(int size) {
        // The int goes to setTextSize(float), which reads it as scaled pixels (sp).
        setTextSize(size);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            // Drawn one pixel inside the edges so most of the 3px stroke stays within the view's
            // bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because moving the view shifts its own coordinate space;
                // view-local deltas would feed back into the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once the slop is passed, dragged stays true for the rest of the gesture and
                // every later step moves the text. The first step carries the whole distance since
                // ACTION_DOWN, so the text catches up with the finger.
                if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop counts as a tap: the click listener runs
                // first, then onEdit.
                if (!dragged) {
                    performClick();
                    editListener.onEdit();
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, go to TextView's own handling.
        return super.onTouchEvent(event);
    }
}
