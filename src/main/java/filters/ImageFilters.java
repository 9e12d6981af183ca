/*
 * Builds ColorMatrix objects from helpers for saturation, channel scale, contrast and hue
 * rotation, and sets them as ImageView colour filters. Each public filter replaces the one before,
 * because setColorFilter keeps only one. The helpers chain with postConcat, so the matrix passed
 * in acts first and the new one after it.
 */
package filters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the editor's photos, each set as the ImageView's colour filter, so the
 * bitmap itself stays untouched and resetFilter restores it.
 */
public class ImageFilters {

    public static void resetFilter(ImageView view) {
        view.clearColorFilter();
    }

    // The overlay look of blend modes 3 and 4: a light overlay that lifts contrast; a matrix
    // keeps each pixel's own alpha, so the opacity bar still fades the photo away
    public static void blendFilter(ImageView view) {
        apply(view, contrast(new ColorMatrix(), 1.3f, 25f));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * 0 gives grey, 1 leaves colours as they are, and 2 doubles each colour's distance from grey.
     */
    private static ColorMatrix saturation(float sat) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(sat);
        return matrix;
    }

    /**
     * The alpha scale stays 1, so transparency is kept.
     */
    private static ColorMatrix scale(ColorMatrix matrix, float red, float green, float blue) {
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(red, green, blue, 1f);
        matrix.postConcat(scale);
        return matrix;
    }

    // Scales each channel by contrast around mid-grey, then adds offset
    private static ColorMatrix contrast(ColorMatrix matrix, float contrast, float offset) {
        // Example from blendFilter: contrast 1.3 and offset 25 give shift 128×(−0.3)+25 = −13.4,
        // so mid-grey 128 becomes 128×1.3−13.4 = 153.
        float shift = 128f * (1f - contrast) + offset;
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
        return matrix;
    }

    /**
     * ColorMatrix.setRotate with axis 0 turns colours about the red axis, mixing green and blue.
     */
    private static ColorMatrix hue(float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(0, degrees);
        return matrix;
    }

    public static void filter1(ImageView view) {
        apply(view, saturation(0f));
    }

    public static void filter2(ImageView view) {
        // Greyscale first, then red raised and blue cut, for a warm one-tone look.
        apply(view, scale(saturation(0f), 1.1f, 0.9f, 0.65f));
    }

    public static void filter3(ImageView view) {
        // Contrast −1 gives shift 256, so each channel v becomes 256 − v: an inverse in which 0 is
        // clamped to 255.
        apply(view, contrast(new ColorMatrix(), -1f, 0f));
    }

    public static void filter4(ImageView view) {
        apply(view, scale(new ColorMatrix(), 1.2f, 1f, 0.8f));
    }

    public static void filter5(ImageView view) {
        apply(view, scale(new ColorMatrix(), 0.8f, 1f, 1.2f));
    }

    public static void filter6(ImageView view) {
        apply(view, saturation(2f));
    }

    public static void filter7(ImageView view) {
        apply(view, saturation(0.4f));
    }

    public static void filter8(ImageView view) {
        apply(view, scale(new ColorMatrix(), 1.3f, 0.8f, 0.8f));
    }

    public static void filter9(ImageView view) {
        apply(view, scale(new ColorMatrix(), 0.8f, 1.3f, 0.8f));
    }

    public static void filter10(ImageView view) {
        apply(view, scale(new ColorMatrix(), 0.8f, 0.8f, 1.3f));
    }

    public static void filter11(ImageView view) {
        apply(view, contrast(new ColorMatrix(), 1f, 40f));
    }

    public static void filter12(ImageView view) {
        apply(view, contrast(new ColorMatrix(), 1f, -40f));
    }

    public static void filter13(ImageView view) {
        apply(view, contrast(new ColorMatrix(), 1.5f, 0f));
    }

    public static void filter14(ImageView view) {
        apply(view, hue(60f));
    }

    public static void filter15(ImageView view) {
        apply(view, hue(180f));
    }

    public static void filter16(ImageView view) {
        apply(view, scale(new ColorMatrix(), 1.1f, 0.8f, 1.2f));
    }

    public static void filter17(ImageView view) {
        apply(view, scale(saturation(0.5f), 1.1f, 1f, 0.8f));
    }

    public static void filter18(ImageView view) {
        // Greyscale, then contrast 2 with shift −128: 100 becomes 72, and 200 becomes 272, clamped
        // to 255.
        apply(view, contrast(saturation(0f), 2f, 0f));
    }
}
