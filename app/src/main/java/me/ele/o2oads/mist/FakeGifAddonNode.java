/*
 * Hands a Mist addon node of type TYPE to a FakeGifImageView, which shows an image and can pulse
 * it. handleStyle gathers image-url, auto-play, duration and scale into fields, createView builds
 * the view, and applyAttribute copies the fields onto it, starting the image load last. Each
 * method first checks AndroidInstantRuntime.support for its id; when a handler is reported, the
 * call goes to $ipChange and the method's own body is skipped.
 */
package me.ele.o2oads.mist;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.ValueUtils;

@Keep
public class FakeGifAddonNode extends AbsAddonStub {

    private static transient IpChange $ipChange;

    public static final String TYPE = "brand-gif-view";

    /**
     * These fields hold the parsed styles until applyAttribute runs. They start at the view's
     * defaults, so a template with no duration or scale gives 1500 ms and 1.25.
     */
    private long duration = FakeGifImageView.DEFAULT_DURATION;
    private float scale = FakeGifImageView.DEFAULT_SCALE;
    private String url;
    private boolean auto;

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63839") ? (View) ipChange.ipc$dispatch("63839", new Object[]{this, context, addonNode}) : new FakeGifImageView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63854")) {
            return ((Boolean) ipChange.ipc$dispatch("63854", new Object[]{this, key, value})).booleanValue();
        }
        // Every branch returns false, and a key only counts when its value is non-null. Values
        // other than the URL are read through String.valueOf, so a numeric duration of 800 becomes
        // "800" and then 800, with DEFAULT_DURATION passed as the fallback.
        if ("image-url".equals(key) && value != null) {
            url = value.toString();
            return false;
        } else if ("auto-play".equals(key) && value != null) {
            auto = ValueUtils.parseBoolean(String.valueOf(value), false);
            return false;
        } else if ("error-image".equals(key) && value != null) {

            return false;
        } else if ("duration".equals(key) && value != null) {
            duration = ValueUtils.parseLongValue(String.valueOf(value), FakeGifImageView.DEFAULT_DURATION);
            return false;
        } else if (!"scale".equals(key) || value == null) {
            return false;
        }
        // Only a non-null scale value gets here, because the branch above returns for any other
        // key or a null value.
        scale = ValueUtils.parseFloat(String.valueOf(value), FakeGifImageView.DEFAULT_SCALE);
        return false;
    }

    @Override
    public void applyAttribute(View addonView, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63822")) {
            ipChange.ipc$dispatch("63822", new Object[]{this, addonView, addonNode});
            return;
        }

        // The setters run before setImageUrl because a successful load calls start(), which reads
        // the auto-play flag. The first start also builds the animator from whatever scale and
        // duration are set at that moment.
        if (addonView instanceof FakeGifImageView) {
            FakeGifImageView gifAddon = (FakeGifImageView) addonView;
            gifAddon.setAutoPlay(auto);
            gifAddon.setDuration(duration);
            gifAddon.setScale(scale);

            gifAddon.setImageUrl(url);
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63848") ? ((Boolean) ipChange.ipc$dispatch("63848", new Object[]{this, key, value})).booleanValue() : false;
    }
}
