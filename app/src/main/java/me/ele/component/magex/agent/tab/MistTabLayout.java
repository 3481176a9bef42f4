package me.ele.component.magex.agent.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.lorrezo.android.mist.flex.node.scroll.MistHorizonScroll;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.biz.model.MistTemplatePO;

/**
 * Hosts a Mist-rendered tab bar and talks to it only through local broadcasts. It listens for
 * "tab_select" and sends "tab_scrollToIndex" and "tab_relatedScrollViewDidScroll".
 */
public class MistTabLayout extends FrameLayout {

    private TabLayout.TabLayoutOnPageChangeListener mPageChangeListener;

    private final ArrayList<OnTabSelectedListener> mSelectedListeners;
    private MistTemplatePO mistTemplatePO;
    private ViewPager mViewPager;
    private JSONObject jsonObject;
    private final String TAB_SELECT = "tab_select";
    private MistHorizonScroll mistScrollView;
    private DataCenter mDataCenter = new DataCenter();
    private int defaultTabIndex = 0;


    public MistTabLayout(Context context) {
        super(context);
        mSelectedListeners = new ArrayList<>();

    }


    public MistTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedListeners = new ArrayList<>();

    }

    public MistTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The four-argument FrameLayout constructor needs API 21 or later. A zero means no default
        // style resource.
        super(context, attrs, defStyleAttr, 0);

        mSelectedListeners = new ArrayList<>();

    }

    public void setDataCenter(DataCenter dataCenter) {
        mDataCenter = dataCenter;

    }

    public void setDefaultTabIndex(int index) {
        defaultTabIndex = index;

    }

    /**
     * Renders at once, so call setDataCenter and setDefaultTabIndex first, because the render
     * reads both. Each call adds another view and registers another receiver.
     */
    public void setMistTemplatePO(MistTemplatePO mistTemplate, JSONObject datas) {
        this.mistTemplatePO = mistTemplate;
        this.jsonObject = datas;
        addTabMistView(this);
    }


    public void addTabMistView(@NonNull ViewGroup container) {
        // Nothing happens unless both the template and the data are set. selectTab sits inside
        // this check but outside the render checks, so it runs even when rendering produced no
        // view.
        if (mistTemplatePO != null && jsonObject != null) {
            MistManager.RenderResult renderResult = MistManager.getInstance().renderTemplate(container.getContext(), mistTemplatePO.toMistTemplate(), jsonObject);
            if (renderResult != null && renderResult.item != null) {
                renderResult.item.buildDisplayNode();
                //给MISTPAGE设置datacenter
                if (renderResult.item instanceof MistPageView) {
                    ((MistPageView) renderResult.item).setDataCenter(mDataCenter);
                }
                renderResult.view = renderResult.item.renderConvertView(container.getContext());
                if (renderResult.view != null) {
                    // The horizontal scroller is found by the view tag "777". If the template has
                    // no such view it stays null, and offset requests are ignored.
                    mistScrollView = (MistHorizonScroll) renderResult.view.findViewWithTag("777");
                    container.addView(renderResult.view);
                    //监听Tab选中事件
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(TAB_SELECT);

                    // Uses the application's LocalBroadcastManager, so a "tab_select" from any
                    // sender in the process reaches this layout.
                    LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (TAB_SELECT.equals(intent.getAction())) {
                                Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    // "params" must be a TemplateObject and "index" an Integer.
                                    // Any other type throws ClassCastException.
                                    TemplateObject params = (TemplateObject) bundle.get("params");
                                    if (params != null) {

                                        Integer index = (Integer) params.get("index");
                                        if (index != null) {
                                            dispatchTabSelected(index);
                                        }

                                        // The offset may arrive as a Double or an Integer. A
                                        // Double is truncated, so 12.7 becomes 12. Any other type
                                        // throws at the Integer cast.
                                        Object o = params.get("offset");
                                        if (o != null && mistScrollView != null) {
                                            int offset = 0;
                                            if (o instanceof Double) {
                                                offset = ((Double) o).intValue();
                                            } else {
                                                offset = ((Integer) o).intValue();
                                            }

                                            int swx = offset;
                                            // Scrolls only horizontally; y stays 0.
                                            mistScrollView.smoothScrollTo(swx, 0);
                                        }

                                    }
                                }

                            }

                        }
                    }, intentFilter);
                }
            }
            // The default tab is highlighted by broadcast, not by a direct call into the rendered
            // view.
            selectTab(defaultTabIndex);
        }
    }


    public void clearOnTabSelectedListeners() {
        mSelectedListeners.clear();
    }

    /**
     * Listeners equal to one already added are ignored.
     */
    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }


    /**
     * Every call adds a new page listener to the pager. A null pager only clears mViewPager.
     */
    public void setupWithViewPager(@Nullable final ViewPager viewPager,
                                   boolean autoRefresh) {
        mViewPager = viewPager;

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener());
        }
    }

    private void dispatchTabSelected(final int position) {
        // Listeners are notified last-added first.
        for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
            mSelectedListeners.get(i).onTabSelected(position);
        }
    }

    /**
     * The HashMap travels as a Serializable extra under "params", the same shape onPageSelected
     * sends.
     */
    private void selectTab(int position) {
        Intent intent = new Intent("tab_scrollToIndex");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("position", position);
        intent.putExtra("params", hashMap);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    /**
     * A {@link ViewPager.OnPageChangeListener} that broadcasts the pager's scroll offset
     * and selected page to the mist tab view.
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int previousState;
        private int currentState;

        public TabLayoutOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Keeps the last two scroll states. resetState sets both back to 0, which is
            // ViewPager.SCROLL_STATE_IDLE.
            previousState = currentState;
            currentState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            Intent intent = new Intent("tab_relatedScrollViewDidScroll");
            HashMap<String, Object> hashMap = new HashMap<>();
            // Total horizontal offset, treating each page as one screen wide. For example, page 2
            // at 150 px into a 1080 px screen gives pxToDp(2310).
            hashMap.put("offsetX", ScreenUtil2.pxToDp(positionOffsetPixels + position * ScreenUtil2.getScreenWidth(BaseApplication.get())));
            intent.putExtra("params", hashMap);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        }

        @Override
        public void onPageSelected(final int position) {
            Intent intent = new Intent("tab_scrollToIndex");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("position", position);
            intent.putExtra("params", hashMap);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        }

        void resetState() {
            currentState = 0;
            previousState = 0;
        }
    }

    /**
     * A {@link OnTabSelectedListener} that moves the provided {@link ViewPager}
     * to the selected tab.
     */
    public static class ViewPagerTabListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerTabListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }


        @Override
        public void onTabSelected(final int position) {
            viewPager.setCurrentItem(position);
        }

    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

}
