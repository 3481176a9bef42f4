/*
 * Adjusts the requests of a paged feed and reacts to its page events. onLoadPageData remembers the
 * logic page id of each loaded page, and onPrepareRequest adds it to later load-more requests
 * while reshaping their bizInfos. On every request, the final payload is placed under "data" as a
 * single "request" JSON string before the superclass handles it. Page errors are posted on the
 * default EventBus as a PageErrorEvent.
 */
package me.ele.alsccarts.feeds;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.base.log.LogUtil2;

@Keep
public class CartsFeedsLifecycle extends BasePageCallback implements Serializable {

    private transient static IpChange $ipChange;
    /**
     * Empty until onLoadPageData sees a page, so a load-more issued before that carries no
     * logicPageId.
     */
    private String logicPageId = "";

    @Override
    public void onPrepareRequest(Map<String, Object> data, boolean loadMore) {
        // When the runtime hook supports this method id, the call goes to $ipChange and the body
        // below is skipped; the same guard opens every method in this file.
        if (AndroidInstantRuntime.support($ipChange, "26508")) {
            $ipChange.ipc$dispatch("26508", new Object[]{this, data, Boolean.valueOf(loadMore)});
            return;
        }
        LogUtil2.error("me.ele.hd", "--onPrepareRequest-->" + data + "--->" + loadMore);
        // The "data" entry must be a fastjson object. For an initial load it must hold a "request"
        // object, since without one finalRequest below is null.
        JSONObject inputData = (JSONObject) data.get("data");
        JSONObject request = null;
        if (loadMore) {
            // Wrap the raw bizInfos under "extendBlock" and attach the current logic page id
            request = new JSONObject();
            // Copying first means that if bizInfos fails to parse, the request still carries every
            // original field, with bizInfos as the unchanged string and no logicPageId added.
            request.putAll(inputData);

            String bizInfos = inputData.getString("bizInfos");
            try {
                JSONObject extendBlockObj = JSON.parseObject(bizInfos);
                // For example bizInfos {"a":1} becomes the string {"extendBlock":{"a":1}}.
                request.put("bizInfos", new JSONObject() {{
                    put("extendBlock", extendBlockObj);
                }}.toJSONString());
                if (!TextUtils.isEmpty(logicPageId)) {
                    request.put("logicPageId", logicPageId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            request = inputData.getJSONObject("request");
        }

        JSONObject finalRequest = request;
        // Whatever came in under "data" is replaced, so the superclass only sees the serialized
        // request.
        data.put("data", new JSONObject() {{
            put("request", finalRequest.toJSONString());
        }});
        super.onPrepareRequest(data, loadMore);
    }

    @Override
    public void onPageError(Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "26486")) {
            $ipChange.ipc$dispatch("26486", new Object[]{this, throwable});
            return;
        }
        super.onPageError(throwable);
        LogUtil2.error("me.ele.hd", "----on load page error----->");
        // Posted after the superclass has handled the error.
        EventBus.getDefault().post(new PageErrorEvent("pageError"));
    }


    @Override
    public void onLoadPageData(PageStateModel pageState) {
        if (AndroidInstantRuntime.support($ipChange, "26473")) {
            $ipChange.ipc$dispatch("26473", new Object[]{this, pageState});
            return;
        }
        super.onLoadPageData(pageState);
        PageModel2 pageModel = pageState.getPageData();
        if (pageModel != null) {
            // Each full page load overwrites the id, so load-more requests follow the most
            // recently loaded page.
            logicPageId = pageModel.getPageInfo().getLogicPageId();
            LogUtil2.error("me.ele.hd", "----on load page----->" + logicPageId);
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel pageState) {
        if (AndroidInstantRuntime.support($ipChange, "26500")) {
            $ipChange.ipc$dispatch("26500", new Object[]{this, pageState});
            return;
        }
        super.onPartialLoadPageData(pageState);
        LogUtil2.error("me.ele.hd", "-----onPartialLoadPageData----->");
        }

    @Override
    public void onPartialLoadError(PageStateModel pageState) {
        if (AndroidInstantRuntime.support($ipChange, "26494")) {
            $ipChange.ipc$dispatch("26494", new Object[]{this, pageState});
            return;
        }
        super.onPartialLoadError(pageState);
        LogUtil2.error("me.ele.hd", "-----onPartialLoadError----->");
    }
}
