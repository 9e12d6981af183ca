// Part of the small colour-picker replacement (see builder.ColorPickerDialogBuilder): told of each
// colour the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
