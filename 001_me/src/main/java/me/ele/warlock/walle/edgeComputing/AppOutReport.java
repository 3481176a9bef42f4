/*
 * Mirrors the foreground report for the app moving to the background. It sends the same realtime
 * notify request under the scene code other_page_kill, then records a UT click with appState set
 * to background.
 */
package me.ele.warlock.walle.edgeComputing;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.container.repository.MtopPO;
import me.ele.component.util.MtopBusinessFactory;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class AppOutReport implements IReport {
    @Override
    public void report(String pageUri) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> datePrams = new HashMap<String, String>();
        String afcId = LTrafficUtil.getTrafficId();
        datePrams.put("pageId", pageUri);
        datePrams.put("afc_id", afcId);
        // data goes in as a JSON string inside the outer params object, which is then serialized
        // again as the request body.
        params.put("data", JSON.toJSONString(datePrams));
        params.put("sceneCode", "other_page_kill");
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.eleme.notify.realtime.realtimeNotify");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(true);
        // No session is attached to this request; the login check happens in the caller.
        mtopRequest.setNeedSession(false);
        MtopBusiness request = MtopBusinessFactory.create(mtopRequest);
        request.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The request is only enqueued; no listener or result handling is attached here.
        MtopManager.asyncRequest(request, MtopPO.class, null);
        // The tracking runs immediately after the request is enqueued, regardless of whether the
        // request later succeeds.
        trackAppState(pageUri);
    }

    private void trackAppState(String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("pagename", pageName);
        params.put("appState", "background");
        UTTrackerUtil.trackClick("bx_click_app_state", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "bxApp";
            }

            @Override
            public String getSpmd() {
                return "state";
            }
        });
    }
}
