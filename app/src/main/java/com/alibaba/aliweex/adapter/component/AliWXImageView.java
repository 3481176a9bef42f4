/*
 * Image view that keeps a releasable bitmap drawable it was given and releases it when a new
 * drawable replaces it or when the view is destroyed. Both setImageDrawable and destroy run
 * releaseDrawable before anything else touches the held drawable, so at most one drawable is held
 * at a time. Each method first checks the static $ipChange field and, when it is set, passes the
 * call and its arguments to it instead of running its own body.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.ui.view.WXImageView;

/**
 * WXImageView that can release its bitmap drawable when it is replaced or destroyed
 */
public class AliWXImageView extends WXImageView implements Destroyable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-533734364);
        ReportUtil.addClassCallTime(-1927357621);
    }

    public AliWXImageView(Context context) {
        super(context);
    }

    /**
     * Holds a drawable only when the remote config switch allows it. It is reset to null after
     * release, so each held drawable is released once.
     */
    private ReleasableBitmapDrawable reference;

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else {
            try {
                // A pending image request stored as the view tag is cancelled so it cannot deliver
                // a drawable after destruction. Failures here are only printed, so the release
                // below still runs.
                if (this.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) this.getTag()).cancel();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            releaseDrawable();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else {
            // The previous drawable is released before the new one is set, even when the new
            // drawable is not releasable.
            releaseDrawable();
            super.setImageDrawable(drawable);
            if (drawable instanceof ReleasableBitmapDrawable) {
                String allow_active = AliWeex.getInstance().getConfigAdapter().getConfig("android_aliweex_image_release", "allow_active_release", "");
                // Only the exact config value "true" enables holding. A missing or empty value
                // leaves reference null, because releaseDrawable above has already cleared it.
                if (!TextUtils.isEmpty(allow_active) && TextUtils.equals("true", allow_active)) {
                    reference = (ReleasableBitmapDrawable) drawable;
                }
            }
        }
    }

    private void releaseDrawable() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseDrawable.()V", new Object[]{this});
        } else {
            // When reference is null, either nothing was held or it was already released, so there
            // is nothing to do.
            if (reference != null) {
                reference.release();
                reference = null;
            }
        }
    }

    /**
     * Picks the superclass call by the hash code of the given name string. Any other name throws
     * InstantReloadException with that name and its hash.
     */
    public static Object ipc$super(AliWXImageView view, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1150258430:
                view.super$setImageDrawable((Drawable) os[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/alibaba/aliweex/adapter/component/AliWXImageView"));
        }
    }

    /**
     * Lets ipc$super reach the WXImageView implementation of setImageDrawable.
     */
    private void super$setImageDrawable(Drawable p0) {
        super.setImageDrawable(p0);
    }
}
