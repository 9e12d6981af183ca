/*
 * An immutable record tying an int id and a string to one TextStickerView. The text is kept as
 * given at construction and is not read back from the view.
 */
package models;

import textsticker.TextStickerView;

/**
 * A text sticker placed on the picture, with its view id and its text.
 */
public class TextItem {

    private final int id;
    private final TextStickerView view;
    private final String text;

    public TextItem(int id, TextStickerView view, String text) {
        this.id = id;
        this.view = view;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public TextStickerView getView() {
        return view;
    }

    public String getText() {
        return text;
    }
}
