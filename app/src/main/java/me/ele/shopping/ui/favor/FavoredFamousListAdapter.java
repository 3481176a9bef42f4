/*
 * Feeds a RecyclerView with the brand shops held in a FavoredFamousModel. Each row is built by
 * ListShopFavorFamousViewHolder, bound to the shop at its position, and opens that shop's action
 * URL through RouterUtils when tapped. setModel swaps the model and redraws every row. Each method
 * first forwards to $ipChange when AndroidInstantRuntime reports support for its id, and then
 * skips its own body.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.RouterUtils;

public class FavoredFamousListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FavoredFamousModel model;
    private Context context;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-225240282);
    }

    /**
     * The context is kept only for routing clicks, since rows are created from the parent
     * ViewGroup.
     */
    FavoredFamousListAdapter(FavoredFamousModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38677")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("38677", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        return ListShopFavorFamousViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38673")) {
            ipChange.ipc$dispatch("38673", new Object[]{this, viewHolder, Integer.valueOf(i)});
        } else if (viewHolder instanceof ListShopFavorFamousViewHolder) {
            ListShopFavorFamousViewHolder holder = (ListShopFavorFamousViewHolder) viewHolder;
            // The row count comes from model.getItemCount, but binding indexes
            // getBrandShopInfoList directly, so the two must agree or get(i) throws.
            holder.bind((FavoredFamousModel.FavoredShop) this.model.getData().getDataInner().getBrandShopInfoList().get(i));
            // Each bind installs a new listener over the previous one, so a recycled view never
            // keeps an earlier row's click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1707545037);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38556")) {
                        ipChange.ipc$dispatch("38556", new Object[]{this, v});
                    } else if (!TextUtils.isEmpty(FavoredFamousListAdapter.this.model.getData().getDataInner().getBrandShopInfoList().get(i).getActionUrl())) {
                        RouterUtils.open(FavoredFamousListAdapter.this.context, FavoredFamousListAdapter.this.model.getData().getDataInner().getBrandShopInfoList().get(i).getActionUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38670")) {
            return ((Integer) ipChange.ipc$dispatch("38670", new Object[]{this})).intValue();
        }
        return this.model.getItemCount();
    }

    public void setModel(FavoredFamousModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38681")) {
            ipChange.ipc$dispatch("38681", new Object[]{this, model});
            return;
        }
        this.model = model;
        // Without this call the RecyclerView keeps the old count and stale rows; it rebinds every
        // row, which also refreshes the click listeners.
        notifyDataSetChanged();
    }
}
