/*
 * Shows a Mist template as a full-screen popup over the activity's content view, on top of a
 * wrapped MistPageAgent. Open and close requests travel as data-center messages: the static
 * helpers send them, onCreate registers one callback for both events and onDestroyView unregisters
 * it. The callback turns a Map or model param into an OpenPopupModel or ClosePopupModel. The
 * handlers act only when the model's popupName matches the popup name of this agent's block.
 * showPopup adds a MistPopupView to the content FrameLayout and renders the block's first template
 * once the view has measured itself, and closePopupView closes that view; popupViews tracks
 * attached views by popup name.
 */
package me.ele.component.magex.agent;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.WrapperAgent;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.views.MistPopupView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.log.LogUtil2;

/**
 * Mist渲染的Popup Agent
 */

public class MistPopupAgent extends WrapperAgent {

    /**
     * A message sent under these keys is acted on by this agent only if its popupName equals the
     * popup name of the block found by this agent's tag.
     */
    public static final String OPEN_POPUP_EVENT = "MAGEX_OPEN_POPUP";
    public static final String CLOSE_POPUP_EVENT = "MAGEX_CLOSE_POPUP";

    private static final String LOG_TAG = "ELEME_MIST";
    private static final String LOG_MODULE = "MistPopupAgent";
    private FrameLayout contentLayout;
    /**
     * Popup views currently attached to contentLayout, keyed by popup name; showPopup replaces an
     * existing entry and closePopupView removes it.
     */
    private Map<String, View> popupViews = new HashMap<>();

    public MistPopupAgent() {
        // The wrapped MistPageAgent supplies the MistSection that builds and renders the popup's
        // view holder; the override only delegates to super.
        super(new MistPageAgent() {
            @Override
            public MistSection createMistSection() {
                return super.createMistSection();
            }
        });
    }

    public static void openPopup(MagexPage page, OpenPopupModel model) {
        page.getEngine().getDataCenter().sendMessage(OPEN_POPUP_EVENT, model);
    }

    public static void closePopup(MagexPage page, ClosePopupModel model) {
        page.getEngine().getDataCenter().sendMessage(CLOSE_POPUP_EVENT, model);
    }

    // The same messages sent through a host's engine, for callers that hold a MagexHost.
    public static void sendOpenPopup(MagexHost host, OpenPopupModel model) {
        host.getEngine().getDataCenter().sendMessage(OPEN_POPUP_EVENT, model);
    }

    public static void sendClosePopup(MagexHost host, ClosePopupModel model) {
        host.getEngine().getDataCenter().sendMessage(CLOSE_POPUP_EVENT, model);
    }

