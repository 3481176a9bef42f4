/*
 * Slide node that renders through SlideContainerExt over a SlideViewPagerExt. On mount it reads
 * the previousMargin and nextMargin attributes and passes them to the container's eleven-argument
 * mount. The nested creator builds nodes and applies styles before attributes.
 */
package me.ele.search.xsearch.muise.musSlideExt;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_uikit.widget.slide.BaseSlideSpec;
import com.taobao.android.weex_uikit.widget.slide.Slide;

public class SlideNode extends Slide {
    public SlideNode(int ref) {
        super(ref);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        // The pager and the container are created together so the container's pager is always the
        // extended type that accepts margins.
        SlideViewPagerExt slideViewPager = new SlideViewPagerExt(context);
        return new SlideContainerExt(context, slideViewPager);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object renderView) {
        SlideContainerExt slideContainer = (SlideContainerExt) renderView;
        // A stored non-negative index is reused so a remount keeps the current page; otherwise the
        // spec's index is taken. It is written back so the next mount sees it.
        int initialIndex = this.currentIndex.currentIndex >= 0
                ? this.currentIndex.currentIndex : BaseSlideSpec.getIndex(this);
        this.currentIndex.currentIndex = initialIndex;

        // Both margin attributes must be set to integers; casting a null attribute to int throws
        // NullPointerException.
        int previousMargin = (int) getAttribute("previousMargin");
        int nextMargin = (int) getAttribute("nextMargin");

        // The pages handed to the container are the delegate node's tree list.
        slideContainer.mount(this.pageListener, instance, this.delegateNode.getNodeTreeList(), BaseSlideSpec.isInfinite(this), BaseSlideSpec.isScrollable(this), BaseSlideSpec.isAutoPlay(this), initialIndex, BaseSlideSpec.getInterval(this), previousMargin, nextMargin, (JSONObject) this.getAttribute("effect"));
    }

    public static class SlideNodeCreator extends SlideNode.NodeHolder {
        public SlideNodeCreator() {
        }

        @Override
        public SlideNode create(MUSDKInstance instance, int sign, MUSProps styles, MUSProps attrs) {
            // The sign argument becomes the node's ref.
            SlideNode slide = new SlideNode(sign);
            slide.setInstance(instance);
            if (styles != null) {
                slide.updateStyles(styles);
            }

            if (attrs != null) {
                slide.updateAttrs(attrs);
            }

            return slide;
        }
    }
}
