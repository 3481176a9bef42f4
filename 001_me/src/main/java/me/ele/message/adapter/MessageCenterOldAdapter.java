/*
 * Builds a message-center list whose first row is an optional category ("vajra") block and whose
 * remaining rows are IM session items, with an optional pinned top-message row. setCategory and
 * setMessages feed one shared flow: refreshItems rebuilds the inherited data list as category
 * first, then messages, and then notifies the view. The view type is decided from each item's
 * class, and getLayoutId and createViewHolder turn that type into a layout and a holder.
 * bindViewHolder fills the rows, sends clicks and long clicks to the inherited listener as
 * ClickEventNames events, and sends exposure and click tracking on a background executor. destroy
 * releases the last bound category holder's message list view.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.thread.BackgroundExecutor;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.base.EIMClient;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.message.entity.MsgCategory;
import me.ele.message.entity.MsgEntity;
import me.ele.message.util.ImTipUtil;
import me.ele.message.util.TimeFormatUtil;
import me.ele.service.account.AccountService;

/**
 * Row positions assume the category row, when present, sits at position 0, so the first IM session
 * is at position 1; several bind rules (divider, top margin, gradient background) key off position
 * 1.
 */
public class MessageCenterOldAdapter extends BaseAdapter {

    /**
     * In each method, when AndroidInstantRuntime.support reports a handler for that method's id
     * string, the arguments go to ipc$dispatch and the method's own body is skipped; otherwise the
     * body below runs.
     */
    private static transient IpChange $ipChange;

    /**
     * These equal the values getDefaultItemViewType returns: 3 for the MsgCategory row and 2 for
     * ImSessionItem rows.
     */
    private static final int TYPE_VAJRA = 3;
    private static final int TYPE_IM = 2;

    /**
     * Only element 0 is ever bound into the top row; a non-empty list also stops
     * setFirstItemMargin from adding the 12dp top gap.
     */
    private List<MsgEntity.Top> topList;
    private MsgCategory category;
    /**
     * The adapter's own list of message rows; index k here shows at adapter position k + 1 because
     * the category row takes position 0.
     */
    private List messages = new ArrayList();
    /**
     * Set once by enablePlainBackground and not cleared in this class; while true, bind leaves IM
     * row backgrounds as the layout inflated them.
     */
    private boolean plainBackground;
    /**
     * Holds the most recently bound category holder so destroy can release its message list; a
     * later bind replaces it.
     */
    private VajraHolder vajraHolder;

    static {
        ReportUtil.addClassCallTime(-1676148684);
    }

