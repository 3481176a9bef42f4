/*
 * Image target that only stores a tag: it reports a 0x0 size and ignores setImage and
 * loadImageFail, so images loaded for it are never shown. Given to EleImageAdapter, the 0x0 size
 * yields a cache key ending in "w0h0", a fetch of the bare path capped at 3500x3500, and an
 * oversize report for any sampled bitmap side above 20. The stored tag is where the adapter keeps
 * its load task for onCancelImage.
 */
package me.ele.muise.adapter;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;

public class SimpleImageTarget implements IMUSImageAdapter.ImageTarget {
    private static transient IpChange $ipChange;
    /**
     * Holds whatever the adapter sets, such as its pending load task; null until the first setTag.
     */
    private Object tag;

    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public Object getTag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26229") ? (Object) ipChange.ipc$dispatch("26229", new Object[]{this}) : this.tag;
    }

    /**
     * A zero size makes EleImageAdapter skip URL resizing and apply its default decode limit.
     */
    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public int getHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26227") ? ((Integer) ipChange.ipc$dispatch("26227", new Object[]{this})).intValue() : 0;
    }

    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public void setTag(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26250")) {
            ipChange.ipc$dispatch("26250", new Object[]{this, obj});
            return;
        }
        this.tag = obj;
    }

    /**
     * Failures are ignored as well, so a load for this target ends without any visible result
     * either way.
     */
    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public void loadImageFail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26237")) {
            ipChange.ipc$dispatch("26237", new Object[]{this});
        }
    }

    /**
     * Outside the dispatch path the drawable is neither stored nor shown.
     */
    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public void setImage(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26245")) {
            ipChange.ipc$dispatch("26245", new Object[]{this, drawable});
        }
    }

    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter.ImageTarget
    public int getWidth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26230") ? ((Integer) ipChange.ipc$dispatch("26230", new Object[]{this})).intValue() : 0;
    }
}
