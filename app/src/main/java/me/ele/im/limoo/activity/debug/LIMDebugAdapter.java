/*
 * Shows a list of strings in a RecyclerView, with one TextView row per string inflated from
 * eim_item_debug. update replaces the whole list reference and redraws, and getItemCount treats a
 * null list as empty. Tapping a bound row copies its text to the clipboard. A long press on a row
 * whose text contains "API Switch" flips the DebugStore flag and shows a toast with the new state.
 */
package me.ele.im.limoo.activity.debug;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.im.uikit.internal.Utils;

public class LIMDebugAdapter extends RecyclerView.Adapter<LIMDebugAdapter.LIMDebugViewHolder> {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until update is first called. The list is held by reference, so changes made
     * outside appear only after another update.
     */
    private List<String> list = null;

    /**
     * Holds the single TextView of one row, and create inflates the row layout that contains it.
     */
    public static class LIMDebugViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView textView;

        public LIMDebugViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.textView);
        }

        public static LIMDebugViewHolder create(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (LIMDebugViewHolder) ipChange.ipc$dispatch("create.(Landroid/view/ViewGroup;)Lme/ele/im/limoo/activity/debug/LIMDebugAdapter$LIMDebugViewHolder;", new Object[]{parent});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row view to the parent
            // itself.
            return new LIMDebugViewHolder(inflater.inflate(R.layout.eim_item_debug, parent, false));
        }

        public void update(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.textView.setText(content);
            } else {
                ipChange.ipc$dispatch("update.(Ljava/lang/String;)V", new Object[]{this, content});
            }
        }

        static {
            ReportUtil.addClassCallTime(-465871290);
        }
    }

    public void update(List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Replaces the reference and refreshes every row, because no finer information about
            // what changed is passed in.
            this.list = list;
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("update.(Ljava/util/List;)V", new Object[]{this, list});
    }

    public LIMDebugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return LIMDebugViewHolder.create(parent);
        }
        return (LIMDebugViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lme/ele/im/limoo/activity/debug/LIMDebugAdapter$LIMDebugViewHolder;", new Object[]{this, parent, Integer.valueOf(viewType)});
    }

    public void onBindViewHolder(final LIMDebugViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // content is captured per bind. The listeners are set again on every rebind, so a
            // recycled holder always acts on its current row's text.
            final String content = this.list.get(position);
            holder.update(content);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Copies the text currently shown, which update set from content. The
                        // toast uses duration 0, which is Toast.LENGTH_SHORT.
                        if (holder.textView.getText() != null) {
                            Utils.copyToClipboard(v.getContext(), holder.textView.getText().toString());
                            Toast.makeText(v.getContext(), " copied ", 0).show();
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            // The long-press listener goes on the whole row view, while the tap listener goes on
            // the TextView inside it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public static transient volatile IpChange $ipChange;

                public boolean onLongClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                    }
                    String str = content;
                    // Only rows containing "API Switch" act. The stored flag is read and written
                    // back inverted, and the toast reports the state just set.
                    if (str != null && str.contains("API Switch")) {
                        if (DebugStore.isAllAPIEnable()) {
                            DebugStore.setAllAPI(false);
                            Toast.makeText(v.getContext(), " 功能已关闭 ", 0).show();
                        } else {
                            DebugStore.setAllAPI(true);
                            Toast.makeText(v.getContext(), " 功能已开启 ", 0).show();
                        }
                    }
                    // Returns true for every row, so a long press is always consumed even when
                    // nothing changes.
                    return true;
                }
            });
            return;
        }
        ipChange.ipc$dispatch("onBindViewHolder.(Lme/ele/im/limoo/activity/debug/LIMDebugAdapter$LIMDebugViewHolder;I)V", new Object[]{this, holder, Integer.valueOf(position)});
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
        List<String> currentList = this.list;
        // Before the first update the list is null, so the RecyclerView shows zero rows instead of
        // failing.
        if (currentList == null) {
            return 0;
        }
        return currentList.size();
    }

    static {
        ReportUtil.addClassCallTime(1863091826);
    }
}
