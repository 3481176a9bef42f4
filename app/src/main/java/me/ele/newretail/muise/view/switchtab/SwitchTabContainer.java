/*
 * Wraps a LinkageSlidingViewPager in a full-size LinearLayout configured from a UINode's
 * attributes. mount, refresh and unMount pass the tab render managers through to the pager. Each
 * page selection goes back to the current node as a tabscrollchanged event carrying the new index.
 * updateUINode redirects those events, because the listener reads the node field at the moment it
 * fires.
 */
package me.ele.newretail.muise.view.switchtab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.List;

public class SwitchTabContainer extends LinearLayout {
    private LinkageSlidingViewPager viewPager;
    private UINode mNode;
    private boolean scrollAnimated = true;

    public SwitchTabContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchTabContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor builds the pager; the other two leave it null. Each of the four
     * attributes must be present with the cast type, or the cast or unboxing throws.
     */
    public SwitchTabContainer(@NonNull Context context, UINode uiNode) {
        super(context);
        mNode = uiNode;

        int defaultIndex = (int) uiNode.getAttribute("defaultIndex");
        boolean canScroll = (boolean) uiNode.getAttribute("canScroll");
        boolean canSwip = (boolean) uiNode.getAttribute("canSwip");
        scrollAnimated = (boolean) uiNode.getAttribute("scrollAnimated");
        viewPager = new LinkageSlidingViewPager(context, canScroll, defaultIndex, canSwip);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also fires for setCurrentTab, because ViewPager reports programmatic selections
                // of a different page. Nothing is built when the node has no listener for the
                // event.
                if (mNode != null && mNode.hasEvent("tabscrollchanged")) {
                    com.alibaba.fastjson.JSONObject data = new JSONObject();
                    data.put("index", position);
                    mNode.fireEvent("tabscrollchanged", data);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateUINode(UINode node){
        mNode = node;
    }

    public void mount(MUSDKInstance instance, List<MUSRenderManager> renderManagers) {
        viewPager.mount(instance, renderManagers);
    }

    public void refresh(List<MUSRenderManager> renderManagers) {
        viewPager.refresh(renderManagers);
    }

    public void unMount() {
        viewPager.unmount();
        // Restores ViewPager's default offscreen limit of 1, clipping and no page transformer;
        // mount had raised the limit to the tab count.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setClipChildren(true);
        viewPager.setPageTransformer(false, (ViewPager.PageTransformer) null);
        setClipChildren(true);
    }

    public void setCurrentTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, scrollAnimated);
        }
    }

    public int getCurrentIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // Zero is returned when there is no pager, the same index as the first tab.
        return 0;
    }
}
