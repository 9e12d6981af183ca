// Part of the small colour-picker replacement (see b3.b_2): the positive button's listener,
// handed the chosen colour.
package b3;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int color, Integer[] allColors);
}
