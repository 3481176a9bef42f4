/*
 * Fetches template bytes over HTTP, checks them against an expected MD5 hex string, and stores
 * them in the core's in-memory template manager and in the disk cache. The outcome is reported as
 * a string code. downloadFile wraps the network step with timing, logging and a success or failure
 * tracking event on the core event bus. handleTemplate is also called directly for bytes obtained
 * elsewhere. Callers compare the result with SUCCESS, and failures can carry detail after a colon.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.util.SearchMD5Util;

/**
* 模板下载器
*/
public class TemplateDownloader {

    private static final String LOG_TAG = "TemplateDownloader";

    private final SCore mCore;

    public TemplateDownloader(SCore core){
        this.mCore = core;
    }

    /**
     * Codes are strings so detail can be appended, e.g. "download_error:emptyContent"; only
     * SUCCESS means the template was stored.
     */
    public static final String SUCCESS = "true";

    public static final String OTHER_ERROR = "false";

    public static final String DOWNLOAD_ERROR = "download_error";

    public static final String SAVE_ERROR = "save_error";

    public static final String LOW_SPACE_ERROR = "space_low";

    public static final String TEMPLATE_INVALID = "template_invalid";

    /**
     * 下载文件，并进行校验及保存
     * @param templateBean
     * @param needMD5Check
     * @return
     */
    public String downloadFile(TemplateBean templateBean,boolean needMD5Check){
        if (mCore.weexUtil().templateInvalid(templateBean)) {
            return TEMPLATE_INVALID;
        }
        String result;
        // reqTime covers the request and handling, not validation or logging.
        double reqTime = 0;
        double startTime = System.currentTimeMillis();
        result = downloadInternal(templateBean.url,templateBean.md5,templateBean.getFileName(),needMD5Check);
        reqTime = System.currentTimeMillis() - startTime;
        mCore.log().d(LOG_TAG,"js url:" + templateBean.url);
        if (TemplateDownloader.SUCCESS.equals(result)) {
            // 模板下载成功
            mCore.eventBus().post(WeexTemplateDownloadTrackEvent.succ(templateBean.getFileName(), reqTime, templateBean.binary));
            mCore.log().d(LOG_TAG, "js download succ: " + templateBean.getFileName());
        } else {
            //下载报错
            mCore.eventBus().post(WeexTemplateDownloadTrackEvent.fail(templateBean.getFileName(), result, templateBean.binary));
            mCore.log().e(LOG_TAG, "js downloads failed,templateName: " + templateBean.templateName + ",errorMsg:" + result);
        }
        return result;
    }

    /**
     * 下载模板文件
     * @param url
     * @param md5
     * @param fileName
     * @param needMd5Check
     * @return
     */
    private String downloadInternal(final String url, final String md5, final String fileName,boolean needMd5Check) {
        try {
            // The request runs synchronously on the calling thread.
            NetResult result = mCore.net().getHttpAdapter().syncRequest(new HttpNetRequest(url));
            if (result.isFailed()) {
                // The error text follows the colon, or nothing when the result has no error
                // object.
                return DOWNLOAD_ERROR + ":" + (result.getError() != null ? result.getError().toString() : "");
            }
            return handleTemplate(md5, fileName, needMd5Check, result.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OTHER_ERROR;
    }

    /**
     * 模板文件校验及保存
     * @param md5
     * @param fileName
     * @param needMd5Check
     * @param data
     * @return
     */
    public String handleTemplate(String md5, String fileName, boolean needMd5Check, byte[] data) {
        if (data == null || data.length == 0) {
            return DOWNLOAD_ERROR + ":emptyContent";
        }
        // The hash is computed even when no check is asked for, only to be logged.
        String md5str = SearchMD5Util.getMd5Hex(data);

        SearchLog.logD(LOG_TAG, "current file md5 is：" + md5str);
        // With the check on, a null expected md5 also fails, since equals(null) is false.
        if (needMd5Check && !md5str.equals(md5)) {
            return DOWNLOAD_ERROR + ":md5error";
        } else {
            // 存入内存
            mCore.templateManager().saveTemplateContent(fileName, data);
            if (mCore.templateCacheManager().saveTemplate(fileName, data)) {
                return SUCCESS;
            } else {
                return SAVE_ERROR;
            }
        }
    }
}
