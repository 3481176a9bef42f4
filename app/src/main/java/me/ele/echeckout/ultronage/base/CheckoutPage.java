/*
 * Defines what a checkout page hands to its parts: a builder, a component updater, popup and
 * dialog presenters, a submit handler, a logger, an action handler and a sub-page launcher, each
 * guaranteed non-null. It also scrolls to a component by item key, with an optional offset, keeps
 * a page data map, clears page timers and toggles pre-render. Beyond that it registers event
 * handlers and exposes the MageX engine, the data model context and the page model.
 */
package me.ele.echeckout.ultronage.base;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.placeorder.api.context.SubmitHandler;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;

public interface CheckoutPage {

    @NonNull
    PageBuilder getBuilder();

    @NonNull
    ComponentUpdater getWritebacker();

    @NonNull
    PopupPresenter getPopupPresenter();

    @NonNull
    DialogPresenter getCommonDialogHelper();

    @NonNull
    SubmitHandler getSubmiter();

    @NonNull
    TrackLogger getLogger();

    @NonNull
    ActionHandler getActionProcesser();

    @NonNull
    SubPageLauncher getAlscUltronSubPage();

    boolean validComponents(Drawable upDrawable, Drawable downDrawable);

    void scrollToComponent(String itemKey);

    void scrollToComponent(String itemKey, int offset);

    MageXEngineV2 getMagexEngine();

    Map<String, Object> getPageData();

    void setPageData(Map<String, Object> pageData);

    void clearPageTimers();

    void setEnablePreRender(boolean isEnablePreRender);

    void registerEventHandlers(List<EventHandler2> eventHandlers);

    IDMContext getDMContext();

    ModelContainer getPageModel();
}
