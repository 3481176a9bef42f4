/*
 * A back-button action that the title bar can also hide and show.
 */
package com.alibaba.lriver.ui.titlebar;

import com.alibaba.triver.kit.api.widget.action.IBackableAction;

public interface IHideAbleBackAction extends IBackableAction {

    public void hide();

    public void show();
}
