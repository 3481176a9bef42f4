package me.ele.im.limoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.material.RequestToolBarBody;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.activity.message.HandDownView;
import me.ele.im.limoo.activity.message.HandView;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMBannerListener;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.menu.MenuController;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.MeterialShortCutBean;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.shortcut.ShortCutPanel;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichInputBar;

public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener,
        ConversationStatusManager.Listener, ActivityResultDelegate, DialogDelegate, IMServiceDelegate,
        OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener, VoiceController.OnSendVoiceListener,
        RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

    private boolean isFansGroup = false;//是否为粉丝群

    private boolean isSlience = false; // 用于控制静默操作的标志位

    private String scene;

    private String industryType; //行业类型

    // 聊天ID
    private String conversationId;

    // 會話類型
    private String conversationType;

    private String chatType;

    // 店铺ID
    private String shopid = "0";

    // 未读数
    private int unReadCount = 0;

    private MessageController messageController;

    private MenuController menuController;

    private FrameLayout customViewHolder; // banner布局容器

    private EIMBannerView bannerView;

    private MediaResultHandler mHandler = new MediaResultHandler(this);

    private ShortCutPanel mShorCutPanel;

    private void reportError(EIMConversation conversation) {
        if (conversation == null) {
            return;
        }
        try {
            HashMap<String, String> logTags = new HashMap<>();
            logTags.put("errorType", "conversationType");

            HashMap<String, Object> eventbody = new HashMap<>();
            eventbody.put("cid", conversation.getId());
            // Only EIMConversationImpl exposes the extension. Any other implementation throws
            // here, and the Throwable catch drops the report, so logging never propagates an
            // error.
            eventbody.put("extension", ((EIMConversationImpl) conversation).getAimConversation().getExtension());
            Apf2Utils.logCustomAddTags("limoo_error_report", new HashMap<String, Number>() {{
                put("conversationType", 1);
            }}, logTags, eventbody);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String createShowCouponUrl() {
        String url = "";
        try {
            // The first two characters of the owner id are dropped, so an owner id of "ab123"
            // gives eleStoreId "123". An empty owner id gives an empty eleStoreId. An owner id of
            // one character makes substring throw, and the method then returns the empty string.
            String storeId = !TextUtils.isEmpty(MemberManager.INT().getOwnerId()) ? MemberManager.INT().getOwnerId().substring(2) : "";
            url = String.format("eleme://imshowcoupon?cid=%s&eleStoreId=%s&industryType=%s&conversationType=%s&cardSceneCode=availableCoupons", conversationId, storeId, industryType, conversationType);
        } catch (Exception e) {
        }
        return url;
    }

    private boolean loadPreSaleShortCut() {
        if (mPreSaleToolBarLoader == null)
            return false;
        String imShopId = MemberManager.INT().getImShopId();
        if (TextUtils.isEmpty(imShopId))
            return false;
        RequestToolBarBody body = RequestToolBarBody.createBody(this,
                industryType,
                imShopId,
                conversationId);
        mPreSaleToolBarLoader.load(body, new EIMMaterialCallBack() {
            @Override
            public void onSuccess(List<JSONObject> data) {
                // Pre-sale results are inserted into the panel rather than replacing its data. An
                // empty result or a failure only hides the panel if it is already empty.
                List<ShortCutBean> shortCutList = parseJson(data);
                if (shortCutList != null && shortCutList.size() > 0) {
                    insertShortCutData(shortCutList);
                } else {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                hideShorCutPanelIfEmpty();
            }

            // 使用fastjson库：
            private List<ShortCutBean> parseJson(List<JSONObject> materialData) {
                List<ShortCutBean> shortCutList = new ArrayList<>();
                if (materialData == null || materialData.size() == 0)
                    return shortCutList;
                // Only the first material entry is read. Any later entries are ignored.
                JSONObject jsonObject = materialData.get(0);
                if (jsonObject == null) {
                    return shortCutList;
                }
                String imShopId = jsonObject.getString("imShopId");
                String industryType = jsonObject.getString("industryType");
                String conversationType = jsonObject.getString("conversationType");
                String fromSource = jsonObject.getString("fromSource");

                ShortCutBean shortCutBean = new ShortCutBean();
                shortCutBean.desc = "进群领券";
                shortCutBean.msgType = 2;
                // The first two characters of imShopId become roleType and the rest becomes
                // shopid, so "xy456" gives shopid=456 and roleType=xy. If imShopId has two
                // characters or fewer, actionUrl stays unset, but the shortcut is still added.
                if (!TextUtils.isEmpty(imShopId) && imShopId.length() > 2) {
                    shortCutBean.actionUrl = String.format("eleme://imcheckvipgroup?shopid=%s&roleType=%s&industryType=%s&conversationType=%s&fromSource=%s",
                            imShopId.substring(2),
                            imShopId.substring(0, 2),
                            industryType,
                            conversationType,
                            fromSource);
                }
                shortCutBean.iconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01sOaKBx1x4DN3TpgSz_!!6000000006389-2-tps-33-27.png";
                shortCutBean.titleColor = "#242424";
                shortCutBean.bgColor = "#fff";
                shortCutBean.bgFrameColor = "#fff";
                shortCutList.add(shortCutBean);

                return shortCutList;
            }
        });
        return true;
    }

    private void loadNewShortCutData() {
        // Without a toolbar loader this falls straight through to loadDIYShortCut. Its return
        // value is not checked here, so the panel is not hidden.
        if (mToolBarLoader == null) {
            loadDIYShortCut();
            return;
        }
        RequestMaterialBody body = RequestMaterialBody.createBody(this,
                "TOOLBAR",
                industryType,
                scene,
                conversationId);
        // A non-empty result replaces the panel data, and loadDIYShortCut still runs afterwards.
        // On an empty result or a failure, the panel is hidden only when loadDIYShortCut returns
        // false.
        mToolBarLoader.load("mtop.alsc.impaas.queryMaterialListWithRule", body, new EIMMaterialCallBack() {
            @Override
            public void onSuccess(List<JSONObject> data) {
                List<ShortCutBean> shortCutList = parseJson(data);
                if (shortCutList != null && shortCutList.size() > 0) {
                    setShortCutData(shortCutList);
                    loadDIYShortCut();
                } else if (!loadDIYShortCut()) {
                    hideShorCutPanelIfEmpty();
                }
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                if (!loadDIYShortCut()) {
                    hideShorCutPanelIfEmpty();
                }
            }

            // 使用fastjson库：
            private List<ShortCutBean> parseJson(List<JSONObject> materialData) {
                List<ShortCutBean> shortCutList = new ArrayList<>();
                if (materialData == null || materialData.size() == 0)
                    return shortCutList;
                // Null entries, entries with empty data, non-toolbar materials and items without a
                // title are skipped. Action types other than 1, 2 and 4 are dropped without
                // notice.
                for (JSONObject jsonObject : materialData) {
                    if (jsonObject == null)
                        continue;
                    MaterialData materialItem = MaterialData.parse(jsonObject.toJSONString());
                    if (materialItem == null || TextUtils.isEmpty(materialItem.data))
                        continue;
                    if (!materialItem.isToolBar())
                        continue;
                    MeterialShortCutBean mmodel = MeterialShortCutBean.parse(materialItem.data);
                    if (mmodel == null || TextUtils.isEmpty(mmodel.getTitle())) {
                        continue;
                    }

                    if (mmodel.getActionType() == 1) {
                        ShortCutBean shortCutBean = new ShortCutBean();
                        shortCutBean.desc = mmodel.getTitle();
                        shortCutBean.msgType = 1;
                        shortCutBean.msgContent = mmodel.getContent();
                        shortCutBean.extension = mmodel.getExtension();
                        shortCutBean.iconUrl = mmodel.getIcon();
                        shortCutBean.titleColor = mmodel.getTitleColor();
                        shortCutBean.bgColor = mmodel.getBgColor();
                        shortCutBean.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutList.add(shortCutBean);
                    } else if (mmodel.getActionType() == 2) {
                        ShortCutBean shortCutBean = new ShortCutBean();
                        shortCutBean.desc = mmodel.getTitle();
                        shortCutBean.msgType = 2;
                        shortCutBean.actionUrl = mmodel.getActionUrl();
                        shortCutBean.iconUrl = mmodel.getIcon();
                        shortCutBean.titleColor = mmodel.getTitleColor();
                        shortCutBean.bgColor = mmodel.getBgColor();
                        shortCutBean.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutList.add(shortCutBean);
                    } else if (mmodel.getActionType() == 4) {
                        // Type 4 carries request and dialog fields instead of a message or URL. It
                        // is also stamped with this activity's industryType, not one from the
                        // material.
                        ShortCutBeanType4 shortCutBeanType4 = new ShortCutBeanType4();
                        shortCutBeanType4.desc = mmodel.getTitle();
                        shortCutBeanType4.msgType = 4;
                        shortCutBeanType4.requestUri = mmodel.getActionRequestUri();
                        shortCutBeanType4.paramExtension = mmodel.getActionParamExtension();
                        shortCutBeanType4.requestType = mmodel.getActionRequestType();
                        shortCutBeanType4.dialogTitle = mmodel.getActionDialogTitle();
                        shortCutBeanType4.dialogContent = mmodel.getActionDialogContent();
                        shortCutBeanType4.dialogCancel = mmodel.getActionDialogCancel();
                        shortCutBeanType4.dialogConfirm = mmodel.getActionDialogConfirm();
                        shortCutBeanType4.iconUrl = mmodel.getIcon();
                        shortCutBeanType4.titleColor = mmodel.getTitleColor();
                        shortCutBeanType4.bgColor = mmodel.getBgColor();
                        shortCutBeanType4.bgFrameColor = mmodel.getBgFrameColor();
                        shortCutBeanType4.industryType = industryType;
                        shortCutList.add(shortCutBeanType4);
                    }
                }

                return shortCutList;
            }

        });
    }

    private void initShortCutPanel() {
        if (mShorCutPanel == null) {
            return;
        }
        // The @ panel is offered only when the intent allows it and no negative rating is active.
        // If neither @ nor shortcuts are allowed, the panel is silenced and hidden.
        boolean isEnableShowAtPanel = isEnableShowAtPanel(getIntent()) && !NegativeRatingManager.getInstance().isNegativeRating();
        // Member names are refreshed after setupInputFunction, which receives MemberManager and
        // the silence flag first.
        mShorCutPanel.setupInputFunction(messageController, MemberManager.INT(), isSlience, isEnableShowAtPanel, this, chatType, shopid);
        mShorCutPanel.updateMemberNames();
        boolean isShowShortCut = isShowShortCut(getIntent());
        if (!isEnableShowAtPanel && !isShowShortCut) {
            mShorCutPanel.setSilence(true);
            mShorCutPanel.hide();
        }
    }

    private void insertShortCutData(List<ShortCutBean> model) {
        if (mShorCutPanel != null) {
            mShorCutPanel.insertShortCutData(model);
        }
    }

    private void setShortCutData(List<ShortCutBean> model) {
        if (mShorCutPanel != null) {
            mShorCutPanel.setShortCutData(model);
        }
    }

    private void hideShorCutPanelIfEmpty() {
        if (mShorCutPanel != null) {
            mShorCutPanel.hideIfEmpty();
        }
    }

    /**
     * Large groups return true and leave the input bar untouched. Every other chat re-enables
     * input and returns false.
     */
    private boolean negativeRatingInputProcess() {
        if (isLargeGroup) {
            return true;
        } else {
            enableInputBar();
            return false;
        }
    }

    private void setupToolbar(Toolbar toolbar, Intent intent) {
        // The controller is created once and reused, including one created earlier by a banner
        // callback. setup is rerun on every call with the current group flags and memberCount.
        if (menuController == null) {
            menuController = new MenuController(toolbar);
        }
        menuController.setup(this, intent, MemberManager.INT(), isLargeGroup, isFansGroup, conversationType, memberCount);
        menuController.setDividerCallBack(mRefreshDivider);

        refreshKeyBoardMenu();
        menuController.setMenuTitleClickListener(menuTitleClickListener);
    }

    private int memberCount = 0;

    public void refreshBannerHeight(int height) {
        // Before the holder exists this does nothing. Otherwise only the holder's height changes
        // and it is redrawn.
        if (customViewHolder != null) {
            ViewGroup.LayoutParams param = customViewHolder.getLayoutParams();
            param.height = height;
            customViewHolder.setLayoutParams(param);
            customViewHolder.invalidate();
        }
    }


    private boolean isHaveBanner() {
        if (customViewHolder == null) {
            return false;
        }
        // A banner counts as present once the holder has at least one child view.
        if (customViewHolder.getChildCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setUnReadCount(int count) {
        unReadCount = count;
    }

    private void setupMessageList(RecyclerView messageList, SwipeRefreshLayout swipeRefreshlayout, HandView handView, HandDownView handDownView, Intent intent) {
        // The controller is built only on the first call, and later calls with a new intent are
        // ignored. unReadCount must be set through setUnReadCount before this runs, because it is
        // only passed here.
        if (messageController == null) {
            messageController = new MessageController(this, messageList, swipeRefreshlayout, handView, handDownView);
            messageController.setup(this, intent, MemberManager.INT(), unReadCount, mShortCutClickListener);
            // Message 0x6c8 is posted to mHandler 100 ms after the controller is set up.
            Message message = mHandler.obtainMessage(0x6c8);
            mHandler.sendMessageDelayed(message, 100);
        }
    }

    public MessageController getMessageController() {
        return messageController;
    }

    private void setupCustomView(final ViewGroup customView, final Intent intent) {
        String imp = intent.getStringExtra("me.ele.im.extra.BANNER_VIEW_IMPL");

        // Without a banner implementation name, no banner is created and no attach listener is
        // registered.
        if (TextUtils.isEmpty(imp)) {
            return;
        }

        Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        try {
            // The banner class is loaded by name with the CUSTOM_DATA bundle. Any loading or
            // instantiation failure is rethrown unchecked instead of leaving bannerView null.
            bannerView = (EIMBannerView) classLoader.loadClass(data, imp).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // attachBanner runs on every attach to the window, so the banner's onAttach can be called
        // more than once for the same view.
        customView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                attachBanner(customView, intent);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                bannerView.onDetach(customView);
            }
        });
    }


    private void attachBanner(ViewGroup customView, Intent intent) {

        if (bannerView == null)
            return;

        // The custom data bundle is read from the intent again on each attach.
        Bundle data = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");

        bannerView.onAttach(customView, data, new EIMBannerListener() {

            @Override
            public void onNoBanner() {
                if (menuController != null) {
                    menuController.setNoBanner();
                }
            }

            @Override
            public void onSlideUpdate(Bundle bundle) {
                // Banner callbacks may arrive before setupToolbar has run, so a controller is
                // built from R.id.toolbar here. setupToolbar later reuses it.
                if (menuController == null) {
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    menuController = new MenuController(toolbar);
                }
                menuController.setTitle(bundle.getString("title"), bundle.getString("subTitle"));
                menuController.setBannerBundle(bundle);
                menuController.showPhoneMenu(bundle);
            }

            @Override
            public void onShowBanner() {
                // When the controller is created here, only the banner flag is set. The banner tip
                // and the divider hiding apply only when a controller already existed.
                if (menuController == null) {
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    menuController = new MenuController(toolbar);
                    menuController.isShowBannerFlag();
                } else {
                    if (!isLargeGroup)
                        menuController.showBannerTip();
                    if (mRefreshDivider != null)
                        mRefreshDivider.hide();
                }
            }

            @Override
            public void onHideBanner() {
                // Hiding the banner is ignored until a controller exists. Otherwise it triggers
                // the title bar click handling and shows the divider again.
                if (menuController == null) {
                    return;
                }
                menuController.onTitleBarClick(LIMActivity.this);
                if (mRefreshDivider != null)
                    mRefreshDivider.show();
            }
        });
    }

    /**
     * Read by negativeRatingInputProcess, setupToolbar and onShowBanner. It defaults to false
     * until something sets it.
     */
    private boolean isLargeGroup = false;
}
