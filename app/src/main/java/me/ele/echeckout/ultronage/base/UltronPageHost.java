/*
 * Gives page code access to the page's shared collaborators, such as its builder, action
 * processor, presenters, writeback, dialog helper, logger and data-model context. Every getter
 * except getDMContext is marked non-null. The host also registers event listeners and switches
 * pre-rendering on or off.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;

import me.ele.component.magex2.event.EventListener2;
import me.ele.echeckout.ultronage.action.ActionProcessor;

public interface UltronPageHost {

    @NonNull
    PageBuilder2 getBuilder();

    @NonNull
    ActionProcessor getActionProcesser();

    @NonNull
    PopupPresenter getPopupPresenter();

    @NonNull
    InputPopupPresenter getAlscUltronSubPage();

    @NonNull
    DataWriteback getWritebacker();

    @NonNull
    DialogHelper getCommonDialogHelper();

    IDMContext getDMContext();

    //注册事件监听器
    void registerEventHandlers(List<EventListener2> eventHandlers);

    @NonNull
    CheckoutLogger getLogger();


    void setEnablePreRender(boolean enable); //可以预渲染

}
