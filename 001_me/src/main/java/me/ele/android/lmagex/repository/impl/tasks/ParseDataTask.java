/*
 * Turns a loaded task's raw response into a page model as one RxJava Function stage: apply casts
 * its input to LoadTask and calls parseData. parseData checks the response status, the page config
 * and its request item, then looks up the converter registered for that item's protocol. The
 * converted model is decorated with response and cache details and stored back on the task, which
 * is returned for the next stage. Every failure inside parseData leaves as ParseException2, and
 * the start and end of parsing are logged either way.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Function;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.convert.DataConverter;
import me.ele.android.lmagex.exception.ParseException2;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.utils.LMagexLogger;

public class ParseDataTask implements Function {
    private static transient IpChange $ipChange;

    /**
     * Context handed to the converter; the constructor accepts null.
     */
    private final PageContext2 lmagexHost;

    static {
        ReportUtil.addClassCallTime(763920330);
        ReportUtil.addClassCallTime(-1278008411);
    }

    public ParseDataTask(@Nullable PageContext2 lmagexHost) {
        this.lmagexHost = lmagexHost;
    }

    public LoadTask parseData(LoadTask task) throws Exception {
        IpChange change = $ipChange;
        // When support reports true for this key, the dispatcher's result is returned in place of
        // running the body below.
        if (AndroidInstantRuntime.support(change, "71222")) {
            return (LoadTask) change.ipc$dispatch("71222", new Object[]{this, task});
        }
        try {
            LMagexLogger.logStreamInfo(task.getUrl(), task.getSourceTag(), "start parse data");
            // Opens a timing step whose matching recordEvent, with the same label, runs on success
            // and in the catch block, so the step is closed either way.
            task.recordStep("数据解析耗时");
            MagexResponse response = task.getRequestSource();
            PageConfig config = task.getDataProvider();
            if (response == null) {
                throw new ParseException2("response is null on parsedata");
            } else if (!TextUtils.equals(response.getStatusCode(), "200")) {
                throw new ParseException2("response statuscode is" + response.getStatusCode());
            } else if (config == null) {
                throw new ParseException2("scene config is null on parsedata");
            } else {
                LoadParams2 params = task.getParams();
                ActionConfig request = config.getRequest();
                if (request == null) {
                    throw new ParseException2("scene config request is null on parsedata");
                }
                // A forced refresh reads request.partial, otherwise request.main; the chosen item
                // alone supplies the protocol used below.
                ActionConfig.ActionItem requestModelItem = params.isForceRefresh() ? request.partial : request.main;
                if (requestModelItem == null) {
                    throw new ParseException2("scene config requestModelItem is null on parsedata");
                }
                String protocol = requestModelItem.getProtocol();
                DataConverter converter = LMagexManager.getComponent(protocol);
                if (converter == null) {
                    throw new ParseException2("dataprotocol is null on parsedata, protocol type is " + protocol);
                }
                PageModel2 pageModel = converter.convert(this.lmagexHost, task, response.getData());
                if (pageModel == null) {
                    throw new ParseException2("Parsed PageModel is null");
                }
                // Raw response, refreshed components and cache flag travel with the model so later
                // stages can read them from the page info set next.
                pageModel.setResponse(response);
                pageModel.setRefreshItems(task.getComponents());
                pageModel.setCache(task.isFromCache());
                task.setPageInfo(pageModel);
                task.recordEvent("数据解析耗时");
            }
        } catch (Throwable th) {
            task.recordEvent("数据解析耗时");
            // An existing ParseException2 is rethrown unchanged to keep its message; anything
            // else, including converter errors, is wrapped so callers see one exception type.
            if (th instanceof ParseException2) {
                throw th;
            }
            throw new ParseException2(th);
        } finally {
            LMagexLogger.logStreamInfo(task.getUrl(), task.getSourceTag(), "end parse data");
        }
        return task;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return parseData((LoadTask) obj);
    }
}
