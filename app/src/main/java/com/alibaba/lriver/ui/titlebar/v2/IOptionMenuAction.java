/*
 * Contract for filling an option menu entry with text and separate style information.
 */
package com.alibaba.lriver.ui.titlebar.v2;

public interface IOptionMenuAction {

    void setContent(String text, String styleInfo);

}
