/*
 * Immutable pair of resource ids. The one-argument constructor sets bg to 0, and getBg returns
 * whatever was given.
 */
package backgrounds;

/**
 * A background: the thumbnail shown in the list and the picture it sets (0 for none).
 */
public class BackgroundItem {

    private final int thumb;
    private final int bg;

    public BackgroundItem(int thumb) {
        this(thumb, 0);
    }

    public BackgroundItem(int thumb, int bg) {
        this.thumb = thumb;
        this.bg = bg;
    }

    public int getThumb() {
        return thumb;
    }

    public int getBg() {
        return bg;
    }
}
