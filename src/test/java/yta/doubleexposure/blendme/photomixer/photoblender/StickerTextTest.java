/*
 * Robolectric tests of the editor's sticker and text tools. Stickers are chosen in
 * AddStickerActivity and handed back to EditingActivity, and texts are typed in its textDialog.
 * Both are then placed on saveLayout, selected, moved, scaled, restyled, deleted and saved as a
 * picture. placeStickers and placeText run each tool end to end, and the tests read the editor's
 * own fields (selectedSticker, stickers, textItems, textDialog, saveLayout) to check the outcome.
 * Touches given by coordinates need layout(editor) first, because the coordinates come from the
 * laid-out sizes.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sticker.StickerView;
import constants.AppConstants;
import textsticker.TextStickerView;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.AddStickerActivity;
import yta.doubleexposure.blendme.photomixer.photoblender.activities.EditingActivity;

public class StickerTextTest extends AppTestBase {

    private static void click(EditingActivity editor, int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Only StickerView children are counted, so text stickers and other views on saveLayout are
     * left out.
     */
    private static int stickerCount(ViewGroup layout) {
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            count += layout.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    /**
     * The category is opened through its menu item. Each grid position is then clicked with a null
     * view and the position as its id; clicking a picked position again takes the pick back.
     */
    private static void choose(AddStickerActivity picker, int category, int... positions) {
        ((NavigationView) picker.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(category, 0);
        GridView grid = picker.findViewById(R.id.gridStickerList);
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
    }

    /** ll_5, the picker it opens, picks in category 1, Done. */
    private static void placeStickers(EditingActivity editor, int... positions) {
        click(editor, R.id.ll_5);
        AddStickerActivity picker = started(editor, AddStickerActivity.class, 123);
        choose(picker, R.id.category1, positions);
        // Done comes before returnResult so that the picks travel in the result the editor gets.
        picker.findViewById(R.id.iv_Done).performClick();
        returnResult(editor, picker);
    }

    /** ll_6, type the text, done: the text sticker placed. */
    private static TextStickerView placeText(EditingActivity editor, String text) {
        click(editor, R.id.ll_6);
        // Lets the dialog that ll_6 opens show before its views are used.
        idle();
        ((EditText) editor.textDialog.findViewById(R.id.edittext)).setText(text);
        editor.textDialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        // The last item is the text just placed.
        return editor.textItems.get(editor.textItems.size() - 1).getView();
    }

    @Test
    public void stickersArePickedUpToNineAndPlaced() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_5);
        AddStickerActivity picker = started(editor, AddStickerActivity.class, 123);
        idle();
        // The picker is expected to open with its category drawer showing.
        assertTrue(((DrawerLayout) picker.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Five picks from category 3 (28 stickers) and four from category 4 (50 stickers) make
        // nine, which is the cap.
        choose(picker, R.id.category3, 0, 1, 2, 3, 4);
        assertEquals(28, ((GridView) picker.findViewById(R.id.gridStickerList)).getAdapter().getCount());
        choose(picker, R.id.category4, 0, 1, 2, 3);
        assertEquals(50, ((GridView) picker.findViewById(R.id.gridStickerList)).getAdapter().getCount());
        TextView counter = picker.findViewById(R.id.tv_Stickers);
        assertEquals("9/9 Stickers Selected", counter.getText().toString());
        // A tenth pick is refused with a toast, and the count stays at 9.
        choose(picker, R.id.category4, 10);
        assertEquals("Can't select more then 9 stickers", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9 Stickers Selected", counter.getText().toString());
        // a pick made before switching category is taken back after it
        choose(picker, R.id.category3, 0);
        assertEquals("8/9 Stickers Selected", counter.getText().toString());
        picker.findViewById(R.id.iv_Done).performClick();
        returnResult(editor, picker);
        assertEquals(8, stickerCount(editor.saveLayout));
    }

    @Test
    public void aPlacedStickerIsSelectedMovedScaledAndDeleted() throws Exception {
        EditingActivity editor = openEditor();
        placeStickers(editor, 0, 1);
        layout(editor);
        // The sticker placed last is selected and in edit mode; the earlier one is not.
        StickerView top = editor.selectedSticker, below = (StickerView) editor.stickers.get(0);
        assertTrue(top.inEdit);
        assertFalse(below.inEdit);
        // Both stickers start centred on the layout, so its centre hits them. layout(editor) above
        // gives the sizes these coordinates need.
        float cx = editor.saveLayout.getWidth() / 2f, cy = editor.saveLayout.getHeight() / 2f;
        drag(editor.saveLayout, cx, cy, 150, 0);
        float[] moved = new float[9];
        top.matrix.getValues(moved);
        // The sticker is 96 pixels wide, so its left edge starts at cx − 48, and the 150-pixel
        // drag moves it to cx + 102, for example 462 when cx is 360.
        assertEquals(cx - 48 + 150, moved[Matrix.MTRANS_X], 1f);

        // A tap at the centre now misses the moved top sticker and lands on the one below, which
        // takes the selection.
        drag(editor.saveLayout, cx, cy, 0, 0);
        assertSame(below, editor.selectedSticker);
        assertTrue(below.inEdit);
        assertFalse(top.inEdit);

        // the scale corner, bottom right, dragged as far again from the centre: twice the size
        drag(editor.saveLayout, cx + 48, cy + 48, 48, 48);
        assertEquals(2f, below.matrix.mapRadius(1f), 0.05f);
        // the delete corner, top left
        drag(editor.saveLayout, cx - 96, cy - 96, 0, 0);
        assertNull(below.getParent());
        assertFalse(editor.stickers.contains(below));
        assertEquals(1, stickerCount(editor.saveLayout));
    }

    @Test
    public void textIsTypedInTheDialogAndPlaced() throws Exception {
        EditingActivity editor = openEditor();
        click(editor, R.id.ll_6);
        Dialog dialog = editor.textDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_donedialog).performClick();
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        ((SeekBar) dialog.findViewById(R.id.seek_text_size)).setProgress(10);
        // Progress 10 above is expected to give 16 scaled pixels, and one tap of iv_align
        // right-aligns the text.
        dialog.findViewById(R.id.iv_align).performClick();
        dialog.findViewById(R.id.ll_donedialog).performClick();
        assertFalse(dialog.isShowing());
        TextStickerView text = editor.textItems.get(0).getView();
        assertSame(editor.saveLayout, text.getParent());
        assertEquals("Hello", text.getText().toString());
        assertEquals(16 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.1f);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aTappedTextIsEditedAndArranged() throws Exception {
        EditingActivity editor = openEditor();
        TextStickerView text = placeText(editor, "Hello");
        click(editor, R.id.iv_save);
        layout(editor);
        // A tap at (5, 5) inside the text view selects it, which swaps the main toolbar for the
        // text toolbar.
        drag(text, 5, 5, 0, 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bottom_main).getVisibility());

        // iv_edit reopens the same dialog, and Done then changes the existing view instead of
        // adding a second item.
        click(editor, R.id.iv_edit);
        ((EditText) editor.textDialog.findViewById(R.id.edittext)).setText("World");
        editor.textDialog.findViewById(R.id.ll_donedialog).performClick();
        assertEquals("World", text.getText().toString());
        assertEquals(1, editor.textItems.size());

        // Both the font strip and the font grid set editor.textTypeface, which the text must then
        // use.
        click(editor, R.id.iv_font);
        tapItem(editor, R.id.hlv_font, 1);
        assertSame(editor.textTypeface, text.getTypeface());
        ((GridView) editor.findViewById(R.id.gv_font2)).performItemClick(null, 3, 3);
        assertSame(editor.textTypeface, text.getTypeface());

        // The text is sent to the back first, so iv_front has to move it to the last child for the
        // check to pass.
        editor.saveLayout.removeView(text);
        editor.saveLayout.addView(text, 0);
        click(editor, R.id.iv_front);
        assertSame(text, editor.saveLayout.getChildAt(editor.saveLayout.getChildCount() - 1));
        // Each flip negates one scale axis, so two vertical flips restore 1 and leave X untouched.
        click(editor, R.id.iv_flip_vert);
        assertEquals(-1f, text.getScaleY(), 0f);
        assertEquals(1f, text.getScaleX(), 0f);
        click(editor, R.id.iv_flip_vert);
        assertEquals(1f, text.getScaleY(), 0f);
        click(editor, R.id.iv_flip_hori);
        assertEquals(-1f, text.getScaleX(), 0f);
        click(editor, R.id.btndelete);
        assertNull(text.getParent());
    }

    @Test
    public void swatchesColourTheTextAndASecondTapOpensThePicker() throws Exception {
        EditingActivity editor = openEditor();
        TextStickerView text = placeText(editor, "Hello");
        // c2 is the colour that swatch 3 is expected to apply.
        int black = editor.getResources().getInteger(R.integer.c2);
        click(editor, R.id.iv_text_color);
        tapItem(editor, R.id.text_picker, 3);
        assertEquals(black, text.getCurrentTextColor());

        // Tapping the already chosen swatch again opens the colour-picker dialog instead.
        tapItem(editor, R.id.text_picker, 3);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // In the dialog's custom view, child 0 of the panel is the preview bar, so child 1 is the
        // first row of swatches.
        ViewGroup panel = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        View firstSwatch = ((LinearLayout) panel.getChildAt(1)).getChildAt(0);
        firstSwatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The colour is applied only after the positive button's work has run.
        idle();
        assertEquals(((ColorDrawable) firstSwatch.getBackground()).getColor(), text.getCurrentTextColor());

        click(editor, R.id.iv_text_bg);
        tapItem(editor, R.id.text_picker, 4);
        assertEquals(editor.getResources().getInteger(R.integer.c4), ((ColorDrawable) text.getBackground()).getColor());
    }

    @Test
    public void theSavedPictureShowsStickersAndTextsWithoutTheirFrames() throws Exception {
        EditingActivity editor = openEditor();
        placeStickers(editor, 0);
        TextStickerView text = placeText(editor, "Hello");
        layout(editor);
        // The test relies on the second iv_save click to write the picture.
        click(editor, R.id.iv_save);
        click(editor, R.id.iv_save);
        // listFiles gives no set order, so this relies on the folder holding only this one
        // picture.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).listFiles();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The points (0, 0) and (48, 48) in sticker space map to the sticker's top-left corner and
        // its centre on the picture.
        float[] at = {0, 0, 48, 48};
        editor.selectedSticker.matrix.mapPoints(at);
        int sticker = picture.getPixel((int) at[2], (int) at[3]);
        assertTrue(Color.red(sticker) > 200 && Color.green(sticker) < 90);
        // no delete corner (pure red) at the sticker's top left
        assertTrue(Color.green(picture.getPixel((int) at[0] + 2, (int) at[1] + 2)) > 40);
        // The test expects the text at the picture's top-left, so its box is scanned from (0, 0)
        // for bright pixels.
        int white = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                white += Color.green(picture.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(white > 20);
        // no frame along the text's left edge
        for (int y = 2; y < text.getHeight() - 2; y++) {
            assertTrue(Color.green(picture.getPixel(1, y)) < 200);
        }
    }
}
