package me.ele.base.utils;

/** Emptiness checks of texts and collections under the name some views use; see {@link CollectionUtils}. */
public class CheckUtils extends CollectionUtils {

    protected CheckUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
