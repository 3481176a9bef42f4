/*
 * Relays a child page's "generalPostCallback" event to the checkout page that owns it. The owner
 * is looked up by token through UltronLauncher on each event. Its Writebacker receives field
 * updates for a component key that defaults to the owner component but can be overridden by the
 * event. Updates run in a fixed order: adjust params, writeback params, plain fields, then an
 * optional cell update. The adjust call for the chosen component runs last unless the event
 * disables it.
 */
package me.ele.echeckout.ultronage.biz.j;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.Writebacker;
import me.ele.echeckout.ultronage.entrypoint.UltronLauncher;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.wm.utils.LogUtils2;

public class GeneralPostCallbackEventHandler extends AlscBaseEventHandler {
    public static final String EVENT_NAME = "generalPostCallback";


    private String TAG = "GeneralPostCallbackEventHandler";

    /**
     * Token and key identify the owner page and component; the handler itself is registered on the
     * child page given to the constructor.
     */
    protected final String ownerPresenterToken;
    protected final String ownerComponentKey;

    public GeneralPostCallbackEventHandler(@NonNull CheckoutPage childPresenter, String ownerPresenterToken, String ownerComponentKey) {
        super(childPresenter);

        this.ownerPresenterToken = ownerPresenterToken;
        this.ownerComponentKey = ownerComponentKey;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost dispatchContext, View juicer, String eventName, BaseModel2 targetModel, JSONObject params) {
        // Looked up on every event and not cached; when the lookup returns null, the event is only
        // logged.
        CheckoutPage ownerPresenter = UltronLauncher.getPresenterByKey(ownerPresenterToken);

        LogUtils2.logInfo(TAG, "onEvent"
                + " ownerPresenterToken=" + ownerPresenterToken
                + " ownerComponentKey=" + ownerComponentKey
                + " ownerAlscUltronPresenter=" + ownerPresenter
        );

        if (ownerPresenter != null) {
            Writebacker writebacker = ownerPresenter.getWritebacker();
            boolean disableAdjust = false;

            // Example: with owner key "X", params {componentKey:"Y", fieldsParams:{...}} updates
            // and adjusts "Y". Without a componentKey entry, or with an empty one, "X" is used.
            String componentKey = ownerComponentKey;
            if (params != null) {
                //子模块，可以主动选择回调参数
                String targetComponentKey = JsonUtils2.getString(params, "componentKey");
                if (!TextUtils.isEmpty(targetComponentKey)) {
                    componentKey = targetComponentKey;
                }

                // adjustParams and writebackParams both go through updateFieldsWriteback for the
                // same component, so when both are present the writebackParams call runs second.
                if (params.containsKey("adjustParams")) {
                    //adjustParams
                    writebacker.updateFieldsWriteback(componentKey, JsonUtils2.getJsonObject(params, "adjustParams"));
                }

                if (params.containsKey("writebackParams")) {
                    //writebackParams
                    writebacker.updateFieldsWriteback(componentKey, JsonUtils2.getJsonObject(params, "writebackParams"));
                }

                if (params.containsKey("fieldsParams")) {
                    //fieldsParams
                    writebacker.updateFields(componentKey, JsonUtils2.getJsonObject(params, "fieldsParams"));
                }

                // Both flags default to false when absent; with null params neither is read, so
                // adjust still runs for the owner component.
                disableAdjust = JsonUtils2.getBooleanOrDefault(params, "disableAdjust", false);
                if (JsonUtils2.getBooleanOrDefault(params, "needCellUpdate", false)) {
                    //needCellUpdate
                    ownerPresenter.getWritebacker().update();
                }
            }

            // Runs after all the field updates above, so adjust follows whatever this event has
            // just written.
            if (!disableAdjust) {
                LogUtils2.logInfo(TAG, "trigger adjust");

                //执行回调
                writebacker.adjust(componentKey);
            }
        } else {
            logW_r("onEvent error ownerAlscUltronPresenter is null");
        }
    }
}
