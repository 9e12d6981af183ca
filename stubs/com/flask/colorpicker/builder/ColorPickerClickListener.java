// Part of the small colour-picker replacement (see ColorPickerDialogBuilder): the positive
// button's listener, handed the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int color, Integer[] allColors);
}
