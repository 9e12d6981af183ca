// Small working replacement for the colour-picker dialog builder that the editor calls under
// these short names (no registry here serves it): a dialog with a preview bar over rows of colour
// swatches (density hues in light, full and dark shades); a tap chooses a colour and the positive
// button hands the chosen colour to its listener.
package b3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import a3.c_2;
import a3.e_2;

public class b_2 {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private e_2 selectedListener;
    private View preview;

    private b_2(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static b_2 n(Context context) {
        return new b_2(context);
    }

    public b_2 l(String title) {
        builder.setTitle(title);
        return this;
    }

    public b_2 g(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    public b_2 m(c_2.c_3 wheelType) {
        return this;
    }

    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    public b_2 j(e_2 listener) {
        selectedListener = listener;
        return this;
    }

    public b_2 k(String text, final a_2 listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.a(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public b_2 i(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog b() {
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
                            selectedListener.a(color);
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
