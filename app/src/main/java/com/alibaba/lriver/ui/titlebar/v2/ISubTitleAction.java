/*
 * Extends the kit's text action contract with a setter for a name string.
 */
package com.alibaba.lriver.ui.titlebar.v2;

import com.alibaba.triver.kit.api.widget.action.ITextAction;

public interface ISubTitleAction extends ITextAction {

    void setName(String name);

}
