/*
 * Routes a resource download either to a handler registered for the resource's type or, when none
 * is registered, to the shared ResDownloader singleton. download works on a clone of the caller's
 * model and looks up a handler through find. Handlers sit in one static concurrent map keyed by
 * type, so register must run before download for that type to be routed. convertToMistb is
 * separate: it derives a "mistb" template copy from the query parameters of a "mist" template's
 * url.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.ResDownloader;
import me.ele.android.lmagex.res.model.ResModel;

public class DownloadDispatcher {
    private static transient IpChange $ipChange;
    /**
     * Keyed by resource type; registering the same type again replaces the earlier handler, and
     * ConcurrentHashMap throws NullPointerException on a null key or value.
     */
    private static final Map<String, DownloadHandler> handlers = new ConcurrentHashMap();

    /**
     * Custom downloader picked by type through register; download hands it the clone, not the
     * caller's model.
     */
    public interface DownloadHandler {
        boolean canHandle(ResModel resModel);

        DownloadResponse download(ResModel resModel);
    }

    private static DownloadResponse downloadViaManager(ResModel resModel) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method, the call goes to it and the body
        // below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "65808")) {
            return (DownloadResponse) ipChange.ipc$dispatch("65808", new Object[]{resModel});
        }
        // Builds a one-item request whose fileName is the resource type, so each call downloads
        // exactly one resource.
        DownloadRequest2 request = new DownloadRequest2();
        request.param = new DownloadRequest2.DownloadParam();
        request.param.mimeType = "LMagex";
        request.param.fileName = resModel.type;
        List<ResModel> modelList = new ArrayList<>();
        modelList.add(resModel);
        request.items = modelList;
        return ResDownloader.getInstance().download(request);
    }

    /**
     * Returns a "mistb" copy of a "mist" template when the template is registered as mistb
     * and its url carries both the mistb url and md5; otherwise null.
     */
    public static TemplateModel2 convertToMistb(TemplateModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65833")) {
            return (TemplateModel2) ipChange.ipc$dispatch("65833", new Object[]{model});
        }
        boolean isMistTemplate = TextUtils.equals(model.type, "mist");
        String key = model.name;
        if (!isMistTemplate || !ResManager.getInstance().isMistbTemplate(key)) {
            return null;
        }
        // Example: a url ending in "?mistburl=X&mistbMd5=Y" yields a copy with url X and md5 Y; if
        // either parameter is missing or empty, the result is null.
        Uri uri = Uri.parse(model.url);
        String mistbPath = uri.getQueryParameter("mistburl");
        String mistbMd5 = uri.getQueryParameter("mistbMd5");
        if (TextUtils.isEmpty(mistbPath) || TextUtils.isEmpty(mistbMd5)) {
            return null;
        }
        TemplateModel2 result = model.clone();
        result.type = "mistb";
        // Both ids are rebuilt from the new type so the copy never shares cache keys with the
        // original "mist" template.
        result.uniqueId = ResModel.uniqueId(result.type, model.name, model.version);
        result.uniqueIdWithoutVersion = ResModel.uniqueIdWithoutVersion(result.type, model.name);
        result.url = mistbPath;
        result.md5 = mistbMd5;
        return result;
    }

    public static DownloadResponse download(ResModel res) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65816")) {
            return (DownloadResponse) ipChange.ipc$dispatch("65816", new Object[]{res});
        }
        // Downloading the clone keeps the caller's model unchanged until the chosen fields are
        // copied back below.
        ResModel clone = res.clone();
        DownloadHandler handler = find(clone);
        if (handler != null) {
            // A handler's result is returned straight away, so on this path the caller's model
            // gets no gzip or error fields.
            return handler.download(clone);
        }
        DownloadResponse response = downloadViaManager(clone);
        // Only the gzip flag, error code and error message set on the clone during the download
        // are copied back to the caller's model.
        res.isResponseGzip = clone.isResponseGzip;
        res.downloadErrorCode = clone.downloadErrorCode;
        res.downloadErrorMessage = clone.downloadErrorMessage;
        return response;
    }

    public static void register(String resType, DownloadHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65840")) {
            ipChange.ipc$dispatch("65840", new Object[]{resType, handler});
            return;
        }
        handlers.put(resType, handler);
    }

    public static DownloadHandler find(ResModel res) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65825")) {
            return (DownloadHandler) ipChange.ipc$dispatch("65825", new Object[]{res});
        } else if (res == null) {
            return null;
        } else {
            return handlers.get(res.type);
        }
    }
}
