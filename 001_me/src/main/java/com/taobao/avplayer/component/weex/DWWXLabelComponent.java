/*
 * Interactive text label that renders like its parent class, but after a successful render it
 * keeps its current or wrap-content layout instead of being placed by anchors.
 */
package com.taobao.avplayer.component.weex;

import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.weex.WXSDKInstance;

/**
 * 文字标签类的互动组件，渲染成功后不按锚点重新布局
 */
public class DWWXLabelComponent extends DWWXComponent {
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Unlike the parent class, mComView is not checked for null here, so initView must have
        // run first.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        mComView.setLayoutParams(layoutParams);
        // The anchor placement is skipped here, but this flag still enables the inherited
        // updateFrame, which places the view by anchors on later calls.
        mRenderFinished = true;
    }


    public DWWXLabelComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        super(dwContext, dwInteractiveObject, screenType);
    }
}
