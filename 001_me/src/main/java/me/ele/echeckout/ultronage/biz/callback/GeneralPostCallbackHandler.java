/*
 * Handles the "generalPostCallback" event for one component of one presenter, both fixed when the
 * handler is built. On each event it looks up the bound presenter by its token and gives up with a
 * warning if none is found. Otherwise it merges any parameter objects carried in the event fields
 * into that presenter's writeback store for the bound component. It then runs the store's adjust
 * step for that component.
 */
package me.ele.echeckout.ultronage.biz.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.DataWriteback;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronLauncher;
import me.ele.echeckout.util.JsonUtils2;

public class GeneralPostCallbackHandler extends UltronEventHandler {
    public static final String EVENT_NAME = "generalPostCallback";
    protected final String ownerPresenterToken; // 绑定的presenter的token
    protected final String ownerComponentKey; // 绑定的组件key

    public GeneralPostCallbackHandler(@NonNull UltronPageHost ultronPageHost, String ownerPresenterToken, String ownerComponentKey) {
        super(ultronPageHost);
        this.ownerPresenterToken = ownerPresenterToken;
        this.ownerComponentKey = ownerComponentKey;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View itemView, String eventKey, BaseModel2 model, JSONObject fields) {
        // The presenter is resolved anew on every event instead of being held as a reference, so
        // an event that arrives after the presenter is gone finds null here.
        final UltronPageHost ownerAlscUltronPresenter = AlscUltronLauncher.getPresenterByKey(ownerPresenterToken);
        logI("onEvent ownerPresenterToken=" + ownerPresenterToken +
                " ownerComponentKey=" + ownerComponentKey +
                " ownerAlscUltronPresenter=" + ownerAlscUltronPresenter);

        if (ownerAlscUltronPresenter == null) {
            logW_r("onEvent error ownerAlscUltronPresenter is null");
            return;
        }

        // 通用处理逻辑，判断模型中是否存在相关key，存在即处理
        final DataWriteback writebacker = ownerAlscUltronPresenter.getWritebacker();
        final String componentKey = ownerComponentKey;
        // When fields is null, no merge happens, but adjust below still runs for the component.
        if (fields != null) {
            // Both adjustParams and writebackParams go through updateFieldsWriteback; if an event
            // carries both, writebackParams is applied second.
            if (fields.containsKey("adjustParams")) {
                writebacker.updateFieldsWriteback(componentKey, JsonUtils2.getJsonObject(fields, "adjustParams"));
            }
            if (fields.containsKey("writebackParams")) {
                writebacker.updateFieldsWriteback(componentKey, JsonUtils2.getJsonObject(fields, "writebackParams"));
            }
            // fieldsParams uses updateFields rather than the writeback path, and is applied after
            // the two writeback merges.
            if (fields.containsKey("fieldsParams")) {
                writebacker.updateFields(componentKey, JsonUtils2.getJsonObject(fields, "fieldsParams"));
            }
        }

        // 触发数据调整逻辑
        writebacker.adjust(componentKey);
    }

}
