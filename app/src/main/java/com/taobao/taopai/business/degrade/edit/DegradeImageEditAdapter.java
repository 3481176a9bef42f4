/*
 * Feeds a ViewPager with page views that already exist on each PageItem rather than inflating new
 * ones. For each page it takes the item's view, loads the item's regular path into its image view,
 * and adds it to the container. The same view object is returned as the page key, so destroyItem
 * removes it and isViewFromObject matches it by identity. The adapter keeps the caller's list
 * reference, so the count always reflects that list as it is now.
 */
package com.taobao.taopai.business.degrade.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

import me.ele.R;

public class DegradeImageEditAdapter extends PagerAdapter {
    private Context mContext;

    /**
     * Same list object the fragment fills; a null list reports zero pages.
     */
    private List<DegradeImageEditFragment.PageItem> mData;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(917410557);
    }

    public DegradeImageEditAdapter(Context context, List<DegradeImageEditFragment.PageItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call goes to the dispatcher instead of
        // the body below; every method here follows this pattern.
        if (AndroidInstantRuntime.support(ipChange, "135884")) {
            return ((Number) ipChange.ipc$dispatch("135884", new Object[]{this})).intValue();
        }
        return null != mData ? mData.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135891")) {
            return ipChange.ipc$dispatch("135891", new Object[]{this, container, Integer.valueOf(position)});
        }
        // Expects a non-null list and a position below getCount; only getCount guards against
        // null.
        DegradeImageEditFragment.PageItem item = mData.get(position);
        View itemView = item.itemView;
        ImageView imageView = itemView.findViewById(R.id.image_view);
        ImageSupport.setImageUrl(imageView, item.data.getRegularPath());
        // The view itself is the key that destroyItem casts back to View and isViewFromObject
        // compares by reference.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "135860")) {
            container.removeView((View) object);
        } else {
            ipChange.ipc$dispatch("135860", new Object[]{this, container, Integer.valueOf(position), object});
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135903")) {
            return ((Boolean) ipChange.ipc$dispatch("135903", new Object[]{this, view, object})).booleanValue();
        }
        return view == object;
    }
}
