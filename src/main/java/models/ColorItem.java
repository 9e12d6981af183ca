/*
 * An immutable pair of ints. ColorAdapter paints getSwatch as a background colour, so swatch holds
 * a colour value.
 */
package models;

/**
 * A colour swatch: the adapter shows swatch, and picking it applies color.
 */
public class ColorItem {

    private final int swatch;
    private final int color;

    public ColorItem(int swatch, int color) {
        this.swatch = swatch;
        this.color = color;
    }

    public int getSwatch() {
        return swatch;
    }

    public int getColor() {
        return color;
    }
}
