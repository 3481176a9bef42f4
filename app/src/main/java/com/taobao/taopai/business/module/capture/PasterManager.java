/*
 * Shows and hides the paster pane. The first showPaster builds a PasterWindow over the pane, and
 * later calls reuse it. Each call reports an event, asks the navigation's root directory to load
 * its content and makes the pane visible. A click on the pane hides it and notifies the dismiss
 * listener if one is set.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class PasterManager implements View.OnClickListener {
	private static final String TAG = "Paster";
	private final View pane;
	private PasterWindow pasterWindow;
	private final CatalogNavigation navigation;
    private TaopaiParams params;
    private WindowDismissListener windowDismissListener;

    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {

        this.windowDismissListener = windowDismissListener;
    }

    public PasterManager(View pane, CatalogNavigation navigation, TaopaiParams params) {
		this.pane = pane;
        this.params=params;
		this.navigation = navigation;
		pane.getContext();
		pane.setOnClickListener(this);
	}

	public void showPaster() {

		// Built once on first show; the window registers itself on the root node, so building
		// another would add a second callback.
		if (null == pasterWindow) {

			pasterWindow = new PasterWindow(pane,params, navigation);
		}
        RecordPageTracker.TRACKER.onEmoji(params);
        navigation.getRootNode().loadContent();
		show();
	}

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the pane's layout space while hiding it.
        pane.setVisibility(View.INVISIBLE);
        if(windowDismissListener!=null){
            windowDismissListener.windowDismiss();
        }
    }
    private void show() {
        pane.setVisibility(View.VISIBLE);
    }
    public void destroy(){

    }
}
