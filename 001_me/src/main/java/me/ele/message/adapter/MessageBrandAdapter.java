/*
 * Turns a list of AccountEntity.Detail brand messages into RecyclerView rows, choosing one of four
 * layouts from each item's subject type and center style. getViewType, getLayoutResId and
 * onCreateViewHolder share the four view-type constants, so a type returned by the first maps to a
 * layout and to a holder class in the others. onBindItemHolder then fills the holder with time,
 * title, body and images. It attaches click listeners that report a click and open the item's URL,
 * and it tags the row for exposure reporting. The multi-item card can also show up to three nested
 * entries. trackClick and trackExposure both pass "Message" as spmc and the 1-based row number as
 * spmd to UTTrackerUtil.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlNavigator;
import me.ele.base.utils.StringUtils;
import me.ele.message.detail.holder.BigImageViewHolder;
import me.ele.message.detail.holder.SmallImageViewHolder;
import me.ele.message.detail.holder.TextViewHolder;
import me.ele.message.detail.model.AccountEntity;

/**
 * Fills brand message rows; the inherited context field is what the click listeners pass to
 * UrlNavigator when they open a URL.
 */
public class MessageBrandAdapter extends BaseAdapter<AccountEntity.Detail> {
    /**
     * In each method, when AndroidInstantRuntime.support reports that the method's key is handled,
     * the arguments go to this object's ipc$dispatch and its result is returned instead of running
     * the body below.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is first loaded; the number is
        // passed as is.
        ReportUtil.addClassCallTime(1151703071);
    }

    /**
     * View-type codes shared by getViewType, getLayoutResId and onCreateViewHolder. None of them
     * is 0, so 0 is the fallback all three use for an unmatched item, giving layout id 0 and a
     * null holder.
     */
    private static final int VIEW_TYPE_MULTI_ITEM = 1;
    private static final int VIEW_TYPE_TEXT = 2;
    private static final int VIEW_TYPE_SMALL_IMAGE = 3;
    private static final int VIEW_TYPE_BIG_IMAGE = 4;

    /**
     * Only forwards the context to BaseAdapter; no other state is set up here.
     */
    public MessageBrandAdapter(Context context) {
        super(context);
    }

