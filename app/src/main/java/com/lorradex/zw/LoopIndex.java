package com.lorradex.zw;

import java.util.List;

/**
 * Maps pager positions to item indexes. In loop mode the pager runs over 1024 pages and starts at
 * page 512 + the start item, so page 512 shows item 0; otherwise the page is the item index.
 */
public class LoopIndex {

    public static int toRealPosition(boolean loop, int position, int size) {
        if (!loop) {
            return position;
        }
        if (size <= 0) {
            return 0;
        }
        return Math.floorMod(position - 512, size);
    }

    public static int getRealIndex(boolean loop, int position, int size) {
        return toRealPosition(loop, position, size);
    }

    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }
}
