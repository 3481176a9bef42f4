// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

/** A menu that a menu proxy hands in to replace the title bar's own. */
public interface IMenu {
    void showMenu(Context context, Page page);
}