    // Subject type 6 is a multi-item brand card; subject type 5 picks its layout by center style.
    @Override
    protected int getViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44676")) {
            return ((Integer) ipChange.ipc$dispatch("44676", new Object[]{this, position})).intValue();
        }
        // getItem's result is dereferenced without a null check, so every position must hold a
        // non-null Detail.
        AccountEntity.Detail detail = getItem(position);
        int subjectType = detail.getSubjectType();
        int centerStyle = detail.getCenterStyle();
        if (subjectType == 6) {
            return VIEW_TYPE_MULTI_ITEM;
        }
        // Worked example: subject type 5 with center style 1 fails the first two checks and
        // returns VIEW_TYPE_SMALL_IMAGE (3). Subject type 6 returns VIEW_TYPE_MULTI_ITEM whatever
        // its center style is.
        if (subjectType == 5 && centerStyle == 0) {
            return VIEW_TYPE_TEXT;
        }
        if (subjectType == 5 && centerStyle == 1) {
            return VIEW_TYPE_SMALL_IMAGE;
        }
        if (subjectType == 5 && centerStyle == 2) {
            return VIEW_TYPE_BIG_IMAGE;
        }
        // Any other pair, such as subject type 5 with center style 3, or subject type 4, falls
        // through to 0, which matches none of the constants.
        return 0;
    }

    /**
     * Maps a view type from getViewType to its layout resource by direct comparison with the
     * constants; an unknown type such as 0 returns 0 rather than a real layout id.
     */
    @Override
    protected int getLayoutResId(int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44668")) {
            return ((Integer) ipChange.ipc$dispatch("44668", new Object[]{this, Integer.valueOf(viewType)})).intValue();
        }
        if (VIEW_TYPE_MULTI_ITEM == viewType) {
            return R.layout.msg_mcenter_brand_item1n;
        }
        if (VIEW_TYPE_TEXT == viewType) {
            return R.layout.message_detail_vh_text;
        }
        if (VIEW_TYPE_SMALL_IMAGE == viewType) {
            return R.layout.msg_mcenter_brand_item_small_image;
        }
        if (VIEW_TYPE_BIG_IMAGE == viewType) {
            return R.layout.msg_mcenter_brand_item_big_image;
        }
        return 0;
    }

    /**
     * Wraps the already inflated view in the holder class that matches the view type. The class
     * chosen here decides which branch of onBindItemHolder fills the holder later, because binding
     * dispatches on the holder's runtime class, not on the view type.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View view, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44651")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("44651", new Object[]{this, parent, view, Integer.valueOf(viewType)});
        }
        // The multi-item layout gets the private BrandItemViewHolder, which looks up the main card
        // and the three nested containers once, when it is created.
        if (VIEW_TYPE_MULTI_ITEM == viewType) {
            return new BrandItemViewHolder(view);
        } else if (VIEW_TYPE_TEXT == viewType) {
            return new TextViewHolder(view);
        } else if (VIEW_TYPE_SMALL_IMAGE == viewType) {
            return new SmallImageViewHolder(view);
        } else if (VIEW_TYPE_BIG_IMAGE == viewType) {
            return new BigImageViewHolder(view);
        } else {
            // An unmatched view type yields no holder at all.
            return null;
        }
    }

    /**
     * Dispatches on the holder's class and binds the item at position. payloads is never read, so
     * every bind redraws the whole row. Each branch sets new click listeners, replacing those from
     * any earlier bind of a recycled holder.
     */
    @Override
    protected void onBindItemHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44683")) {
            ipChange.ipc$dispatch("44683", new Object[]{this, holder, Integer.valueOf(position), payloads});
            return;
        }
        if (holder instanceof BrandItemViewHolder) {
            final BrandItemViewHolder brandHolder = (BrandItemViewHolder) holder;
            final AccountEntity.Detail detail = getItem(position);
            // A null time or title becomes an empty string, so setText and the tracking maps never
            // receive null for them. The image and target URLs are kept as returned and may be
            // null.
            String sendTime = detail.getSendTime() == null ? "" : detail.getSendTime();
            String title = detail.getPushTitle() == null ? "" : detail.getPushTitle();
            String imgUrl = detail.getPushImg();
            final String url = detail.getPushUrl();
            brandHolder.timeView.setText(sendTime);
            // ImageLoader shows the default shop logo placeholder for the push image.
            ImageLoader.load(ImageRequest.from(imgUrl)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(brandHolder.imageView);
            brandHolder.descView.setText(title);
            // For the parent card only the main image is clickable, not the whole row. The click
            // reports rank "0" and then opens the URL when it is not empty.
            brandHolder.imageView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909972);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44569")) {
                        ipChange2.ipc$dispatch("44569", new Object[]{this, v2});
                        return;
                    }
                    // A fresh map is built on every click, so each event carries the values
                    // captured at bind time: the detail's id, its title and URL, and rank 0.
                    Map<String, String> param = new ArrayMap<>();
                    param.put("messageid", String.valueOf(detail.getId()));
                    param.put("title", title);
                    param.put("url", url);
                    param.put("rank", "0");
                    // spmd is the 1-based row number, for example "3" for position 2.
                    MessageBrandAdapter.this.trackClick(((BrandItemViewHolder) holder).itemView, "Click_BrandMessage", param, "Message", String.valueOf(position + 1));
                    if (!StringUtils.isEmpty(url)) {
                        UrlNavigator.open(MessageBrandAdapter.this.context, url);
                    }
                }
            });
            // Exposure for the parent card is tagged on the whole row view, with the same fields
            // as the click and rank "0".
            Map<String, String> param = new ArrayMap<>();
            param.put("messageid", String.valueOf(detail.getId()));
            param.put("title", title);
            param.put("url", url);
            param.put("rank", "0");
            trackExposure(holder.itemView, "Exposure_BrandMessage", param, "Message", String.valueOf(1 + position));
            // All three nested containers are hidden first, so a recycled holder that showed more
            // entries before does not keep them; only the entries present below are made visible
            // again.
            brandHolder.container1.setVisibility(View.GONE);
            brandHolder.container2.setVisibility(View.GONE);
            brandHolder.container3.setVisibility(View.GONE);
            // A null or empty list leaves the card with no nested entries.
            List<AccountEntity.Detail> list = detail.getEleNotifyContents();
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                // Only the first three entries are read. notifyContent1 holds index 0,
                // notifyContent3 holds index 1 and notifyContent2 holds index 2, and they feed
                // containers 1, 2 and 3 in that order. Example: a list of size 2 sets
                // notifyContent3 to its second entry and leaves notifyContent2 null, so containers
                // 1 and 2 show and container 3 stays hidden.
                AccountEntity.Detail notifyContent1 = list.get(0);
                AccountEntity.Detail notifyContent2 = null;
                AccountEntity.Detail notifyContent3 = size >= 2 ? list.get(1) : null;
                if (size >= 3) {
                    notifyContent2 = list.get(2);
                }
                // If the entry at index 0 is itself null, container 1 stays hidden while later
                // entries can still show.
                if (notifyContent1 != null) {
                    brandHolder.container1.setVisibility(View.VISIBLE);
                    String title1 = notifyContent1.getPushTitle() == null ? "" : notifyContent1.getPushTitle();
                    String imgUrl1 = notifyContent1.getPushImg();
                    final String url1 = notifyContent1.getPushUrl();
                    brandHolder.descView1.setText(title1);
                    ImageLoader.load(ImageRequest.from(imgUrl1)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(brandHolder.imageView1);
                    View view = brandHolder.container1;
                    int backgroundRes;
                    // Container 1 gets rect_white_8dp when there is no entry at index 1, and the
                    // radius background otherwise. Container 2 follows the same rule with the
                    // index-2 entry, and container 3 always uses rect_white_8dp. So in a list with
                    // no null entries, the last container shown always gets rect_white_8dp.
                    if (notifyContent3 == null) {
                        backgroundRes = R.drawable.msg_mcenter_rect_white_8dp;
                    } else {
                        backgroundRes = R.drawable.msg_mcenter_radius;
                    }
                    view.setBackgroundResource(backgroundRes);
                    // Clicking container 1 reports rank "1" with the nested entry's title and URL
                    // but under the parent detail's id. It then opens that URL if it is not empty.
                    brandHolder.container1.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1314909971);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        public void onClick(View v2) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "44961")) {
                                ipChange2.ipc$dispatch("44961", new Object[]{this, v2});
                                return;
                            }
                            Map<String, String> param2 = new ArrayMap<>();
                            param2.put("messageid", String.valueOf(detail.getId()));
                            param2.put("title", title1);
                            param2.put("url", url1);
                            param2.put("rank", "1");
                            MessageBrandAdapter.this.trackClick(((BrandItemViewHolder) holder).itemView, "Click_BrandMessage", param2, "Message", String.valueOf(position + 1));
                            if (!StringUtils.isEmpty(url1)) {
                                UrlNavigator.open(MessageBrandAdapter.this.context, url1);
                            }
                        }
                    });
                    Map<String, String> param2 = new ArrayMap<>();
                    param2.put("messageid", String.valueOf(detail.getId()));
                    param2.put("title", title1);
                    param2.put("url", url1);
                    param2.put("rank", "1");
                    // Every exposure call for this card passes holder.itemView, so the main card
                    // and each nested entry are all reported against the same row view and differ
                    // only in title, url and rank.
                    trackExposure(holder.itemView, "Exposure_BrandMessage", param2, "Message", String.valueOf(1 + position));
                }
                // Container 2 shows the index-1 entry with rank "2"; its background depends on
                // whether an index-2 entry exists.
                if (notifyContent3 != null) {
                    brandHolder.container2.setVisibility(View.VISIBLE);
                    String title2 = notifyContent3.getPushTitle() == null ? "" : notifyContent3.getPushTitle();
                    String imgUrl2 = notifyContent3.getPushImg();
                    final String url2 = notifyContent3.getPushUrl();
                    brandHolder.descView2.setText(title2);
                    ImageLoader.load(ImageRequest.from(imgUrl2)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(brandHolder.imageView2);
                    View view2 = brandHolder.container2;
                    int backgroundRes2;
                    if (notifyContent2 == null) {
                        backgroundRes2 = R.drawable.msg_mcenter_rect_white_8dp;
                    } else {
                        backgroundRes2 = R.drawable.msg_mcenter_radius;
                    }
                    view2.setBackgroundResource(backgroundRes2);
                    // Same flow as container 1's listener, but with title2, url2 and rank "2".
                    brandHolder.container2.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1314909970);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        public void onClick(View v2) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "44557")) {
                                ipChange2.ipc$dispatch("44557", new Object[]{this, v2});
                                return;
                            }
                            Map<String, String> param2 = new ArrayMap<>();
                            param2.put("messageid", String.valueOf(detail.getId()));
                            param2.put("title", title2);
                            param2.put("url", url2);
                            param2.put("rank", "2");
                            MessageBrandAdapter.this.trackClick(((BrandItemViewHolder) holder).itemView, "Click_BrandMessage", param2, "Message", String.valueOf(position + 1));
                            if (!StringUtils.isEmpty(url2)) {
                                UrlNavigator.open(MessageBrandAdapter.this.context, url2);
                            }
                        }
                    });
                    // Exposure for the second nested entry, with rank "2", on the same row view.
                    Map<String, String> param3 = new ArrayMap<>();
                    param3.put("messageid", String.valueOf(detail.getId()));
                    param3.put("title", title2);
                    param3.put("url", url2);
                    param3.put("rank", "2");
                    trackExposure(holder.itemView, "Exposure_BrandMessage", param3, "Message", String.valueOf(1 + position));
                }
                // Container 3 shows the index-2 entry with rank "3". As the last possible slot, it
                // always uses the rect_white_8dp background.
                if (notifyContent2 != null) {
                    brandHolder.container3.setVisibility(View.VISIBLE);
                    String title3 = notifyContent2.getPushTitle() == null ? "" : notifyContent2.getPushTitle();
                    String imgUrl3 = notifyContent2.getPushImg();
                    final String url3 = notifyContent2.getPushUrl();
                    brandHolder.descView3.setText(title3);
                    ImageLoader.load(ImageRequest.from(imgUrl3)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(brandHolder.imageView3);
                    brandHolder.container3.setBackgroundResource(R.drawable.msg_mcenter_rect_white_8dp);
                    // Reports rank "3" with the third entry's title and URL, then opens that URL
                    // if it is present.
                    brandHolder.container3.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1314909969);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        public void onClick(View v2) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "44585")) {
                                ipChange2.ipc$dispatch("44585", new Object[]{this, v2});
                                return;
                            }
                            Map<String, String> param2 = new ArrayMap<>();
                            param2.put("messageid", String.valueOf(detail.getId()));
                            param2.put("title", title3);
                            param2.put("url", url3);
                            param2.put("rank", "3");
                            MessageBrandAdapter.this.trackClick(((BrandItemViewHolder) holder).itemView, "Click_BrandMessage", param2, "Message", String.valueOf(position + 1));
                            if (!StringUtils.isEmpty(url3)) {
                                UrlNavigator.open(MessageBrandAdapter.this.context, url3);
                            }
                        }
                    });
                    // Exposure for the third nested entry, with rank "3".
                    Map<String, String> param4 = new ArrayMap<>();
                    param4.put("messageid", String.valueOf(detail.getId()));
                    param4.put("title", title3);
                    param4.put("url", url3);
                    param4.put("rank", "3");
                    trackExposure(holder.itemView, "Exposure_BrandMessage", param4, "Message", String.valueOf(1 + position));
                }
            }
        } else if (holder instanceof TextViewHolder) {
            final TextViewHolder textHolder = (TextViewHolder) holder;
            final AccountEntity.Detail detail2 = getItem(position);
            String sendTime2 = detail2.getSendTime() == null ? "" : detail2.getSendTime();
            String title4 = detail2.getPushTitle() == null ? "" : detail2.getPushTitle();
            String desc = detail2.getPushBody() == null ? "" : detail2.getPushBody();
            final String url4 = detail2.getPushUrl();
            // An isExpire value of exactly "1" shows the expire marker and greys the title with
            // #B2B2B2. Any other value, including null, hides the marker.
            if (TextUtils.equals(detail2.getIsExpire(), "1")) {
                textHolder.expireView.setVisibility(View.VISIBLE);
                textHolder.titleView.setTextColor(Color.parseColor("#B2B2B2"));
            } else {
                textHolder.expireView.setVisibility(View.GONE);
            }
            textHolder.timeView.setText(sendTime2);
            textHolder.titleView.setText(title4);
            textHolder.bodyView.setText(desc);
            // The expiry flag is read again at click time from the captured detail. An expired
            // message only shows a short toast; otherwise a non-empty URL is opened with the
            // clicked view's context rather than the adapter's.
            textHolder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909968);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44728")) {
                        ipChange2.ipc$dispatch("44728", new Object[]{this, v2});
                    } else if (TextUtils.equals(detail2.getIsExpire(), "1")) {
                        Toast.makeText(v2.getContext(), "消息已过期", 0).show();
                    } else if (!StringUtils.isEmpty(url4)) {
                        UrlNavigator.open(v2.getContext(), url4);
                    }
                }
            });
        } else if (holder instanceof SmallImageViewHolder) {
            // Small-image rows add the push image and an expiry tint on it, and they report clicks
            // and exposure with rank "0".
            final SmallImageViewHolder smallHolder = (SmallImageViewHolder) holder;
            final AccountEntity.Detail detail3 = getItem(position);
            String sendTime3 = detail3.getSendTime() == null ? "" : detail3.getSendTime();
            String title5 = detail3.getPushTitle() == null ? "" : detail3.getPushTitle();
            final String desc2 = detail3.getPushBody() == null ? "" : detail3.getPushBody();
            final String imageUrl = detail3.getPushImg();
            final String clickUrl = detail3.getPushUrl();
            smallHolder.timeView.setText(sendTime3);
            smallHolder.titleView.setText(title5);
            smallHolder.bodyView.setText(desc2);
            ImageLoader.load(ImageRequest.from(imageUrl)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(smallHolder.imageView);
            // When the message has expired, the image also gets a translucent #4A000000 colour
            // filter, on top of the grey title.
            if (TextUtils.equals(detail3.getIsExpire(), "1")) {
                smallHolder.expireView.setVisibility(View.VISIBLE);
                smallHolder.titleView.setTextColor(Color.parseColor("#B2B2B2"));
                smallHolder.imageView.setColorFilter(Color.parseColor("#4A000000"));
            } else {
                smallHolder.expireView.setVisibility(View.GONE);
            }
            // The listener reads title6, which holds the same value as title5.
            final String title6 = title5;
            smallHolder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909967);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                // An expired message shows the toast and reports nothing. Only a live message is
                // tracked as a click, and then its URL is opened with the adapter's context.
                public void onClick(View v2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44741")) {
                        ipChange2.ipc$dispatch("44741", new Object[]{this, v2});
                    } else if (TextUtils.equals(detail3.getIsExpire(), "1")) {
                        Toast.makeText(v2.getContext(), "消息已过期", 0).show();
                    } else {
                        Map<String, String> param5 = new ArrayMap<>();
                        param5.put("title", title6);
                        param5.put("messageid", String.valueOf(detail3.getId()));
                        param5.put("url", clickUrl);
                        param5.put("rank", "0");
                        MessageBrandAdapter.this.trackClick(((SmallImageViewHolder) holder).itemView, "Click_BrandMessage", param5, "Message", String.valueOf(position + 1));
                        if (!StringUtils.isEmpty(clickUrl)) {
                            UrlNavigator.open(MessageBrandAdapter.this.context, clickUrl);
                        }
                    }
                }
            });
            // Exposure is tagged whether or not the message has expired, using title, id, URL and
            // rank "0", the same four keys as the brand card.
            Map<String, String> param5 = new ArrayMap<>();
            param5.put("title", title5);
            param5.put("messageid", String.valueOf(detail3.getId()));
            param5.put("url", clickUrl);
            param5.put("rank", "0");
            trackExposure(holder.itemView, "Exposure_BrandMessage", param5, "Message", String.valueOf(1 + position));
        } else if (holder instanceof BigImageViewHolder) {
            // Big-image rows mirror the small-image branch; they differ in layout and in the
            // filter for an expired image, which here is #4AB2B2B2.
            final BigImageViewHolder bgImgHolder = (BigImageViewHolder) holder;
            final AccountEntity.Detail detail4 = getItem(position);
            String sendTime4 = detail4.getSendTime() == null ? "" : detail4.getSendTime();
            String title7 = detail4.getPushTitle() == null ? "" : detail4.getPushTitle();
            final String desc3 = detail4.getPushBody() == null ? "" : detail4.getPushBody();
            final String imageUrl2 = detail4.getPushImg();
            final String clickUrl2 = detail4.getPushUrl();
            // The title colour is changed only for expired messages, and this is done before the
            // texts are set.
            if (TextUtils.equals(detail4.getIsExpire(), "1")) {
                bgImgHolder.expireView.setVisibility(View.VISIBLE);
                bgImgHolder.titleView.setTextColor(Color.parseColor("#B2B2B2"));
                bgImgHolder.imageView.setColorFilter(Color.parseColor("#4AB2B2B2"));
            } else {
                bgImgHolder.expireView.setVisibility(View.GONE);
            }
            bgImgHolder.timeView.setText(sendTime4);
            bgImgHolder.titleView.setText(title7);
            bgImgHolder.bodyView.setText(desc3);
            ImageLoader.load(ImageRequest.from(imageUrl2)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(bgImgHolder.imageView);
            final String title8 = title7;
            // Same click rule as the small-image row: a toast when the message has expired,
            // otherwise track rank "0" and open the URL if it is not empty.
            bgImgHolder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909966);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44944")) {
                        ipChange2.ipc$dispatch("44944", new Object[]{this, v2});
                    } else if (TextUtils.equals(detail4.getIsExpire(), "1")) {
                        Toast.makeText(v2.getContext(), "消息已过期", 0).show();
                    } else {
                        Map<String, String> param6 = new ArrayMap<>();
                        param6.put("title", title8);
                        param6.put("messageid", String.valueOf(detail4.getId()));
                        param6.put("url", clickUrl2);
                        param6.put("rank", "0");
                        MessageBrandAdapter.this.trackClick(((BigImageViewHolder) holder).itemView, "Click_BrandMessage", param6, "Message", String.valueOf(position + 1));
                        if (!StringUtils.isEmpty(clickUrl2)) {
                            UrlNavigator.open(MessageBrandAdapter.this.context, clickUrl2);
                        }
                    }
                }
            });
            // Exposure record for the big-image row, using the same fields as its click event.
            Map<String, String> param6 = new ArrayMap<>();
            param6.put("title", title7);
            param6.put("messageid", String.valueOf(detail4.getId()));
            param6.put("url", clickUrl2);
            param6.put("rank", "0");
            trackExposure(holder.itemView, "Exposure_BrandMessage", param6, "Message", String.valueOf(1 + position));
        }
    }

    /**
     * Sends a click through UTTrackerUtil.trackClick with the given event code and parameters.
     * spmc and spmd are final so the anonymous SpmProvider can capture them and return them when
     * asked.
     */
    private void trackClick(View view, String code, Map<String, String> param, final String spmc, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44641")) {
            ipChange.ipc$dispatch("44641", new Object[]{this, view, code, param, spmc, spmd});
        } else {
            // The provider keeps no state of its own and returns the two captured strings. Every
            // caller here passes "Message" as spmc and the 1-based row number as spmd.
            UTTrackerUtil.trackClick(view, code, param, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909965);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44602")) {
                        return (String) ipChange2.ipc$dispatch("44602", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44615")) {
                        return (String) ipChange2.ipc$dispatch("44615", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    /**
     * Same shape as trackClick, but hands the view, code, parameters and provider to
     * UTTrackerUtil.setExpoTag; every caller passes the row's itemView as the view.
     */
    private void trackExposure(View view, String code, Map<String, String> param, final String spmc, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44659")) {
            ipChange.ipc$dispatch("44659", new Object[]{this, view, code, param, spmc, spmd});
        } else {
            UTTrackerUtil.setExpoTag(view, code, param, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1314909964);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44969")) {
                        return (String) ipChange2.ipc$dispatch("44969", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "44975")) {
                        return (String) ipChange2.ipc$dispatch("44975", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    /**
     * Holds the views of the multi-item brand card: the main time, image and description, plus
     * three nested containers that each carry their own image and description.
     */
    private static class BrandItemViewHolder extends RecyclerView.ViewHolder {
        private View container1;
        private View container2;
        private View container3;
        private RoundedImageView imageView;
        private RoundedImageView imageView1;
        private RoundedImageView imageView2;
        private RoundedImageView imageView3;
        private TextView descView;
        private TextView descView1;
        private TextView descView2;
        private TextView descView3;
        private TextView timeView;

        static {
            ReportUtil.addClassCallTime(1521413402);
        }

        /**
         * The nested views are searched for inside each container rather than in itemView, because
         * the containers reuse the same ids, tv_desc and img_display, as the main card.
         */
        BrandItemViewHolder(View itemView) {
            super(itemView);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.imageView = (RoundedImageView) itemView.findViewById(R.id.img_display);
            this.descView = (TextView) itemView.findViewById(R.id.tv_desc);
            // The layout must contain in1, in2 and in3; if one is missing, container is null and
            // the findViewById call on it throws.
            this.container1 = itemView.findViewById(R.id.in1);
            this.descView1 = (TextView) this.container1.findViewById(R.id.tv_desc);
            this.imageView1 = (RoundedImageView) this.container1.findViewById(R.id.img_display);
            this.container2 = itemView.findViewById(R.id.in2);
            this.descView2 = (TextView) this.container2.findViewById(R.id.tv_desc);
            this.imageView2 = (RoundedImageView) this.container2.findViewById(R.id.img_display);
            this.container3 = itemView.findViewById(R.id.in3);
            this.descView3 = (TextView) this.container3.findViewById(R.id.tv_desc);
            this.imageView3 = (RoundedImageView) this.container3.findViewById(R.id.img_display);
        }
    }
}
