// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

/** A title bar that can be shown transparent over the page. */
public interface ITransparentTitleView {
    String getTransparentTitle();
}
