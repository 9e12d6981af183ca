/*
 * Keeps one bitmap and a Matrix that maps bitmap coordinates to view coordinates, and drawing, hit
 * tests and gestures all go through that matrix. setImageResource loads the bitmap and centres it
 * once the view has a size. onTouchEvent picks a mode on ACTION_DOWN (delete, scale-rotate or
 * drag), and each ACTION_MOVE changes the matrix by the finger's step since the last event. The
 * host hears of delete, select and bring-to-front through OperationListener and turns the frame on
 * or off with setInEdit.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that draws one sticker image. A touch on the sticker selects it and drags
 * it; in edit mode the sticker has a frame with a delete corner (top left) and a corner that
 * scales and rotates it (bottom right). Touches outside the sticker go to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onMoveToTop(StickerView stickerView);
    }

    /**
     * mode keeps what ACTION_DOWN chose, so later moves in the same gesture keep doing it.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    /**
     * Cleared for each new image so it is centred once; later size changes leave the user's
     * placement alone.
     */
    private boolean placed;
    public boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * Radius of the drawn corner circles in pixels. Touches count within 1.5 times this, so
     * density 2 gives 28px circles and a 42px hit radius.
     */
    private final float cornerRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        cornerRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        placeInCenter();
        invalidate();
    }

    // A new sticker starts in the middle of the view, once the view has its size
    private void placeInCenter() {
        // Example: a 1080x1920 view and a 400x300 bitmap give a translation of (340, 810).
        // setTranslate also drops any earlier scale or rotation.
        if (!placed && bitmap != null && getWidth() > 0) {
            placed = true;
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCenter();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The sticker's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= cornerRadius * 1.5f;
    }

    private boolean onSticker(float x, float y) {
        // Maps the touch back into bitmap coordinates with the inverse matrix, so the test works
        // at any rotation or scale and the bounds are just 0..width and 0..height.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // i steps 0, 2, 4, 6 over the corners; (i + 2) % 8 wraps the last edge from bottom
            // left back to top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // Corner 0 (top left) is delete and corner 4 (bottom right) is scale-rotate, the same
            // points the touch code tests.
            canvas.drawCircle(c[0], c[1], cornerRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], cornerRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap the view takes no touches, so they reach the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so where the two circles overlap on a tiny sticker the
                // tap deletes. The gesture is consumed, but mode stays NONE, so its moves change
                // nothing.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                // The scale corner sits on the sticker's edge, half outside it, so it is tested
                // before onSticker.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                        operationListener.onMoveToTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN lets the touch fall through to the views
                    // below, and this view gets no more events of that gesture.
                    return false;
                }
                // Starting point for the first ACTION_MOVE step.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scale and rotation pivot on the sticker's current centre, recomputed from
                    // the matrix on each move. Example: a finger going from 100px to 150px from
                    // the centre gives a scale of 1.5.
                    float[] m = center();
                    double before = Math.hypot(lastX - m[0], lastY - m[1]);
                    double after = Math.hypot(x - m[0], y - m[1]);
                    // A last point exactly on the centre would divide by zero, so scaling is
                    // skipped for that step.
                    if (before > 0) {
                        float scale = (float) (after / before);
                        matrix.postScale(scale, scale, m[0], m[1]);
                    }
                    // The angle step around the centre between the two finger points. Where atan2
                    // jumps between +180° and -180° the step is near ±360°, which is the same
                    // turn.
                    double turn = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    matrix.postRotate((float) Math.toDegrees(turn), m[0], m[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                // After a delete tap mode is NONE, so moves are not consumed.
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; the next ACTION_DOWN picks the mode anew.
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }
}
