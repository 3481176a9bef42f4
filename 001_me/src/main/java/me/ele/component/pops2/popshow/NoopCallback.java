/*
 * Implements PopStatusListener with empty bodies for all four callbacks, so every show, dismiss,
 * render and request event passed to it is ignored.
 */
package me.ele.component.pops2.popshow;

import me.ele.component.pops2.core.PopupItem;

public class NoopCallback implements PopStatusListener {
    @Override
    public void onShowResult(boolean b, PopupItem item) {

    }

    @Override
    public void onDismissResult(boolean b, PopupItem item) {

    }

    @Override
    public void onRenderResult(boolean b, PopupItem item) {

    }

    @Override
    public void onRequestFinished(PopupItem item, StageTimer stageTimer) {

    }
}
