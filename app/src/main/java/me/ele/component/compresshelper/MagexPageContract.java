package me.ele.component.compresshelper;

/**
 * Text checks used by the checkout models.
 */
public class MagexPageContract {

    private MagexPageContract() {
    }

    /**
     * True for null or zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
