/*
 * Wraps one item view together with the data bound to it and a position field, so SkuItemAdapter
 * and SkuViewAdapter can pass a single object through binding, click callbacks and recycling.
 * SkuItemAdapter.recycle sets data to null when a holder is given back.
 */
package me.ele.cartv2.ui.food.skuselect.adapter;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SkuViewHolder<D> {
    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor; SkuViewAdapter skips holders whose view is null, so those are
     * never shown.
     */
    protected View itemView;
    protected D data;
    /**
     * SkuViewAdapter's populateViews never calls setPosition, so this stays 0 unless a
     * bindViewHolder implementation sets it; ItemClickListener carries its own position instead.
     */
    protected int position;

    static {
        ReportUtil.addClassCallTime(-1361396029);
    }

    public SkuViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11704")) {
            return (View) change.ipc$dispatch("11704", new Object[]{this});
        }
        return itemView;
    }

    public D getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11702")) {
            return (D) change.ipc$dispatch("11702", new Object[]{this});
        }
        return data;
    }

    public void setData(D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11710")) {
            change.ipc$dispatch("11710", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11709")) {
            return (Integer) change.ipc$dispatch("11709", new Object[]{this});
        }
        return position;
    }

    public void setPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11713")) {
            change.ipc$dispatch("11713", new Object[]{this, position});
            return;
        }
        this.position = position;
    }
}
