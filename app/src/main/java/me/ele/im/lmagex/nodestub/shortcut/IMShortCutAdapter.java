/*
 * Feeds a RecyclerView strip of chat quick actions: at-mention chips take the leading positions
 * and shortcut buttons follow, each kept in its own list that the setters replace or extend. The
 * view type of a position comes from comparing it with the at-model count, and shortcut positions
 * are shifted down by that count before their list is read. Binding fills the views, records
 * exposure events and installs click handlers. At-chip clicks resolve group members by role name
 * through an RxJava chain and pass the result to the OnSendAtTextListener, while shortcut clicks
 * go either to that listener or to a network request through CouponHelper.
 */
package me.ele.im.lmagex.nodestub.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.Utils;
import me.ele.im.limoo.utils.ClickUtils;
import me.ele.im.limoo.utils.ShortCutClick;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutAdapter;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.text.TextAtRecyclerViewItem;

public class IMShortCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * passes its arguments to ipc$dispatch and skips its own body. The same check opens most
     * methods below.
     */
    private static transient IpChange $ipChange;
    public static final int TYPE_TEXT_AT = 1;
    public static final int TYPE_SHORT_CUT = 2;
    /**
     * removeCouponShortCut compares this with ShortCutBean.desc by exact text equality to find the
     * coupon entry.
     */
    public static final String COUPON_DESC = "可领优惠券";


    /**
     * Copy-on-write lists keep iteration from throwing ConcurrentModificationException while
     * another call edits them. A list handed to a setter replaces this one, and that list need not
     * share the property.
     */
    private List<ShortCutBean> shortCutBeans = new CopyOnWriteArrayList<>();
    private List<TextAtModel> textAtModels = new CopyOnWriteArrayList<>();
    /**
     * Receives at-text sends, onShowAtOther requests and client-sent shortcut clicks. The click
     * paths check it for null before using it, and the Rx consumers are only subscribed after such
     * a check.
     */
    private OnSendAtTextListener listener;
    private Context context;
    /**
     * chatType and shopId are used only as parameters of tracking events.
     */
    private String chatType;
    private String shopId;

    public void setListener(OnSendAtTextListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70269")) {
            ipChange.ipc$dispatch("70269", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    /**
     * The context is read only by the fast-click guard on shortcut clicks, and a null context
     * skips that guard.
     */
    public IMShortCutAdapter(Context context, String chatType, String shopId) {
        this.context = context;
        this.chatType = chatType;
        this.shopId = shopId;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70261")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("70261", new Object[]{this, parent, Integer.valueOf(viewType)});
        } else if (viewType == TYPE_SHORT_CUT) {
            return ShortCutAdapter.ShortCutViewHolder.create(parent);
        } else {
            return TextAtRecyclerViewItem.create(parent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70164")) {
            return ((Integer) ipChange.ipc$dispatch("70164", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else if (position < getTextAtCount()) {
            return TYPE_TEXT_AT;
        } else {
            return TYPE_SHORT_CUT;
        }
    }

    /**
     * A null list counts as zero, so the position arithmetic still works after a setter is handed
     * null.
     */
    private int getTextAtCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70159")) {
            return ((Integer) ipChange.ipc$dispatch("70159", new Object[]{this})).intValue();
        } else if (this.textAtModels != null) {
            return this.textAtModels.size();
        } else {
            return 0;
        }
    }

    private int getShortCutCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70168")) {
            return ((Integer) ipChange.ipc$dispatch("70168", new Object[]{this})).intValue();
        } else if (this.shortCutBeans != null) {
            return this.shortCutBeans.size();
        } else {
            return 0;
        }
    }

    /**
     * Swaps the list reference without copying it or notifying the RecyclerView, so the caller
     * must trigger the refresh. Later prepend and append calls then modify the passed list itself.
     */
    public void setShortCutBeans(List<ShortCutBean> shortCutBeans2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70271")) {
            ipChange.ipc$dispatch("70271", new Object[]{this, shortCutBeans2});
            return;
        }
        this.shortCutBeans = shortCutBeans2;
    }

    /**
     * Inserts the new beans ahead of the existing ones and keeps their order. When no list exists,
     * the argument itself becomes the list.
     */
    public void prependShortCutBeans(List<ShortCutBean> shortCutBeans2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70187")) {
            ipChange.ipc$dispatch("70187", new Object[]{this, shortCutBeans2});
        } else if (this.shortCutBeans == null) {
            this.shortCutBeans = shortCutBeans2;
        } else {
            this.shortCutBeans.addAll(0, shortCutBeans2);
        }
    }

    /**
     * Adds the beans after the existing ones. When no list exists, the argument itself becomes the
     * list.
     */
    public void appendShortCutBeans(List<ShortCutBean> shortCutBeans2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70181")) {
            ipChange.ipc$dispatch("70181", new Object[]{this, shortCutBeans2});
        } else if (this.shortCutBeans == null) {
            this.shortCutBeans = shortCutBeans2;
        } else {
            this.shortCutBeans.addAll(shortCutBeans2);
        }
    }

    /**
     * Removes only the first bean whose desc equals COUPON_DESC, so later duplicates stay. A null
     * or empty list is left as it is.
     */
    public void removeCouponShortCut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70155")) {
            ipChange.ipc$dispatch("70155", new Object[]{this});
        } else if (this.shortCutBeans != null && this.shortCutBeans.size() != 0) {
            ShortCutBean shortCutBeanTemp = null;
            Iterator<ShortCutBean> it = this.shortCutBeans.iterator();
            // The scan stops at the first match. Removal goes through the list after the loop,
            // because a copy-on-write iterator cannot remove elements.
            while (true) {
                if (it.hasNext()) {
                    ShortCutBean shortCutBean = it.next();
                    if (shortCutBean != null && COUPON_DESC.equals(shortCutBean.desc)) {
                        shortCutBeanTemp = shortCutBean;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (shortCutBeanTemp != null) {
                this.shortCutBeans.remove(shortCutBeanTemp);
            }
        }
    }

    /**
     * Swaps the reference only. Exposure flags carried by the new models decide whether they are
     * tracked again.
     */
    public void setTextAtModels(List<TextAtModel> textAtModels2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70266")) {
            ipChange.ipc$dispatch("70266", new Object[]{this, textAtModels2});
            return;
        }
        this.textAtModels = textAtModels2;
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "70162")) {
            return ((Integer) ipChange.ipc$dispatch("70162", new Object[]{this})).intValue();
        }
        if (this.shortCutBeans != null) {
            i = 0 + this.shortCutBeans.size();
        }
        return this.textAtModels != null ? i + this.textAtModels.size() : i;
    }


    /**
     * Takes an index into the shortcut list, not an adapter position. An index at or past the
     * list's size returns null.
     */
    public ShortCutBean getShortCutBean(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70166")) {
            return (ShortCutBean) ipChange.ipc$dispatch("70166", new Object[]{this, Integer.valueOf(position)});
        } else if (this.shortCutBeans == null || position >= this.shortCutBeans.size()) {
            return null;
        } else {
            return this.shortCutBeans.get(position);
        }
    }

    /**
     * Takes an adapter position, which equals the at-model index because at-models come first. An
     * index at or past the list's size returns null.
     */
    public TextAtModel getTextAtModel(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70158")) {
            return (TextAtModel) ipChange.ipc$dispatch("70158", new Object[]{this, Integer.valueOf(position)});
        } else if (this.textAtModels == null || position >= this.textAtModels.size()) {
            return null;
        } else {
            return this.textAtModels.get(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70199")) {
            ipChange.ipc$dispatch("70199", new Object[]{this, holder, Integer.valueOf(position)});
        } else if (holder instanceof ShortCutAdapter.ShortCutViewHolder) {
            bindShortCutItem((ShortCutAdapter.ShortCutViewHolder) holder, position);
            // Shortcut exposure is recorded on every bind, including rebinds after scrolling.
            ShortCutBean shortCutBean = getShortCutBean(position - getTextAtCount());
            if (shortCutBean != null) {
                trackShortCutEvent(false, holder.itemView, position, shortCutBean.desc);
            }
        } else if (holder instanceof TextAtRecyclerViewItem) {
            TextAtRecyclerViewItem item = (TextAtRecyclerViewItem) holder;
            bindTextAtItem(item, position);
            TextAtModel textAtModel = getTextAtModel(position);
            if (textAtModel != null) {
                // An at-model records exposure only once: setExpro marks the model, so later binds
                // of the same object skip the event.
                if (!textAtModel.isExpro()) {
                    trackShortCutEvent(false, item.textView, position, textAtModel.getAtNameString());
                    textAtModel.setExpro();
                    return;
                }
                return;
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Shows the model's at-name and attaches a click handler that captures this bind's position.
     * When clicked, the handler reads the model at that position again.
     */
    private void bindTextAtItem(TextAtRecyclerViewItem item, int position) {
        TextAtModel boundModel;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70196")) {
            ipChange.ipc$dispatch("70196", new Object[]{this, item, Integer.valueOf(position)});
        } else if (item != null && (boundModel = getTextAtModel(position)) != null) {
            item.bindData(boundModel.getAtNameString());
            item.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70423")) {
                        ipChange.ipc$dispatch("70423", new Object[]{this, view});
                    } else if (ClickUtils.isAllowClick() && IMShortCutAdapter.this.listener != null) {
                        final TextAtModel textAtModel = IMShortCutAdapter.this.getTextAtModel(position);
                        if (textAtModel != null) {
                            // In a large group the member list is not consulted. An at-other model
                            // triggers onShowAtOther, and any other model is sent alone in a
                            // one-element list.
                            if (MemberManager.INT().isLargeGroup()) {
                                if (TextAtModel.isAtOther(textAtModel)) {
                                    IMShortCutAdapter.this.listener.onShowAtOther();
                                } else {
                                    List<TextAtModel> list = new ArrayList<>();
                                    list.add(textAtModel);
                                    IMShortCutAdapter.this.listener.onSendAtText(list);
                                }
                            } else if (MemberManager.INT().getMemberList() != null && MemberManager.INT().getMemberList().size() != 0) {
                                // Each member whose role name equals the model name becomes a new
                                // TextAtModel holding that role name and an EIMUserId built from
                                // the member's id and domain. Without a scheduler the chain runs
                                // on the clicking thread. toList emits even when nothing matched,
                                // so onSendAtText can receive an empty list.
                                Observable.fromIterable(MemberManager.INT().getMemberList()).filter(new Predicate() {
                                    private static transient IpChange $ipChange;

                                    @Override // io.reactivex.functions.Predicate
                                    public boolean test(Object obj) throws Exception {
                                        return matchesRole((MemberInfo) obj);
                                    }

                                    public boolean matchesRole(MemberInfo memberInfo) throws Exception {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70330")) {
                                            return ((Boolean) ipChange.ipc$dispatch("70330", new Object[]{this, memberInfo})).booleanValue();
                                        } else if (memberInfo == null || memberInfo.roleType == null || textAtModel == null) {
                                            return false;
                                        } else {
                                            return memberInfo.roleType.roleName().equals(textAtModel.getName());
                                        }
                                    }
                                }).map(new Function() {
                                    private static transient IpChange $ipChange;

                                    @Override // io.reactivex.functions.Function
                                    public Object apply(Object obj) throws Exception {
                                        return toTextAtModel((MemberInfo) obj);
                                    }

                                    public TextAtModel toTextAtModel(MemberInfo memberInfo) throws Exception {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70413")) {
                                            return (TextAtModel) ipChange.ipc$dispatch("70413", new Object[]{this, memberInfo});
                                        } else if (memberInfo == null) {
                                            return new TextAtModel();
                                        } else {
                                            return new TextAtModel(memberInfo.roleType != null ? memberInfo.roleType.roleName() : "", new EIMUserId(memberInfo.id, memberInfo.domain));
                                        }
                                    }
                                }).toList().subscribe(new Consumer() {
                                    private static transient IpChange $ipChange;

                                    @Override // io.reactivex.functions.Consumer
                                    public void accept(Object obj) throws Exception {
                                        sendAtText((List) obj);
                                    }

                                    public void sendAtText(List<TextAtModel> list) throws Exception {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70329")) {
                                            ipChange.ipc$dispatch("70329", new Object[]{this, list});
                                        } else {
                                            IMShortCutAdapter.this.listener.onSendAtText(list);
                                        }
                                    }
                                });
                            }
                            // The click is tracked in both group branches, and also when the
                            // member list was empty and nothing was sent. The name used is the one
                            // from bind time.
                            IMShortCutAdapter.this.trackShortCutEvent(true, item.textView, position, boundModel.getAtNameString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends an at-text for every member whose role name equals text, using the same filter, map
     * and collect chain as the at-chip click. It does nothing for empty text, a missing listener,
     * a large group or an empty member list.
     */
    public void sendAtTextToMember(final String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70275")) {
            ipChange.ipc$dispatch("70275", new Object[]{this, text});
        } else if (!TextUtils.isEmpty(text) && this.listener != null && !MemberManager.INT().isLargeGroup() && MemberManager.INT().getMemberList() != null && MemberManager.INT().getMemberList().size() != 0) {
            Observable.fromIterable(MemberManager.INT().getMemberList()).filter(new Predicate() {
                private static transient IpChange $ipChange;

                @Override // io.reactivex.functions.Predicate
                public boolean test(Object obj) throws Exception {
                    return matchesRole((MemberInfo) obj);
                }

                public boolean matchesRole(MemberInfo memberInfo) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70325")) {
                        return ((Boolean) ipChange.ipc$dispatch("70325", new Object[]{this, memberInfo})).booleanValue();
                    } else if (memberInfo == null || memberInfo.roleType == null) {
                        return false;
                    } else {
                        // The match is exact, so text must equal the role name character for
                        // character.
                        return memberInfo.roleType.roleName().equals(text);
                    }
                }
            }).map(new Function() {
                private static transient IpChange $ipChange;

                @Override // io.reactivex.functions.Function
                public Object apply(Object obj) throws Exception {
                    return toTextAtModel((MemberInfo) obj);
                }

                public TextAtModel toTextAtModel(MemberInfo memberInfo) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70429")) {
                        return (TextAtModel) ipChange.ipc$dispatch("70429", new Object[]{this, memberInfo});
                    } else if (memberInfo == null) {
                        return new TextAtModel();
                    } else {
                        return new TextAtModel(memberInfo.roleType != null ? memberInfo.roleType.roleName() : "", new EIMUserId(memberInfo.id, memberInfo.domain));
                    }
                }
            }).toList().subscribe(new Consumer() {
                private static transient IpChange $ipChange;

                @Override // io.reactivex.functions.Consumer
                public void accept(Object obj) throws Exception {
                    sendAtText((List) obj);
                }

                public void sendAtText(List<TextAtModel> list) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70334")) {
                        ipChange.ipc$dispatch("70334", new Object[]{this, list});
                    } else {
                        IMShortCutAdapter.this.listener.onSendAtText(list);
                    }
                }
            });
        }
    }

    /**
     * Falls back to #333333 when the string is empty or when Color.parseColor rejects it, for
     * example "#12".
     */
    private int parseColorOrDefault(String colorString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70264")) {
            return ((Integer) ipChange.ipc$dispatch("70264", new Object[]{this, colorString})).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return Color.parseColor("#333333");
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                return Color.parseColor("#333333");
            }
        }
    }

    /**
     * Recolors the item's existing background in place. The fill comes from bgColor or defaults to
     * white, and a 0.5dp stroke comes from bgFrameColor or defaults to #E6FFFFFF.
     */
    private void applyShortCutBackground(ShortCutBean shortCutBean, View bgView2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70169")) {
            ipChange.ipc$dispatch("70169", new Object[]{this, shortCutBean, bgView2});
        } else if (shortCutBean != null && bgView2 != null) {
            // Any exception, such as a background that is not a GradientDrawable or a color that
            // cannot be parsed, is swallowed. The steps after the failing one are then skipped.
            try {
                GradientDrawable shape = (GradientDrawable) bgView2.getBackground();
                if (shape != null) {
                    if (TextUtils.isEmpty(shortCutBean.bgColor)) {
                        shape.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        shape.setColor(Color.parseColor(shortCutBean.bgColor));
                    }
                    if (!TextUtils.isEmpty(shortCutBean.bgFrameColor)) {
                        shape.setStroke(Utils.dp2px(bgView2.getContext(), 0.5f), Color.parseColor(shortCutBean.bgFrameColor));
                    } else {
                        shape.setStroke(Utils.dp2px(bgView2.getContext(), 0.5f), Color.parseColor("#E6FFFFFF"));
                    }
                    bgView2.setBackground(shape);
                }
            } catch (Exception e) {
            }
        }
    }

    private void bindShortCutItem(ShortCutAdapter.ShortCutViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70191")) {
            ipChange.ipc$dispatch("70191", new Object[]{this, holder, Integer.valueOf(position)});
        } else if (holder != null) {
            // Converts the adapter position to a shortcut index. For example, with 1 at-model,
            // position 3 reads bean 2.
            final ShortCutBean bean = getShortCutBean(position - getTextAtCount());
            if (bean != null) {
                // Hiding the red point first keeps a recycled holder from showing the dot of a
                // previous bean.
                holder.redPointView.setVisibility(8);
                if (bean.beShowRedPoint) {
                    holder.redPointView.setVisibility(0);
                }
                holder.tvContent.setText(bean.desc);
                holder.tvContent.setTextColor(parseColorOrDefault(bean.titleColor));
                applyShortCutBackground(bean, holder.bgView);
                String iconUrl = bean.iconUrl;
                EIMImageLoaderAdapter iconLoaderAdapter = AppUtils.getImageLoader();
                // Without a URL or an image loader the icon is hidden, so the text stands alone.
                if (TextUtils.isEmpty(iconUrl) || iconLoaderAdapter == null) {
                    holder.iconView.setVisibility(8);
                } else {
                    holder.iconView.setVisibility(0);
                    // The icon is requested as a 16dp square converted to pixels.
                    int size = Utils.dp2px(holder.iconView.getContext(), 16.0f);
                    iconLoaderAdapter.loadImage(iconUrl, holder.iconView, new EIMImageLoaderAdapter.Quality(size, size), -1);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70341")) {
                            ipChange.ipc$dispatch("70341", new Object[]{this, view});
                        } else if (ClickUtils.isAllowClick() && (IMShortCutAdapter.this.context == null || !LimooSwitchManager.getInstance().getSwitchValue("Prevent_Violent_Click") || !ShortCutClick.isFastClick(IMShortCutAdapter.this.context))) {
                            // Beans marked needClientSend are handed to the listener to send. A
                            // null listener drops the click, although it is still tracked below.
                            if (bean.needClientSend) {
                                if (IMShortCutAdapter.this.listener != null) {
                                    IMShortCutAdapter.this.listener.onClickShortBean(bean);
                                }
                            } else {
                                // Other beans are sent through CouponHelper.requestSendShortCut.
                                // Both callback methods defer to the handling in
                                // DefaultResponseCallback.
                                CouponHelper.requestSendShortCut(bean, new EIMHttpService.ResponseCallback.DefaultResponseCallback() {
                                    private static transient IpChange $ipChange;

                                    @Override // me.ele.im.uikit.network.EIMHttpService.ResponseCallback.DefaultResponseCallback, me.ele.im.uikit.network.EIMHttpService.ResponseCallback
                                    public void onSuccess(int i, Object obj, Map map) {
                                        handleSuccess(i, (String) obj, (Map<String, List<String>>) map);
                                    }

                                    public void handleSuccess(int statusCode, String response, Map<String, List<String>> headers) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70355")) {
                                            ipChange.ipc$dispatch("70355", new Object[]{this, Integer.valueOf(statusCode), response, headers});
                                            return;
                                        }
                                        super.onSuccess(statusCode, (String) response, (Map) headers);
                                    }

                                    @Override // me.ele.im.uikit.network.EIMHttpService.ResponseCallback.DefaultResponseCallback, me.ele.im.uikit.network.EIMHttpService.ResponseCallback
                                    public void onFailure(String code, String errorMsg) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70353")) {
                                            ipChange.ipc$dispatch("70353", new Object[]{this, code, errorMsg});
                                        } else {
                                            super.onFailure(code, errorMsg);
                                        }
                                    }
                                });
                            }
                            // Tracked on both send paths, using the adapter position captured when
                            // the item was bound.
                            IMShortCutAdapter.this.trackShortCutEvent(true, ((ShortCutAdapter.ShortCutViewHolder) holder).itemView, position, bean.desc);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the position, the title, the chat type and the shop id to the map from
     * EIMUTManager.getCurCidDataMap, then records a click or an exposure. The event identifier
     * ends with the position, so position 3 gives the suffix _3.
     */
    private void trackShortCutEvent(boolean isClick, View view, int position, String desc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70149")) {
            ipChange.ipc$dispatch("70149", new Object[]{this, Boolean.valueOf(isClick), view, Integer.valueOf(position), desc});
            return;
        }
        Map map = EIMUTManager.getCurCidDataMap();
        map.put("limoo_biztype_ext", "" + position);
        map.put("realtitle", desc);
        map.put("chat_type", this.chatType);
        map.put("shopid", this.shopId);
        if (isClick) {
            EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_ShortCut", String.format("%s.%s.%s_%d", "bx24059", "cx81739", "dx76411", Integer.valueOf(position)), map);
        } else {
            EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_ShortCut", String.format("%s.%s.%s_%d", "bx24059", "cx81739", "dx76411", Integer.valueOf(position)), map);
        }
    }

    public interface TextSelectCallback {
        void onTextSelected(String str, int i);
    }

    /**
     * Finds the text, icon, background and red-point views by id in the item layout.
     */
    public static class ShortCutViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        public ImageView iconView;
        public View bgView;
        public View redPointView;
        public TextView textContent;

        public ShortCutViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textContent = (TextView) itemView.findViewById(R.id.tv_content);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.bgView = itemView.findViewById(R.id.short_cut_bg);
            this.redPointView = itemView.findViewById(R.id.v_red_point);
        }

        /**
         * Inflates im_item_shortcut against the parent without attaching it, because RecyclerView
         * attaches item views itself.
         */
        public static ShortCutAdapter.ShortCutViewHolder create(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "70419")) {
                return (ShortCutAdapter.ShortCutViewHolder) ipChange.ipc$dispatch("70419", new Object[]{parent});
            } else {
                return new ShortCutAdapter.ShortCutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_shortcut, parent, false));
            }
        }
    }
}
