/*
 * Shows the comment panel of a video card: a list of top-level comments with their replies, an
 * empty-state view, and a fake input bar that opens a comment dialog. Pages of comments come from
 * VideoPostPresenter into the inner CommentAdapter, and refreshView then switches between the list
 * and the empty view. Taps, long-presses and praise taps on rows start further presenter requests.
 * Their callbacks edit the adapter's mData and its expansion map mMoreFlag, then tell an optional
 * onCommentCountChange listener how many comments were added or removed. Requests only go out when
 * mContentId is above zero, and input dialogs are shown on mFragmentManager, so setContentId and
 * setFragmentManager come before fetching or commenting.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse.CommentDTO;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse.SubCommentDTO;
import me.ele.warlock.o2olifecircle.video.response.VideoNewCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoPraiseResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoSubCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;
import me.ele.warlock.o2olifecircle.widgets.CommentLongClickDialog;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

public class VideoEleCardCommentView extends FrameLayout {

    private ListView mListView;
    private View mEmptyView;
    private CommentAdapter mCommentAdapter;
    private Context mContext;
    /**
     * Snapshot of the row last tapped or long-pressed, taken from the view's tag. The reply, pin
     * and delete callbacks read it when their response arrives, not when the request was sent.
     */
    private commentTag mCommentTag;
    private FakeInputView mFakeInputView;
    private VideoPostPresenter mPresenter;
    private long mContentId;
    private FragmentManager mFragmentManager;
    /**
     * Stops page requests from overlapping; it is set before a request and cleared in both
     * callbacks of mOnVideoResListener.
     */
    private boolean beFetching = false;
    private onCommentCountChange mCountChange;
    /**
     * Sent with the report tracking event in onReportClick.
     */
    private int fromMoudle = 0;
    /**
     * Read when rows and reply views are bound, so a theme switch reaches list rows only when they
     * are bound again.
     */
    private boolean mBeWhiteTheme = false;
    /**
     * Pin limit parsed from the first successful page; it stays 0 until then, which makes the
     * long-press loop treat pins as full as soon as it has looked at one row.
     */
    private int maxTopCommentSize;

    /**
     * Handles the response to a new top-level comment: it copies the returned Comment into a
     * CommentDTO, puts it at the head of the list and reports one added comment.
     */
    private onVideoResListener mOnSendResListener = new onVideoResListener() {
        @Override
        public void onSuccess(Object result) {
            if (result != null && result instanceof VideoNewCommentResponse.Comment) {
                VideoNewCommentResponse.Comment comment = (VideoNewCommentResponse.Comment) result;
                VideoCommentResponse.CommentDTO dto = new VideoCommentResponse.CommentDTO();
                dto.comment = comment.comment;
                dto.vLogo = comment.vLogo;
                dto.commentId = comment.commentId;
                dto.contentUserComment = comment.contentUserComment;
                dto.currentUserComment = comment.currentUserComment;
                dto.currentUserContent = comment.currentUserContent;
                dto.userNickName = comment.userNickName;
                dto.userHeadPic = comment.userHeadPic;
                dto.type = comment.type;
                // gmtCreate is treated as epoch milliseconds; the raw value is also kept in
                // gmtCreateOrigin because reply paging in getView uses it as a score string.
                dto.gmtCreate = new Date(comment.gmtCreate);
                dto.gmtCreateOrigin = comment.gmtCreate;
                dto.gmtModified = new Date();
                mCommentAdapter.addContent(dto);
                if (mCountChange != null) {
                    mCountChange.add(1);
                }
                refreshView();
                VideoDetailUTTrack.ClickSendComment(comment.commentId);
            } else {
                ToastUtils.showShort(getContext(), "评论失败");
            }
        }

        @Override
        public void onFail(int status, String errorCode, String errorMsg) {
            // A cancelled login ends quietly, with no toast and no view refresh.
            if ("ANDROID_SYS_LOGIN_CANCEL".equals(errorCode)) {
                return;
            }
            refreshView();
            ToastUtils.showShort(getContext(), "评论失败");
        }
    };

    /**
     * Uses views found after inflation, so it only works on a constructed view; rows already on
     * screen keep their text colour until they are bound again.
     */
    public void setWhiteTheme() {
        mBeWhiteTheme = true;
        setBackgroundColor(Color.WHITE);
        ((TextView) mEmptyView.findViewById(R.id.tv_comment_empty_tip)).setTextColor(Color.BLACK);
        mFakeInputView.findViewById(R.id.container).setBackgroundResource(R.drawable.video_detail_input_tip_gray_bg);
    }

    public void setBlackTheme() {
        mBeWhiteTheme = false;
        setBackgroundColor(Color.parseColor("#191919"));
        ((TextView) mEmptyView.findViewById(R.id.tv_comment_empty_tip)).setTextColor(Color.WHITE);
        mFakeInputView.findViewById(R.id.container).setBackgroundResource(R.drawable.video_detail_input_tip_gray_bg_black_theme);
    }

    public void setCountChangeListener(onCommentCountChange countChange) {
        mCountChange = countChange;
    }

    /**
     * Opens the dialog for a top-level comment; the hint text is passed through as given.
     */
    private void showInputDlg() {
        dlg = InputDlg.newInstance("", null, "\u998b\u4e86\u997f\u4e86\uff0c\u8bf4\u4e24\u53e5~", 0);
        dlg.setSendListener(new onSendContentListener() {
            @Override
            public void send(String msg) {
                // A parent id of 0 marks a top-level comment; replies pass the tapped comment's id
                // instead (see mCommentClicklistener).
                long contentId = 0L;
                new VideoPostPresenter().commentContent(msg, mContentId, contentId, mOnSendResListener);
                // The dialog closes as soon as the text is handed to the presenter, before any
                // response; failures are shown only as a toast.
                dlg.dismiss();
            }
        });
        dlg.show(mFragmentManager, ".input");
    }

    /**
     * add gets 1 for each new comment or reply; del gets the number of entries removed, which for
     * a top-level comment includes its replies.
     */
    public interface onCommentCountChange {
        public void add(int count);

        public void del(int count);
    }

    /**
     * Prepends without calling refreshView, so the empty view stays until something else
     * refreshes.
     */
    public void addComment(VideoCommentResponse.CommentDTO comment) {
        if (mCommentAdapter != null) {
            mCommentAdapter.addContent(comment);
        }
    }

    /**
     * Loads only the first page: it does nothing while a request is running or once the adapter
     * holds rows. It passes -1 and null as the start cursor.
     */
    public void fetchComment() {
        Log.w("TEST", "fetch comment ", new Exception());
        if (beFetching) {
            return;
        }
        if (mCommentAdapter.getCount() > 0) {//已经拉取过了
            return;
        }
        beFetching = true;
        if (mContentId > 0) {
            mPresenter.fetchComment(mContentId, mOnVideoResListener, -1L, null);
        }
    }

    /**
     * Loads the page after the last one, using the nextId and nextScore that setNextFlag stored
     * from the previous response. getView calls it when the last row is bound.
     */
    private void fetchNextComment() {
        if (beFetching) {
            return;
        }
        beFetching = true;
        if (mContentId > 0) {
            mPresenter.fetchComment(mContentId, mOnVideoResListener, mCommentAdapter.getNextId(), mCommentAdapter.getNextScore());
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a page of top-level comments. On business success it merges hot comments and appends
     * the page to the adapter, then it refreshes and clears beFetching whether or not anything
     * arrived.
     */
    private onVideoResListener mOnVideoResListener = new onVideoResListener() {
        @Override
        public void onSuccess(Object result) {
            if (result != null && result instanceof VideoCommentResponse.Bean) {
                VideoCommentResponse.Bean bean = (VideoCommentResponse.Bean) result;
                if (bean.businessSuccess) {
                    // parseInt runs first, so a missing or non-numeric limit throws before the hot
                    // list is merged. The Throwable is swallowed and the page is still appended
                    // without hot comments.
                    try {
                        maxTopCommentSize = Integer.parseInt(bean.result.ext.maxTopCommentSize);
                        // Hot comments go in front of this page's own list, so on the first page
                        // they head the adapter.
                        bean.result.commentList.addAll(0, bean.result.hotCommentList);
                    } catch (Throwable e) {
                    }
                    mCommentAdapter.AddData(bean.result.commentList);
                    // Stores the cursor for the next fetchNextComment call.
                    mCommentAdapter.setNextFlag(bean.result.nextId, bean.result.nextScore);
                }
            }
            refreshView();
            beFetching = false;
        }

        @Override
        public void onFail(int status, String errorCode, String errorMsg) {
            beFetching = false;
            refreshView();
        }
    };

    /**
     * Shows the list when the adapter has at least one row, and the empty view otherwise,
     * including when there is no adapter.
     */
    private void refreshView() {
        if (mCommentAdapter != null && mCommentAdapter.getCount() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    public VideoEleCardCommentView(Context context) {
        this(context, 0);
    }

    /**
     * Inflates the panel layout into this FrameLayout, attaches a fresh CommentAdapter to the
     * ListView, and makes the fake input bar open showInputDlg.
     */
    public VideoEleCardCommentView(Context context, int moudle) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.life_view_video_ele_card_comment_layout, this, true);
        mContext = context;
        mListView = (ListView) findViewById(R.id.list_view);
        mEmptyView = (View) findViewById(R.id.empty_view);
        // Hidden until the first refreshView, so the empty state does not show before any load
        // result.
        mEmptyView.setVisibility(View.GONE);
        mCommentAdapter = new CommentAdapter(context);
        mListView.setAdapter(mCommentAdapter);
        mFakeInputView = (FakeInputView) findViewById(R.id.fake_input);
        mFakeInputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDlg();
            }
        });
        mPresenter = new VideoPostPresenter();
    }

    public void setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
    }

    //当前登录人是楼主，有置顶和删除动作，否则只有删除动作
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            mCommentTag = (commentTag) view.getTag();
            //根据是否已经达到置顶数量上限及具备的角色判断
            boolean isShowDelAction = isShowDelAction();
            int topCount = 0;
            boolean topFull = false;
            // Walks the adapter's rows in order and stops as soon as the pinned count reaches the
            // limit. With a limit of 3 and three pinned rows, topFull becomes true. Every entry is
            // cast to CommentDTO.
            Iterator<Object> iterator = mCommentAdapter.mData.iterator();
            while (iterator.hasNext()) {
                if (((VideoCommentResponse.CommentDTO) iterator.next()).top) {
                    topCount++;
                }
                if (topCount >= maxTopCommentSize) {
                    topFull = true;
                    break;
                }
            }
            // && binds tighter than ||, so this reads owner && (pinned || (not full && top-level
            // row)); reply rows (subPosition other than -1) cannot be pinned.
            boolean operateTop = isOperateTop() && (mCommentTag.top || !topFull && mCommentTag.subPosition == -1);
            CommentLongClickDialog dialog = new CommentLongClickDialog(view.getContext(), isShowDelAction, mCommentTag.top, operateTop);
            dialog.setOnDialogClickListener(new CommentLongClickDialog.OnDialogClickListener() {
                @Override
                public void onCopyClick() {
                    ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", mCommentTag.comment));
                    ToastUtils.showShort(view.getContext(), "复制成功");
                }

                @Override
                public void onReportClick() {
                    // Reports only rows with a non-negative comment id; the result is shown only
                    // as a toast.
                    if (null != mCommentTag && mCommentTag.commentId >= 0) {
                        final long commentId = mCommentTag.commentId;
                        VideoDetailUTTrack.ReportComment(commentId, fromMoudle);
                        new VideoPostPresenter().operatecomment("REPORT", commentId, mContentId, new onVideoResListener() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.showShort(view.getContext(), "举报成功！");
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg, String extra) {
                                ToastUtils.showShort(view.getContext(), "举报失败！");
                            }
                        });
                    }
                }

                @Override
                public void onDelClick() {
                    showDelDialog(view);
                }

                @Override
                public void onMarkClick() {
                    if (null != mCommentTag && mCommentTag.commentId >= 0) {
                        long commentId = mCommentTag.commentId;
                        // Chooses pin or unpin from the top flag captured when the row was bound.
                        String operation = mCommentTag.top ? "CANCEL_SET_COMMENT_TOP" : "SET_COMMENT_TOP";
                        String failTips = mCommentTag.top ? "取消精选失败，请检查网络" : "精选失败，请检查网络";
                        String successMsg = mCommentTag.top ? "取消精选" : "精选成功，评论置顶";
                        new VideoPostPresenter().operatecomment(operation, commentId, mContentId, new onVideoResListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // Looks the row up again by the position stored in the tag and
                                // flips its local top flag. A newly pinned row is moved to index 0
                                // through removeData and addContent, which also shift mMoreFlag,
                                // and the list scrolls to the top. An unpinned row keeps its place
                                // and is just redrawn.
                                CommentDTO commentData = (CommentDTO) mCommentAdapter.getItem(mCommentTag.position);
                                commentData.top = !commentData.top;
                                if (commentData.top) {
                                    mCommentAdapter.removeData(mCommentTag.position);
                                    mCommentAdapter.addContent(commentData);
                                    mCommentAdapter.notifyDataSetChanged();
                                    if (mListView != null) {
                                        mListView.setSelection(0);
                                    }
                                } else {
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                                ToastUtils.showShort(view.getContext(), successMsg);
                            }

                            @Override
                            public void onFail(int status, String errorCode, String errorMsg) {
                                ToastUtils.showShort(view.getContext(), failTips);
                            }

                        });
                    }
                }
            });

            dialog.show();
            return true;
        }
    };

    /**
     * Handles the response to a reply: it copies the returned Comment into a SubCommentDTO,
     * including the parent's nickname, and puts it at the head of the reply list of the row at
     * mCommentTag.position.
     */
    private onVideoResListener mOnClickSendResListener = new onVideoResListener() {
        @Override
        public void onSuccess(Object result) {
            if (result != null && result instanceof VideoNewCommentResponse.Comment) {
                VideoNewCommentResponse.Comment comment = (VideoNewCommentResponse.Comment) result;
                VideoCommentResponse.SubCommentDTO dto = new VideoCommentResponse.SubCommentDTO();
                dto.comment = comment.comment;
                dto.contentUserComment = comment.contentUserComment;
                dto.currentUserComment = comment.currentUserComment;
                dto.currentUserContent = comment.currentUserContent;
                dto.vLogo = comment.vLogo;
                dto.userNickName = comment.userNickName;
                dto.userHeadPic = comment.userHeadPic;
                dto.commentId = comment.commentId;
                dto.type = comment.type;
                dto.parentNickName = comment.parentNickName;
                dto.gmtCreate = new Date(comment.gmtCreate);
                dto.gmtCreateOrigin = comment.gmtCreate;
                dto.gmtModified = new Date();
                mCommentAdapter.insertContent(mCommentTag.position, dto);
                dlg.dismiss();
                if (mCountChange != null) {
                    mCountChange.add(1);
                }
                refreshView();
                VideoDetailUTTrack.ClickSendComment(comment.commentId);
            } else {
                ToastUtils.showShort(getContext(), "评论失败");
            }
        }

        @Override
        public void onFail(int status, String errorCode, String errorMsg) {
            refreshView();
            ToastUtils.showShort(getContext(), "评论失败");
        }
    };


    private InputDlg dlg;

    /**
     * Only a Boolean true counts as success; null or any other type gives false.
     */
    private boolean checkResult(Object result) {
        if (result != null && result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    /**
     * Tapping an avatar, a name, a comment body or a reply view opens a reply dialog addressed to
     * that row's nickname. The reply's parent id is the tapped row's own comment id, even for a
     * reply row, while the result is inserted under the top-level row at mCommentTag.position.
     */
    private View.OnClickListener mCommentClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCommentTag = (commentTag) v.getTag();
            dlg = InputDlg.newInstance("", null, "回复 " + mCommentTag.nickName + ":", 0);
            dlg.setSendListener(new onSendContentListener() {
                @Override
                public void send(String msg) {
                    long comId = mCommentTag.commentId;
                    new VideoPostPresenter().commentContent(msg, mContentId, comId, mOnClickSendResListener);
                    dlg.dismiss();
                }
            });
            dlg.show(mFragmentManager, ".input");
        }
    };

    /**
     * Per-view snapshot built in getView. position is the adapter index. subPosition is -1 for a
     * top-level row, otherwise the index in that row's subCommentList. parentId stays 0 for
     * top-level rows.
     */
    class commentTag {
        public long commentId;
        public long parentId = 0;
        public int position;
        public int subPosition = -1;
        public boolean contentUserComment;
        public boolean currentUserComment;
        public boolean currentUserContent;
        public long userId;
        public String nickName;
        public String comment;
        public boolean top;
    }

    /**
     * Cursor carried by the "more replies" view: the parent comment, the reply page start
     * (beginId, beginScore) and the parent's adapter position.
     */
    class commentSubTag {
        public long contentId;
        public long parentId;
        public long beginId;
        public String beginScore;
        public int position;
    }

    /**
     * Holds top-level CommentDTO rows in mData and per-row expansion flags in mMoreFlag keyed by
     * adapter position. It binds each row with its replies and pages in more rows when the last
     * one is shown.
     */
    public class CommentAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * 点赞请求进行中
         */
        private volatile boolean isPraising = false;

        /**
         * The praise area's tag is the row's CommentDTO. On business success the row is marked
         * praised and its count raised, and the rebind swaps this listener for mUnPraiseClick.
         */
        private View.OnClickListener mPraiseClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != v.getTag() && v.getTag() instanceof VideoCommentResponse.CommentDTO) {
                    if (isPraising) {
                        return;
                    }
                    final VideoCommentResponse.CommentDTO commentData = (VideoCommentResponse.CommentDTO) v.getTag();
                    final long commentId = commentData.commentId;
                    VideoDetailUTTrack.ClickPraiseComment(commentId, "dianzan");
                    isPraising = true;
                    new VideoPostPresenter().operatecomment("PRAISE", commentId, mContentId, new onVideoResListener() {
                        @Override
                        public void onSuccess(Object result) {
                            isPraising = false;
                            if ((null != result) || (result instanceof VideoPraiseResponse.Bean)) {
                                VideoPraiseResponse.Bean resultPraises = (VideoPraiseResponse.Bean) result;
                                if (resultPraises.businessSuccess) {
                                    commentData.havePraised = true;
                                    commentData.addPaiseCount();
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg, String extra) {
                            isPraising = false;
                        }
                    });
                }
            }
        };

        /**
         * 取消点赞
         */
        private View.OnClickListener mUnPraiseClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != v.getTag() && v.getTag() instanceof VideoCommentResponse.CommentDTO) {
                    final VideoCommentResponse.CommentDTO commentData = (VideoCommentResponse.CommentDTO) v.getTag();
                    final long commentId = commentData.commentId;
                    VideoDetailUTTrack.ClickPraiseComment(commentId, "quxiao");
                    new VideoPostPresenter().operatecomment("CANCEL_PRAISE", commentId, mContentId, new onVideoResListener() {
                        @Override
                        public void onSuccess(Object result) {
                            if ((null != result) || (result instanceof VideoPraiseResponse.Bean)) {
                                VideoPraiseResponse.Bean resultPraises = (VideoPraiseResponse.Bean) result;
                                if (resultPraises.businessSuccess) {
                                    commentData.havePraised = false;
                                    commentData.delPaiseCount();
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg, String extra) {

                        }
                    });
                }
            }
        };

        /**
         * Holds only CommentDTO objects even though the element type is Object; every reader
         * casts.
         */
        private ArrayList<Object> mData = new ArrayList<Object>();     //总数据
        private LayoutInflater mInflater;
        private Context mContext;
        private long mNextId;
        private String mNextScore;
        /**
         * Set once a page comes back empty or null; after that, binding the last row no longer
         * asks for more.
         */
        private boolean beLast = false;
        /**
         * Adapter position mapped to whether that row's replies are expanded. Because it is keyed
         * by position, inserting or removing rows must shift the keys (see addContent and
         * removeData).
         */
        private HashMap<Integer, Boolean> mMoreFlag = new HashMap<>();

        /**
         * Replaces both collections with new empty ones; the caller must notify the list.
         */
        public void clearData() { // clear
            mData = new ArrayList<>();
            mMoreFlag = new HashMap<>();
        }

        public CommentAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void setNextFlag(long nextId, String nextScore) {
            mNextId = nextId;
            mNextScore = nextScore;
        }

        public long getNextId() {
            return mNextId;
        }

        public String getNextScore() {
            return mNextScore;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < mData.size()) {
                return mData.get(position);
            }
            return null;
        }

        /**
         * A null or empty page only sets beLast, without notifying; otherwise the rows are
         * appended in server order.
         */
        public void AddData(List<VideoCommentResponse.CommentDTO> dto) {
            if (dto == null || dto.size() == 0) {
                beLast = true;
                return;
            }
            for (VideoCommentResponse.CommentDTO data : dto) {
                mData.add(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Prepends a row and rebuilds mMoreFlag with every key moved up by one, e.g. {0:true,
         * 3:false} becomes {1:true, 4:false}, so each expansion state follows its row.
         */
        public void addContent(VideoCommentResponse.CommentDTO dto) {
            mData.add(0, dto);
            //展开标记下标后移
            Iterator<Integer> iterator = mMoreFlag.keySet().iterator();
            HashMap<Integer, Boolean> map = new HashMap<>();
            while (iterator.hasNext()) {
                Integer i = iterator.next();
                map.put(i + 1, mMoreFlag.get(i));
            }
            mMoreFlag = map;
            notifyDataSetChanged();
        }

        /**
         * position must be a valid index in mData; the parent's reply list is created on the first
         * reply, and new replies go to its head.
         */
        public void insertContent(int position, VideoCommentResponse.SubCommentDTO dto) {
            CommentDTO data = (CommentDTO) mData.get(position);
            if (data.subCommentList == null) {
                data.subCommentList = new ArrayList<>();
            }
            data.subCommentList.add(0, dto);
            notifyDataSetChanged();
        }

        /**
         * Removes a top-level row and returns how many comments went with it: 1 plus its replies,
         * so a row with 4 replies returns 5. Out-of-range positions return 0.
         */
        public int removeData(int position) {
            int count = 0;
            if (mData != null && mData.size() > position) {
                VideoCommentResponse.CommentDTO commentDTO = (VideoCommentResponse.CommentDTO) mData.get(position);
                if (commentDTO.subCommentList != null) {
                    count += commentDTO.subCommentList.size();
                }
                mData.remove(position);
                // 展开标记下标前移
                Iterator<Integer> iterator = mMoreFlag.keySet().iterator();
                // Keys at or above the removed index take the value of the next key when it
                // exists; every other key is dropped and later reads as collapsed. Removing index
                // 2 from {0:true, 2:true, 3:false} leaves {2:false}.
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    if (next >= position && mMoreFlag.containsKey(next + 1)) {
                        mMoreFlag.put(next, mMoreFlag.get(next + 1));
                    } else {
                        iterator.remove();
                    }
                }
                notifyDataSetChanged();
                count += 1;
            }
            return count;
        }

        /**
         * Indexes out of range are ignored, but the list is notified in every case.
         */
        public void removeSubData(int position, int subPosition) {
            if (mData != null && mData.size() > position) {
                CommentDTO commentDTO = (CommentDTO) mData.get(position);
                List<SubCommentDTO> dtoList = commentDTO.subCommentList;
                if (dtoList != null && dtoList.size() > subPosition) {
                    dtoList.remove(subPosition);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The same tag drives both tap-to-reply and the long-press menu for this view.
         */
        private void setListener(View view, commentTag tag) {
            view.setTag(tag);
            view.setOnClickListener(mCommentClicklistener);
            view.setOnLongClickListener(mOnLongClickListener);
        }

        /**
         * Binds one top-level row. It reuses the row view through ViewHolder, fills in the avatar,
         * badge, praise state and listeners, then rebuilds the reply views, collapsed to two plus
         * a "more" button unless expanded.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                View contentView;
                holder = new ViewHolder();
                contentView = mInflater.inflate(R.layout.life_view_video_ele_card_comment_item_layout, null);
                holder.userImg = (TUrlImageView) contentView.findViewById(R.id.comment_user_image);
                holder.mVlogo = (EleImageView) contentView.findViewById(R.id.view_comment_logo_v);
                holder.tvUserName = (TextView) contentView.findViewById(R.id.tv_comment_name);
                holder.tvUserNameAuthor = (TextView) contentView.findViewById(R.id.tv_comment_name_author);
                holder.tvContentAndTime = (TextView) contentView.findViewById(R.id.tv_comment_content);
                holder.subCommentGroup = (LinearLayout) contentView.findViewById(R.id.sub_content_layout);
                holder.praiseLayout = (LinearLayout) contentView.findViewById(R.id.comment_praise_layout);
                holder.nTvPraiseNumber = (TextView) contentView.findViewById(R.id.comment_praise_number);
                holder.paiseIcon = contentView.findViewById(R.id.comment_praise_icon);
                contentView.setTag(holder);
                convertView = contentView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int topsize = DisplayUtils.dp2px(4);
            int bottomsize = DisplayUtils.dp2px(12);
            // The first row gets 12dp top padding, the others 4dp; bottom padding is 4dp on every
            // row.
            if (position == 0) {
                convertView.setPadding(0, bottomsize, 0, topsize);
            } else {
                convertView.setPadding(0, topsize, 0, topsize);
            }

            if (mBeWhiteTheme) {
                holder.tvContentAndTime.setTextColor(Color.BLACK);
            } else {
                holder.tvContentAndTime.setTextColor(Color.WHITE);
            }

            final CommentDTO dto = (CommentDTO) this.mData.get(position);
            if (!TextUtils.isEmpty(dto.userHeadPic)) {
                ImageUrlBuilder photoUrl = ImageUrlBuilder.create(dto.userHeadPic);
                photoUrl.setWidth(DisplayUtils.dp2px(32));
                photoUrl.setHeight(DisplayUtils.dp2px(32));
                photoUrl.setQuality(75);
                holder.userImg.setImageUrl(photoUrl.toUrl(), new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            } else {
                holder.userImg.setImageUrl(SchemeInfo.wrapRes(R.drawable.mist_life_feed_default_11), new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            }
            // Recolours the badge's GradientDrawable background: amber for a pinned comment, blue
            // for the content author.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.tvUserNameAuthor.getBackground();

            int strokeColor = Color.parseColor("#02B6FD");
            if (dto.top) {
                strokeColor = Color.parseColor("#FFC35D");
            }

            gradientDrawable.setStroke(DisplayUtils.dp2px(1), strokeColor);
            holder.tvUserNameAuthor.setBackgroundDrawable(gradientDrawable);

            holder.tvUserNameAuthor.setText(dto.top ? "作者精选" : "作者");
            holder.tvUserNameAuthor.setTextColor(dto.top ? Color.parseColor("#FFC35D") : Color.parseColor("#02B6FD"));

            // The badge shows for pinned comments and for comments by the content's author
            // (contentUserComment).
            if (dto.top || isAuthor(dto)) {
                holder.tvUserNameAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvUserNameAuthor.setVisibility(View.GONE);
            }

            holder.tvUserName.setText(dto.userNickName);
            holder.tvContentAndTime.setText(dto.getShowComment());
            holder.mVlogo.setVisibility(View.VISIBLE);
            // A SHOP_ID comment gets the shop corner drawable, otherwise the vLogo URL is loaded;
            // with neither, the logo is INVISIBLE so it still takes up space.
            if ("SHOP_ID".equals(dto.type)) {
                holder.mVlogo.setBackgroundResource(R.drawable.mist_life_delicious_shop_corner);
            } else if (!TextUtils.isEmpty(dto.vLogo)) {
                holder.mVlogo.setImageUrl(dto.vLogo);
            } else {
                holder.mVlogo.setVisibility(View.INVISIBLE);
            }
            if (dto.praisedCount == 0) {
                holder.nTvPraiseNumber.setVisibility(View.INVISIBLE);
            } else {
                holder.nTvPraiseNumber.setVisibility(View.VISIBLE);
                holder.nTvPraiseNumber.setText(dto.getParseCount());
            }
            //点赞及取消点赞
            holder.praiseLayout.setTag(dto);
            // The listener follows havePraised, so one tap area either praises or cancels, and a
            // rebind after success swaps it.
            if (dto.havePraised) {
                holder.praiseLayout.setOnClickListener(mUnPraiseClick);
            } else {                                     //接上：点赞及取消点赞
                holder.praiseLayout.setOnClickListener(mPraiseClick);
            }

            if (dto.havePraised) {
                holder.paiseIcon.setBackgroundResource(R.drawable.life_icon_praise_red);
            } else {
                if (mBeWhiteTheme) {
                    holder.paiseIcon.setBackgroundResource(R.drawable.life_icon_praise_gray);
                } else {
                    holder.paiseIcon.setBackgroundResource(R.drawable.life_icon_praise_gray_black);
                }
            }

            // A new tag on each bind keeps recycled views from carrying another row's data.
            commentTag tag = new commentTag();
            tag.commentId = dto.commentId;
            tag.position = position;
            tag.contentUserComment = dto.contentUserComment;
            tag.currentUserComment = dto.currentUserComment;
            tag.currentUserContent = dto.currentUserContent;
            tag.nickName = dto.userNickName;
            tag.comment = dto.comment;
            tag.top = dto.top;
            setListener(holder.userImg, tag);
            setListener(holder.tvContentAndTime, tag);
            setListener(holder.tvUserName, tag);
            // Reply views are thrown away and rebuilt on every bind.
            holder.subCommentGroup.removeAllViews();
            if (dto.subCommentList != null && dto.subCommentList.size() > 0) {
                // When every reply is already loaded, the row is marked expanded, so it shows all
                // of them and no "more" button; e.g. subCommentCount 5 with 5 replies in the list.
                if (dto.subCommentCount == dto.subCommentList.size()) {//数量相等就是第一次全部添加了
                    setClickMoreFlag(position);
                }
                int index = 0;
                long lastCreateTime = 0L;
                for (VideoCommentResponse.SubCommentDTO subDto : dto.subCommentList) {
                    VideoEleCardSubCommentView subView = new VideoEleCardSubCommentView(mContext, subDto, mBeWhiteTheme);
                    subView.setContentId(mContentId);
                    holder.subCommentGroup.addView(subView);
                    tag = new commentTag();
                    tag.parentId = dto.commentId;
                    tag.commentId = subDto.commentId;
                    tag.position = position;
                    tag.subPosition = index;
                    tag.contentUserComment = subDto.contentUserComment;
                    tag.currentUserComment = subDto.currentUserComment;
                    tag.currentUserContent = subDto.currentUserContent;
                    tag.nickName = subDto.userNickName;
                    tag.comment = subDto.comment;
                    setListener(subView, tag);
                    index++;
                    // 未展开时只显示前两条
                    if (index >= 2 && dto.subCommentList.size() > 2 && !isClickShowMore(position)) {
                        lastCreateTime = subDto.gmtCreateOrigin;
                        break;
                    }
                }
                // Adds a "more" button carrying the page cursor for the remaining replies.
                if (dto.subCommentList.size() > 2 && !isClickShowMore(position)) {
                    //第一次添加显示全部评论
                    final View view = mInflater.inflate(R.layout.life_view_video_ele_card_more_comment_item_layout, null);
                    holder.subCommentGroup.addView(view);
                    final commentSubTag subTag = new commentSubTag();
                    subTag.contentId = mContentId;
                    subTag.parentId = dto.commentId;
                    subTag.beginId = dto.subNextId;
                    // Without a server score, the raw creation time of the last reply shown
                    // becomes the score string, e.g. 1600000000000 becomes "1600000000000".
                    if (TextUtils.isEmpty(dto.subNextScore)) {
                        subTag.beginScore = "" + lastCreateTime;//这个分数就是时间
                    } else {
                        subTag.beginScore = dto.subNextScore;//这个分数就是时间,服务器返回的
                    }
                    subTag.position = position;
                    view.setTag(subTag);
                    // Marks the row expanded and removes the button before fetching, so later
                    // binds of this position show every loaded reply.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setClickMoreFlag(position);
                            LinearLayout group = (LinearLayout) view.getParent();
                            group.removeView(v);
                            fetchSubComment(group, (commentSubTag) v.getTag());
                        }
                    });
                }
            }

            // Binding the last row asks for the next page unless the server already returned an
            // empty one; beFetching drops repeated calls.
            if (position == getCount() - 1 && !beLast) {
                fetchNextComment();
            }
            return convertView;
        }

        /**
         * Appends the third reply (index 2) at once, since the collapsed row showed only two. It
         * runs after the fetch whether it succeeds or fails.
         */
        private void addSubComment(LinearLayout group, commentSubTag tag) {
            int position = tag.position;
            CommentDTO dto = (CommentDTO) mData.get(position);
            if (dto.subCommentList != null && dto.subCommentList.size() > 2) {
                VideoCommentResponse.SubCommentDTO subDto = dto.subCommentList.get(2);
                VideoEleCardSubCommentView subView = new VideoEleCardSubCommentView(mContext, subDto, mBeWhiteTheme);
                subView.setContentId(mContentId);
                group.addView(subView);
            }
        }

        /**
         * Fetches the rest of a row's replies and appends only those whose commentId is not
         * already in the list. The refresh then rebuilds the group with all replies, because the
         * row is now marked expanded.
         */
        private void fetchSubComment(final LinearLayout group, final commentSubTag tag) {
            int position = tag.position;
            final CommentDTO dto = (CommentDTO) this.mData.get(position);
            mPresenter.fetchSubComment(tag.parentId, tag.contentId, tag.beginId, tag.beginScore, new onVideoResListener() {
                @Override
                public void onSuccess(Object result) {
                    addSubComment(group, tag);
                    if (result != null && result instanceof VideoSubCommentResponse.Bean) {
                        VideoSubCommentResponse.Bean bean = (VideoSubCommentResponse.Bean) result;
                        if (bean.businessSuccess && bean.result != null && bean.result.commentList != null && bean.result.commentList.size() > 0) {
                            for (VideoCommentResponse.SubCommentDTO subDto : bean.result.commentList) {
                                boolean exist = false;
                                for (VideoCommentResponse.SubCommentDTO oldSubDto : dto.subCommentList) {
                                    if (subDto.commentId == oldSubDto.commentId) {
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    dto.subCommentList.add(subDto);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFail(int status, String errorCode, String errorMsg) {
                    addSubComment(group, tag);
                }
            });
        }

        private void setClickMoreFlag(int position) {
            mMoreFlag.put(position, true);
        }

        /**
         * A position seen for the first time is stored as false, so rows start collapsed.
         */
        private boolean isClickShowMore(int position) {
            if (mMoreFlag.containsKey(position)) {
                return mMoreFlag.get(position);
            }
            mMoreFlag.put(position, false);
            return false;
        }

    }

    private String mAuthorId = "";

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    /**
     * Clears the adapter when it already holds rows, so fetchComment's "already loaded" check lets
     * the new content's first page load.
     */
    public void setContentId(long contentId) {
        mContentId = contentId;
        if (mCommentAdapter != null && mCommentAdapter.getCount() > 0) {
            mCommentAdapter.clearData();
            mCommentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * True only for a non-null comment written by the content's author.
     */
    private boolean isAuthor(CommentDTO dto) {
        if (dto != null && dto.contentUserComment) {
            return true;
        }
        return false;
    }

    private boolean isUpComment() {
        return true;
    }

    /**
     * Delete is offered to the comment's own writer or the content's owner; it reads mCommentTag,
     * so the tag must be set first.
     */
    private boolean isShowDelAction() {
        if (mCommentTag.currentUserComment || mCommentTag.currentUserContent) {
            return true;
        }

        return false;
    }

    /**
     * Only the content's owner may pin or unpin.
     */
    private boolean isOperateTop() {
        if (mCommentTag.currentUserContent) {
            return true;
        }
        return false;
    }

    /**
     * 显示单条评论的删除弹框
     *
     * @param view
     */
    private void showDelDialog(View view) {
        // Takes the tag from the view again and sends its parentId (0 for a top-level comment)
        // with the delete request.
        mCommentTag = (commentTag) view.getTag();
        ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(view.getContext());
        dialog.setShowContent("确认删除吗？");
        dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                new VideoPostPresenter().removeComment(mCommentTag.commentId, mContentId, mCommentTag.parentId, mDelCommentListener);
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
    }

    /**
     * Applies a confirmed delete. A top-level row is removed along with its replies, and the
     * listener gets their total, e.g. del(4) for a comment with 3 replies. A reply is removed from
     * its parent's list with del(1).
     */
    private onVideoResListener mDelCommentListener = new onVideoResListener() {
        @Override
        public void onSuccess(Object result) {

            // Anything other than a Boolean true leaves the list unchanged.
            if (!checkResult(result)) {
                return;
            }
            if (mCommentTag.subPosition < 0) {
                //楼主的删除需要更新界面
                int count = mCommentAdapter.removeData(mCommentTag.position);
                if (mCountChange != null) {
                    mCountChange.del(count);
                }
            } else {
                mCommentAdapter.removeSubData(mCommentTag.position, mCommentTag.subPosition);
                if (mCountChange != null) {
                    mCountChange.del(1);
                }
            }
            refreshView();
            VideoDetailUTTrack.ClickDeleteComment(mCommentTag.commentId);
        }

        @Override
        public void onFail(int status, String errorCode, String errorMsg) {
            // A failed delete leaves the list as it is; only an open input dialog is closed.
            if (dlg != null) {
                dlg.dismiss();
            }
        }
    };

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView nTvPraiseNumber;
        public LinearLayout praiseLayout;
        public TextView tvContentAndTime;
        public EleImageView mVlogo;
        public TUrlImageView userImg;
        public TextView tvUserName;
        public TextView tvUserNameAuthor;
        public LinearLayout subCommentGroup;
        public View paiseIcon;
    }

    /**
     * Receives the text the user sends from the comment input.
     */
    public interface onSendContentListener {
        void send(String msg);
    }
}
