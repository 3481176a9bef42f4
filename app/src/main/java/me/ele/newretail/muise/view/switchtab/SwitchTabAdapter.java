/*
 * Adapts a list of render managers, one per tab, to ViewPager pages. instantiateItem binds a
 * pooled MUSView to the tab's node tree, and destroyItem hands that view back to the pool. The
 * view itself serves as the page key.
 */
package me.ele.newretail.muise.view.switchtab;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import java.util.ArrayList;
import java.util.List;

public class SwitchTabAdapter extends PagerAdapter {
    @NonNull
    protected List<MUSRenderManager> renderManagers = new ArrayList<>(0);
    protected MUSDKInstance instance;
    int selectedIndex;

    SwitchTabAdapter(MUSDKInstance instance) {
        this.instance = instance;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen here;
     * null leaves zero tabs. getItemPosition is not overridden, so PagerAdapter reports existing
     * pages unchanged and notifyDataSetChanged mainly updates the count.
     */
    void replaceTabs(List<MUSRenderManager> renderManagers) {
        selectedIndex = 0;
        this.renderManagers.clear();
        if (renderManagers != null) {
            this.renderManagers.addAll(renderManagers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return renderManagers.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view comes from the instance's pool; its scroll observer is turned off and it is
        // marked non-root before the tree is bound.
        MUSView musView = MUSViewPool.acquireMUSView(instance);

        musView.setScrollObserverEnabled(false);
        if (MUSEnvironment.isDebuggable()){
            musView.setTag("switch-child-" + position);
        }
        ((MUSView) musView).setRoot(false);


        MUSRenderManager renderManager = renderManagers.get(position);
        // release the view the render manager is still attached to before binding it here
        if (renderManager.getAttachedView() != null) {
            renderManager.getAttachedView().release(true);
        }
        ((MUSView) musView).setUiNodeTree(renderManager);

        musView.setScrollObserverEnabled(false);
        container.addView(musView);

        return musView;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MUSView view = (MUSView) object;
        if (view != null) {
            view.setTag(null);
            container.removeView(view);
            // Pairs with acquireMUSView in instantiateItem. The tag is cleared first so a reused
            // view does not keep this position's debug label.
            MUSViewPool.releaseMUSView(view);
        }
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
