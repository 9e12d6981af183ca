// Part of the small colour-picker replacement (see b3.b_2): the picker view's wheel types.
package a3;

public class c_2 {
    public enum c_3 { FLOWER }
}
