/*
 * Renders one home-page block through a Mist template and drives the promotion theme skin from
 * that block's fields. onCreate builds the theme helper only for an Activity context, gives it the
 * toolbar, container and background views found through the host engine's ViewFinder, and
 * subscribes to page-appear and scroll-idle events that flush a pending theme bind. rebuildCells
 * reads the block from the host, stores its fields as blockData, picks the template by the block's
 * cell template id, and pushes both into the adapter before building cells. The adapter draws into
 * a new FrameLayout for each view holder. onDestroyView unsubscribes and binds a null theme.
 */
package me.ele.homepage.view.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Map;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.log.HomeLog;
import me.ele.service.page.PageLoader;
import me.ele.shopping.biz.model.ThemeConfig;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.utils.theme.apptheme.PromotionThemeHelper;

/**
 * magnetic 1t2子模板
 */
public class MagneticTemplateAgent extends MagexAgent {

    public static final String VIEW_CONTAINER_KEY = "view_container";//热区容器
    public static final String IMAGE_THEME_BG_KEY = "image_theme_bg";//换肤图片背景
    private static final String TAG = "Magnetic1t2TemplateSAgent";

    /**
     * Null when the context is not an Activity; setDataSource is reached only after this is
     * assigned, and other uses check for null.
     */
    protected PromotionThemeHelper appTheme;//营销活动换肤
    /**
     * Set only by registerCallbacks, so it stays null for hosts that are not DefaultMagexHost.
     */
    private MessageCallback messageCallback;
    /**
     * Resolved lazily from BaseApplication; its mode decides whether rebuildCells refreshes.
     */
    private PageLoader dataSource;

    @Override
    public Section createCell() {
        return getAdapter();
    }

