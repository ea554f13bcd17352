// Stand-in for the game's key binding (intermediary class_304): it counts its presses.
package net.minecraft;

public class class_304 {

    public final String translationKey;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
    }

    /** One press of the key. */
    public void press() { presses++; }

    /** True once for each press not yet taken. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** Key binding category. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