    /**
     * Both events accept either the model object itself or a Map. For example, a Map holding
     * popupName "coupon" is converted through fastjson into a model with that popupName. Any other
     * param type leaves the model null, and only an error is logged. The callback returns null in
     * every case.
     */
    private MessageCallback popupCallback = new MessageCallback() {
        @Override
        public Object onCalled(String event, Object param) {
            if (param == null) {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, event + " param is null");
                return null;
            }
            switch (event) {
                case OPEN_POPUP_EVENT: {
                    OpenPopupModel openPopupModel = null;
                    if (param instanceof Map) {
                        // For a Map, JSON.toJSON yields a JSONObject, which toJavaObject maps onto
                        // the model's public fields by name.
                        Object maps = JSON.toJSON(param);
                        if (maps != null && maps instanceof JSONObject) {
                            openPopupModel = JSON.toJavaObject((JSONObject) maps, OpenPopupModel.class);
                        }
                    } else if (param instanceof OpenPopupModel) {
                        openPopupModel = (OpenPopupModel) param;
                    }

                    if (openPopupModel != null) {
                        handleOpenPopup(openPopupModel);
                    } else {
                        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "openPopupModel is null");
                    }

                }
                break;
                case CLOSE_POPUP_EVENT: {
                    ClosePopupModel closePopupModel = null;
                    if (param instanceof Map) {
                        Object maps = JSON.toJSON(param);
                        if (maps != null && maps instanceof JSONObject) {
                            closePopupModel = JSON.toJavaObject((JSONObject) maps, ClosePopupModel.class);
                        }
                    } else if (param instanceof ClosePopupModel) {
                        closePopupModel = (ClosePopupModel) param;
                    }

                    if (closePopupModel != null) {
                        handleClosePopup(closePopupModel);
                    } else {
                        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "closePopupModel is null");
                    }
                }
                break;
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * The callback reacts to messages only after it is registered here. The engine context is cast
     * to Activity, so the host engine must run inside one. contentLayout is the decor view's
     * android.R.id.content frame.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        getDataCenter().registerCallback(OPEN_POPUP_EVENT, popupCallback);
        getDataCenter().registerCallback(CLOSE_POPUP_EVENT, popupCallback);
        AgentHost host = getHost();
        if (host != null && host instanceof MagexPage) {
            Activity ac = (Activity) ((MagexPage) host).getEngine().getContext();
            View decorView = ((Activity) ac).getWindow().getDecorView();
            contentLayout = (FrameLayout) decorView.findViewById(android.R.id.content);
        }
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
    }

    /**
     * Looks up this agent's block by its agent tag to learn which popup it owns. A close for any
     * other popupName is ignored with a log. TextUtils.equals counts two nulls as equal.
     */
    private void handleClosePopup(ClosePopupModel closePopupModel) {
        AgentHost host = getHost();
        if (host != null && host instanceof MagexPage) {
            BlockState agentVO = ((MagexPage) host).getEngine().getPageByCode(getAgentTag());
            if (agentVO == null) {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleClosePopup agentVO is null");
                return;
            }
            String popupName = agentVO.getPopName();
            if (TextUtils.equals(popupName, closePopupModel.popupName)) {
                closePopupView(closePopupModel.animation);
            } else {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleClosePopup popupName not equals");
            }
        } else {
            LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleClosePopup iPage is error");
        }
    }

    /**
     * Mirrors handleClosePopup; after the names match, only the style is passed on to showPopup.
     */
    private void handleOpenPopup(OpenPopupModel openPopupModel) {
        AgentHost host = getHost();
        if (host != null && host instanceof MagexPage) {
            BlockState agentVO = ((MagexPage) host).getEngine().getPageByCode(getAgentTag());
            if (agentVO == null) {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleOpenPopup agentVO is null");
                return;
            }
            String popupName = agentVO.getPopName();
            if (TextUtils.equals(popupName, openPopupModel.popupName)) {
                showPopup(openPopupModel.style);
            } else {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleOpenPopup popupName not equals");
            }
        } else {
            LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "handleOpenPopup iPage is error");
        }
    }

    /**
     * animationType is ClosePopupModel.animation, true by default, and is forwarded to
     * MistPopupView.close. The map entry is removed after closing, so a later open starts with no
     * old view.
     */
    private void closePopupView(boolean animationType) {
        if (contentLayout == null) {
            LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "closePopup parentView is null");
            return;
        }
        if (host != null && host instanceof MagexPage) {
            BlockState agentVO = ((MagexPage) host).getEngine().getPageByCode(getAgentTag());
            MistPopupView mistPopupView = (MistPopupView) popupViews.get(agentVO.getPopName());
            if (mistPopupView != null) {
                mistPopupView.close(animationType);
                popupViews.remove(agentVO.getPopName());
            } else {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "closePopup mistPopupView is null");
            }
        }
    }

    /**
     * Any popup already shown under the same name is removed first, so repeated opens replace the
     * view rather than stack it. Only the first template context of the block is rendered, and
     * nothing is shown when the block has no templates.
     */
    private void showPopup(final StyleModel styleModel) {
        if (contentLayout == null) {
            LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "showPopup parentView is null");
            return;
        }
        AgentHost host = getHost();
        if (host != null && host instanceof MagexPage) {
            final MagexPage iPage = (MagexPage) host;
            final BlockState agentVO = iPage.getEngine().getPageByCode(getAgentTag());
            View oldView = popupViews.get(agentVO.getPopName());
            if (oldView != null) {
                contentLayout.removeView(oldView);
                popupViews.remove(agentVO.getPopName());
            }
            List<TemplateContext2> cellVOList = agentVO.getVoList();
            if (cellVOList == null || cellVOList.size() == 0) {
                return;
            }
            final TemplateContext2 cellVO = cellVOList.get(0);
            if (cellVO == null) {
                LogUtil2.log(LOG_TAG, LOG_MODULE, Log.ERROR, "showPopup cellVO is null");
                return;
            }
            JSONObject cellJsonData = cellVO.getFields();
            if (cellJsonData != null) {
                // Carries the caller's extraData into the template data under _extra_, overwriting
                // whatever an earlier open put there.
                cellJsonData.put("_extra_", styleModel.extraData);
            }
            MistPopupView popupView = new MistPopupView(iPage.getEngine().getContext());
            String bgColor = null;
            if (styleModel.mask != null && !TextUtils.isEmpty(styleModel.mask.color)) {
                bgColor = styleModel.mask.color;
            }
            // Margins arrive in dp and are converted to rounded pixels; the setter takes them in
            // top, left, bottom, right order.
            if (styleModel.margin != null) {
                popupView.setContentMargin(ScreenUtil2.dpToPxRounded((float) styleModel.margin.top),
                        ScreenUtil2.dpToPxRounded((float) styleModel.margin.left),
                        ScreenUtil2.dpToPxRounded((float) styleModel.margin.bottom),
                        ScreenUtil2.dpToPxRounded((float) styleModel.margin.right));
            }
            // bgColor is null when the style has no mask or an empty mask color.
            popupView.setMaskBackgroundColor(bgColor);
            popupView.setAnimationType(styleModel.animationType);
            // Rendering waits until the popup view reports its measured size. The holder is then
            // marked fixedSize, given that size converted from pixels to dp, rendered at position
            // 0, and its view is placed into the popup.
            popupView.setSizeMeasuredListener(new MistPopupView.SizeMeasuredListener() {
                @Override
                public void onSizeMeasured(MistPopupView popupView, final int width, final int height) {
                    //内部处理，T_T！
                    MistCellViewHolder vh = getMistSection().createViewHolder3(cellVO.getTemplateId(), popupView);
                    vh.setFixedSize(true);
                    vh.setWidth(ScreenUtil2.pxToDp(width));
                    vh.setHeight(ScreenUtil2.pxToDp(height));
                    getMistSection().renderViewHolder(vh, 0);
                    popupView.setMistLayout(vh.getView());
                }
            });
            // The popup view is sized to fill the whole content layout.
            ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(popupView, param);
            popupViews.put(agentVO.getPopName(), popupView);
        }
    }

    /**
     * Pairs with the registration in onCreate, so popup messages are no longer handled once the
     * view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getDataCenter().unregisterCallback(OPEN_POPUP_EVENT, popupCallback);
        getDataCenter().unregisterCallback(CLOSE_POPUP_EVENT, popupCallback);
    }

    MistPageAgent getMistAgent() {
        return (MistPageAgent) getWrapped();
    }

    /**
     * createCell is called on every use, and its result is cast to MistSection, so the wrapped
     * agent must return one.
     */
    MistSection getMistSection() {
        return (MistSection) getMistAgent().createCell();
    }

    /**
     * Returns null, so this agent adds no sections to the page list; its content appears only
     * through popups.
     */
    @Override
    public ArrayList<Section> getCells() {
        return null;
    }

    /**
     * Margins in dp; showPopup applies them only when the style carries a margin object.
     */
    public static class MargainModel implements Serializable {
        public int top;
        public int left;
        public int right;
        public int bottom;
    }

    public static class MaskModel implements Serializable {
        public String color;
    }

    /**
     * animationType is passed unchanged to MistPopupView.setAnimationType, and extraData becomes
     * the template's _extra_ field.
     */
    public static class StyleModel implements Serializable {
        public JSONObject extraData;
        public String animationType;
        public MaskModel mask;
        public MargainModel margin;
    }

    public static class OpenPopupModel implements Serializable {
        public String popupName;
        public StyleModel style;

        /**
         * The no-argument constructor lets fastjson build the model when the message arrives as a
         * Map.
         */
        public OpenPopupModel() {
        }

        public OpenPopupModel(String name) {
            this.popupName = name;
        }
    }

    public static class ClosePopupModel implements Serializable {
        /**
         * Defaults to true, so a close that omits this field is animated.
         */
        public boolean animation = true;
        public String popupName;

        public ClosePopupModel() {

        }

        public ClosePopupModel(String name) {
            this.popupName = name;
        }
    }

}
