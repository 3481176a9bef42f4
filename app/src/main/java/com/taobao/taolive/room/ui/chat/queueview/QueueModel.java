/*
 * Holds one chat card entry: it shows a card built from its JSON data and takes it out of view
 * five seconds later. showView creates a ChatAiView in the given parent and arms a delayed
 * message. When the handler delivers it, handleMessage sets the rank to the hidden level, fades
 * the card out and notifies the listener. Rank, type and message count are exposed through the
 * PriorityElem methods.
 */
package com.taobao.taolive.room.ui.chat.queueview;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.chat.PriorityElem;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

public class QueueModel implements PriorityElem, IHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    private Context mContext;

    private static final int SHOW_NORMAL_RANK_LEVEL = 0;

    private static final int HIGH_RANK_LEVEL = 1;

    private static final int HIDE_RANK_LEVEL = -1;

    private static final int MSG_LOWERING_LEVEL = 20000;

    /**
     * Starts at SHOW_NORMAL_RANK_LEVEL; the only change in this class is handleMessage setting it
     * to HIDE_RANK_LEVEL.
     */
    private int mRank = SHOW_NORMAL_RANK_LEVEL;

    public int mProvType;

    /**
     * Public, so besides setMsgCnt any caller can change it directly; starts at 1.
     */
    public int mMsgCnt = 1;

    private boolean mIsMerge = false;

    private String mData;

    private WeakHandler mHandler;

    private ChatAiView mView;

    private MsgShowStatusLisener mLisener;


    static {
        ReportUtil.addClassCallTime(-1770783379);
        ReportUtil.addClassCallTime(41096111);
        ReportUtil.addClassCallTime(-1905361424);
    }

    public QueueModel(Context context, String data, MsgShowStatusLisener lisener) {
        // The handler delivers its messages back to handleMessage on this object.
        mHandler = new WeakHandler(this);
        mContext = context;
        mData = data;
        mLisener = lisener;

    }

    public void handleMessage(Message minute) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92009")) {
            change.ipc$dispatch("92009", new Object[]{this, minute});
            return;
        }
        // Other message codes are ignored. The rank drops to -1 before the listener runs, so a
        // listener that checks getRank already sees the hidden level.
        if (minute.what == MSG_LOWERING_LEVEL) {
            mRank = HIDE_RANK_LEVEL;
            if (mView != null) {
                mView.hideView();
            }
            if (mLisener != null) {
                mLisener.onViewShowEnd();
            }
        }
    }

    public void showView(ViewGroup rootView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92029")) {
            change.ipc$dispatch("92029", new Object[]{this, rootView});
            return;
        }
        mView = new ChatAiView(mContext, rootView, mData);
        // Clearing any pending message first means a repeated showView restarts the five-second
        // countdown instead of ending early. For example, calls at 0 s and 3 s end the display at
        // 8 s. Each call also builds a new card and replaces mView, so when the message fires,
        // only the latest card is hidden.
        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, 5000);
    }

    @Override
    public int getRank() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91984")) {
            return ((Integer)change.ipc$dispatch("91984", new Object[]{this})).intValue();
        }
        return mRank;
    }

    @Override
    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91996")) {
            return ((Integer)change.ipc$dispatch("91996", new Object[]{this})).intValue();
        }
        return mProvType;
    }

    @Override
    public int getMsgCnt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91974")) {
            return ((Integer)change.ipc$dispatch("91974", new Object[]{this})).intValue();
        }
        return mMsgCnt;
    }

    @Override
    public void setMsgCnt(int cnt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92022")) {
            change.ipc$dispatch("92022", new Object[]{this, cnt});
            return;
        }
        mMsgCnt = cnt;
    }

    public boolean isMerge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92016")) {
            return ((Boolean)change.ipc$dispatch("92016", new Object[]{this})).booleanValue();
        }
        return mIsMerge;
    }

    /**
     * Called once for each end-of-display message that handleMessage processes, after the card's
     * fade has started.
     */
    public interface MsgShowStatusLisener {

        void onViewShowEnd();
    }
}
