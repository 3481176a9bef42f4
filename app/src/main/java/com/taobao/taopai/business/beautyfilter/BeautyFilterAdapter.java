/*
 * Supplies the pages of a ViewPager, one FilterPageContentView per entry in the type list, and
 * reports tab exposure when the visible page changes. instantiateItem builds each page from the
 * shared recorder model, face template manager, filter manager and params, attaches its view to
 * the container and records it by position. destroyItem detaches the view again. setPrimaryItem
 * remembers the last primary position so that trackDependsOnPos runs only when the page actually
 * changes. The type list starts empty, so the count is 0 until setTypes supplies one.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyFilterAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;

    private final RecorderModel mRecorderModel;
    /**
     * Starts at -1, which matches no page, so the first setPrimaryItem call always triggers
     * exposure tracking.
     */
    private int tabPosition = -1;
    private List<BeautyFilterType> types;
    private final FaceTemplateManager faceTemplateManager;
    private final FilterManager filterManager;
    /**
     * Pages currently instantiated; destroyItem removes a page from here, but its viewMap entry
     * stays until that position is instantiated again.
     */
    private List<FilterPageContentView> contentViews = new ArrayList<>();
    /**
     * Latest page built for each position; trackDependsOnPos reads it to start exposure tracking
     * inside page 0.
     */
    private Map<Integer, FilterPageContentView> viewMap = new HashMap<>();

    private TaopaiParams params;

    static {
        ReportUtil.addClassCallTime(-1190182551);
    }

    public BeautyFilterAdapter( RecorderModel recorderModel, final FaceTemplateManager faceTemplateManager, final FilterManager filterManager, TaopaiParams params) {
        types = new ArrayList<>();
        mRecorderModel = recorderModel;
        this.faceTemplateManager = faceTemplateManager;
        this.filterManager = filterManager;
        this.params = params;
    }

    @Override
    public int getCount() {
        // If the runtime reports a replacement registered under this key, the call is forwarded to
        // it with the receiver and arguments, and the body below is skipped; every method here
        // opens with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132872")) {
            return (int) ipChange.ipc$dispatch("132872", new Object[]{this});
        }
        // A null list yields 0 pages rather than throwing.
        return types !=null?types.size():0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132889")) {
            return ipChange.ipc$dispatch("132889", new Object[]{this, container, new Integer(position)});
        }
        // Each page receives the whole type list plus its own position, so it can pick out its own
        // type.
        FilterPageContentView contentView = new FilterPageContentView(container, position, mRecorderModel, types, faceTemplateManager, filterManager, params);

        container.addView(contentView.view);
        contentViews.add(contentView);
        viewMap.put(position, contentView);
        // The page object itself is the key handed back to the pager; isViewFromObject later
        // matches it to its view.
        return contentView;
    }

    public void trackDependsOnPos(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132924")) {
            ipChange.ipc$dispatch("132924", new Object[]{this, new Integer(position)});
            return;
        }
        // Position 0 also starts tracking inside the page's own content, if that page has been
        // built; positions 1 and 2 only send a tab event, and any other position sends nothing.
        if (position == 0) {
            RecordPageTracker.TRACKER.filterTabExposure(params);
            FilterPageContentView contentView = viewMap.get(position);
            if (contentView != null) contentView.startExposureTrack();
        } else if (position == 1) {
            RecordPageTracker.TRACKER.beautyTabExposure(params);
        } else if (position == 2) {
            RecordPageTracker.TRACKER.faceTabExposure(params);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132902")) {
            ipChange.ipc$dispatch("132902", new Object[]{this, container, new Integer(position), object});
            return;
        }
        super.setPrimaryItem(container, position, object);
        // The pager may report the same primary page repeatedly; for example 0, 0, 1 tracks page 0
        // once and then page 1.
        if (tabPosition != position) {
            trackDependsOnPos(position);
        }
        tabPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132897")) {
            return (boolean) ipChange.ipc$dispatch("132897", new Object[]{this, view, object});
        }
        // Any object that is not a FilterPageContentView never matches a view.
        if (object instanceof FilterPageContentView) {
            return (((FilterPageContentView) object).view == view);
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132860")) {
            ipChange.ipc$dispatch("132860", new Object[]{this, container, new Integer(position), object});
            return;
        }
        // The cast relies on the object being one returned by instantiateItem.
        container.removeView(((FilterPageContentView) object).view);
        contentViews.remove(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132878")) {
            return (CharSequence) ipChange.ipc$dispatch("132878", new Object[]{this, new Integer(position)});
        }
        if (types != null){
            // The title is the name of the type at that position; a non-null list shorter than the
            // position throws.
            return types.get(position).name;
        }
        return super.getPageTitle(position);
    }

    public void setTypes(List<BeautyFilterType> types) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132914")) {
            ipChange.ipc$dispatch("132914", new Object[]{this, types});
            return;
        }
        // The list is kept as given, not copied, and pages already built keep the list reference
        // they were created with.
        this.types = types;
    }
}
