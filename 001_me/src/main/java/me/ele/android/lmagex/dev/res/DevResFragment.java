/*
 * Shows one category of template resources in a pull-to-refresh list, with a button that clears
 * that category. The category is the int "type" argument (0 to 3), read in onCreate. onViewCreated
 * builds a ResourceAdapter and fills it from loadResourceList. It also wires the button to
 * clearCache and the swipe gesture to a reload. Both paths push a fresh list through
 * ResourceAdapter.setItems, which redraws every row. Each method first checks the static $ipChange
 * and forwards the call to it when one is set.
 */
package me.ele.android.lmagex.dev.res;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.lmagex.R;
import me.ele.android.lmagex.render.TemplateCache;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.db.TemplateDbManager;
import me.ele.android.lmagex.res.model.ResInfo;
import me.ele.android.lmagex.scheduler.SchedulerProvider;

public class DevResFragment extends Fragment {
    /**
     * When non-null, each method passes its call, as a descriptor string plus arguments, to
     * ipc$dispatch instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private ResourceAdapter adapter;
    /**
     * Tab index selecting which resource list is shown and cleared; it stays 0 when no arguments
     * were given, which selects the downloaded-template list.
     */
    private int type;

    /**
     * Binds a list of ResInfo records to rows; a null list is treated as empty.
     */
    public static class ResourceAdapter extends RecyclerView.Adapter {
        public static transient volatile IpChange $ipChange;
        private List<ResInfo> items;

        /**
         * Looks up the row's five views once when the row is inflated, so binding a recycled row
         * only sets text and colour.
         */
        public static class ResourceViewHolder extends RecyclerView.ViewHolder {
            public static transient volatile IpChange $ipChange;
            private final LinearLayout container;
            private final TextView md5Text;
            private final TextView nameText;
            private final TextView typeText;
            private final TextView versionText;

            static {
                ReportUtil.addClassCallTime(-1332299011);
            }

            public ResourceViewHolder(View itemView) {
                super(itemView);
                this.container = (LinearLayout) itemView.findViewById(R.id.lmagex_item_container);
                this.typeText = (TextView) itemView.findViewById(R.id.lmagex_item_type);
                this.nameText = (TextView) itemView.findViewById(R.id.lmagex_item_name);
                this.versionText = (TextView) itemView.findViewById(R.id.lmagex_item_version);
                this.md5Text = (TextView) itemView.findViewById(R.id.lmagex_item_md5);
            }
        }

        static {
            ReportUtil.addClassCallTime(1669332472);
        }

