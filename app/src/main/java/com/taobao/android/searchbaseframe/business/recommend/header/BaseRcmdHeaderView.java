/*
 * Header view that inflates a FrameLayout and uses that same frame both as its root view and as
 * the slot for one tab view. setTab replaces whatever the slot holds.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseRcmdHeaderView extends AbsView<FrameLayout,IBaseRcmdHeaderPresenter> implements IBaseRcmdHeaderView {
    public static final Creator<Void,? extends IBaseRcmdHeaderView> CREATOR=new Creator<Void, IBaseRcmdHeaderView>() {
        @Override
        public
        @NonNull IBaseRcmdHeaderView create(Void aVoid) {
            return new BaseRcmdHeaderView();
        }
    };

    /**
     * Null until createView runs, so getView, setTab and getTabContainer rely on createView having
     * been called first.
     */
    private FrameLayout mTabContainer;

    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so the frame takes the container's layout params but
        // is not added to it here.
        mTabContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.libsf_rcmd_header,container,false);
        return mTabContainer;
    }

    @Override
    public FrameLayout getView() {
        return mTabContainer;
    }

    @Override
    public void setTab(View tab) {
        // Clearing first keeps at most one tab child, and passing null just empties the frame.
        mTabContainer.removeAllViews();
        if(tab != null) {
            mTabContainer.addView(tab);
        }
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }
}
