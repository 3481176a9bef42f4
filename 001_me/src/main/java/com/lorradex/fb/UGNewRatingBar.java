/*
 * Rating bar that changes only how each rating icon image is fetched: loadImage passes the view's
 * context, the URL, the target ImageView and a fixed extra argument of 320 to ImageLoader2.
 */
package com.lorradex.fb;

import android.content.Context;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.widget.UGRatingBar;

/**
 * RatingBar 组件实现类，重写评分图标图片的加载方式
 */
@VersionInfo(versions = {0, 1, 1273, 2427})
public class UGNewRatingBar extends UGRatingBar {
    private static transient IpChange $ipChange;

    public UGNewRatingBar(Context context) {
        super(context);
    }

    @Override
    public void loadImage(ImageView imageView, String imageUrl) {
        IpChange change = $ipChange;
        // When the instant runtime reports support for this method's id, the call is handed to the
        // IpChange hook with the same arguments, and the local body is skipped.
        if (AndroidInstantRuntime.support(change, "224928")) {
            change.ipc$dispatch("224928", new Object[]{this, imageView, imageUrl});
            return;
        }
            ImageLoader2.load(getContext(), imageUrl, imageView,320);
    }
}
