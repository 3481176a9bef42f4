/*
 * Fetches text resources for Lottie views through MistCore's resource provider, and maps
 * scale-type strings to ImageView.ScaleType. loadResource hands the URL to obtainResource, which
 * sends "http" URLs to a remote fetch and "file:" URLs to a local fetch. The provider's result
 * returns through a callback that passes the success flag and either the content or the error
 * message to the LoadCallback.
 */
package me.ele.newretail.muise.view.lottie.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.lriver.lottie.util.LogUtils;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;

public class LottieHelper {
    /**
     * Eagerly created singleton that all callers share; the private constructor blocks other
     * instances.
     */
    private static final LottieHelper instance = new LottieHelper();

    private LottieHelper() {

    }

    public static LottieHelper getInstance(){
        return instance;
    }

    /**
     * 资源加载回调
     */
    public interface LoadCallback {
        public void onLoad(boolean result, String value);
    }

    private void obtainResource(String url, Config.ResProvider.Callback callback){
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.put("content", "text");
        // url must be non-null. The "http" prefix also matches "https" URLs. A URL with neither
        // prefix is only logged, so the LoadCallback is never called.
        if (url.startsWith("http")) {
            resParam.value = url;
            MistCore.getInstance().getConfig().getResProvider().
                    obtainRemote("file", resParam, callback, true);
        } else if (url.startsWith("file:")) {
            // strip the "file:" prefix
            resParam.value = url.substring(5);
            MistCore.getInstance().getConfig().getResProvider().
                    obtainLocal("file", resParam, callback, true);
        } else {
            LogUtils.d("LottieHelper", "getResourceWithUrl -> url type is wrong.");
        }
    }

    public void loadResource(final String url, final LoadCallback loadCallback) {
        obtainResource(url, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult resResult) {
                if (resResult == null) {
                    if (loadCallback != null) {
                        loadCallback.onLoad(false, "result is null!");
                    }
                } else if (TextUtils.equals(url, String.valueOf(resResult.get("taskId")))) {
                    if (loadCallback != null) {
                        // On success the value is cast to String; on failure errorMsg is passed
                        // instead.
                        loadCallback.onLoad(resResult.success, resResult.success?(String) resResult.value:resResult.errorMsg);
                    }
                }
            }
        });
    }

    public ImageView.ScaleType parseScaleType(String type){
        ImageView.ScaleType scaleType;
        // A null or empty type gives FIT_CENTER. Matching ignores case, e.g. "centerCrop" becomes
        // "CENTERCROP" and gives CENTER_CROP, but "CENTER_CROP" with an underscore falls to the
        // default.
        if (type == null || TextUtils.isEmpty(type)) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else {
            switch (type.toUpperCase()) {
                case "CENTER":
                    scaleType = ImageView.ScaleType.CENTER;
                    break;
                case "CENTERCROP":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "FITXY":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "FITSTART":
                    scaleType = ImageView.ScaleType.FIT_START;
                    break;
                case "FITEND":
                    scaleType = ImageView.ScaleType.FIT_END;
                    break;
                case "CENTERINSIDE":
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    break;
                default:
                    scaleType = ImageView.ScaleType.FIT_CENTER;
            }
        }
        return scaleType;
    }
}
