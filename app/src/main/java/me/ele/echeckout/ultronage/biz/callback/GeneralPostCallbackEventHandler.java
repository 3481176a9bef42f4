/*
 * Handles the "generalPostCallback" event by writing rule-driven field changes back into a
 * component of the page that owns this handler, then re-adjusting that component. At event time
 * the owner presenter is looked up by its token, and its ComponentUpdater receives the writes. The
 * target component key comes from the constructor unless the rules name another one. adjustParams
 * and writebackParams are applied through updateFieldsWriteback, and fieldsParams through
 * updateFields. A cell update is optional, and an adjust call always comes last unless the rules
 * disable it.
 */
package me.ele.echeckout.ultronage.biz.callback;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.ComponentUpdater;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.wm.utils.WmLogger;

public class GeneralPostCallbackEventHandler extends AlscTradeEventHandler {

    public static final String eventName = "generalPostCallback";
    /**
     * Only the token is kept, and the presenter is resolved in each onEvent call; if no presenter
     * is found by then, a warning is logged and nothing is written.
     */
    protected final String ownerPresenterToken;
    @Nullable
    protected final String ownerComponentKey;
    private String logTag = "GeneralPostCallbackEventHandler";

    public GeneralPostCallbackEventHandler(
            @NonNull CheckoutPage page,
            String ownerPresenterToken, @Nullable String ownerComponentKey) {
        super(page);
        this.ownerPresenterToken = ownerPresenterToken;
        this.ownerComponentKey = ownerComponentKey;
    }

    @Override
    protected String getEventName() {
        return eventName;
    }

    @Override
    protected void onEvent(
            EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 param,
            JSONObject rules) {
        // Resolve the owning presenter by its token rather than using this handler's own
        CheckoutPage ownerAlscUltronPresenter =
                UltronRouter.getPresenterByName(ownerPresenterToken);
        WmLogger.log(logTag,
                "onEvent ownerPresenterToken=" + ownerPresenterToken + " ownerComponentKey=" + ownerComponentKey
                        + " ownerAlscUltronPresenter=" + ownerAlscUltronPresenter);
        if (ownerAlscUltronPresenter != null) {
            ComponentUpdater writebacker = ownerAlscUltronPresenter.getWritebacker();
            // The rules' componentKey overrides the constructor key only when it is non-empty. For
            // example, with constructor key "a" and rules {"componentKey":"b"}, every write and
            // the adjust target "b"; with {"componentKey":""}, they stay on "a".
            String ownerComponentKeyToAdjust = ownerComponentKey;
            boolean adjustDisabled = false;
            if (rules != null) {
                // 使用新的 ownerComponentKey
                String componentKey = JsonUtils2.getString(rules, "componentKey");
                if (!TextUtils.isEmpty(componentKey)) {
                    ownerComponentKeyToAdjust = componentKey;
                }

                // adjustParams and writebackParams take the same updateFieldsWriteback path, and
                // this order is fixed, so if both set the same field, the writebackParams call
                // runs second.
                if (rules.containsKey("adjustParams")) {
                    writebacker
                            .updateFieldsWriteback(ownerComponentKeyToAdjust,
                                    JsonUtils2.getJsonObject(rules, "adjustParams"));
                }

                if (rules.containsKey("writebackParams")) {
                    writebacker
                            .updateFieldsWriteback(ownerComponentKeyToAdjust,
                                    JsonUtils2.getJsonObject(rules, "writebackParams"));
                }

                if (rules.containsKey("fieldsParams")) {
                    writebacker
                            .updateFields(ownerComponentKeyToAdjust,
                                    JsonUtils2.getJsonObject(rules, "fieldsParams"));
                }

                // The flag defaults to false, so adjust still runs when the rules omit it or are
                // null.
                adjustDisabled = JsonUtils2.getBoolean(rules, "disableAdjust", false);
                // This runs after all field writes and before adjust, so the updated cells already
                // hold the new values when adjust is called.
                if (JsonUtils2.getBoolean(rules, "needCellUpdate", false)) {
                    ownerAlscUltronPresenter.getWritebacker().update();
                }
            }
            if (!adjustDisabled) {
                WmLogger.log(logTag,
                        "trigger adjust");
                writebacker.adjust(ownerComponentKeyToAdjust);
            }

        } else {
            logW_r("onEvent error ownerAlscUltronPresenter is null");
        }
    }
}
