package me.ele.taobao.flash.sale;

import androidx.annotation.Nullable;

/**
 * Entry to the current flash sale session: the controller that ControllerProxy has bound.
 */
public class FlashSaleManager {

    private static final FlashSaleManager INSTANCE = new FlashSaleManager();

    public static FlashSaleManager getInstance() {
        return INSTANCE;
    }

    private FlashSaleManager() {
    }

    /**
     * Null until a page has bound its controller.
     */
    @Nullable
    public Session getSession() {
        FlashController controller = ControllerProxy.getInstance().getController();
        return controller == null ? null : new Session(controller);
    }

    public static class Session {
        public final FlashController controller;

        Session(FlashController controller) {
            this.controller = controller;
        }
    }
}
