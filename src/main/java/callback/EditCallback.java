/*
 * Has one method with no arguments, so implementers learn nothing about the edit.
 */
package callback;

/**
 * Told when sticker and text editing ends.
 */
public interface EditCallback {
    void onEditFinished();
}
