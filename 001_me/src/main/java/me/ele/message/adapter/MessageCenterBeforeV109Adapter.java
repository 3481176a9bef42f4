/*
 * Binds a RecyclerView list that mixes message-source details and IM conversations, with an
 * optional pinned header row above them. Each item's runtime class picks a view-type code, and
 * that code picks a layout and a holder. bindViewHolder then dispatches on the holder's class to
 * fill its views. It also wires click and long-click handlers that pass a MessageActions key and
 * TrackParams to the inherited actionListener, and it attaches click and exposure tracking through
 * UTTrackerUtil. The header reads from topItems, and topItems also decides the first row's top
 * margin.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.message.config.MessagePermissions;
import me.ele.message.entity.MsgEntity;

@SuppressWarnings({"unused"})
public class MessageCenterBeforeV109Adapter extends BaseAdapter {

    // These view-type codes are returned by getItemType, while the header uses 2048. They must
    // stay distinct from 2048, or createViewHolder would build a TopViewHolder for them.
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_IM = 2;
    // Holds the pinned entries for the header row, of which only the first is displayed. When this
    // is null or empty, the header stays unfilled and applyMargins gives the row at position 0 a
    // 12 dp top margin.
    private List<MsgEntity.Top> topItems;

    public MessageCenterBeforeV109Adapter(Context context, int layoutId, int moreId) {
        super(context, layoutId, moreId);
    }

    // Only stores the given list reference and does not refresh anything. The header and the
    // margins reflect the new list the next time rows are bound.
    public void setTopItems(List<MsgEntity.Top> topItems) {
        this.topItems = topItems;
    }

    @Override
    protected int getItemType(int position) {
        // Classifies by the item's runtime class, calling getItem twice. Any other class gets -1,
        // which both getLayoutId and createViewHolder reject by throwing.
        return (getItem(position) instanceof MsgEntity.Detail) ? TYPE_DETAIL : (getItem(position) instanceof ImMessage) ? TYPE_IM : -1;
    }

    @Override
    protected int getLayoutId(int type) {
        // 2048 is the view type of the top message header
        if (type == 2048) {
            return R.layout.msg_mcenter_top_item;
        } else if (type == TYPE_DETAIL) {
            return R.layout.msg_mcenter_item;
        } else if (type == TYPE_IM) {
            return R.layout.msg_mcenter_im_item;
        }
        // This is reached for -1 or any code not handled above, so an unexpected item class fails
        // here instead of being inflated with a wrong layout.
        throw new RuntimeException("未知类型");
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        // The branch order matches getLayoutId. The holder class chosen here is what
        // bindViewHolder later dispatches on with instanceof.
        if (viewType == 2048) {
            return new TopViewHolder(view);
        } else if (viewType == TYPE_DETAIL) {
            return new SourceViewHolder(view);
        } else if (viewType == TYPE_IM) {
            return new ImViewHolder(view);
        }
        throw new RuntimeException("未知类型");
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, List mList) {
        // Dispatch is on the holder's class rather than on the item, so the header branch never
        // calls getItem for its position.
        if (holder instanceof TopViewHolder) {
            // With no pinned entries, the header's views are left as they are, and no listener or
            // exposure tag is set on this bind.
            if (topItems == null || topItems.isEmpty()) {
                return;
            }
            final MsgEntity.Top topItem = topItems.get(0);
            final String accountName;
            final String title;
            final String content;
            final String accountId;
            final String id;
            final TopViewHolder topViewHolder = (TopViewHolder) holder;
            // Each nullable string falls back to "" before it is displayed, so the tracking maps
            // built below never receive null from these getters.
            topViewHolder.topText.setText(topItem.getTitleName() == null ? "" : topItem.getTitleName());
            ImageLoader.load(ImageRequest.from(topItem.getPushImg()))
                    .placeholder(R.drawable.msg_mcenter_default_shop_logo)
                    .into(topViewHolder.avatar);
            title = topItem.getPushTitle() == null ? "" : topItem.getPushTitle();
            topViewHolder.titleText.setText(title);
            content = topItem.getPushBody() == null ? "" : topItem.getPushBody();
            topViewHolder.contentText.setText(content);
            accountName = topItem.getAccountName() == null ? "" : topItem.getAccountName();
            topViewHolder.accountText.setText(accountName);
            topViewHolder.timeText.setText(topItem.getSendTime() == null ? "" : topItem.getSendTime());
            accountId = topItem.getAccountId() == null ? "" : topItem.getAccountId();
            id = topItem.getId() == null ? "" : topItem.getId();
            // A tap records click tracking first and then forwards the raw id and push URL under
            // TOP_CLICK. The position passed is the one captured at bind time.
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    Map<String, String> track = new ArrayMap<>();
                    // Under the key "title" this map carries the account name, and under "content"
                    // it carries the push title. The exposure map below uses the same four keys.
                    track.put("title", accountName);
                    track.put("content", title);
                    track.put("accountId", accountId);
                    track.put("messageId", id);
                    trackClick(holder.itemView, "Click_TopMessage", track, "TopMessage", "1");
                    if (actionListener != null) {
                        TrackParams p = new TrackParams();
                        // Unlike the tracking map, these two values come straight from the entity
                        // without the "" fallback.
                        p.put("id", topItem.getId());
                        p.put("url", topItem.getPushUrl());
                        actionListener.onAction(MessageCenterBeforeV109Adapter.this, MessageActions.TOP_CLICK, position, p);
                    }
                }
            });
            Map<String, String> track = new ArrayMap<>();
            track.put("title", accountName);
            track.put("content", title);
            track.put("accountId", accountId);
            track.put("messageId", id);
            // The exposure tag is re-attached on every bind, with spmc "TopMessage" and a fixed
            // spmd of "1".
            trackExposure(holder.itemView, "Exposure_TopMessage", track, "TopMessage", "1");
        } else if (holder instanceof SourceViewHolder) {
            // Detail and IM rows share the same margin rule, which depends on the header state and
            // on whether this row is first or last.
            applyMargins(holder.itemView, position);
            final SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;
            final MsgEntity.Detail detail = (MsgEntity.Detail) getItem(position);
            ImageLoader.load(ImageRequest.from(detail.getAccountLogo()))
                    .placeholder(R.drawable.msg_mcenter_default_shop_logo)
                    .into(sourceViewHolder.avatar);
            // An isShow value of 0 hides both the red marker and the update count. Any other value
            // shows both. Both branches set visibility, because recycled holders keep state from
            // earlier binds.
            sourceViewHolder.redView.setVisibility(detail.getIsShow() == 0 ? View.GONE : View.VISIBLE);
            sourceViewHolder.updateText.setVisibility(detail.getIsShow() == 0 ? View.GONE : View.VISIBLE);
            // The quantity is inserted through %s, so it prints as whatever getQuantity returns.
            sourceViewHolder.updateText.setText(String.format(Locale.getDefault(), "更新%s条", detail.getQuantity()));
            final String title = detail.getAccountName() == null ? "" : detail.getAccountName();
            sourceViewHolder.titleText.setText(title);
            sourceViewHolder.timeText.setText(detail.getSendTime() == null ? "" : detail.getSendTime());
            sourceViewHolder.contentText.setText(TextUtils.isEmpty(detail.getPushBody()) ? "" : detail.getPushBody());
            // tag 2 marks a brand account
            if (detail.getTag() == 2) {
                sourceViewHolder.tagText.setVisibility(View.VISIBLE);
                sourceViewHolder.tagText.setText("品牌");
            } else {
                sourceViewHolder.tagText.setVisibility(View.GONE);
            }
            String pushImgUrl = detail.getPushImg();
            // The content image is hidden when the push image URL is null or empty, and it is
            // reloaded from the URL otherwise.
            if (!TextUtils.isEmpty(pushImgUrl)) {
                sourceViewHolder.contentImage.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageRequest.from(pushImgUrl))
                        .placeholder(R.drawable.msg_mcenter_default_shop_logo)
                        .into(sourceViewHolder.contentImage);
            } else {
                sourceViewHolder.contentImage.setVisibility(View.GONE);
            }
            // Returning true consumes the long press, so the click listener does not also fire
            // afterwards. A delete is forwarded only when a listener exists and MessagePermissions
            // allows it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null && MessagePermissions.isDeleteEnabled()) {
                        TrackParams p = new TrackParams();
                        p.put("accountId", String.valueOf(detail.getAccountId()));
                        actionListener.onAction(MessageCenterBeforeV109Adapter.this, MessageActions.DELETE, position, p);
                    }
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> track = new ArrayMap<>();
                    track.put("title", title);
                    track.put("accountId", String.valueOf(detail.getAccountId()));
                    // The spmd is the 1-based position: the row at position 0 reports "1", and
                    // position 4 reports "5".
                    trackClick(holder.itemView, "Click_MessageSource", track, "Message", String.valueOf(position + 1));
                    if (actionListener != null) {
                        TrackParams p = new TrackParams();
                        p.put("title", title);
                        p.put("accountId", String.valueOf(detail.getAccountId()));
                        // Brand rows, which have tag 2, go out as BRAND_CLICK and all others as
                        // CLICK, with identical params.
                        boolean isBrand = detail.getTag() == 2;
                        actionListener.onAction(MessageCenterBeforeV109Adapter.this, isBrand ? MessageActions.BRAND_CLICK : MessageActions.CLICK, position, p);
                    }
                }
            });
            Map<String, String> track = new ArrayMap<>();
            track.put("title", title);
            track.put("accountId", String.valueOf(detail.getAccountId()));
            // This uses the same event name and spmc as IM rows. The two are told apart only by
            // the accountId key, which IM rows omit.
            trackExposure(holder.itemView, "Exposure_MessageSource", track, "Message", String.valueOf(position + 1));
        } else if (holder instanceof ImViewHolder) {
            applyMargins(holder.itemView, position);
            final ImViewHolder imViewHolder = (ImViewHolder) holder;
            final ImMessage entity = (ImMessage) getItem(position);
            String sender = entity.getSender();
            // Only the placeholder depends on the sender literal. The avatar URL is loaded the
            // same way in both branches.
            if ("骑士".equals(sender)) {
                ImageLoader.load(ImageRequest.from(entity.getAvatarUrl()))
                        .placeholder(R.drawable.msg_mcenter_default_rider_logo)
                        .into(imViewHolder.avatar);
            } else {
                ImageLoader.load(ImageRequest.from(entity.getAvatarUrl()))
                        .placeholder(R.drawable.msg_mcenter_default_shop_logo)
                        .into(imViewHolder.avatar);
            }
            // A count of 0 or below hides the dot. Text above 9 is capped: 12 shows "9+", and 5
            // shows "5".
            imViewHolder.redDot.setVisibility(entity.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            imViewHolder.redDot.setText(entity.getUnreadCount() > 9 ? "9+" : String.valueOf(entity.getUnreadCount()));
            final String realTitle = entity.getRealTitle() == null ? "" : entity.getRealTitle();
            imViewHolder.titleText.setText(realTitle);
            imViewHolder.tagText.setText(sender);
            String f = formatTime(entity.getTimeMillis());
            imViewHolder.timeText.setText(f);
            RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) imViewHolder.contentLayout.getLayoutParams();
            // This reserves room on the right for the time label: 6 dp per character, converted to
            // px, plus 4 px. For "14:05" that is dpToPx(30)+4, and for the yesterday form of 8
            // characters it is dpToPx(48)+4. The cast requires fl_content to sit inside a
            // RelativeLayout.
            timeParams.setMargins(0, 0, DensityUtils.dpToPx(f.length() * 6) + 4, 0);
            imViewHolder.contentLayout.setLayoutParams(timeParams);
            imViewHolder.contentText.setText(entity.getSubContent());
            // An IM delete sends the session fields. The entity id is sent twice, as "id" and as
            // "limoo_session_id", and "pos" repeats the captured position.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null && MessagePermissions.isImDeleteEnabled()) {
                        TrackParams p = new TrackParams();
                        p.put("id", entity.getId());
                        p.put("imVersion", entity.getImVersion());
                        p.put("orderId", entity.getOrderId());
                        p.put("orderType", entity.getOrderType());
                        p.put("limoo_session_id", entity.getId());
                        p.put("unReadCount", entity.getUnreadCount());
                        p.put("pos", position);
                        p.put("realTitle", entity.getRealTitle());
                        actionListener.onAction(MessageCenterBeforeV109Adapter.this, MessageActions.IM_DELETE, position, p);
                    }
                    return true;
                }
            });
            // An IM tap tracks only the title. It forwards the same identity fields as the long
            // press plus the two channel fields, but without the unread count or the title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> track = new ArrayMap<>();
                    track.put("title", realTitle);
                    trackClick(holder.itemView, "Click_MessageSource", track, "Message", String.valueOf(position + 1));
                    if (actionListener != null) {
                        TrackParams p = new TrackParams();
                        p.put("id", entity.getId());
                        p.put("imVersion", entity.getImVersion());
                        p.put("orderId", entity.getOrderId());
                        p.put("orderType", entity.getOrderType());
                        p.put("channel", entity.getChannel());
                        p.put("channelContent", entity.getChannelContent());
                        actionListener.onAction(MessageCenterBeforeV109Adapter.this, MessageActions.IM_CLICK, position, p);
                    }
                }
            });
            Map<String, String> track = new ArrayMap<>();
            track.put("title", realTitle);
            trackExposure(holder.itemView, "Exposure_MessageSource", track, "Message", String.valueOf(position + 1));
        }
    }

    // The margins are set by mutating the view's existing LayoutParams object. The top margin is
    // 12 dp only when there is no header content and the position is 0; otherwise it is 0. The
    // bottom margin is 12 dp for position getDataCount()-1 and 8 dp for every other row. With no
    // header and three items, rows 0, 1 and 2 get top/bottom values of 12/8, 0/8 and 0/12 dp.
    private void applyMargins(View itemView, int position) {
        boolean topVisible = topItems != null && topItems.size() > 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.topMargin = topVisible || position != 0 ? 0 : DensityUtils.dpToPx(12.0F);
        params.bottomMargin = (position == getDataCount() - 1 ? DensityUtils.dpToPx(12.0F) : DensityUtils.dpToPx(8.0F));
    }

    // These are the action keys passed to actionListener.onAction. The listener tells row events
    // apart by these string values.
    public interface MessageActions {
        String CLICK = "msg_click";
        String TOP_CLICK = "msg_top_click";
        String BRAND_CLICK = "msg_brand_click";
        String IM_CLICK = "msg_im_click";
        String DELETE = "msg_delete";
        String IM_DELETE = "msg_im_delete";
    }

    // Sends a click event for the view through UTTrackerUtil. The spm c and d segments are
    // supplied by a provider that returns the fixed arguments.
    private void trackClick(View view, String actionName, Map<String, String> paramsMap, final String spmc, final String spmd) {
        UTTrackerUtil.trackClick(view, actionName, paramsMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    // Attaches exposure data to the view through setExpoTag, using the same fixed spm provider
    // pattern as trackClick.
    private void trackExposure(View view, String actionName, Map<String, String> paramsMap, final String spmc, final String spmd) {
        UTTrackerUtil.setExpoTag(view, actionName, paramsMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    // Caches the header layout's views once per holder, so later binds do not need to look them up
    // again.
    private static class TopViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;
        private TextView topText;
        private TextView titleText;
        private TextView contentText;
        private TextView accountText;
        private TextView timeText;

        private TopViewHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(R.id.tv_top);
            avatar = itemView.findViewById(R.id.image_title);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            accountText = itemView.findViewById(R.id.tv_account);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    // Holds the detail row's views. The red marker is a plain View, while the update count and
    // brand tag are text views that bind toggles on and off.
    private static class SourceViewHolder extends RecyclerView.ViewHolder {

        private View redView;
        private TextView updateText;
        private RoundedImageView avatar;
        private TextView titleText;
        private TextView timeText;
        private TextView contentText;
        private RoundedImageView contentImage;
        private TextView tagText;

        private SourceViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_title);
            redView = itemView.findViewById(R.id.v_red);
            titleText = itemView.findViewById(R.id.tv_title);
            updateText = itemView.findViewById(R.id.tv_update);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            contentImage = itemView.findViewById(R.id.image_content);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    // Holds the IM row's views. The unread dot is a TextView because bind writes the count into
    // it.
    private static class ImViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;
        private TextView redDot;
        private TextView titleText;
        private TextView timeText;
        private TextView contentText;
        private TextView tagText;
        /**
         * This is typed as a plain View, but bind casts its layout params to
         * RelativeLayout.LayoutParams to set the right margin.
         */
        private View contentLayout;

        private ImViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_title);
            redDot = itemView.findViewById(R.id.tv_red);
            contentLayout = itemView.findViewById(R.id.fl_content);
            titleText = itemView.findViewById(R.id.tv_title);
            tagText = itemView.findViewById(R.id.tv_tag);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    // Formats an IM timestamp relative to now, using the default time zone. The result is "HH:mm"
    // for the same day and "昨天 HH:mm" for the previous day. Other days of the current year show
    // unpadded month-day before the time, and any other year adds the year in front.
    private String formatTime(long ms) {
        String midFormat = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(midFormat, Locale.CHINA);
        //当前时间
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(System.currentTimeMillis());
        //获取时间
        Calendar calTime = Calendar.getInstance(Locale.CHINA);
        calTime.setTimeInMillis(ms);
        // The previous-day check runs only inside this same-year branch. So a timestamp from the
        // last day of the prior year, seen on the first day of a new year, takes the full
        // year-month-day form.
        if (cal.get(Calendar.YEAR) == calTime.get(Calendar.YEAR)) {
            if (cal.get(Calendar.DAY_OF_YEAR) == calTime.get(Calendar.DAY_OF_YEAR)) {
                return format.format(new Date(ms));
            }
            // The subtraction compares day-of-year numbers, so only a difference of exactly 1
            // counts as yesterday. A difference of 2 falls through to the month-day form.
            if (cal.get(Calendar.DAY_OF_YEAR) - calTime.get(Calendar.DAY_OF_YEAR) == 1) {
                return String.format(Locale.getDefault(), "昨天 %s", format.format(new Date(ms)));
            }
            // MONTH is zero-based, hence the +1. Printing the values through %s leaves them
            // unpadded, so month 3 day 7 yields a "3-7 " prefix.
            return String.format(Locale.getDefault(), "%s-%s %s", calTime.get(Calendar.MONTH) + 1,
                    calTime.get(Calendar.DAY_OF_MONTH), format.format(new Date(ms)));
        }
        return String.format(Locale.getDefault(), "%s-%s-%s %s", calTime.get(Calendar.YEAR), calTime.get(Calendar.MONTH) + 1,
                calTime.get(Calendar.DAY_OF_MONTH), format.format(new Date(ms)));
    }
}
