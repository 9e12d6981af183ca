// Small working replacement for the colour-picker library's dialog builder (no registry here
// serves the library): a dialog with a preview bar over rows of colour swatches (density hues in
// light, full and dark shades); a tap chooses a colour and the positive button hands the chosen
// colour to its listener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private OnColorSelectedListener selectedListener;
    private View preview;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored here, while the library draws a flower or circle wheel by it.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /**
     * Here it sets the number of swatches in each of the three rows; in the library it sets how
     * finely the wheel is divided.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Builds a fixed grid of swatches where the library builds a colour wheel view, so the chosen
     * colour can only be one of these swatches.
     */
    public AlertDialog build() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        panel.addView(preview, new LinearLayout.LayoutParams(-1, size));
        float[] values = {0.5f, 1f, 0.6f};
        float[] saturations = {0.4f, 1f, 1f};
        for (int row = 0; row < values.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < density; col++) {
                final int color = Color.HSVToColor(new float[]{col * 360f / density, saturations[row], values[row]});
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = color;
                        preview.setBackgroundColor(color);
                        if (selectedListener != null) {
                            selectedListener.onColorSelected(color);
                        }
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
            }
            panel.addView(line);
        }
        builder.setView(panel);
        return builder.create();
    }
}
