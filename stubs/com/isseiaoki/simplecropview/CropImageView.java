// Small working replacement for the SimpleCropView library's CropImageView, which no registry
// here serves: it shows the image with the crop frame of the chosen mode, rotates the image by
// quarter turns and returns the pixels inside the frame (the largest centred rectangle of the
// mode's ratio; the whole image for FIT_IMAGE and FREE).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame cannot be moved or resized by touch here, unlike in the library.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), FREE(0, 0);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The frame in image pixels: the largest centred rectangle of the mode's ratio. */
    private Rect cropRect() {
        int w = source.getWidth(), h = source.getHeight();
        if (cropMode.ratioX == 0) {
            return new Rect(0, 0, w, h);
        }
        int cropW = w, cropH = h;
        if ((long) w * cropMode.ratioY > (long) h * cropMode.ratioX) {
            cropW = h * cropMode.ratioX / cropMode.ratioY;
        } else {
            cropH = w * cropMode.ratioY / cropMode.ratioX;
        }
        int left = (w - cropW) / 2, top = (h - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Rect r = cropRect();
        return Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a white outline is drawn, where the library also dims the area outside the frame
        // and draws handles and guides.
        super.onDraw(canvas);
        if (source != null) {
            RectF frame = new RectF(cropRect());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