    public MessageCenterOldAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the reference and does not notify, so the new list shows on the next bind, for
     * example after setMessages or setCategory triggers refreshItems.
     */
    public void setTopList(List<MsgEntity.Top> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36626")) {
            ipChange.ipc$dispatch("36626", new Object[]{this, list});
        } else {
            this.topList = list;
        }
    }

    /**
     * Once called, IM rows keep their inflated background instead of the gradient or white
     * background set during bind.
     */
    public void enablePlainBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36579")) {
            ipChange.ipc$dispatch("36579", new Object[]{this});
        } else {
            this.plainBackground = true;
        }
    }

    /**
     * Takes an adapter position, not a messages index: position i maps to messages index i - 1, so
     * position 3 replaces messages[2]; a null obj or a position outside the messages list changes
     * nothing.
     */
    public void replaceItem(Object obj, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36525")) {
            ipChange.ipc$dispatch("36525", new Object[]{this, obj, new Integer(i)});
            return;
        }
        int i2 = i - 1;
        if (i2 >= 0 && i2 < this.messages.size() && obj != null) {
            this.messages.set(i2, obj);
            // The base class receives the adapter position i, so the row at that position is
            // rebound with the new object.
            super.updateItem(obj, i);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show; null or empty input leaves no message rows but still refreshes, so the category row
     * stays.
     */
    public void setMessages(List list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36681")) {
            ipChange.ipc$dispatch("36681", new Object[]{this, list});
            return;
        }
        this.messages.clear();
        if (list != null && !list.isEmpty()) {
            this.messages.addAll(list);
        }
        refreshItems();
    }

    /**
     * Passing null removes the category row on the refresh, which shifts every message row up by
     * one position.
     */
    public void setCategory(MsgCategory msgCategory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36670")) {
            ipChange.ipc$dispatch("36670", new Object[]{this, msgCategory});
            return;
        }
        this.category = msgCategory;
        refreshItems();
    }

    /**
     * Rebuilds the whole inherited data list in a fixed order, category then messages, and then
     * calls notifyDataSetChanged, so every visible row is rebound rather than updated item by
     * item.
     */
    private void refreshItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36519")) {
            ipChange.ipc$dispatch("36519", new Object[]{this});
            return;
        }
        this.data.clear();
        if (this.category != null) {
            this.data.add(this.category);
        }
        List list = this.messages;
        if (list != null && !list.isEmpty()) {
            this.data.addAll(this.messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Chooses the type from the item's class: an ImSessionItem gives 2, a MsgCategory gives 3, and
     * any other object gives -1, which getLayoutId and createViewHolder reject with an exception.
     */
    @Override
    protected int getDefaultItemViewType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36483")) {
            return ((Integer) ipChange.ipc$dispatch("36483", new Object[]{this, new Integer(i)})).intValue();
        } else if (getItem(i) instanceof ImSessionItem) {
            return 2;
        } else {
            if (getItem(i) instanceof MsgCategory) {
                return 3;
            }
            return -1;
        }
    }

    /**
     * Type 2048 selects the top-item layout, 3 the category container, 2 the IM row; any other
     * type, including -1, throws a RuntimeException.
     */
    @Override
    protected int getLayoutId(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36462")) {
            return ((Integer) ipChange.ipc$dispatch("36462", new Object[]{this, new Integer(i)})).intValue();
        } else if (i == 2048) {
            return R.layout.msg_mcenter_top_item;
        } else {
            if (i == 3) {
                return R.layout.msg_mcenter_vajra_container;
            }
            if (i != 2) {
                throw new RuntimeException("未知类型");
            }
            return R.layout.msg_mcenter_im_item_109;
        }
    }

    /**
     * Must keep the same type mapping as getLayoutId so each inflated layout gets the holder whose
     * findViewById calls match it: 2048 gives TopItemHolder, 3 gives VajraHolder, 2 gives
     * ImItemHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36437")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("36437", new Object[]{this, viewGroup, view, new Integer(i)});
        } else if (i == 2048) {
            return new TopItemHolder(view);
        } else {
            if (i == 3) {
                return new VajraHolder(view);
            }
            if (i != 2) {
                throw new RuntimeException("未知类型");
            }
            return new ImItemHolder(view);
        }
    }

    /**
     * Dispatches on the holder's class, so the same position can be bound differently only if its
     * view type changes; the payload list is not read.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36536")) {
            ipChange.ipc$dispatch("36536", new Object[]{this, viewHolder, new Integer(i), list});
        } else if (viewHolder instanceof TopItemHolder) {
            List<MsgEntity.Top> list2 = this.topList;
            // With a null or empty top list, the top row keeps whatever its views already show and
            // gets no new click listener.
            if (list2 != null && !list2.isEmpty()) {
                TopItemHolder topItemHolder = (TopItemHolder) viewHolder;
                MsgEntity.Top top = this.topList.get(0);
                // Each nullable field from the top entry is replaced with an empty string before
                // it is shown or captured for the click handler.
                topItemHolder.topTextView.setText(top.getTitleName() == null ? "" : top.getTitleName());
                ImageLoader.load(ImageRequest.of(top.getPushImg())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(topItemHolder.topImageView);
                String pushTitle = top.getPushTitle() == null ? "" : top.getPushTitle();
                topItemHolder.topTitleView.setText(pushTitle);
                topItemHolder.topContentView.setText(top.getPushBody() == null ? "" : top.getPushBody());
                String accountName = top.getAccountName() == null ? "" : top.getAccountName();
                topItemHolder.topAccountView.setText(accountName);
                topItemHolder.topTimeView.setText(top.getSendTime() == null ? "" : top.getSendTime());
                String accountId = top.getAccountId() == null ? "" : top.getAccountId();
                final String id = top.getId() == null ? "" : top.getId();
                final String str = accountName;
                final String str2 = accountId;
                final String str3 = pushTitle;
                // The debouncing listener drops rapid repeat taps; each accepted tap sends
                // TOP_CLICK with the row position only when a listener is set.
                viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-166148159);
                    }

                    @Override
                    public void doClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35473")) {
                            ipChange.ipc$dispatch("35473", new Object[]{this, view});
                            return;
                        }
                        ArrayMap arrayMap = new ArrayMap();
                        arrayMap.put("title", str);
                        arrayMap.put("content", str3);
                        arrayMap.put("accountId", str2);
                        arrayMap.put("messageId", id);
                        if (MessageCenterOldAdapter.this.listener != null) {
                            ItemExtras itemExtras = new ItemExtras();
                            // id and url are read straight from the top entry here, so they can be
                            // null, unlike the empty-string copies captured above.
                            itemExtras.putValue("id", top.getId());
                            itemExtras.putValue("url", top.getPushUrl());
                            MessageCenterOldAdapter.this.listener.onItemEvent(view, MessageCenterOldAdapter.this, ClickEventNames.TOP_CLICK, i, itemExtras);
                        }
                    }
                });
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("title", accountName);
                arrayMap.put("content", pushTitle);
                arrayMap.put("accountId", accountId);
                arrayMap.put("messageId", id);
            }
        } else if (viewHolder instanceof ImItemHolder) {
            // Only the IM row at position 1 can get the 12dp top gap, and only when there is no
            // top list.
            setFirstItemMargin(viewHolder.itemView, i);
            final ImItemHolder imItemHolder = (ImItemHolder) viewHolder;
            final ImSessionItem imSessionItem = (ImSessionItem) getItem(i);
            // Show the divider above the first session that is older than two weeks
            if (1 < i) {
                if (getItem(i - 1) instanceof ImSessionItem) {
                    // Example: row 2 holds a session from 3 days ago and row 3 one from 20 days
                    // ago, so row 3 shows the divider and row 4, whose previous row is already
                    // older, does not.
                    if (isWithinTwoWeeks(((ImSessionItem) getItem(i - 1)).getTimeMillis()) && !isWithinTwoWeeks(imSessionItem.getTimeMillis())) {
                        imItemHolder.timeDivideLayout.setVisibility(0);
                    } else {
                        imItemHolder.timeDivideLayout.setVisibility(8);
                    }
                } else {
                    imItemHolder.timeDivideLayout.setVisibility(8);
                }
            } else if (i != 1 || imSessionItem.getTimeMillis() <= 0 || isWithinTwoWeeks(imSessionItem.getTimeMillis())) {
                imItemHolder.timeDivideLayout.setVisibility(8);
            } else {
                imItemHolder.timeDivideLayout.setVisibility(0);
            }
            // The tip or its folded bar is set only on rows whose divider is visible.
            if (imItemHolder.timeDivideLayout.getVisibility() == 0) {
                // The folded state comes from ImTipUtil, so it carries across rows and rebinds
                // rather than living in the holder.
                if (ImTipUtil.isSecondWeekTipFolded()) {
                    imItemHolder.secondWeekTipView.setVisibility(8);
                    imItemHolder.secondWeekBar.setVisibility(0);
                    imItemHolder.secondWeekBar.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-166148158);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35355")) {
                                ipChange.ipc$dispatch("35355", new Object[]{this, view});
                                return;
                            }
                            imItemHolder.secondWeekTipView.setVisibility(0);
                            imItemHolder.secondWeekBar.setVisibility(8);
                            // Stores the unfolded state, so rows bound afterwards show the full
                            // tip without another tap.
                            ImTipUtil.unfoldSecondWeekTip();
                        }
                    });
                } else {
                    imItemHolder.secondWeekTipView.setVisibility(0);
                    imItemHolder.secondWeekBar.setVisibility(8);
                }
            }
            imItemHolder.secondWeekTipView.setClickable(false);
            boolean extraLargeGroup = imSessionItem.isExtraLargeGroup();
            // The mute icon shows only for a muted extra-large group; every other session hides
            // it.
            imItemHolder.muteView.setVisibility((!imSessionItem.isExtraLargeGroup() || !imSessionItem.isMute()) ? 8 : 0);
            ImageLoader.load(ImageRequest.of(imSessionItem.getAvatarUrl())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(imItemHolder.avatarView);
            String tag = imSessionItem.getTag();
            imItemHolder.tagView.setText(tag);
            if (!TextUtils.isEmpty(tag)) {
                imItemHolder.tagView.setVisibility(0);
            } else {
                imItemHolder.tagView.setVisibility(8);
            }
            // Sessions within two weeks show a red unread badge; older ones show only a gray
            // point, and only when unread is above 0.
            if (isWithinTwoWeeks(imSessionItem.getTimeMillis())) {
                imItemHolder.grayPointView.setVisibility(8);
                imItemHolder.redDotView.setVisibility(imSessionItem.getUnReadCount() > 0 ? 0 : 8);
                // Example: 150 unread shows "99+", 7 shows "7"; a muted extra-large group gets an
                // empty badge, so it appears as a plain dot.
                imItemHolder.redDotView.setText((imSessionItem.isExtraLargeGroup() && imSessionItem.isMute()) ? "" : imSessionItem.getUnReadCount() > 99 ? "99+" : String.valueOf(imSessionItem.getUnReadCount()));
            } else {
                imItemHolder.redDotView.setVisibility(8);
                imItemHolder.grayPointView.setVisibility(imSessionItem.getUnReadCount() > 0 ? 0 : 8);
            }
            // The badge's size is reset on every bind because holders are reused between muted and
            // unmuted sessions.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imItemHolder.redDotView.getLayoutParams();
            // A muted extra-large group gets a 10dp square dot moved in by 2dp on the top and
            // right; other rows get a 16dp tall badge.
            if (imSessionItem.isExtraLargeGroup() && imSessionItem.isMute()) {
                layoutParams.rightMargin = DimenUtils.dp2px(2.0f);
                layoutParams.topMargin = DimenUtils.dp2px(2.0f);
                layoutParams.height = DimenUtils.dp2px(10.0f);
                layoutParams.width = DimenUtils.dp2px(10.0f);
            } else {
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.height = DimenUtils.dp2px(16.0f);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the badge widens to fit text such
                // as "99+".
                layoutParams.width = -2;
            }
            imItemHolder.redDotView.setLayoutParams(layoutParams);
            // A timestamp of 0 or less shows no time text, which also decides which truncation
            // limit applies below.
            String timeText = imSessionItem.getTimeMillis() > 0 ? TimeFormatUtil.format(imSessionItem.getTimeMillis()) : "";
            imItemHolder.timeView.setText(timeText);
            // Extra-large groups use the group title, which may be null; other sessions use the
            // real title, with null turned into an empty string.
            String title = extraLargeGroup ? imSessionItem.getGroupTitle() : imSessionItem.getRealTitle() != null ? imSessionItem.getRealTitle() : "";
            // Shorten the title when a tag is shown next to it
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tag)) {
                // Example: with a tag and a time text of 8 characters, a 15-character title
                // becomes its first 9 characters plus "..."; with time text under 6 characters,
                // titles up to 11 characters stay whole.
                if (!TextUtils.isEmpty(timeText) && timeText.length() >= 6) {
                    if (title.length() > 10) {
                        title = title.substring(0, 9) + "...";
                    }
                } else if (title.length() > 11) {
                    title = title.substring(0, 10) + "...";
                }
            }
            imItemHolder.titleView.setText(title);
            // The content goes through buildHighlightedText so a leading span reported by the
            // message service is colored.
            imItemHolder.contentView.setText(buildHighlightedText(imSessionItem.getContent()));
            // The long press asks the listener to delete the session; the session id
            // "chat_shop_im_id" is excluded, so that row cannot raise IM_DELETE.
            imItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-166148157);
                    ReportUtil.addClassCallTime(1426707756);
                }

                @Override
                public boolean onLongClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36397")) {
                        return ((Boolean) ipChange.ipc$dispatch("36397", new Object[]{this, view})).booleanValue();
                    }
                    if (MessageCenterOldAdapter.this.listener != null && !"chat_shop_im_id".equals(imSessionItem.getSessionId())) {
                        ItemExtras itemExtras = new ItemExtras();
                        itemExtras.putValue("id", imSessionItem.getSessionId());
                        itemExtras.putValue("imVersion", Integer.valueOf(imSessionItem.getImVersion()));
                        itemExtras.putValue("orderId", imSessionItem.getOrderId());
                        itemExtras.putValue("orderType", Integer.valueOf(imSessionItem.getOrderType()));
                        itemExtras.putValue("limoo_session_id", imSessionItem.getSessionId());
                        itemExtras.putValue("unReadCount", Integer.valueOf(imSessionItem.getUnReadCount()));
                        // pos is the adapter position, which counts the category row at 0.
                        itemExtras.putValue("pos", Integer.valueOf(i));
                        itemExtras.putValue("realTitle", imSessionItem.getRealTitle());
                        itemExtras.putValue("isMute", Boolean.valueOf(imSessionItem.isMute()));
                        itemExtras.putValue("isExtraLargeGroup", Boolean.valueOf(imSessionItem.isExtraLargeGroup()));
                        MessageCenterOldAdapter.this.listener.onItemEvent(view, MessageCenterOldAdapter.this, ClickEventNames.IM_DELETE, i, itemExtras);
                    }
                    // Returning true consumes the long press even when no event is sent, so it is
                    // not passed on as a normal click.
                    return true;
                }
            });
            imItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-166148156);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35365")) {
                        ipChange.ipc$dispatch("35365", new Object[]{this, view});
                        return;
                    }
                    // Tracking is queued before the listener is called and runs whether or not a
                    // listener is set.
                    MessageCenterOldAdapter.this.trackClick(imSessionItem, i);
                    if (MessageCenterOldAdapter.this.listener != null) {
                        ItemExtras itemExtras = new ItemExtras();
                        itemExtras.putValue("id", imSessionItem.getSessionId());
                        itemExtras.putValue("imVersion", Integer.valueOf(imSessionItem.getImVersion()));
                        itemExtras.putValue("orderId", imSessionItem.getOrderId());
                        itemExtras.putValue("orderType", Integer.valueOf(imSessionItem.getOrderType()));
                        itemExtras.putValue("channel", imSessionItem.getChannel());
                        itemExtras.putValue("channelContent", imSessionItem.getChannelContent());
                        itemExtras.putValue("groupStatus", Integer.valueOf(imSessionItem.getGroupStatus()));
                        // The row with session id "chat_shop_im_id" raises CHAT_IM_CLICK; every
                        // other session raises IM_CLICK with the same extras.
                        if ("chat_shop_im_id".equals(imSessionItem.getSessionId())) {
                            MessageCenterOldAdapter.this.listener.onItemEvent(view, MessageCenterOldAdapter.this, ClickEventNames.CHAT_IM_CLICK, i, itemExtras);
                        } else {
                            MessageCenterOldAdapter.this.listener.onItemEvent(view, MessageCenterOldAdapter.this, ClickEventNames.IM_CLICK, i, itemExtras);
                        }
                    }
                }
            });
            // Both branches set a background because holders are reused; without the else branch a
            // reused row could keep the gradient of row 1.
            if (!this.plainBackground) {
                if (i == 1) {
                    // Only the first IM row gets a top-to-bottom fade from light gray to white;
                    // the rest are plain white.
                    imItemHolder.itemView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#f5f5f5"), Color.parseColor("#ffffff")}));
                } else {
                    imItemHolder.itemView.setBackground(ResourceUtils.getDrawable(R.color.white));
                }
            }
            // Exposure is sent on each bind, so rows that scroll back into view or are rebound by
            // notifyDataSetChanged report again.
            trackExpose(imSessionItem, i);
        } else if (viewHolder instanceof VajraHolder) {
            // The item at this position must be a MsgCategory, since only that class maps to type
            // 3 and so to VajraHolder.
            MsgCategory msgCategory = (MsgCategory) getItem(i);
            // Keeping the holder lets destroy release its message list later; only the latest
            // bound category holder is held.
            this.vajraHolder = (VajraHolder) viewHolder;
            this.vajraHolder.categoryView.setCategory(msgCategory.getNotifyMsgCategory());
            this.vajraHolder.msgListView.setNotifyMsg(msgCategory.getNotifyMsg());
        }
    }

    /**
     * Meant for when the screen is torn down; it does nothing if no category row was ever bound.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36572")) {
            ipChange.ipc$dispatch("36572", new Object[]{this});
            return;
        }
        VajraHolder vajraHolder2 = this.vajraHolder;
        if (vajraHolder2 != null) {
            vajraHolder2.release();
        }
    }

    /**
     * Empty or null input gives an empty SpannableString; otherwise the message service reports an
     * end index, and the characters from 0 up to that index are colored.
     */
    private SpannableString buildHighlightedText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36450")) {
            return (SpannableString) ipChange.ipc$dispatch("36450", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        } else {
            try {
                SpannableString spannableString = new SpannableString(str);
                int isStartAtContent = EIMClient.getMessageService().isStartAtContent(str);
                if (isStartAtContent != 0) {
                    // Example: a result of 5 colors characters 0 to 4; flag 17 is
                    // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#02B6FD")), 0, isStartAtContent, 17);
                }
                return spannableString;
            } catch (Exception unused) {
                return new SpannableString(str);
            }
        }
    }

    private void setItemMargins(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36590")) {
            ipChange.ipc$dispatch("36590", new Object[]{this, view, new Integer(i)});
            return;
        }
        List<MsgEntity.Top> list = this.topList;
        boolean z = list != null && list.size() > 0;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin = (z || i != 0) ? 0 : DimenUtils.dp2px(12.0f);
        marginLayoutParams.bottomMargin = i == getDataCount() + -1 ? DimenUtils.dp2px(12.0f) : DimenUtils.dp2px(8.0f);
    }

    /**
     * The margin object is changed in place on the row's existing layout params; it sets 0 on
     * every other row, so reused holders do not keep the 12dp gap.
     */
    private void setFirstItemMargin(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36607")) {
            ipChange.ipc$dispatch("36607", new Object[]{this, view, new Integer(i)});
            return;
        }
        List<MsgEntity.Top> list = this.topList;
        boolean z = list != null && list.size() > 0;
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = (z || i != 1) ? 0 : DimenUtils.dp2px(12.0f);
    }

    /**
     * Builds the exposure parameters and sends them on BackgroundExecutor, so the bind does not
     * wait on tracking.
     */
    private void trackExpose(ImSessionItem imSessionItem, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36652")) {
            ipChange.ipc$dispatch("36652", new Object[]{this, imSessionItem, new Integer(i)});
        } else {
            BackgroundExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-166148155);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35384")) {
                        ipChange.ipc$dispatch("35384", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("limoo_session_id", imSessionItem.getSessionId());
                    // The user id is read from the account service when the task runs, not when
                    // the row was bound.
                    hashMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                    hashMap.put("shopid", imSessionItem.getOrderId());
                    hashMap.put("pos", "" + i);
                    hashMap.put("realtitle", imSessionItem.getRealTitle());
                    // intercept is the text "true" when the session has unread messages and
                    // "false" otherwise; num is the unread count as text.
                    hashMap.put("intercept", (imSessionItem.getUnReadCount() > 0) + "");
                    hashMap.put("num", "" + imSessionItem.getUnReadCount());
                    UTTrackerUtil.trackExpo("消息中心2022", "IM消息", hashMap, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-754585838);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35405")) {
                                return (String) ipChange.ipc$dispatch("35405", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35414")) {
                                return (String) ipChange.ipc$dispatch("35414", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35427")) {
                                return (String) ipChange.ipc$dispatch("35427", new Object[]{this});
                            }
                            return "cx103851";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35435")) {
                                return (String) ipChange.ipc$dispatch("35435", new Object[]{this});
                            }
                            // Exposure sends no d segment, unlike trackClick, which returns a
                            // fixed one.
                            return null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the same parameters as trackExpose through the click tracker, also on
     * BackgroundExecutor.
     */
    private void trackClick(ImSessionItem imSessionItem, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36637")) {
            ipChange.ipc$dispatch("36637", new Object[]{this, imSessionItem, new Integer(i)});
        } else {
            BackgroundExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-166148154);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35453")) {
                        ipChange.ipc$dispatch("35453", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("limoo_session_id", imSessionItem.getSessionId());
                    hashMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                    hashMap.put("shopid", imSessionItem.getOrderId());
                    hashMap.put("pos", "" + i);
                    hashMap.put("realtitle", imSessionItem.getRealTitle());
                    hashMap.put("intercept", (imSessionItem.getUnReadCount() > 0) + "");
                    hashMap.put("num", "" + imSessionItem.getUnReadCount());
                    UTTrackerUtil.trackClick("消息中心2022", "IM消息", hashMap, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-754584877);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36301")) {
                                return (String) ipChange.ipc$dispatch("36301", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36308")) {
                                return (String) ipChange.ipc$dispatch("36308", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36314")) {
                                return (String) ipChange.ipc$dispatch("36314", new Object[]{this});
                            }
                            return "cx103851";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36329")) {
                                return (String) ipChange.ipc$dispatch("36329", new Object[]{this});
                            }
                            return "dx107587";
                        }
                    });
                }
            });
        }
    }

    /**
     * Compares calendar fields instead of elapsed milliseconds: true when both times fall in the
     * same calendar year and the current day-of-year is at most 14 days after the timestamp's.
     */
    private boolean isWithinTwoWeeks(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36494")) {
            return ((Boolean) ipChange.ipc$dispatch("36494", new Object[]{this, new Long(j)})).booleanValue();
        }
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.setTimeInMillis(System.currentTimeMillis());
        Calendar instance2 = Calendar.getInstance(Locale.CHINA);
        instance2.setTimeInMillis(j);
        // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR. Example: today is day 100, a
        // timestamp on day 86 gives 14 and counts, one on day 85 gives 15 and does not; a
        // timestamp in the previous calendar year counts as older whatever its day.
        if (instance.get(1) != instance2.get(1) || instance.get(6) - instance2.get(6) > 14) {
            return false;
        }
        return true;
    }

    /**
     * Holds the top-message row's views, looked up once from the msg_mcenter_top_item layout.
     */
    private static class TopItemHolder extends RecyclerView.ViewHolder {
        private TextView topAccountView;
        private TextView topContentView;
        private RoundedImageView topImageView;
        private TextView topTextView;
        private TextView topTimeView;
        private TextView topTitleView;

        static {
            ReportUtil.addClassCallTime(1202879318);
        }

        private TopItemHolder(View view) {
            super(view);
            this.topTextView = (TextView) view.findViewById(R.id.tv_top);
            this.topImageView = (RoundedImageView) view.findViewById(R.id.image_title);
            this.topTitleView = (TextView) view.findViewById(R.id.tv_title);
            this.topContentView = (TextView) view.findViewById(R.id.tv_content);
            this.topAccountView = (TextView) view.findViewById(R.id.tv_account);
            this.topTimeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds every view an IM row binds, so each bind reuses the lookups instead of calling
     * findViewById again.
     */
    private static class ImItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private TextView contentView;
        private View grayPointView;
        private View muteView;
        private TextView redDotView;
        private View secondWeekBar;
        private TextView secondWeekTipView;
        private TextView tagView;
        private RelativeLayout timeDivideLayout;
        private TextView timeView;
        private TextView titleView;

        static {
            ReportUtil.addClassCallTime(630803301);
        }

        private ImItemHolder(View view) {
            super(view);
            this.avatarView = (RoundedImageView) view.findViewById(R.id.image_title);
            this.muteView = view.findViewById(R.id.iv_group_mute);
            this.redDotView = (TextView) view.findViewById(R.id.tv_red);
            this.grayPointView = view.findViewById(R.id.v_gray_point);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.tagView = (TextView) view.findViewById(R.id.tv_tag);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.timeDivideLayout = (RelativeLayout) view.findViewById(R.id.rl_time_divide_tag);
            this.secondWeekTipView = (TextView) view.findViewById(R.id.tv_tip_second_week);
            this.secondWeekBar = view.findViewById(R.id.v_tip_second_week_bar);
        }
    }

    /**
     * Wraps the category list and notify-message list of the category container row; it is public
     * so callers can hold it and release it.
     */
    public static class VajraHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final CategoryListView categoryView;
        private final MsgListView msgListView;

        static {
            ReportUtil.addClassCallTime(-2023973814);
        }

        private VajraHolder(View view) {
            super(view);
            this.categoryView = (CategoryListView) view.findViewById(R.id.category_list_view);
            this.msgListView = (MsgListView) view.findViewById(R.id.msg_list_view);
        }

        /**
         * Calls onDestroy on the message list view when it was found in the layout; the category
         * view is not released here.
         */
        public void release() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36363")) {
                ipChange.ipc$dispatch("36363", new Object[]{this});
                return;
            }
            MsgListView msgListView2 = this.msgListView;
            if (msgListView2 != null) {
                msgListView2.onDestroy();
            }
        }
    }

    /**
     * Event names passed to the inherited listener's onItemEvent, together with the adapter
     * position and an ItemExtras holding the row's values.
     */
    public interface ClickEventNames {
        public static final String CHAT_IM_CLICK = "msg_chat_im_click";
        public static final String IM_CLICK = "msg_im_click";
        public static final String IM_DELETE = "msg_im_delete";
        public static final String TOP_CLICK = "msg_top_click";
    }
}