        public List<ResInfo> getItems() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.items;
            }
            return (List) ipChange.ipc$dispatch("a.()Ljava/util/List;", new Object[]{this});
        }

        /**
         * Stores the given list reference and redraws all rows; passing null empties the list.
         */
        public void setItems(List<ResInfo> items) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.items = items;
                notifyDataSetChanged();
                return;
            }
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, items});
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A null list reports zero rows, so RecyclerView never asks to bind a position.
                return this.items != null ? this.items.size() : 0;
            } else {
                return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
        }

        public ResourceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // attachToRoot is false: the parent only supplies layout parameters, and
                // RecyclerView attaches the row itself.
                return new ResourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lmagex_res_list_item, parent, false));
            }
            return (ResourceViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/android/lmagex/dev/res/DevResFragment$a$a;", new Object[]{this, parent, Integer.valueOf(viewType)});
        }

        public void bindItemView(ResourceViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lme/ele/android/lmagex/dev/res/DevResFragment$a$a;I)V", new Object[]{this, holder, Integer.valueOf(position)});
            } else if (this.items != null && this.items.size() != 0) {
                ResInfo item = this.items.get(position);
                if (item != null) {
                    holder.typeText.setText(item.type);
                    holder.nameText.setText(item.name);
                    // String.valueOf turns the version into display text before it is shown.
                    holder.versionText.setText(String.valueOf(item.version));
                    holder.md5Text.setText(item.fileMd5);
                    // Stripes rows: even positions get light grey and odd ones get -1 (0xFFFFFFFF,
                    // opaque white), so 0 is grey, 1 white and 2 grey. Both branches set a colour,
                    // so a recycled row never keeps its old stripe.
                    if (position % 2 == 0) {
                        holder.container.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    } else {
                        holder.container.setBackgroundColor(-1);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ResourceViewHolder.
            bindItemView((ResourceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
    }

    static {
        ReportUtil.addClassCallTime(938109617);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // getArguments is null when the fragment was created without setArguments; then type
            // keeps its default of 0.
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.type = bundle.getInt("type");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflates without attaching; the fragment manager adds the returned view to the
            // container.
            return inflater.inflate(R.layout.lmagex_dev_res_fragment, container, false);
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Button clean = (Button) view.findViewById(R.id.lmagex_btn_clear_cache);
        clean.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Text depends on type, so this needs type to be set already in onCreate.
        clean.setText(getButtonText());
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.lmagex_refresh);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lmagex_list);
        this.adapter = new ResourceAdapter();
        // The adapter gets its first list before it is attached to the RecyclerView below.
        this.adapter.setItems(loadResourceList());
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.setAdapter(this.adapter);
        clean.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Runs clearCache on the click's thread, which both clears and reloads the
                    // list.
                    DevResFragment.this.clearCache();
                    return;
                }
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onRefresh() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Reloads the current category's list in place before ending the spinner and
                    // showing a short (length 0) success toast.
                    DevResFragment.this.adapter.setItems(DevResFragment.this.loadResourceList());
                    // Only stops the spinner if the swipe gesture actually started it.
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    Toast.makeText(DevResFragment.this.getContext(), "刷新成功", 0).show();
                    return;
                }
                ipChange.ipc$dispatch("onRefresh.()V", new Object[]{this});
            }
        });
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    private String getButtonText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        }
        // Button label follows the same 0 to 3 mapping as the tab titles; any other type gives a
        // null label.
        switch (this.type) {
            case 0:
                return "删除下载模板";
            case 1:
                return "删除预置模板";
            case 2:
                return "删除文件缓存";
            case 3:
                return "删除解析缓存";
            default:
                return null;
        }
    }

    private void clearCache() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears the current category. For 0, deleteAll is handed to SchedulerProvider's
            // scheduler and the success toast shows at once. For 1, only a toast shows. For 2 and
            // 3, the file cache or the parse cache is cleared inline.
            switch (this.type) {
                case 0:
                    SchedulerProvider.getScheduler().scheduleDirect(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                TemplateDbManager.getInstance().deleteAll();
                            } else {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    });
                    Toast.makeText(getContext(), "本地下载模板清除成功，下载文件夹与数据库均以删除", 0).show();
                    break;
                case 1:
                    Toast.makeText(getContext(), "预置模板不支持删除操作", 0).show();
                    break;
                case 2:
                    ResManager.getInstance().clearFileCache();
                    Toast.makeText(getContext(), "模板文件缓存清除成功", 0).show();
                    break;
                case 3:
                    TemplateCache.clearCache();
                    Toast.makeText(getContext(), "模板解析缓存清除成功", 0).show();
                    break;
            }
            // Reloads the list after every case, so the rows reflect what is left. For type 0,
            // this reload does not wait for the scheduled deleteAll.
            this.adapter.setItems(loadResourceList());
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    private List<ResInfo> loadResourceList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Picks the data source for the category: 0 is the template database, 1 is the preset
            // templates, 2 is the file cache, 3 is the parsed-template cache.
            switch (this.type) {
                case 0:
                    return TemplateDbManager.getInstance().getAll();
                case 1:
                    return ResManager.getInstance().getPresetTemplates();
                case 2:
                    return ResManager.getInstance().getFileCaches();
                case 3:
                    return TemplateCache.getCaches();
                default:
                    this.adapter.setItems(loadResourceList());
                    break;
            }
            return null;
        } else {
            return (List) ipChange.ipc$dispatch("c.()Ljava/util/List;", new Object[]{this});
        }
    }

    // Lets a patched class call this class's super methods by name.
    public static Object ipc$super(DevResFragment fragment, String methodName, Object... args) throws InstantReloadException {
        // Routes by the method name's hashCode to one of three super helpers and returns null; any
        // other name throws with the name and hash.
        switch (methodName.hashCode()) {
            case -1504501726:
                fragment.super$onDestroy();
                break;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                break;
            case 1860817453:
                fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/android/lmagex/dev/res/DevResFragment"));
        }
        return null;
    }

    /**
     * This and the two helpers below call Fragment's own implementation directly, bypassing this
     * class's overrides and their dispatch checks.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