    /**
     * Creates the adapter once into the inherited field, so createCell and refreshContent work on
     * the same instance.
     */
    public MagexAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MistCellAdapter(getHost(), getContext());
        }
        return adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A non-Activity context skips the theme, the views and the callbacks; dataSource is still
        // resolved later by rebuildCells.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        appTheme = new PromotionThemeHelper((Activity) getContext());
        AgentHost agentHost = getHost();
        // Only a DefaultMagexHost exposes the engine and its ViewFinder; other hosts get no theme
        // views and no event callbacks.
        if (agentHost instanceof DefaultMagexHost) {
            setDataSource(((DefaultMagexHost) agentHost).getEngine().getPlugin(ViewFinder.class));
            registerCallbacks();
        }
        initDataService();
    }

    private void initDataService() {
        if (dataSource == null) {
            dataSource = BaseApplication.getInstance(PageLoader.class);
        }
    }

    @Override
    public void rebuildCells() {
        initDataService();
        if (LaunchTimeLog.isTraceEnabled() && dataSource != null) {
            LaunchTimeLog.logLaunch("Magnetic1t2TemplateSAgent#refresh data type:" + (dataSource.getMode() == 1 ? "online" : "cache"));
        }
        // Refreshes when no loader exists or its mode is nonzero; mode 0 skips the refresh and
        // keeps the previous data, template and cells.
        if (dataSource == null) {
            refreshContent();
        } else if (dataSource.getMode() != 0) {
            refreshContent();
        }
    }

    private void refreshContent() {
        AgentHost agentHost = getHost();
        // A host that is not a BlockProvider gets no refresh at all.
        if (agentHost instanceof BlockProvider) {
            BlockProvider provider = (BlockProvider) agentHost;
            BlockModel blockModel = provider.getBlock(getAgentTag());
            ThemeConfig themeConfig = null;
            // For a null block, blockData and the status keep their earlier values and themeConfig
            // stays null.
            if (blockModel != null) {
                JSONObject fields = blockModel.getFields();
                if (fields != null) {
                    this.blockData = fields;
                    // The status becomes NORMAL before parsing, so a parse failure is only logged
                    // and leaves themeConfig null.
                    setStatus(StatefulAgent.LoadState.NORMAL);
                    try {
                        themeConfig = JSON.toJavaObject(fields, ThemeConfig.class);
                    } catch (Throwable e) {
                        HomeLog.logError(TAG, e.toString(), false);
                    }
                } else {
                    this.blockData = null;
                    setStatus(StatefulAgent.LoadState.EMPTY);
                }
                // Moves the block's MistItem into the adapter and clears it on the block, so a
                // later refresh does not hand over the same item again.
                if (adapter instanceof MistCellAdapter) {
                    ((MistCellAdapter) adapter).setMistItem(blockModel.getMistItem());
                    blockModel.setMistItem(null);
                }
            }
            // Template and data must reach the adapter before buildCells creates the cells that
            // render them.
            this.mistTemplate = buildTemplate();
            adapter.setData(blockData);
            adapter.setMistTemplate(mistTemplate);
            this.cells = buildCells();

            boolean isdistributed = false;
            if (agentHost instanceof DefaultMagexHost) {
                // When present, the value must be a Boolean; if absent it counts as false.
                Object params = ((DefaultMagexHost) agentHost).getEngine().getParams().get("isDistributed");
                if (params != null) {
                    isdistributed = (boolean) params;
                }
            }
            // without a theme skin url, leave the theme alone while the atmosphere block provides a head image
            if (themeConfig == null || TextUtils.isEmpty(themeConfig.getThemeSkinUrl())) {
                BlockModel atmosphereBlock = provider.getBlock("home_navigation_atmosphere");
                if (atmosphereBlock != null && CollectionUtils2.isNotEmpty(atmosphereBlock.getFields())
                        && atmosphereBlock.getFields().containsKey("headImg")) {
                    return;
                }
            }
            // The helper is null only when the context was not an Activity.
            if (appTheme != null) {
                appTheme.bind(themeConfig, isPageSelected(), isdistributed);
            }
        }
    }

    /**
     * Looks up the host's template map by the block's cell template id; a missing block, map or
     * id, or another host type, gives null, and renderTemplate then draws nothing.
     */
    private MistTemplatePO buildTemplate() {
        AgentHost agentHost = getHost();
        if (agentHost instanceof DefaultMagexHost) {
            BlockModel blockModel = ((DefaultMagexHost) agentHost).getBlock(getAgentTag());
            if (blockModel == null) {
                return null;
            }
            Map<String, MistTemplatePO> templatePOMap = blockModel.getTemplatePOMap();
            if (templatePOMap == null) {
                return null;
            }
            return templatePOMap.get(blockModel.getCellTemplateId());
        }
        return null;
    }

    private boolean isPageSelected() {
        try {
            AgentHost agentHost = getHost();
            if (agentHost instanceof DefaultMagexHost) {
                // A Fragment param of another type throws inside the try and the method returns
                // false.
                HomePageFragment homePageFragment = (HomePageFragment) ((DefaultMagexHost) agentHost).getEngine().getParams().get("Fragment");
                return homePageFragment != null && homePageFragment.isSelected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterCallbacks();
        if (appTheme != null) {
            // Binds a null config with page-selected true and not distributed.
            appTheme.bind(null, true, false);
        }
    }

    public class MistCellAdapter extends MagexAdapter {
        /**
         * Last item that rendered successfully; it is cleared before a plain re-render.
         */
        private MistItem currentItem;
        /**
         * One-shot item from the block, consumed by the next render.
         */
        private MistItem pendingItem;

        @NonNull
        @Override
        public Section.Holder onCreateViewHolder(String cellType, ViewGroup parent) {
            return createViewHolder(cellType, parent);
        }

        public MistCellAdapter(AgentHost agent, Context context) {
            super(agent, context);
        }

        public void setMistItem(MistItem mistItem) {
            pendingItem = mistItem;
        }

        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String cellType, ViewGroup parent) {
            // Rendering happens at holder creation with the agent's current template and data.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            renderTemplate(frameLayout, MagneticTemplateAgent.this.mistTemplate, MagneticTemplateAgent.this.blockData);
            return new MagexViewHolder(frameLayout);
        }

        private void renderTemplate(ViewGroup parent, MistTemplatePO templatePO, JSONObject blockData) {
            // Missing data or template leaves the new FrameLayout empty.
            if (blockData == null || templatePO == null) {
                return;
            }
            MistManager.RenderResult result;
            // The pending item is used once and then dropped; currentItem is not cleared on this
            // path.
            if (pendingItem != null) {
                result = MistManager.getInstance().renderByTemplate(parent.getContext(),
                        templatePO.toMistTemplate(), blockData, null, pendingItem);
                pendingItem = null;
            } else {
                if (currentItem != null) {
                    currentItem.clear();
                }
                result = MistManager.getInstance().renderByTemplate(parent.getContext(),
                        templatePO.toMistTemplate(), blockData);
            }
            // A failed render leaves the parent unchanged and currentItem on the earlier item.
            if (result != null && result.hasRenderedItem()) {
                currentItem = result.item;
                if (currentItem instanceof ExposableMistItem) {
                    ((ExposableMistItem) currentItem).setTag(MagneticTemplateAgent.this.getAgentTag());
                    if (MagneticTemplateAgent.this.getHost() instanceof MagexHost) {
                        ((ExposableMistItem) currentItem).setMagexComponent((MagexHost) MagneticTemplateAgent.this.getHost());
                    }
                }
                // Removing first keeps exactly one rendered view in the container.
                parent.removeAllViews();
                parent.addView(result.view);
            }
        }
    }

    private void setDataSource(ViewFinder viewFinder) {
        try {
            // A null lookup is passed through as null, while a view of the wrong type throws, is
            // logged, and leaves setViews uncalled.
            HomeFragmentToolbar toolbar = (HomeFragmentToolbar) viewFinder.findView("tag_toolbar");
            ViewGroup viewGroup = (ViewGroup) viewFinder.findView(VIEW_CONTAINER_KEY);
            ImageView backgroundImage = (ImageView) viewFinder.findView(IMAGE_THEME_BG_KEY);
            appTheme.setViews(toolbar, viewGroup, backgroundImage);
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
    }


    private void registerCallbacks() {
        // One callback serves all three keys and always returns null.
        messageCallback = new MessageCallback() {
            @Override
            public Object onCalled(String key, Object args) {
                if (("event_page_appear".equals(key)
                        || "event_scroll_state_idle".equals(key)
                        || "event_scroll_state_idle_v2".equals(key))
                        && appTheme != null) {
                    appTheme.runPendingBind();
                }
                return null;
            }
        };
        getDataCenter().registerCallback("event_page_appear", messageCallback);
        getDataCenter().registerCallback("event_scroll_state_idle", messageCallback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", messageCallback);
    }

    private void unregisterCallbacks() {
        // Null when registerCallbacks never ran because the host was not a DefaultMagexHost or the
        // context not an Activity.
        if (messageCallback == null) {
            return;
        }
        // Uses the same three keys that registerCallbacks subscribed.
        getDataCenter().unregisterCallback("event_page_appear", messageCallback);
        getDataCenter().unregisterCallback("event_scroll_state_idle", messageCallback);
        getDataCenter().unregisterCallback("event_scroll_state_idle_v2", messageCallback);
    }
}
