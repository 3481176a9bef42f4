/*
 * Feeds a RecyclerView with live-room chat messages, oldest at the front and newest at the end,
 * and caps the list at MAX_SIZE by dropping from the front as items are appended or history is
 * prepended. MsgItemViewHolder binds each row by message type and by its renders map, which can
 * add one action: a follow button, a share button, a "+1" repeat-comment icon, or a button for a
 * whitelisted action URL. Fan-level and medal icons come from drawable caches that the image
 * loader fills in the background, so an icon can only appear on a bind that happens after its
 * fetch finished. The constructor starts a component-list request, and its result decides whether
 * fan-level icons are drawn at all. Clicks go to sendComments, share, follow or
 * onGeneralActionClick, which call network businesses, post room events and record tracking.
 */
package com.taobao.taolive.room.ui.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.input.SendMessageListener;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * The add methods are synchronized on the adapter instance, so two batches cannot interleave their
 * trim-and-append steps; every structural change is followed by the matching RecyclerView notify
 * call so the view stays in step with mMessageList.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatListAdapter";

    /**
     * Upper bound on mMessageList size; it is protected and non-final so subclasses can change it,
     * and getNeedLoadHistorySize derives its threshold from it.
     */
    protected int MAX_SIZE = 200;

    protected Context mContext;

    /**
     * Index 0 is the oldest message and the last index the newest; adapter positions map directly
     * to indexes here.
     */
    private ArrayList<ChatMessage> mMessageList;

    /**
     * Applied as the row background only for TXT messages, and only when non-null.
     */
    private Drawable commentDrawable;

    /**
     * Position of the one message that currently carries the "addOne" render flag, or -1 when
     * none; it is decremented whenever the front item is trimmed so it keeps pointing at the same
     * message, and it reaches -1 when that message itself is trimmed.
     */
    private int mLastAddOneIndex = -1;

    /**
     * 粉丝等级icon drawable
     */
    private HashMap<String, Drawable> mDrawable4Chat = new HashMap<>();

    /**
     * 勋章icon
     */
    private HashMap<String, Drawable> mMedalDrawable = new HashMap<>();

    /**
     * Set to true on success, error and system error alike, so it records only that the request
     * has ended, not that data arrived.
     */
    private boolean mRequestComponentListFinished;
    /**
     * Stays null until a successful response of the expected type arrives; until then
     * isSupportRankComponent returns false and no fan-level icons are drawn.
     */
    private MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;

    /**
     * Created lazily by the first sendComments call and then reused for every later send.
     */
    private InteractBusiness mInteractBusiness;

    /**
     * One listener is shared by all sends; sendComments writes the content and extras into it just
     * before each request, so it describes the most recent "+1" comment.
     */
    private SendMessageListener iRemoteBaseListener;

    /**
     * The context is kept for dp conversion, toasts, sticker checks and share; share casts it to
     * Activity, so an Activity context is needed for that path.
     */
    public ChatListAdapter(Context context) {
        MAX_SIZE = 200;
        mContext = context;
        mMessageList = new ArrayList<>();
        //预请求componentList数据，因为构建评论item需要这个数据
        ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                // This callback runs after the constructor has returned, so rows bound before it
                // arrives render without fan-level icons; a later rebind picks them up.
                mRequestComponentListFinished = true;
                // A response of any other type leaves mComponentlistResponse null, which has the
                // same effect as an error.
                if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                    mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse)netBaseOutDo;
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }
        });

        // Built with the adapter's context and reused for every sendMessageV2 call.
        iRemoteBaseListener = new SendMessageListener(mContext);
    }

    /**
     * 是否支持干货等级组件 / 粉丝亲密度组件
     *
     * @return
     */
    protected boolean isSupportRankComponent() {
        // Walks the component list returned by the pre-request and returns true as soon as one
        // component's fedName matches either of the two intimacy component names; e.g. a list
        // whose second entry is "@ali/alivemodx-common-intimacy" returns true on the second
        // iteration. Any null along data, result or the response gives false.
        if (mComponentlistResponse != null && mComponentlistResponse.getData() != null &&
            mComponentlistResponse.getData().result != null) {
            ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component> components = mComponentlistResponse.getData().result;
            int size = components.size();
            for (int i = 0; i < size; i++) {
                MtopMediaplatformDetailComponentlistResponseData.Component component = components.get(i);
                if ("@ali/rax-live-intimacy-rank".equals(component.fedName) || "@ali/alivemodx-common-intimacy".equals(component.fedName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though the constructor always creates one.
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * 是否是可显示的消息
     *
     * @param msg
     * @return
     */
    private boolean isValid(ChatMessage msg) {
        // Only ENTER, FOLLOW, TXT and TRADE messages pass; every add method drops other types and
        // null entries before touching the list.
        if (msg == null) {
            return false;
        }
        return (msg.mType == ChatMessage.MessageType.ENTER || msg.mType == ChatMessage.MessageType.FOLLOW ||
                msg.mType == ChatMessage.MessageType.TXT || msg.mType == ChatMessage.MessageType.TRADE);
    }

    /**
     * 清空消息列表
     */
    public void clear() {
        // Empties the list and redraws every row; mLastAddOneIndex is left as it is.
        if (mMessageList != null) {
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    public void destroy() {
        // Resets only the "+1" tracking index; the message list and both drawable caches are left
        // untouched.
        mLastAddOneIndex = -1;
    }

    /**
     * 添加消息列表
     *
     * @param messages
     */
    public synchronized void addItems(ArrayList<ChatMessage> messages) {
        // Null or empty input is ignored, as is a batch whose messages all fail isValid.
        if (messages == null || messages.size() <= 0) {
            return;
        }

        ArrayList<ChatMessage> validMessages = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (isValid(message)) {
                validMessages.add(message);
            }
        }

        if (validMessages.size() <= 0) {
            return;
        }

        // The config switch picks between range notifications, which let RecyclerView animate
        // removals and insertions, and a full notifyDataSetChanged.
        if (TaoLiveConfig.newCommentAnim()) {
            int itemCount = mMessageList.size() + validMessages.size();
            if (itemCount > MAX_SIZE) {
                // Example: 195 existing plus 10 new gives 205, so 5 of the oldest are removed and
                // the batch is inserted at index 190. Removal is capped at the current size, so on
                // this path the new batch itself is never trimmed, even if it alone exceeds
                // MAX_SIZE.
                int removeCount = Math.min(itemCount - MAX_SIZE, mMessageList.size());
                for (int i = removeCount; i > 0; i--) {
                    mMessageList.remove(0);
                }
                // The removal must be reported before the insertion so the inserted range starts
                // at the shrunken list's end.
                notifyItemRangeRemoved(0, removeCount);
            }
            int index = mMessageList.size();
            if (index >= 0) {
                mMessageList.addAll(validMessages);
                notifyItemRangeInserted(index, validMessages.size());
            }
        } else {
            // Append first, then trim oldest entries until the size is back at MAX_SIZE; e.g. 198
            // plus 5 becomes 203 and loses its first 3.
            mMessageList.addAll(validMessages);
            if (mMessageList.size() > MAX_SIZE) {
                while (mMessageList.size() > MAX_SIZE) {
                    mMessageList.remove(0);
                }
            }

            // A full refresh here covers both the trimmed front and the appended tail in one call.
            notifyDataSetChanged();
        }
    }

    /**
     * 添加历史消息列表
     *
     * @param messages
     */
    public synchronized void addHistoryItems(ArrayList<ChatMessage> messages) {
        // History is older than anything shown, so it goes to the front of the list.
        if (messages == null || messages.size() <= 0) {
            return;
        }

        ArrayList<ChatMessage> validMessages = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (isValid(message)) {
                validMessages.add(message);
            }
        }

        // Overflow is resolved by dropping from the start of the history batch, never from
        // messages already shown. Example: 150 shown and 80 valid history messages give more = 30,
        // so the first 30 history items are dropped and 50 are inserted at index 0; with 200
        // already shown the whole batch is dropped.
        int more = validMessages.size() + mMessageList.size() - MAX_SIZE;
        if (more > 0) {
            for (int i = 0; i < more; i++) {
                // Stops early when the batch runs out before the overflow count is reached.
                if (validMessages.isEmpty()) {
                    break;
                }
                //删除最老的消息
                validMessages.remove(0);
            }
        }

        // Nothing is inserted or notified when every history message was filtered or trimmed away.
        if (validMessages.size() > 0) {
            mMessageList.addAll(0, validMessages);
            notifyItemRangeInserted(0, validMessages.size());
        }
    }

    /**
     * 设置评论背景图片
     *
     * @param drawable
     */
    public void setCommentBackgroundDrawable(Drawable drawable) {
        commentDrawable = drawable;
    }

    /**
     * 添加单条消息
     *
     * @param message
     */
    public synchronized void addItem(ChatMessage message) {
        // Rejects null messages and types that isValid does not accept.
        if (message == null || mMessageList == null) {
            return;
        }
        if (!isValid(message)) {
            return;
        }
        // Consecutive ENTER messages share one row: the last row's user list is replaced by the
        // new message's users instead of adding a row, and the row shows the last user of that
        // list.
        if (message.mType == ChatMessage.MessageType.ENTER && mMessageList.size() > 0) {
            //Check enter message
            ChatMessage last = mMessageList.get(mMessageList.size() - 1);
            if (last.mType == ChatMessage.MessageType.ENTER) {
                last.mEnterUsers.clear();
                last.mEnterUsers.addAll(message.mEnterUsers);
                notifyDataSetChanged();
                return;
            }

        }

        // Runs before the message is appended, so it compares against earlier messages only; it
        // may set the "addOne" flag on this message and clear it from the previously flagged one.
        boolean isAddOne = checkShowAddOneIcon(message);
        if (TaoLiveConfig.newCommentAnim()) {
            // At the cap one message leaves the front; the "+1" index is shifted so it still names
            // the same message.
            if (mMessageList.size() >= MAX_SIZE) {
                mMessageList.remove(0);
                if (mLastAddOneIndex >= 0) {
                    --mLastAddOneIndex;
                }
                notifyItemRemoved(0);
            }
            int index = mMessageList.size();
            if (index >= 0) {
                mMessageList.add(message);
                notifyItemInserted(index);

                // The previously flagged row is rebound so its cleared flag hides its icon, then
                // the new message becomes the flagged one. Example: list at 200 with the flag at
                // 198; the front removal makes it 197, the message lands at 199, row 197 is
                // rebound, and mLastAddOneIndex becomes 199.
                if (isAddOne) {
                    if (mLastAddOneIndex >= 0) {
                        notifyItemChanged(mLastAddOneIndex);
                    }
                    mLastAddOneIndex = index;
                }
            }
        } else {
            // Same cap and index shift as above, but in append-then-trim order with one full
            // refresh, which also redraws the row whose flag was cleared.
            mMessageList.add(message);
            if (mMessageList.size() > MAX_SIZE) {
                mMessageList.remove(0);
                if (mLastAddOneIndex >= 0) {
                    --mLastAddOneIndex;
                }
            }

            if (isAddOne) {
                mLastAddOneIndex = mMessageList.size() - 1;
            }

            notifyDataSetChanged();
        }

    }

    /**
     * 判断是否显示“加一”
     *
     * @param message
     * @return
     */
    private boolean checkShowAddOneIcon(ChatMessage message) {
        // The feature is off entirely unless the config enables it.
        if (!TaoLiveConfig.enableCommentAddOne()) {
            return false;
        }
        // Only TXT messages with text and no enhancedType yet qualify, so follow, share and
        // generalAction messages are never turned into "+1" messages.
        if (message.mType == ChatMessage.MessageType.TXT && !TextUtils.isEmpty(message.mContent) &&
            (message.renders == null || TextUtils.isEmpty(message.renders.get("enhancedType")))) {
            //compare with previous message
            int checkNum = TaoLiveConfig.getCommentAddOneCheckNum();
            // Scans the newest checkNum messages from newest to oldest; e.g. checkNum 3 with 10
            // messages checks indexes 9, 8 and 7. A checkNum of 0 or less makes the start bound
            // equal the size, so nothing is checked.
            for (int i = mMessageList.size() - 1; i >= Math.max(0, mMessageList.size() - checkNum); --i) {
                ChatMessage msg = mMessageList.get(i);
                if (msg != null && message.mContent.equals(msg.mContent)) {
                    if (message.renders == null) {
                        message.renders = new HashMap<>();
                    }
                    // The flag goes on the incoming message, so the "+1" icon moves to the newest
                    // repeat of the text.
                    message.renders.put("enhancedType", "addOne");

                    //update prev add one icon
                    if (mLastAddOneIndex >= 0 && mLastAddOneIndex < mMessageList.size()) {
                        ChatMessage addOneMsg = mMessageList.get(mLastAddOneIndex);
                        if (addOneMsg != null && addOneMsg.renders != null) {
                            addOneMsg.renders.remove("enhancedType");
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取指定消息
     *
     * @param position
     * @return
     */
    public ChatMessage getItem(int position) {
        // Returns null rather than throwing for an empty list or an out-of-range position.
        if (mMessageList == null || mMessageList.size() <= 0) {
            return null;
        }
        if (position >= 0 && position < mMessageList.size()) {
            return mMessageList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Out-of-range positions are ignored; only the one removed row is animated.
     */
    public void removeItem(int position) {
        if (mMessageList != null && mMessageList.size() > 0) {
            if (position < 0 || position >= mMessageList.size()) {
                return;
            }
            mMessageList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates MsgItemViewHolder, so this check holds for every
        // holder it supplies.
        if (holder instanceof MsgItemViewHolder) {
            ((MsgItemViewHolder)holder).bindData(mMessageList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored, so every row uses the same layout; it is inflated with the
        // application context taken from the adapter singleton.
        View view = LayoutInflater.from(TLiveAdapter.getInstance().getApplicationAdapter().getApplication())
            .inflate(R.layout.taolive_msg_item_new, viewGroup, false);
        MsgItemViewHolder msgItemViewHolder = new MsgItemViewHolder(view);
        return msgItemViewHolder;
    }

    /**
     * Inner class, so it reads the adapter's context, background drawable, drawable caches and
     * click handlers directly.
     */
    public class MsgItemViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView mContent;
        public ImageView mIcon;
        public AliUrlImageView mAvatar;
        public TextView mAction;

        public ImageView mIvAction;

        /**
         * Height in pixels of the fan-level and medal icons, computed once per holder from 16dp on
         * first use.
         */
        private int mVipSize = 0;

        /**
         * Width in pixels of the fan-level icon, computed once per holder from 46dp on first use.
         */
        private int fansLevelSize = 0;

        /**
         * Any pending runnable is cancelled and dropped at the start of each bind.
         */
        private EnterRunnalbe mRunnable;

        public MsgItemViewHolder(View itemView) {
            super(itemView);

            this.container = itemView;
            mContent = (TextView)itemView.findViewById(R.id.taolive_chat_item_content);
            mIcon = (ImageView)itemView.findViewById(R.id.taolive_chat_item_icon);

            mAvatar = (AliUrlImageView)itemView.findViewById(R.id.taolive_chat_item_icon_by_url);
            // Shows the avatar image as a circle.
            mAvatar.setCircleView();

            mAction = (TextView)itemView.findViewById(R.id.taolive_chat_item_action);
            mIvAction = (ImageView)itemView.findViewById(R.id.taolive_chat_item_action_iv);
        }

        /**
         * Views are recycled, so every optional child is hidden first and each branch below shows
         * only what it needs; click listeners are replaced on each bind for the same reason.
         */
        public void bindData(ChatMessage msg) {
            if (msg == null) {
                return;
            }
            // Removes the runnable from the view's queue and sets its stop flag, so an old row
            // cannot keep changing this view's text.
            if (mRunnable != null) {
                mContent.removeCallbacks(mRunnable);
                mRunnable.stop();
                mRunnable = null;
            }
            mContent.setVisibility(View.GONE);
            mIcon.setVisibility(View.GONE);
            mAvatar.setVisibility(View.GONE);
            mAction.setVisibility(View.GONE);
            mIvAction.setVisibility(View.GONE);

            // At most one of the four enhancedType values applies; unknown values and a missing
            // key leave every action view hidden.
            if (msg.renders != null) {
                String enhancedType = msg.renders.get("enhancedType");
                if ("follow".equals(enhancedType)) {
                    if (mAction != null) {
                        mAction.setText("我也关注");
                        mAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                follow();
                            }
                        });
                        //未关注才展示
                        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                        // The button shows when the room or broadcaster info is missing or the
                        // broadcaster is not followed; a successful follow calls
                        // notifyDataSetChanged, which runs this check again for every row.
                        boolean show = videoInfo == null || videoInfo.broadCaster == null || !videoInfo.broadCaster.follow;
                        if (show) {
                            mAction.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("share".equals(enhancedType)) {
                    if (mAction != null) {
                        mAction.setText("我也分享");
                        mAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                share();
                            }
                        });
                        mAction.setVisibility(View.VISIBLE);
                    }
                } else if ("addOne".equals(enhancedType)) {
                    // Clicking the icon resends this message's own text through sendComments.
                    mIvAction.setVisibility(View.VISIBLE);
                    mIvAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> extras = null;
                            // Sticker extras are passed only when the message is an anchor custom
                            // sticker that also has a stickerId; otherwise extras stay null.
                            if ("anchor_custom_sticker".equals(msg.renders.get("commentType")) && msg.renders.containsKey("stickerId")) {
                                extras = new HashMap<>();
                                extras.put("stickerId", msg.renders.get("stickerId"));
                                extras.put("commentType", "anchor_custom_sticker");
                            }
                            sendComments(msg.mContent, extras);
                        }
                    });
                    // Fires on every bind of a "+1" row, so scrolling a row back into view records
                    // another show event.
                    TrackUtils.trackShow("Show-Commentplus", null);
                } else if ("generalAction".equals(enhancedType)) {      //通用action框
                    final String actionTitle = msg.renders.get("actionTitle");
                    final String actionUrl = msg.renders.get("actionUrl");

                    // The button needs both a non-empty title and a URL starting with a
                    // whitelisted prefix; failing either leaves it hidden.
                    if (!TextUtils.isEmpty(actionTitle) && isValidActionUrl(actionUrl)) {
                        mAction.setVisibility(View.VISIBLE);
                        mAction.setText(actionTitle);
                        mAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGeneralActionClick(actionUrl);
                            }
                        });

                        // Extra show tracking only for the intimacy action.
                        if (actionUrl.startsWith("tblive://intimacyIssue")) {
                            TrackUtils.trackShow("Show-fansgrowth", null);
                        }
                    }
                }
            }

            switch (msg.mType) {
                case ENTER:
                    itemView.setBackgroundDrawable(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));

                    mContent.setVisibility(View.VISIBLE);
                    mContent.setTextColor(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getColor(R.color.taolive_text_color_gray));

                    // Shows the last user of the merged enter list; an empty mEnterUsers list
                    // would throw here, so ENTER messages must carry at least one user.
                    mContent.setText(msg.mEnterUsers.get(msg.mEnterUsers.size() - 1).name + " 进入直播间");
                    break;
                case FOLLOW:
                    itemView.setBackgroundDrawable(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                    mIcon.setVisibility(View.VISIBLE);
                    mIcon.setImageResource(R.drawable.taolive_we_light);

                    mContent.setVisibility(View.VISIBLE);
                    mContent.setTextColor(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getColor(R.color.taolive_chat_follow_text));
                    // The follow hint string is filled with a shortened form of the user's nick.
                    mContent.setText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources()
                        .getString(
                            R.string.taolive_follow_hint, StringUtil.getShortNick(msg.mUserNick)));
                    break;
                case TXT:
                    if (commentDrawable != null) {
                        container.setBackgroundDrawable(commentDrawable);
                    }
                    // The text is cleared and then built by appends in this order: fan level, fans
                    // light, comment icons, then nick and content.
                    mContent.setText(null);
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setTextColor(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getColor(R.color.taolive_chat_follow_text));

                    // The renders map is read without a null check, so TXT messages are expected
                    // to carry one.
                    boolean isAnchor = "true".equals(msg.renders.get("render_anchor"));

                    SpannableString fansLevel = null;
                    // Anchor messages show the avatar and skip the fan-level and fans-light
                    // prefixes.
                    if (isAnchor) {
                        mAvatar.setVisibility(View.VISIBLE);
                        mAvatar.setImageUrl(msg.mUserIcon);

                    } else {
                        // The fan-level icon stays null until the component list names an intimacy
                        // component and the icon for this level is cached.
                        if (isSupportRankComponent()) {
                            fansLevel = getFansLevelIcon(msg.renders);
                        }
                        if (fansLevel != null) {
                            mContent.append(fansLevel);
                            mContent.append(" ");
                        }

                        if (msg.mFansLight != null) {
                            mContent.append(msg.mFansLight);
                            mContent.append(" ");
                        }
                    }
                    if (msg.mCommentIcons != null) {
                        for (SpannableString icon : msg.mCommentIcons) {
                            mContent.append(icon);
                            mContent.append(" ");
                        }
                    }

                    // The nick ends with a space so the content starts after it; anchors get their
                    // label from getAnchorNick instead.
                    String name = msg.mUserNick + " ";
                    if (isAnchor) {
                        name = getAnchorNick(msg);
                    }
                    // The colour span covers only the nick. Example: name "Tom " has length 4, so
                    // indexes 0 to 4 get msg.mNickColor and the content that follows keeps the
                    // default text colour.
                    if (msg.mSpannableContent != null) {
                        SpannableString nick = new SpannableString(name);
                        nick.setSpan(new ForegroundColorSpan(TLiveAdapter.getInstance().getApplicationAdapter()
                            .getApplication().getResources().getColor(msg.mNickColor)), 0, name.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.append(nick);
                        for (SpannableString emotion : msg.mSpannableContent) {
                            mContent.append(emotion);
                        }
                    } else {
                        // Without spannable content, nick and plain text are joined into one
                        // string and only the first name.length() characters are coloured.
                        SpannableString original = new SpannableString(name + msg.mContent);
                        original.setSpan(new ForegroundColorSpan(TLiveAdapter.getInstance().getApplicationAdapter()
                            .getApplication().getResources().getColor(msg.mNickColor)), 0, name.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.append(original);
                    }
                    break;
                case TRADE:
                    itemView.setBackgroundDrawable(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getDrawable(R.drawable.taolive_chat_msg_trade_bg));
                    mIcon.setVisibility(View.VISIBLE);
                    mIcon.setImageResource(R.drawable.taolive_cart_icon_white);
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setTextColor(TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                        .getResources().getColor(android.R.color.white));
                    // The trade hint string is filled with the full nick, not the shortened one
                    // used for FOLLOW.
                    mContent.setText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getResources()
                        .getString(
                            R.string.taolive_trade_hint, msg.mUserNick));
                    break;
                default:
                    break;
            }
        }

        /**
         * 构造粉丝等级 SpannableString
         *
         * @return
         */
        private SpannableString getFansLevelIcon(HashMap<String, String> renders) {
            // Returns null when the level is missing or "0", or when its drawable has not been
            // cached yet; the cache miss starts a fetch for a later bind.
            SpannableString fansLevel = null;
            if (isShowFanLevel(renders)) {
                final Drawable drawable = getLevelDrawable4Chat(renders);
                if (drawable != null) {
                    // The 11-character placeholder "[fanslevel]" is fully covered by the image
                    // span, so only the drawable is drawn.
                    fansLevel = new SpannableString("[fanslevel]");
                    if (mVipSize == 0) {
                        mVipSize = AndroidUtils.dip2px(mContext, 16f);
                    }
                    if (fansLevelSize == 0) {
                        fansLevelSize = AndroidUtils.dip2px(mContext, 46f);
                    }
                    // The drawable comes from a shared cache, so setting bounds here changes them
                    // for every row using the same level; all rows use the same 46dp by 16dp size.
                    drawable.setBounds(0, 0, fansLevelSize, mVipSize);
                    fansLevel.setSpan(new CommentImageSpan(drawable), 0, 11,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return fansLevel;
        }

        /**
         * 构建勋章Span
         *
         * @param renders
         * @return
         */
        private List<SpannableString> getMedalIcons(HashMap<String, String> renders) {
            // Each cached medal becomes a "[medal]" placeholder, 7 characters, covered by a
            // clickable image span that carries the medal's event or jumpUrl params; returns null
            // when no medal drawable is cached yet.
            List<SpannableString> medalIcons = null;
            if (renders != null) {
                List<Pair<Drawable, Map<String, Object>>> list = getMedalDrawables(renders);
                if (list != null && list.size() > 0) {
                    // 构建 Span
                    for (int i = 0; i < list.size(); i++) {
                        SpannableString nick = new SpannableString("[medal]");
                        if (mVipSize == 0) {
                            mVipSize = AndroidUtils.dip2px(mContext, 16f);
                        }
                        // Medal icons are square, 16dp on each side.
                        list.get(i).first.setBounds(0, 0, mVipSize, mVipSize);
                        nick.setSpan(new ClickableImageSpan(list.get(i).first, list.get(i).second), 0,
                            7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (medalIcons == null) {
                            medalIcons = new ArrayList<>();
                        }
                        medalIcons.add(nick);
                    }
                }
            }
            return medalIcons;
        }

        /**
         * 是否显示等级icon
         *
         * @param renders
         * @return
         */
        private boolean isShowFanLevel(HashMap<String, String> renders) {
            // A missing level and the value "0" both mean no icon.
            return renders != null && renders.get("fanLevel") != null && !TextUtils.equals(renders.get("fanLevel"), "0");
        }

    }

    /**
     * Shows "name + suffix" for each avatar in turn, 150 ms apart, and stops after the last one.
     * Example with three avatars: runs at 0, 150 and 300 ms set names 1 to 3, and the run at 450
     * ms finds the index at the end and posts nothing more.
     */
    public static class EnterRunnalbe implements Runnable {

        private TextView mTextView;
        private int mIndex = 0;
        private ArrayList<UserAvatar> mAvatars = new ArrayList<UserAvatar>();
        private boolean mStop = false;

        public EnterRunnalbe(TextView textView, ArrayList<UserAvatar> avatars) {
            mTextView = textView;
            // A null list leaves the empty default, so run does nothing.
            if (avatars != null) {
                mAvatars = avatars;
            }
        }

        @Override
        public void run() {
            if (!mStop) {
                if (mIndex < mAvatars.size()) {
                    mTextView
                        .setText(mAvatars.get(mIndex).name + " 进入直播间");
                    mIndex++;
                    mTextView.postDelayed(this, 150);
                }
            } else {
                // Once stopped, the next run removes any pending posts of this runnable from the
                // view instead of advancing.
                mTextView.removeCallbacks(this);
            }
        }

        public void stop() {
            // Only sets the flag; a callback already queued still runs once and then cleans up.
            mStop = true;
        }
    }

    /**
     * 点击“+1”，自动将评论内容发送出去
     */
    private void sendComments(String content, Map<String, String> extVal) {
        // Empty text sends nothing and records nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The JS event is posted before the topic check, so it can fire even when nothing is sent
        // afterwards.
        if (TaoLiveConfig.enableSendCommentJSEvent()) {
            Map<String, Object> data = new HashMap<>();
            data.put("comment", content);
            data.put("commentType", "addone");
            TBLiveContainerManager.getInstance().notifyMsg("TBLiveWVPlugin.Event.sendComment", data);
        }

        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Defaults to the v2 request path, but without room info the topic stays null and the
        // method returns below.
        boolean useMtop = true;
        String topic = null;
        String accountId = null;
        if (videoInfo != null) {
            useMtop = videoInfo.publishCommentsUseMtop;
            topic = videoInfo.topic;
            if (videoInfo.broadCaster != null) {
                accountId = videoInfo.broadCaster.accountId;
            }
        }
        // No topic means no room to send to, so nothing is sent and nothing is tracked.
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // The shared listener gets this comment's text and extras before the request starts, so
        // its callback sees the right values.
        iRemoteBaseListener.setSendCommentsContent(content);
        iRemoteBaseListener.setExtendVal(extVal);

        if (useMtop) {
            // Starts from a copy of the fan-level render map so the singleton's map is not
            // changed; extras are added on top and replace any key they share with it.
            HashMap<String, String> params = new HashMap<>(FansLevelInfo.getInstace().getRenderMap());
            if (extVal != null) {
                params.putAll(extVal);
            }
            mInteractBusiness.sendMessageV2(accountId, topic, content, params, iRemoteBaseListener);
        } else {
            // 直接上屏
            mInteractBusiness.sendMessage(topic, content);
            ChatMessage message = new ChatMessage();
            message.mContent = content;
            message.mUserNick = GardeLixAdapters.getLoginAdapter().getNick();
            message.mUserId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter().getUserId());
            message.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item", message);
        }

        // Runs after either send path.
        trackSendCommnets(content, extVal);
    }

    /**
     * 发送评论埋点
     *
     * @param content
     * @param extVal
     */
    private void trackSendCommnets(String content, Map<String, String> extVal) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Each argument is a "key=value" string; content and word_after carry the same text
        // because a "+1" resend is not edited.
        List<String> args = new ArrayList<>();
        args.add("content=" + content);
        args.add("word_after=" + content);
        args.add("type=" + 0);
        args.add("comment_location=" + "commentplus");
        args.add("is_emoji=" + (StringUtil.hasSticker(mContext, content) ? "1" : "0"));
        // Marks the comment as a VIP sticker only when its extras name the anchor custom sticker
        // type.
        args.add("is_vipemoji=" + ((extVal != null && "anchor_custom_sticker".equals(extVal.get("commentType"))) ? "1" : "0"));

        TrackUtils.trackBtnWithExtras("CommentSend", args.toArray(new String[0]));
    }

    /**
     * 点击“分享”
     */
    protected void share() {
        // Share opens in landscape only when room info exists and says landscape.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        boolean shareLandscape = videoInfo != null && videoInfo.landScape;
        Map<String, String> args = new HashMap<>();
        args.put("business_id", "tblive-talkshare");
        // The cast needs the adapter's context to be an Activity; any other context throws here.
        ActionUtils.showShare((Activity)mContext, shareLandscape, args);
    }

    /**
     * 通用的 actionUrl 校验
     *
     * @param actionUrl
     * @return
     */
    private boolean isValidActionUrl(String actionUrl) {
        // Prefix match against VALID_ACTION_URL; empty or null URLs fail.
        if (!TextUtils.isEmpty(actionUrl)) {
            for (String valid : VALID_ACTION_URL) {
                if (actionUrl.startsWith(valid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefixes that generalAction messages may use; isValidActionUrl rejects anything else, so
     * onGeneralActionClick only ever sees these.
     */
    private static final String[] VALID_ACTION_URL = new String[] {
        "tblive://intimacyIssue"        //打开粉丝亲密度浮层
    };

    /**
     * 点击“通用actionUrl”
     *
     * @param actionUrl
     */
    private void onGeneralActionClick(String actionUrl) {
        try {
            URI uri = URI.create(actionUrl);
            String path = uri.getHost();

            // Hosts without a case do nothing.
            switch (path) {
                case "intimacyIssue":       //打开粉丝亲密度浮层

                    Map<String, Object> params = new HashMap<>();
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    params.put("isLandscape", videoInfo != null && videoInfo.landScape);      //是否横屏
                    params.put("status", 2);
                    // Opens the intimacy component layer with the room's orientation and a status
                    // value.
                    TBLiveInteractiveComponentManager.getInstance().openComponentLayer("@ali/alivemodx-common-intimacy", params);

                    TrackUtils.trackBtnWithExtras("fansgrowth");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 点击“关注”
     */
    protected void follow() {
        // Both values start empty so a missing broadcaster falls into the early return below.
        String accountId = "";
        String type = "";

        AccountInfo broadCaster = RoomDataAdapter.getBroadCaster();
        if (broadCaster != null) {
            type = broadCaster.type;
            accountId = broadCaster.accountId;
        }

        // Follow needs both an account id and an account type.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(type)) {
            return;
        }

        // "shop" maps to 1; any other non-empty type maps to 2.
        int relationType = "shop".equals(type) ? ACCOUNT_TYPE_SHOP : ACCOUNT_TYPE_DAREN;
        // A separate final copy for the callback to capture.
        String id = accountId;
        TBLiveFollowBusiness followBusiness = new TBLiveFollowBusiness(accountId, relationType, "livewatch",
            new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                @Override
                public void onSuccess(int requestType, NetResponse resposne, boolean isAutoAdd) {
                    // On success the broadcaster is marked followed and all rows are rebound so
                    // "follow" action buttons can hide, then follow and subscribe-card events are
                    // posted.
                    Toast.makeText(mContext, R.string.taolive_user_account_follow_success, Toast.LENGTH_SHORT).show();
                    updateVideoInfo();
                    notifyDataSetChanged();
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.follow", id);
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.subscribe_card_show");
                }

                @Override
                public void onError(int requestType, NetResponse netResponse) {
                    String retMsg = TLiveAdapter.getInstance().getApplicationAdapter()
                        .getApplication()
                        .getString(R.string.taolive_user_account_follow_fail);
                    // A non-empty server message replaces the default failure text.
                    if (netResponse != null && !TextUtils.isEmpty(netResponse.getRetMsg())) {
                        retMsg = netResponse.getRetMsg();
                    }
                    Toast.makeText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), retMsg,
                        Toast.LENGTH_SHORT).show();
                }
            });
        // The request is started and follow tracking recorded without waiting for its result.
        followBusiness.follow();
        Map<String, String> args = new HashMap<>();
        args.put("follow_location", "comment");
        TrackUtils.trackFollow(mContext, accountId, args);
    }

    /**
     * Relation types passed to TBLiveFollowBusiness, chosen in follow.
     */
    private static final int ACCOUNT_TYPE_DAREN = 2;
    private static final int ACCOUNT_TYPE_SHOP = 1;

    /**
     * Marks the broadcaster held by RoomDataAdapter as followed; without broadcaster info nothing
     * changes.
     */
    private void updateVideoInfo() {
        AccountInfo broadCaster = RoomDataAdapter.getBroadCaster();
        if (broadCaster != null) {
            broadCaster.follow = true;
        }
    }

    /**
     * Loads the icon in the background and caches it under the level key; errors leave the cache
     * empty, so the next cache miss on a later bind starts another fetch.
     */
    private void getFansLevelDrawable(final String render, String url) {
        if (TextUtils.isEmpty(render) || TextUtils.isEmpty(url)) {
            return;
        }
        TLiveAdapter.getInstance().getImageLoader().load(url).setImageLoadListener(new ITImageLoadListener() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Drawable) {
                    Drawable drawable = (Drawable)object;
                    mDrawable4Chat.put(render, drawable);
                }
            }

            @Override
            public void onError(Object object) {

            }

        }).fetch();

    }

    /**
     * 用户勋章icon
     *
     * @param renders
     * @return
     */
    public List<Pair<Drawable, Map<String, Object>>> getMedalDrawables(HashMap<String, String> renders) {
        // Reads the "icons" render as a JSON array of objects with icon, event and jumpUrl keys.
        // Cached icons become pairs of drawable and click params; uncached ones start a fetch and
        // are left out this time. Example: two medals with only the first cached return a
        // one-element list; nothing cached returns null.
        TLiveAdapter.getInstance().getTLogAdapter().logd("DDDD", "getMedalDrawables");
        String medals = null;
        if (renders != null && renders.get("icons") != null) {
            medals = renders.get("icons");
        }
        List<Pair<Drawable, Map<String, Object>>> medalDrawables = null;
        if (!TextUtils.isEmpty(medals)) {
            TLiveAdapter.getInstance().getTLogAdapter().logd("DDDD", "getMedalDrawables render " + medals);
            // Malformed JSON throws out of this method, since nothing here catches it.
            JSONArray jsonArray = JSON.parseArray(medals);
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject medal = jsonArray.getJSONObject(i);
                    if (medal != null) {
                        String url = medal.getString("icon");
                        Drawable drawable = mMedalDrawable.get(url);
                        if (drawable == null) {
                            fetchMedalDrawable(url);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            // A String event takes priority; jumpUrl is used only when there is no
                            // String event and the URL is non-empty.
                            if (medal.get("event") instanceof String) {
                                params.put("event", medal.get("event"));
                            } else if (!TextUtils.isEmpty(medal.getString("jumpUrl"))) {
                                params.put("jumpUrl", medal.getString("jumpUrl"));
                            }
                            Pair<Drawable, Map<String, Object>> val = new Pair<>(drawable, params);
                            if (medalDrawables == null) {
                                medalDrawables = new ArrayList<>();
                            }
                            medalDrawables.add(val);
                        }
                    }
                }
            }
        }
        return medalDrawables;
    }

    /**
     * 获取勋章icon url
     *
     * @param url
     */
    private void fetchMedalDrawable(final String url) {
        // Medal icons are cached under their URL; failed loads are not cached, so a later call
        // fetches again.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        TLiveAdapter.getInstance().getImageLoader().load(url).setImageLoadListener(new ITImageLoadListener() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Drawable) {
                    Drawable drawable = (Drawable)object;
                    mMedalDrawable.put(url, drawable);
                }
            }

            @Override
            public void onError(Object object) {

            }

        }).fetch();
    }

    /**
     * 根据 render 获取用户等级icon
     *
     * @param renders
     * @return
     */
    public Drawable getLevelDrawable4Chat(HashMap<String, String> renders) {
        // Returns the cached drawable for the level or null; on a miss it starts a fetch of the
        // small icon URL that FansLevelInfo gives for that level, so the icon can appear on a
        // later bind.
        Drawable drawable = null;
        String fanLevel = null;
        if (renders != null && renders.get("fanLevel") != null) {
            fanLevel = renders.get("fanLevel");
        }
        if (!TextUtils.isEmpty(fanLevel)) {
            drawable = mDrawable4Chat.get(fanLevel);
            if (drawable == null) {
                getFansLevelDrawable(fanLevel,
                    FansLevelInfo.getInstace().getFansLevelIconSmall(fanLevel));
            }
        }
        return drawable;
    }

    /**
     * 获取主播昵称
     *
     * @param messgae
     * @return
     */
    private String getAnchorNick(ChatMessage messgae) {
        // With no "reply" render the fixed anchor label is used; otherwise its "headerline" wins,
        // and the user's nick is the fallback when that key is missing.
        String nick = null;
        try {
            String reply = messgae.renders.get("reply");
            if (TextUtils.isEmpty(reply)) {
                nick = "主播 ";
            } else {
                JSONObject ruleInfo = JSONObject.parseObject(reply);
                if (ruleInfo.containsKey("headerline")) {
                    nick = ruleInfo.getString("headerline") + " ";
                } else {
                    nick = messgae.mUserNick + " ";
                }
            }
        } catch (Exception e) {
            // Covers a null renders map, invalid JSON and a JSON value that parses to null, all of
            // which end up using the user's nick.
            nick = messgae.mUserNick + " ";
        }
        return nick;
    }

    public double getNeedLoadHistorySize() {
        // 90% of the cap, i.e. 180.0 with the default of 200.
        return MAX_SIZE * 0.9;
    }

}
