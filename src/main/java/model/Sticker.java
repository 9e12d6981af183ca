/*
 * A mutable pick flag around a fixed resource id; StickerAdapter reads isSelected to colour each
 * cell.
 */
package model;

/**
 * A sticker resource id and whether it is picked. Two stickers with the same id are equal, so a
 * pick made in one category list can be found again after the list is rebuilt.
 */
public class Sticker {

    private final int stickerId;
    private boolean selected;

    public Sticker(int stickerId, boolean selected) {
        this.stickerId = stickerId;
        this.selected = selected;
    }

    public int getStickerId() {
        return stickerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Ignores selected, so indexOf or contains finds a sticker whatever its flag. hashCode returns
     * the id to match, which keeps hash-based collections consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Sticker && ((Sticker) o).stickerId == stickerId;
    }

    @Override
    public int hashCode() {
        return stickerId;
    }
}
