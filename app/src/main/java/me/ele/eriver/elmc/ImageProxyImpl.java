package me.ele.eriver.elmc;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageView;

import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class ImageProxyImpl extends com.alibaba.triver.kit.alibaba.proxy.ImageProxyImpl {
    private static transient IpChange $ipChange;

    @Override
    public void setImageUrl(ImageView imageView, String url, IImageProxy.ImageStrategy imageStrategy) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"57862")){
            ipChange.ipc$dispatch("57862",new Object[]{this,imageView,url,imageStrategy});
            return;
        }

        super.setImageUrl(imageView, generalUrl(url), imageStrategy);
    }

    @Override
    public String getImageRealURL(ImageView imageView, String s, IImageProxy.ImageStrategy imageStrategy) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"57841")){
            return (String) ipChange.ipc$dispatch("57841",new Object[]{this,imageView,s,imageStrategy});
        }

        // No path rewriting here, unlike the two loading methods.
        return super.getImageRealURL(imageView, s, imageStrategy);
    }

    @Override
    public void loadImage(String url, IImageProxy.ImageStrategy imageStrategy, IImageProxy.ImageListener imageListener) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"57852")){
            ipChange.ipc$dispatch("57852",new Object[]{this,url,imageStrategy,imageListener});
            return;
        }
        super.loadImage(generalUrl(url), imageStrategy, imageListener);
    }

    /**
     * Returns the input untouched unless it is non-empty, fails Patterns.WEB_URL and contains the
     * platform file separator.
     */
    private static String generalUrl(String url) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"57832")){
            return (String) ipChange.ipc$dispatch("57832",new Object[]{url});
        }
        if (!TextUtils.isEmpty(url) && !Patterns.WEB_URL.matcher(url).matches() && url.contains(File.separator)) {
            return "file://" + url;
        }
        return url;
    }
}
