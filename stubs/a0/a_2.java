// Small replacement for the helper that the editor calls as a0.a_2.f: the colour of the given
// icon, taken as the mean of its opaque pixels.
package a0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class a_2 {

    public static int f(Context context, int resId) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < icon.getHeight(); y++) {
            for (int x = 0; x < icon.getWidth(); x++) {
                int p = icon.getPixel(x, y);
                if (Color.alpha(p) == 255) {
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                    n++;
                }
            }
        }
        return n == 0 ? Color.TRANSPARENT : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
