/*
 * Shows a list of strings as single-text rows in a RecyclerView, as used by IMDebugActivity.
 * update swaps in a list and refreshes all rows. Clicking a bound row copies its text to the
 * clipboard, and a long press on the row whose text contains "API Switch" flips the flag kept by
 * DebugStore and shows a toast. When the static $ipChange is set, the adapter's methods hand their
 * arguments to it and return its result instead of running their own bodies.
 */
package me.ele.im.uikit.debug;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.im.uikit.R;
import me.ele.im.uikit.internal.Utils;

public class IMDebugAdapter extends RecyclerView.Adapter<IMDebugAdapter.IMDebugViewHolder> {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until update is first called; getItemCount treats that as zero rows.
     */
    private List<String> list = null;

    static {
        ReportUtil.addClassCallTime(-61581428);
    }

    public static class IMDebugViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView textView;

        static {
            ReportUtil.addClassCallTime(-1753667960);
        }

        public static IMDebugViewHolder create(ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (IMDebugViewHolder) ipChange.ipc$dispatch("bf0ca0fb", new Object[]{viewGroup});
            }
            // attachToRoot is false because RecyclerView adds the returned item view to the parent
            // itself.
            return new IMDebugViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uikit_item_imdebug, viewGroup, false));
        }

        public IMDebugViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textview);
        }

        public void update(String str) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("3f52c69a", new Object[]{this, str});
                return;
            }
            this.textView.setText(str);
        }

        public static Object ipc$super(IMDebugViewHolder holder, String name, Object... args) throws InstantReloadException {
            // No names are handled, so this always throws InstantReloadException with the name,
            // its hash and the class path.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/im/uikit/debug/IMDebugAdapter$IMDebugViewHolder"));
        }
    }

    public void update(List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("28dd1dc1", new Object[]{this, list});
            return;
        }
        // Keeps the caller's list object rather than a copy, so later changes to it show after the
        // next notify; IMDebugActivity relies on this when it appends the fetched conversation.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The view type is ignored; every row uses the same layout.
     */
    public IMDebugViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IMDebugViewHolder) ipChange.ipc$dispatch("7df2622c", new Object[]{this, viewGroup, new Integer(i)});
        }
        return IMDebugViewHolder.create(viewGroup);
    }

    public void onBindViewHolder(final IMDebugViewHolder holder, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c0ed09a8", new Object[]{this, holder, new Integer(i)});
            return;
        }
        // Listeners are set again on every bind, replacing those from the holder's earlier
        // position, so each one sees the string for this position.
        final String str = this.list.get(i);
        holder.update(str);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, view});
                } else if (holder.textView.getText() != null) {
                    Utils.copyToClipboard(view.getContext(), holder.textView.getText().toString());
                    Toast.makeText(view.getContext(), " copied ", 0).show();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public static transient volatile IpChange $ipChange;

            public boolean onLongClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("7edba102", new Object[]{this, view})).booleanValue();
                }
                // Only the row whose text contains "API Switch" acts: it reads the stored flag and
                // writes its opposite, so false becomes true and true becomes false.
                if (str != null && str.contains("API Switch")) {
                    if (DebugStore.isAllAPIEnable()) {
                        DebugStore.setAllAPI(false);
                        Toast.makeText(view.getContext(), " 功能已关闭 ", 0).show();
                    } else {
                        DebugStore.setAllAPI(true);
                        Toast.makeText(view.getContext(), " 功能已开启 ", 0).show();
                    }
                }
                // Returns true on every row, so the long press counts as handled even when nothing
                // was toggled.
                return true;
            }
        });
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();
        }
        List<String> list = this.list;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public static Object ipc$super(IMDebugAdapter adapter, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                name, Integer.valueOf(name.hashCode()), "me/ele/im/uikit/debug/IMDebugAdapter"));
    }
}
