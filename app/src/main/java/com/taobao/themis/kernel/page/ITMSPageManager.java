package com.taobao.themis.kernel.page;

/**
 * The stack of pages an instance shows, the top one in front.
 */
public interface ITMSPageManager {

    /** The page in front, or null when none is open. */
    ITMSPage getTopPage();

    /** The page at the index from the bottom of the stack, or null. */
    ITMSPage getPageByIndex(int index);

    /** The number of pages open and not destroyed. */
    int getAlivePageCount();

    /** Closes the top page, with its closing animation when asked. */
    void popPage(boolean withAnimation);
}
