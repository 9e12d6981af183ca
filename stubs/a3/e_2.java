// Part of the small colour-picker replacement (see b3.b_2): told of each colour the user taps.
package a3;

public interface e_2 {
    void a(int color);
}
