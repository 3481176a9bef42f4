/*
 * Renders one tab title as a Mist template view and keeps that view in step with the pager's
 * selection state. setTemplateModel builds the content from a template model and one data item,
 * and sends an exposure event when the item is a JSONObject. onSelected, onDeselected, onEnter and
 * onLeave each push a map with "selected" and "onLeave" keys into the rendered view. getNodeWidth
 * reports the laid-out content width to the tab-bar helper, or -1 before any content exists.
 */
package me.ele.android.wm_framework.widget.tabbar;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wm_framework.utils.SpmTrackUtils;
import me.ele.android.wm_framework.widget.mist.WMMistView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PagerTitleMistView extends CommonPagerTitleView implements IMeasurablePagerTitleView {

    /**
     * Checked at the start of every method; when AndroidInstantRuntime.support accepts the
     * method's key, the call is forwarded here and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Stays null until setTemplateModel runs, so every state callback and getNodeWidth checks it
     * before use.
     */
    private WMMistView mMistView;
    /**
     * Starts false, so the first onSelected always counts as a change and sends click tracking.
     */
    private boolean mIsSelected;
    protected int mSelectedColor;
    protected int mNormalColor;
    /**
     * The "userTrack" object taken from the data item, shared by exposure and click tracking; it
     * is never cleared, so non-JSONObject data leaves the earlier value in place.
     */
    private JSONObject mUserTrack;

    public PagerTitleMistView(Context context) {
        super(context);
    }

    /**
     * Each call creates a fresh WMMistView and replaces the content view, so any earlier state
     * pushed through updateState is lost.
     */
    public void setTemplateModel(TemplateModel templateModel, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "35627")) {
            $ipChange.ipc$dispatch("35627", new Object[]{this, templateModel, data});
            return;
        }
        mMistView = new WMMistView(getContext());
        mMistView.setViewPortSize(Float.NaN, Float.NaN);

        // For a JSONObject, the template receives the plain inner map rather than the wrapper, and
        // tracking data is read before that swap; any other data type is rendered unchanged with
        // no exposure event.
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            Map<String, Object> innerMap = jsonObject.getInnerMap();
            mUserTrack = jsonObject.getJSONObject("userTrack");
            SpmTrackUtils.trackExposure(this, mUserTrack);
            data = innerMap;
        }

        mMistView.updateView(templateModel, data);

        // The content is attached only after updateView, so the view is filled by the time it is
        // shown.
        setContentView(mMistView);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (AndroidInstantRuntime.support($ipChange, "35605")) {
            $ipChange.ipc$dispatch("35605", new Object[]{this, index, totalCount});
            return;
        }
        // Click tracking fires only on a change from deselected to selected; repeated onSelected
        // calls on an already selected tab send nothing.
        if (!mIsSelected) {
            SpmTrackUtils.trackClick(this, mUserTrack);
        }
        mIsSelected = true;

        Map m = new HashMap();
        m.put("selected", mIsSelected);
        m.put("onLeave", false);

        if (mMistView != null) {
            mMistView.updateState(m);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (AndroidInstantRuntime.support($ipChange, "35536")) {
            $ipChange.ipc$dispatch("35536", new Object[]{this, index, totalCount});
            return;
        }
        mIsSelected = false;

        Map m = new HashMap();
        m.put("selected", mIsSelected);
        m.put("onLeave", true);

        if (mMistView != null) {
            mMistView.updateState(m);
        }
    }

    /**
     * Returns -1 when there is no content; TabbarHelper.adjustContentPadding treats -1 as a reason
     * to abandon centering.
     */
    public float getNodeWidth() {
        if (AndroidInstantRuntime.support($ipChange, "35505")) {
            return (Float) $ipChange.ipc$dispatch("35505", new Object[]{this});
        }
        if (mMistView != null) {
            return mMistView.getNodeWidth();
        }
        return -1;
    }

    /**
     * Only the onLeave flag changes here; the selected flag is carried over unchanged, and neither
     * leavePercent nor the direction affects the pushed state.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (AndroidInstantRuntime.support($ipChange, "35581")) {
            $ipChange.ipc$dispatch("35581", new Object[]{this, index, totalCount, leavePercent, leftToRight});
            return;
        }
        Map m = new HashMap();
        m.put("selected", mIsSelected);
        m.put("onLeave", true);

        if (mMistView != null) {
            mMistView.updateState(m);
        }
    }

    /**
     * Mirrors onLeave with onLeave set to false, again keeping the current selected flag and
     * ignoring the percentage.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (AndroidInstantRuntime.support($ipChange, "35557")) {
            $ipChange.ipc$dispatch("35557", new Object[]{this, index, totalCount, enterPercent, leftToRight});
            return;
        }
        Map m = new HashMap();
        m.put("selected", mIsSelected);
        m.put("onLeave", false);

        if (mMistView != null) {
            mMistView.updateState(m);
        }
    }

    public int getSelectedColor() {
        if (AndroidInstantRuntime.support($ipChange, "35530")) {
            return (Integer) $ipChange.ipc$dispatch("35530", new Object[]{this});
        }
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        if (AndroidInstantRuntime.support($ipChange, "35623")) {
            $ipChange.ipc$dispatch("35623", new Object[]{this, selectedColor});
            return;
        }
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        if (AndroidInstantRuntime.support($ipChange, "35517")) {
            return (Integer) $ipChange.ipc$dispatch("35517", new Object[]{this});
        }
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        if (AndroidInstantRuntime.support($ipChange, "35613")) {
            $ipChange.ipc$dispatch("35613", new Object[]{this, normalColor});
            return;
        }
        mNormalColor = normalColor;
    }

    /**
     * A fixed 40 on each side, used as the content bounds for this title whatever its actual
     * content width.
     */
    @Override
    public int getContentLeft() {
        if (AndroidInstantRuntime.support($ipChange, "35469")) {
            return (Integer) $ipChange.ipc$dispatch("35469", new Object[]{this});
        }
        return 40;
    }

    @Override
    public int getContentRight() {
        if (AndroidInstantRuntime.support($ipChange, "35494")) {
            return (Integer) $ipChange.ipc$dispatch("35494", new Object[]{this});
        }
        return 40;
    }
}
