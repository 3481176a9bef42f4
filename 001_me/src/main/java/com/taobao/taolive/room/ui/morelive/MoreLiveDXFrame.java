/*
 * Extends the dynamic-template list frame so that an outside listener hears about paging and
 * reload requests. onLoadMore and onReload first let the base frame handle the request. They then
 * pass the same request object to the listener set through setMoreLiveDXFrameListener.
 */
package com.taobao.taolive.room.ui.morelive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.business.BaseListRequest;
import com.taobao.live.home.dinamic.base.ILiveDXAdapter;
import com.taobao.live.home.dinamic.base.LiveDXBaseFrame;

public class MoreLiveDXFrame extends LiveDXBaseFrame {
    /**
     * Holds a single listener, which the setter replaces; while it is null only the base frame
     * handles requests.
     */
    private MoreLiveDXFrameListener mMoreLiveDXFrameListener;

    static {
        ReportUtil.addClassCallTime(-1325460155);
    }

    public MoreLiveDXFrame(Context context, @NonNull ILiveDXAdapter adapter) {
        super(context, adapter);
    }

    public void setMoreLiveDXFrameListener(MoreLiveDXFrameListener moreLiveDXFrameListener) {
        mMoreLiveDXFrameListener = moreLiveDXFrameListener;
    }

    @Override
    public void onLoadMore(BaseListRequest loadMoreRequest) {
        // The base handling runs before the listener is told, so the listener sees the request
        // after the frame has acted on it.
        super.onLoadMore(loadMoreRequest);
        if (mMoreLiveDXFrameListener != null) {
            mMoreLiveDXFrameListener.onLoadMore(loadMoreRequest);
        }
    }

    @Override
    public void onReload(BaseListRequest request) {
        super.onReload(request);
        if (mMoreLiveDXFrameListener != null) {
            mMoreLiveDXFrameListener.onReload(request);
        }
    }

    public interface MoreLiveDXFrameListener {
        void onLoadMore(BaseListRequest loadMoreRequest);
        void onReload(BaseListRequest request);
    }
}
