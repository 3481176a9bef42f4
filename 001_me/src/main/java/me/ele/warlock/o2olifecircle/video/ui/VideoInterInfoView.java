/*
 * Wires the comment, like and share buttons found in a parent layout and fills their labels from a
 * video info response. Each click goes to one registered listener as an action code, and the like
 * button picks the like or unlike code from the praise state held here. setData loads praiseStatus
 * and praiseCount, and setPraiseSatus and setUnPraiseSatus then change them locally by one step.
 * Each public method other than the constructor first checks $ipChange and, when it is set, hands
 * over its call instead of running its own body.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

public class VideoInterInfoView extends VideoInfoBaseView {
    /**
     * When non-null, each public method except the constructor passes its signature string and
     * arguments to this object and skips its own body; getZanStatus returns the dispatched result.
     */
    public static transient volatile IpChange $ipChange;

    private View mBtnComment;
    private TextView mTvComment;

    private View mBtnZan;
    private TextView mTvZan;

    private View mBtnShare;
    private TextView mTvShare;

    private EleImageView mZanAnimView;
    /**
     * Single receiver for all three actions; while it is null, clicks do nothing, and the tracking
     * calls in the handlers are skipped too.
     */
    private VideoPostView.onClickListener mOnClickListener = null;
    /**
     * Local copy of the like state and count, set by setData and then stepped by setPraiseSatus
     * and setUnPraiseSatus.
     */
    private boolean praiseStatus = false;
    private long praiseCount = 0L;

    static {
        ReportUtil.addClassCallTime(-134056032);
    }

    public void setBtnOnClickListener(VideoPostView.onClickListener mOnClickListener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBtnOnClickListener.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostView$onClickListener;)V", new Object[]{this, mOnClickListener});
        } else {
            this.mOnClickListener = mOnClickListener;
        }
    }

    private View.OnClickListener mShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnClickListener) {
                mOnClickListener.onClick(VideoEleInfoView.SHARE);
            }
        }
    };

    private View.OnClickListener mCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnClickListener) {
                mOnClickListener.onClick(VideoEleInfoView.COMMENT);
                VideoDetailUTTrack.ClickComment();
            }
        }
    };

    /**
     * Clicking does not change praiseStatus itself; the state only moves when setPraiseSatus or
     * setUnPraiseSatus is called.
     */
    private View.OnClickListener mZanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mOnClickListener) {
                // A liked video sends the unlike code, otherwise the like code.
                if (praiseStatus) {
                    mOnClickListener.onClick(VideoEleInfoView.UN_ZAN);
                } else {
                    mOnClickListener.onClick(VideoEleInfoView.ZAN);
                }

                VideoDetailUTTrack.ClickLike();
            }
        }
    };

    public void exposureMoudle() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
        } else {
            VideoDetailUTTrack.ExposureLike();
        }
    }

    /**
     * Each icon and its count text get the same listener, so a tap on either acts the same; all
     * six views must exist in the parent layout.
     */
    public VideoInterInfoView(View parent) {
        super(parent);
        mBtnComment = mParent.findViewById(R.id.btn_comment);
        mTvComment = mParent.findViewById(R.id.tv_comment);
        mBtnComment.setOnClickListener(mCommentClick);
        mTvComment.setOnClickListener(mCommentClick);

        mBtnZan = mParent.findViewById(R.id.btn_zan);
        mTvZan = mParent.findViewById(R.id.tv_zan);
        mBtnZan.setOnClickListener(mZanClick);
        mTvZan.setOnClickListener(mZanClick);

        mBtnShare = mParent.findViewById(R.id.btn_share);
        mTvShare = mParent.findViewById(R.id.tv_share);
        mBtnShare.setOnClickListener(mShareClick);
        mTvShare.setOnClickListener(mShareClick);
    }


    public void setData(VideoInfoResponse.Bean mBean) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$Bean;)V", new Object[]{this, mBean});
        } else {
            // A null bean or result leaves all labels and state as they were.
            if (null == mBean || null == mBean.result) {
                return;
            }
            praiseStatus = mBean.result.praiseStatus;
            // A count of zero or below shows the fixed label and resets praiseCount to 0, so later
            // increments start from 0; a count of 12 shows "12" and stores 12.
            if (mBean.result.praiseCount > 0) {
                if (mBean.result.praiseCount < 1) {
                    mTvZan.setText("赞");
                    praiseCount = 0;
                } else {
                    mTvZan.setText(mBean.result.praiseCount + "");
                    praiseCount = mBean.result.praiseCount;
                }
            } else {
                mTvZan.setText("赞");
                praiseCount = 0;
            }
            // Below 1 shows the fixed comment label, otherwise the number, e.g. 3 shows "3".
            if (mBean.result.commentCount < 1) {
                mTvComment.setText("评论");
            } else {
                mTvComment.setText(mBean.result.commentCount + "");
            }

            if (praiseStatus) {
                mBtnZan.setBackgroundResource(R.drawable.video_zan_btn_cancle);
            } else {
                mBtnZan.setBackgroundResource(R.drawable.video_zan_btn);
            }
            // Share visibility only changes when an audit status is present: "1" or "2" hides both
            // share views, any other non-empty value shows them, and with no status they keep
            // their current visibility.
            if (mBean.result.auditInfo != null && !TextUtils.isEmpty(mBean.result.auditInfo.auditStatus)) {
                String auditStatus = mBean.result.auditInfo.auditStatus;
                if ("1".equals(auditStatus) || "2".equals(auditStatus)) {
                    mBtnShare.setVisibility(View.GONE);
                    mTvShare.setVisibility(View.GONE);
                } else {
                    mBtnShare.setVisibility(View.VISIBLE);
                    mTvShare.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setAnimView(EleImageView mBtnZanAnim) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnimView.(Lme/ele/base/image/EleImageView;)V", new Object[]{this, mBtnZanAnim});
        } else {
            mZanAnimView = mBtnZanAnim;
        }
    }

    /**
     * Always marks the video as liked and adds one, whatever the current state: a count of 5
     * becomes 6 and the text shows "6".
     */
    public void setPraiseSatus(boolean isAnim) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPraiseSatus.(Z)V", new Object[]{this, new Boolean(isAnim)});
        } else {
            praiseStatus = true;
            mBtnZan.setBackgroundResource(R.drawable.video_zan_btn_cancle);
            praiseCount += 1;
            mTvZan.setText(praiseCount + "");
            // The animation view appears only when one was given through setAnimView; a posted
            // task hides it again after 1700 ms.
            if (isAnim && null != mZanAnimView) {
                mZanAnimView.setImageUrl("https://gw.alicdn.com/tfs/TB1I.vtckcx_u4jSZFlXXXnUFXa-350-350.png" + "?getAvatar=0");
                mZanAnimView.setVisibility(View.VISIBLE);
                UiThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mZanAnimView.setVisibility(View.GONE);
                    }
                }, 1700);
            }
        }
    }

    public void setUnPraiseSatus() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUnPraiseSatus.()V", new Object[]{this});
        } else {
            praiseStatus = false;
            mBtnZan.setBackgroundResource(R.drawable.video_zan_btn);
            // Going from 1 to 0 shows the fixed label; going from 6 to 5 shows "5".
            praiseCount -= 1;
            if (praiseCount < 1) {
                mTvZan.setText("赞");
            } else {
                mTvZan.setText(praiseCount + "");
            }
            // Hides any like animation still on screen.
            mZanAnimView.setVisibility(View.GONE);
        }
    }

    public void setCommentCount(Long commentCount) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCommentCount.(Ljava/lang/Long;)V", new Object[]{this, commentCount});
        } else {
            // Same display rule as in setData: below 1 shows the fixed label.
            if (mTvComment != null) {
                if (commentCount < 1) {
                    mTvComment.setText("评论");
                } else {
                    mTvComment.setText(commentCount + "");
                }
            }
        }
    }

    /**
     * Returns the locally held state, not a fresh value from the server.
     */
    public boolean getZanStatus() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("getZanStatus.()Z", new Object[]{this});
        } else {
            return praiseStatus;
        }
    }
}
