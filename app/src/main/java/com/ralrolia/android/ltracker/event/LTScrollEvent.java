/*
 * Scroll-duration event with id 2601 and a fixed arg1. startScroll and endScroll wrap the base
 * start and end calls with an IEventCut that, just before the tracker begins or ends the event,
 * records the scroll position as a start-point or end-point property and as arg2. Every EventInfo
 * here is built from the view alone, so the key comes from the view and its page. Start, page-name
 * update and end therefore match only through the same view, and a null view throws.
 */
package com.ralrolia.android.ltracker.event;

import android.view.View;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ut.mini.UTEvent;
import com.ut.mini.UTEventTracker;

import java.util.Map;

public class LTScrollEvent extends AbstractLTEvent {

	@Override
	public int getEventId() {
		return 2601;
	}

	@Override
	public String getArg1(UTEvent event) {
		return "_LTracker_Scroll_Event";
	}


	public void startScroll(View view, String spm, int scrollX, int scrollY, Map<String, String> properties) {
		startScollImpl(view, spm, scrollX, scrollY, properties, false);
	}
	
	public void startScrollAndToLog(View view, String spm, int scrollX, int scrollY, Map<String, String> properties) {
		startScollImpl(view, spm, scrollX, scrollY, properties, true);
	}

	private void startScollImpl(View view, String spm, final int scrollX, final int scrollY, Map<String, String> properties, boolean toLog) {
		Logger.i("startScroll start", "view", view, "spm", spm, "scrollX", scrollX, "scrollY", scrollY, "toLog", toLog);
		Logger.i("startScroll start", properties);
		IEventCut cut = new IEventCut(){

			@Override
			public void before(UTEvent event) {
				if(null!=event){
					// The position is written twice; for example, scrollX 0 and scrollY 480 give
					// the property "0_480" and arg2 "0,480".
					event.updateProperty("scrollStartPoint", scrollX + "_" + scrollY);
					event.setArg2(scrollX + "," + scrollY);
				}
			}
			@Override
			public void after(UTEvent event) {

			}


		};
		// toLog picks the base method that sets the UT event's toLog flag.
		if (toLog) {
			startEventAndToLog(new EventInfo(view), spm, properties, cut);
		} else {
			startEvent(new EventInfo(view), spm, properties, cut);
		}
		Logger.i("startScroll end");
	}


	/**
	 * @param pageName 手动设置pageName
	 */
	public void updatePageName(View view, String pageName) {
		Logger.i("updatePageName", "view", view, "pageName", pageName);
		// Blank names are ignored; the event is found by the same view-derived key that
		// startScroll used.
		if (StringUtils.isNotBlank(pageName)) {
			EventInfo eventInfo = new EventInfo(view);
			UTEvent utEvent = UTEventTracker.getInstance().getEventByKey(eventInfo.getEventKey());
			utEvent.setPageName(pageName);
			UTEventTracker.getInstance().updateEventPageName(utEvent);
		}
	}

	public void endScroll(View view, int scrollX, int scrollY) {
		Logger.i("endScroll", "view", view, "scrollX", scrollX, "scrollY", scrollY);
		endScroll(view, scrollX, scrollY, null);
	}

	public void endScroll(View view, final int scrollX, final int scrollY, Map<String, String> properties) {
		Logger.i("endScroll", "view", view, "scrollX", scrollX, "scrollY", scrollY);
		Logger.i("endScroll", properties);
		IEventCut cut = new IEventCut(){
			@Override
			public void before(UTEvent event) {
				if (null != event) {
					// The end position goes into scrollEndPoint and arg2; for example, 0 and 1200
					// give "0_1200" and "0,1200", while the start point keeps its own property.
					event.updateProperty("scrollEndPoint", scrollX + "_" + scrollY);
					event.setArg2(scrollX + "," + scrollY);
				}
			}

			@Override
			public void after(UTEvent event) {

			}
		};
		// If this view's key was never started or was already ended, the base endEvent returns
		// before the hook runs.
		endEvent(new EventInfo(view), properties, cut);
	}
}
