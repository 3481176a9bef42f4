package me.ele.elepoplayer.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

/**
 * The view of weex pops. It takes the pop's settings as the other pop views do (close button,
 * touch pass-through, show count); the weex page itself goes into its inner frame once rendered.
 */
@PLViewInfo(type = "weex")
public class PopLayerWeexView extends PopLayerBaseView<FrameLayout, HuDongPopRequest> {

    public PopLayerWeexView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, HuDongPopRequest request) {
        if (request == null || request.getConfigItem() == null) {
            return;
        }
        if (mInnerView == null) {
            mInnerView = new FrameLayout(context);
            addView(mInnerView, new FrameLayout.LayoutParams(-1, -1));
        }
        showCloseButton(request.getConfigItem().showCloseBtn);
        increaseReadTimes(request.getConfigItem().uuid);
        setPenetrateAlpha((int) (request.getConfigItem().modalThreshold * 255.0));
        setPopRequest(request);
    }
}
