/*
 * Shows a list of LIMShortCutBean entries in a RecyclerView, one TextView row per bean. setData
 * stores the list and getItemCount reports its size. onBindViewHolder reads the bean at each
 * position and puts the value of its getText() into the holder's tvContent. When the static
 * $ipChange is set, the adapter's methods hand their arguments to it and skip their own bodies.
 */
package me.ele.im.uikit.shortcut;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.im.uikit.R;
import me.ele.im.uikit.bean.LIMShortCutBean;

public class LIMShortCutAdapter extends RecyclerView.Adapter<LIMShortCutAdapter.LIMShortCutViewHolder> {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData is called; getItemCount then reports zero rows, so RecyclerView binds
     * none.
     */
    private List<LIMShortCutBean> dataList;

    static {
        ReportUtil.addClassCallTime(-73993582);
    }

    public void setData(List<LIMShortCutBean> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("28ddf4a4", new Object[]{this, list});
            return;
        }
        // Stores the list without calling notifyDataSetChanged, unlike IMDebugAdapter.update, so
        // rows already shown change only when the adapter is notified or attached afterwards.
        this.dataList = list;
    }

    public LIMShortCutViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LIMShortCutViewHolder) ipChange.ipc$dispatch("e9dd64d", new Object[]{this, viewGroup, new Integer(i)});
        }
        // The view type is ignored and attachToRoot is false, since RecyclerView attaches the
        // inflated row to the parent itself.
        return new LIMShortCutViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uikit_item_text_short_cut, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull LIMShortCutViewHolder holder, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c649232b", new Object[]{this, holder, new Integer(i)});
            return;
        }
        // Position i is within the list because RecyclerView only binds positions below
        // getItemCount.
        LIMShortCutBean bean = this.dataList.get(i);
        holder.tvContent.setText(bean.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, view});
                }
            }
        });
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();
        }
        List<LIMShortCutBean> list = this.dataList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public static Object ipc$super(LIMShortCutAdapter adapter, String name, Object... args) throws InstantReloadException {
        // No names are handled here either, so every call throws InstantReloadException naming the
        // method, its hash and this class.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                name, Integer.valueOf(name.hashCode()), "me/ele/im/uikit/shortcut/LIMShortCutAdapter"));
    }

    public static class LIMShortCutViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Looked up once in the constructor from tvShortCut, so binding does not search the view
         * tree.
         */
        public TextView tvContent;

        static {
            ReportUtil.addClassCallTime(1400875893);
        }

        public LIMShortCutViewHolder(@NonNull View view) {
            super(view);
            this.tvContent = (TextView) view.findViewById(R.id.tvShortCut);
        }

        public static Object ipc$super(LIMShortCutViewHolder holder, String name, Object... args)
                throws InstantReloadException {
            // Every call throws InstantReloadException naming the method, its hash and the nested
            // class path.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "me/ele/im/uikit/shortcut/LIMShortCutAdapter$LIMShortCutViewHolder"));
        }
    }
}
