/*
 * Holds only the nested listener interface, with no fields or methods.
 */
package textsticker;

public class TextStickerEditor {

    /**
     * Told when a text sticker is tapped, so its text can be edited.
     */
    public interface TextEditListener {
        void onEdit();
    }
}
