/*
 * Feeds the mode strip: a leading spacer, one text item per RecordMode, and a trailing spacer, so
 * two modes give four items. Each spacer's width lets the first and last modes sit in the screen
 * centre. Binding tags each item with its mode id, sets its text, forwards clicks to the listener,
 * and colours the current mode white and the others dark grey. The current id is set from outside,
 * and the change only shows after the caller notifies the adapter.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.util.ScreenUtils;

import java.util.List;

import me.ele.R;

public class RecordModeSelectorAdapter extends RecyclerView.Adapter<RecordModeSelectorVH> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1316437152);
    }

    /**
     * 录制模式项
     */
    private static final int VIEW_TYPE_MODE = 1;

    /**
     * 空态占位
     */
    private static final int VIEW_TYPE_SPACE = 2;

    private Context mContext;
    /**
     * List positions 1..size map to list index position - 1. The list is used as given.
     */
    private List<RecordMode> mModeList;
    /**
     * Compared on every bind. A null value colours all modes grey.
     */
    private String mCurModeId;
    private DDRecordModeClickListener mListener;

    public RecordModeSelectorAdapter(Context context, List<RecordMode> modeList, DDRecordModeClickListener listener) {
        mContext = context;
        mModeList = modeList;
        mListener = listener;
    }

    /**
     * Does not refresh the list by itself; the caller must notify the adapter afterwards.
     */
    public void setCurModeId(String modeId) {

        if (AndroidInstantRuntime.support($ipChange, "135885")) {
            $ipChange.ipc$dispatch("135885", new Object[]{this, modeId});
            return;
        }

        mCurModeId = modeId;
    }


    public String getCurModeId() {

        if (AndroidInstantRuntime.support($ipChange, "135812")) {
            return (String) $ipChange.ipc$dispatch("135812", new Object[]{this});
        } else {
            return mCurModeId;
        }
    }

    @NonNull
    @Override
    public RecordModeSelectorVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "135871")) {
            return (RecordModeSelectorVH) $ipChange.ipc$dispatch("135871", new Object[]{this, viewGroup, viewType});
        }

        if (viewType == VIEW_TYPE_MODE) {
            TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.taopai_item_record_mode, viewGroup, false);
            return new RecordModeSelectorVH(itemView);
        } else {
            // Example: with a 1080-wide screen and a 200-wide mode, each spacer is 440 wide. The
            // first mode then spans 440..640 and is centred on 540.
            Space emptyView = new Space(mContext);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth(mContext) -
                mContext.getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width)) / 2, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecordModeSelectorVH(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordModeSelectorVH recordModeSelectorVH, int i) {

        if (AndroidInstantRuntime.support($ipChange, "135857")) {
            $ipChange.ipc$dispatch("135857", new Object[]{this, recordModeSelectorVH, i});
            return;
        }

        // Positions 0 and size + 1 are spacers, which need no binding.
        if (i <= 0 || i > mModeList.size()) {
            return;
        }
        TextView btn = (TextView) recordModeSelectorVH.itemView;
        RecordMode mode = mModeList.get(i - 1);
        if (mode == null) {
            return;
        }
        // The tag is how onTargetViewFind identifies which mode a snapped view represents.
        btn.setTag(mode.recodeModeId);
        btn.setText(mode.recodeModeName);
        // The click listener is set again on every bind because item views are recycled between
        // modes.
        btn.setOnClickListener(v -> {

            if (AndroidInstantRuntime.support($ipChange, "135849")) {
                $ipChange.ipc$dispatch("135849", new Object[]{this, v});
                return;
            }

            if (mListener != null) {
                mListener.onRecordModeClicked(v);
            }
        });
        if (mode.recodeModeId.equals(mCurModeId)) {
            btn.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            btn.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        }
    }

    @Override
    public int getItemCount() {

        if (AndroidInstantRuntime.support($ipChange, "135821")) {
            return (int) $ipChange.ipc$dispatch("135821", new Object[]{this});
        } else {
            // A null list gives zero items and no spacers.
            return mModeList != null ? mModeList.size() + 2 : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "135830")) {
            return (int) $ipChange.ipc$dispatch("135830", new Object[]{this, position});
        }

        // Position 0 and any position past the last mode are spacers; everything in between is a
        // mode item.
        if (position == 0 || (mModeList != null && position > mModeList.size())) {
            return VIEW_TYPE_SPACE;
        }
        return VIEW_TYPE_MODE;
    }

    /**
     * Implemented by RecordModeSelector, which turns a click into a snap scroll.
     */
    public interface DDRecordModeClickListener {
        void onRecordModeClicked(View view);
    }
}
