/*
 * Base for list fragments keyed by a Serializable tab description. onCreateView inflates a
 * FrameLayout holding a RecyclerView, and subclasses fill it in bindingFragmentData, which runs
 * when the fragment becomes visible to the user while isViewLoaded is false.
 */
package com.taobao.taopai.business.music;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.Serializable;

public abstract class BaseFragment<T extends Serializable> extends Fragment {

    public FrameLayout flContentParent;
    public RecyclerView recyclerView;
    public T tabInfo;

    public boolean isViewLoaded = false;

    /**
     * Stores the tab description that subclasses read when binding data; call it before the
     * fragment is shown.
     */
    public void init(@NonNull T tabInfo){
        this.tabInfo = tabInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flContentParent = (FrameLayout)inflater.inflate(R.layout.trendsdk_mod_music_base, container, false);
        recyclerView =  flContentParent.findViewById(R.id.music_list);
        return flContentParent;
    }

    public abstract void bindingFragmentData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && !isViewLoaded){
            // Posting to a Handler on the current thread's looper delays binding until after this
            // visibility callback returns, by which point onCreateView has normally set
            // recyclerView.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bindingFragmentData();
                }
            });
        }
    }
}
