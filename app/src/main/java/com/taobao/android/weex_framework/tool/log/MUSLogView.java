/*
 * A debug log panel: a vertical, white LinearLayout inflated from a layout that holds a
 * RecyclerView of log entries and a row of buttons. When attached, it takes the shared data source
 * from MUSLogCache, registers itself as that source's change listener and installs a LogAdapter
 * that reads entries from it. On detach, including temporary detach, it unregisters and drops
 * both, so the list only tracks data while the view is attached. Extra text buttons in the button
 * row drive a watch adapter held by MUSDKManager, using the instance id given through
 * setInstanceId.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

import java.lang.reflect.Constructor;

import me.ele.R;

public class MUSLogView extends LinearLayout implements BaseDataSource.OnDataChangeListener {

    private RecyclerView recyclerView;

    private LogAdapter adapter;

    private LogDataSource dataSource;

    /**
     * Instance id passed to the watch adapter's snapshot, upload and title calls; it stays 0 until
     * setInstanceId is called.
     */
    private int mCurrentInstanceId;

    public MUSLogView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this view as the root adds the layout's children here, so the
        // findViewById calls in init must come after this line.
        inflate(getContext(), R.layout.mus_view_log_window, this);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView)findViewById(R.id.rv_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.btn_clear)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dataSource is only set while attached, so clearing does nothing
                                // while detached; the list refresh then depends on the source
                                // calling onChange.
                                if (dataSource != null) {
                                    dataSource.clear();
                                }
                            }
                        });
        findViewById(R.id.btn_size)
                .setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Layout params exist only once this view has been added to a
                                // parent, so the toggle does nothing before that.
                                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                                if (layoutParams != null) {
                                    // Toggles the height between filling the parent and 290 dp.
                                    // Any height other than MATCH_PARENT, such as WRAP_CONTENT,
                                    // becomes MATCH_PARENT. MATCH_PARENT goes back to 290 dp
                                    // converted with the screen density, for example 870 px at
                                    // density 3.
                                    if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    } else {
                                        layoutParams.height = (int)TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                290,
                                                getResources().getDisplayMetrics());
                                    }
                                    // The new height is applied on the next layout pass, and the
                                    // list is scrolled back to its last entry.
                                    requestLayout();
                                    recyclerView.scrollToPosition(
                                            recyclerView.getAdapter().getItemCount() - 1);
                                }
                            }
                        });
        findViewById(R.id.btn_trans).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between no background, which shows what lies beneath, and plain white.
                if (getBackground() != null) {
                    setBackgroundDrawable(null);
                } else {
                    setBackgroundColor(Color.WHITE);
                }
            }
        });

        // The extra buttons are appended to the same row that holds the transparency button. They
        // are skipped entirely if the layout has no such button.
        View trans = findViewById(R.id.btn_trans);
        if(trans != null){
            LinearLayout parent = (LinearLayout)trans.getParent();
            addBuildSingleText(parent, "录制", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This long toast appears on every click, even when a watch adapter already
                    // exists and nothing else happens.
                    Toast.makeText(getContext(), "开启录制需要重新进页面!", Toast.LENGTH_LONG).show();
                    // Only when no watch adapter is installed, it loads the watch classes by name,
                    // calls the static setup method, builds the manager through its public
                    // no-argument constructor, installs it as the adapter and switches recording
                    // on.
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() == null) {
                        try {
                            Class<?> clazz = Class.forName("com.taobao.android.weex_tool.WeexWatch");
                            clazz.getDeclaredMethod("setup").invoke(clazz);
                            Constructor<?> constructor = Class.forName("com.taobao.android.weex_tool.WeexWatchManager").getConstructor();

                            MUSDKManager.getInstance()
                                    .setWeexWatchAdapter(
                                            (IMUSWeexWatchAdapter) constructor.newInstance());
                            if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                                MUSDKManager.getInstance()
                                        .getWeexWatchAdapter()
                                        .setIsRecord(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "当前不是录制环境", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            addBuildSingleText(parent, "快照", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Snapshot, upload and title all need the adapter created by the recording
                    // button; without it they only show a toast.
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "触发快照!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance()
                                .getWeexWatchAdapter()
                                .recordWeexOutput(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(),"还没点录制哈!",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            addBuildSingleText(parent, "上传", new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "上传文件!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance()
                                .getWeexWatchAdapter()
                                .uploadFile(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(), "还没点录制哈!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            addBuildSingleText(parent, "标题", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
                        Toast.makeText(getContext(), "设置!", Toast.LENGTH_SHORT).show();
                        MUSDKManager.getInstance()
                                .getWeexWatchAdapter()
                                .setUploadTitle(mCurrentInstanceId);
                    } else {
                        Toast.makeText(getContext(),"还没点录制哈!",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Adds a centred text button, 40 dp wide and as tall as the row, with 6 dp of horizontal
     * padding, at the end of the given parent.
     */
    public void addBuildSingleText(LinearLayout parent, String text, OnClickListener l) {
        TextView buildTv = new TextView(getContext());
        buildTv.setText(text);
        buildTv.setOnClickListener(l);
        buildTv.setGravity(Gravity.CENTER);
        buildTv.setPadding(
                (int) MUSSizeUtil.dpToPX(getContext(), 6),
                0,
                (int) MUSSizeUtil.dpToPX(getContext(), 6),
                0);
        parent.addView(buildTv,
                new LinearLayout.LayoutParams((int) MUSSizeUtil.dpToPX(getContext(), 40),
                        LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setInstanceId(int instanceId) {
        mCurrentInstanceId = instanceId;
    }

    /**
     * Builds a new adapter on each attach. It pairs with onDetach so that the listener is
     * registered once per attach.
     */
    private void onAttach() {
        dataSource = MUSLogCache.getInstance().getDataSource();
        dataSource.addOnDataChangeListener(this);
        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onDetach() {
        // The adapter is removed first so the RecyclerView stops binding rows. After that,
        // getItemCount would return 0 anyway because dataSource is null.
        recyclerView.setAdapter(null);
        if (dataSource != null) {
            // Unregistering keeps the shared source from calling onChange on a detached view and
            // from holding a reference to it.
            dataSource.removeDataChangeListener(this);
            dataSource = null;
        }
        adapter = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onAttach();
    }

    @Override
    public void onChange() {
        // adapter is null while detached, so notifications that arrive then are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Jumps to the newest entry, which is the last index; with 5 items that is position 4.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * What the close button does is left to the caller.
     */
    public void setOnCloseClickListener(OnClickListener l) {
        findViewById(R.id.btn_close).setOnClickListener(l);
    }

    /**
     * Reads the outer view's dataSource directly rather than a copy, so every item lookup sees the
     * current shared data.
     */
    public class LogAdapter extends RecyclerView.Adapter<MUSLogViewHolder> {

        private LogAdapter() {}

        @Override
        public MUSLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MUSLogViewHolder(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(MUSLogViewHolder holder, int position) {
            // Casts each item to MUSLogBean, so the source is expected to hold only such entries.
            holder.bind((MUSLogBean)dataSource.getItem(position));
        }

        @Override
        public int getItemCount() {
            // Reports 0 while detached, when dataSource is null.
            return dataSource != null ? dataSource.size() : 0;
        }
    }
}
