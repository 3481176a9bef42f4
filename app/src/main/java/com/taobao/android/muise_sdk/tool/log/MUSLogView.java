/*
 * Shows the shared log store as a scrolling list, with buttons to clear it, resize the panel,
 * toggle its background and close it. On every attach, real or temporary, it takes the singleton's
 * LogDataSource, registers itself as a change listener and installs a fresh LogAdapter. Every
 * detach undoes all three, so the long-lived source keeps no listener to a view that is off
 * screen. Each data change rebinds the whole list and scrolls to the last item.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MUSLogView extends LinearLayout implements BaseDataSource.OnDataChangeListener {

    private RecyclerView recyclerView;
    private LogDataSource dataSource;
    private LogAdapter adapter;

    public MUSLogView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The layout is inflated into this view itself, and init must run afterwards because its
        // findViewById calls need those children.
        inflate(getContext(), R.layout.mus_log_view, this);
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.ll_debug_log_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.iv_debug_log_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataSource is null while the view is detached, so a click then does nothing.
                if(dataSource != null){
                    dataSource.clear();
                }
            }
        });
        findViewById(R.id.iv_debug_log_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if(lp != null){
                    // Toggles between filling the parent and a fixed 290 dp; any height other than
                    // MATCH_PARENT, including WRAP_CONTENT, switches to MATCH_PARENT.
                    if(lp.height != ViewGroup.LayoutParams.MATCH_PARENT){
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else{
                        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,290,getResources().getDisplayMetrics());
                    }
                    requestLayout();
                    // Keeps the newest entry in view after the height change.
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() -1);
                }
            }
        });
        findViewById(R.id.iv_debug_log_alpha).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               // Alternates between opaque white and no background at all, so whatever lies
               // beneath shows through.
               if(getBackground() != null){
                   setBackgroundDrawable(null);
               }else{
                   setBackgroundColor(Color.WHITE);
               }
            }
        });
    }

    private void onAttach() {
        dataSource = MUSLogCache.getInstance().getDataSource();
        dataSource.addOnDataChangeListener(this);
        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void onDetach() {
        // The adapter is removed first so the RecyclerView stops asking for items from a source
        // that is about to be set to null.
        recyclerView.setAdapter(null);
        if (dataSource != null) {
            dataSource.removeDataChangeListener(this);
            dataSource = null;
        }
        adapter = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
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
        // Changes that arrive while detached are ignored; the new adapter made on the next attach
        // reads the current size anyway.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        findViewById(R.id.iv_debug_log_close).setOnClickListener(listener);
    }

    public class LogAdapter extends RecyclerView.Adapter<MUSLogViewHolder> {

        private LogAdapter() {
        }

        @NonNull
        @Override
        public MUSLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MUSLogViewHolder(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MUSLogViewHolder holder, int position) {
            // Binding only happens while this adapter is installed, and dataSource is non-null for
            // exactly that span.
            holder.bind(dataSource.getItem(position));
        }

        @Override
        public int getItemCount() {
            return dataSource != null ? dataSource.size() : 0;
        }
    }


}
