// Part of the small colour-picker replacement (see builder.ColorPickerDialogBuilder): the picker
// view's wheel types.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Only FLOWER exists here; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }
}
