/*
 * Container fragment whose default scheme is its URL with any query removed, falling back to a
 * fixed scheme. A static flag records selection, and becoming visible posts a tab badge event.
 */
package me.ele.tabcontainer.container;

import android.text.TextUtils;

import me.ele.base.EventBusWrapper;
import me.ele.service.tabcontainer.TabBadgeState;
import me.ele.tabcontainer.container.base.ContainerFragment;

public class SecondBucketFragment extends ContainerFragment {

    /**
     * Static, so every instance shares it: construction and selection set it true, and unselection
     * sets it false.
     */
    public static boolean selected;

    private String url = "example://muise_ehome";

    public SecondBucketFragment(){
        selected = true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getDefaultScheme() {
        if(TextUtils.isEmpty(url)){
            return "example://muise_ehome";
        }

        String[] urls = url.split("\\?");
        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            url = "example://muise_ehome";
        }
        return url;
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        selected = true;
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        selected = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible posts the event, with a count of 1 and visible set to true.
        if (isVisibleToUser) {
            TabBadgeState tabBadgeState = new TabBadgeState();
            tabBadgeState.setCount(1);
            tabBadgeState.setVisible(isVisibleToUser);
            EventBusWrapper.getDefault().post(tabBadgeState);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
