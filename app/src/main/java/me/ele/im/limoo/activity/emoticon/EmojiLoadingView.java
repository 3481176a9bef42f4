/*
 * Placeholder grid of seven columns filled with fixed cells from the loading item layout. The
 * adapter binds no data, so every cell looks the same. The grid is built once in init and never
 * changes afterwards.
 */
package me.ele.im.limoo.activity.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class EmojiLoadingView extends FrameLayout {

    private RecyclerView emoticonList;

    public EmojiLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the loading layout into this view and attaches the placeholder adapter once;
     * nothing refreshes it later.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.im_panel_emoticon_loading, this);
        emoticonList = findViewById(R.id.emoticon_loading_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false);
        emoticonList.setLayoutManager(layoutManager);
        EmoticonAdapter adapter = new EmoticonAdapter(getContext());
        emoticonList.setAdapter(adapter);
    }

    /**
     * Holder with no fields, since placeholder cells have nothing to bind.
     */
    public static class EmoticonItemLoadHolder extends RecyclerView.ViewHolder {
        static EmoticonItemLoadHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new EmoticonItemLoadHolder(inflater.inflate(R.layout.im_item_emoticon_loading, parent, false));
        }

        EmoticonItemLoadHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;

        public EmoticonAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return EmoticonItemLoadHolder.create(parent);
        }

        /**
         * Left empty: each cell shows only its inflated layout.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        // 占位格子数：5 行 x 7 列
        @Override
        public int getItemCount() {
            // Thirty-five cells fill the seven-column grid exactly, with no partial last row.
            return 5 * 7;
        }
    }
}
