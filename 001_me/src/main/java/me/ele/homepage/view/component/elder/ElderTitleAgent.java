/*
 * Drives a title block whose title and search bar are rendered from Mist templates and data
 * supplied by the host. rebuildCells pulls the block's fields and a pre-rendered Mist item from
 * the host, resolves the title template and hands both to one lazily built adapter. When that
 * adapter creates a view holder, it renders the title into a new FrameLayout, renders the search
 * bar into a separate sticky container found in onCreate, and pushes the current address name into
 * the title item's state. Address changes reach the adapter through the AddressManager observer,
 * and updateStickyVisibility shows or hides the sticky container from a scroll offset.
 */
package me.ele.homepage.view.component.elder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.log.HomeLog;
import me.ele.service.address.AddressManager;
import me.ele.service.poi.AddressHint;
import me.ele.service.poi.PoiAddress;

public class ElderTitleAgent extends MagexAgent implements AddressManager.AddressObserver {

    public static final String TAG = "ElderTitleAgent";

    /**
     * Key passed to the host engine's ViewFinder in onCreate to look up the sticky container.
     */
    public static final String STICKY_CONTAINER_KEY = "elder_sticky_container";
    public static final int ELDER_COLOR_R = 189;
    public static final int ELDER_COLOR_G = 124;
    public static final int ELDER_COLOR_B = 86;

    /**
     * Stays null if the lookup throws, in which case updateStickyVisibility does nothing.
     */
    private FrameLayout stickyContainer; // 随滑动显示或隐藏

    public class ElderStickyAdapter extends MagexAdapter {

        @Override
        public @NonNull
        MagexViewHolder createViewHolder(String template, ViewGroup parent) {
            // Delegating means every holder creation runs the full render path, including the
            // search bar and the address refresh.
            return onCreateViewHolder(template, parent);
        }

        @Override
        public @NonNull
        MagexViewHolder onCreateViewHolder(String template, ViewGroup parent) {

            FrameLayout container = new FrameLayout(parent.getContext());

            // The title must be rendered before updateAddress, because updateLocation writes into
            // stickyItem, which renderTitle sets.
            renderTitle(container, ElderTitleAgent.this.mistTemplate, ElderTitleAgent.this.blockData);
            renderSearchBar(ElderTitleAgent.this.blockData);
            updateAddress();
            return new MagexViewHolder(container);
        }


        /**
         * Search bar item shown in the agent's sticky container, tagged with the agent tag plus
         * "_sticky" so it differs from the title item's tag.
         */
        private ExposableMistItem stickyMistItem;
        /**
         * Latest rendered title item; it receives the address state updates and is cleared before
         * a fresh item replaces it.
         */
        private MistItem stickyItem;

        // 区块预渲染的 item，下次渲染时复用
        private MistItem pendingItem;

        public void setPendingItem(MistItem item) {
            this.pendingItem = item;
        }

        private void renderSearchBar(JSONObject data) {
            MistTemplatePO mistSearchPO = findTemplate("ele_old_search_bar");
            if (data == null || mistSearchPO == null) {
                return;
            }
            // Uses the same block data as the title. The container's old content is replaced only
            // when a view was rendered, so a failed render leaves the previous search bar in
            // place.
            MistManager.RenderResult stickyResult = MistManager.getInstance().createItem(stickyContainer.getContext(), mistSearchPO.toMistTemplate(), data);
            if (stickyResult != null && stickyResult.hasRenderedItem()) {

                if (stickyResult.item instanceof ExposableMistItem) {
                    stickyMistItem = (ExposableMistItem) stickyResult.item;
                    stickyMistItem.setTag(ElderTitleAgent.this.getAgentTag() + "_sticky");

                    if (ElderTitleAgent.this.getHost() instanceof MagexHost) {
                        stickyMistItem.setMagexComponent(((MagexHost) ElderTitleAgent.this.getHost()));
                    }
                }
                stickyContainer.removeAllViews();
                stickyContainer.addView(stickyResult.view);
            }
        }


        private void renderTitle(ViewGroup container, MistTemplatePO mistPO, JSONObject data) {

            if (data == null || mistPO == null) {
                return;
            }

            MistManager.RenderResult result;
            // A pre-rendered item is reused exactly once through renderModel and then dropped, so
            // the next render without a new pending item creates a fresh one.
            if (pendingItem != null) {
                result = MistManager.getInstance().renderModel(
                        container.getContext(), mistPO.toMistTemplate(), data, null,
                        pendingItem);
                pendingItem = null;
            } else {
                if (stickyItem != null) {
                    // Only the create path clears the old item; the reuse path keeps it until the
                    // new result replaces it.
                    stickyItem.clear();
                }
                result = MistManager.getInstance().createItem(
                        container.getContext(), mistPO.toMistTemplate(), data);
            }

            if (result != null && result.hasRenderedItem()) {
                stickyItem = result.item;
                if (result.item instanceof ExposableMistItem) {
                    ExposableMistItem mistItem = (ExposableMistItem) result.item;
                    mistItem.setTag(ElderTitleAgent.this.getAgentTag());
                    if (ElderTitleAgent.this.getHost() instanceof MagexHost) {
                        mistItem.setMagexComponent(((MagexHost) ElderTitleAgent.this.getHost()));
                    }
                }

                container.removeAllViews();
                container.addView(result.view);
            }
        }

        private void updateAddress() {

            AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
            if (null == addressManager) {
                return;
            }
            PoiAddress poiAddress = addressManager.getAddressMeta();

            String name = "";
            if (null != poiAddress) {
                name = poiAddress.getAddressName();
            }

            // Falls back to the full address when the address name is empty; with no PoiAddress
            // the name stays empty and updateLocation ignores it.
            if (null != poiAddress && TextUtils.isEmpty(name)) {
                name = poiAddress.getAddress();
            }
            HomeLog.logInfo(TAG, "getAddressName name=" + name, false);
            updateLocation(name);
        }

        /**
         * Puts "location" and, when the manager exists, "poi_id" from getStreet into the title
         * item's state; an empty name or a not-yet-rendered title makes this a no-op.
         */
        public void updateLocation(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            if (stickyItem != null) {
                Map<String, Object> updateModel = new HashMap<>();
                updateModel.put("location", name);
                AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
                if (null != addressManager) {
                    updateModel.put("poi_id", addressManager.getStreet());
                }
                stickyItem.postUpdateState(updateModel);
            }
        }


        public ElderStickyAdapter(AgentHost host, Context context) {
            super(host, context);
        }
    }

    @Override
    public Section createCell() {
        return getAdapter();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Requires the host to be a DefaultMagexHost, since this cast has no instanceof check.
        DefaultMagexHost magexHost = (DefaultMagexHost) getHost();


        ViewFinder viewFinder = magexHost.getEngine().getProvider(ViewFinder.class);
        // A failed or mistyped lookup is only logged, leaving stickyContainer null.
        try {
            stickyContainer = (FrameLayout) viewFinder.findView(STICKY_CONTAINER_KEY);
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }

        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (null != addressManager) {
            // Registering here lets onAddressChange forward new address names to the adapter.
            addressManager.registerAddressObserver(this, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (null != addressManager) {
            addressManager.clearAddress(this);
        }
    }

    @Override
    public void onAddressChange(AddressHint addressHint) {
        // Changes arriving before getAdapter has built the adapter are dropped.
        if (adapter instanceof ElderStickyAdapter) {
            ((ElderStickyAdapter) adapter).updateLocation(addressHint.getName());
        }
    }

    /**
     * Built once and reused, so createCell, rebuildCells and onAddressChange all see the same
     * instance.
     */
    public MagexAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ElderStickyAdapter(getHost(), getContext());
        }
        return adapter;
    }

    @Override
    public void rebuildCells() {

        // update block model
        AgentHost host = getHost();

        if (host instanceof BlockProvider) {
            BlockProvider blockProvider = (BlockProvider) host;
            BlockModel blockModel = blockProvider.getBlock(getAgentTag());
            if (blockModel != null) {
                JSONObject data = blockModel.getFields();
                if (data != null) {
                    // Non-null fields mark the block NORMAL; null fields clear blockData and mark
                    // it EMPTY.
                    blockData = data;
                    setStatus(StatefulAgent.LoadState.NORMAL);
                } else {
                    blockData = null;
                    setStatus(StatefulAgent.LoadState.EMPTY);
                }

                // Moves the block model's pre-rendered item into the adapter and nulls it in the
                // model, so it is consumed only once.
                if (adapter instanceof ElderStickyAdapter) {
                    ((ElderStickyAdapter) adapter).setPendingItem(blockModel.getMistItem());
                    blockModel.setMistItem(null);
                }
            }
        }

        // update template
        mistTemplate = findTemplate("ele_old_title_bar");

        // If the host is not a BlockProvider or has no block, blockData keeps its previous value
        // while the template is still looked up again.
        adapter.setData(blockData);
        adapter.setMistTemplate(mistTemplate);
        cells = buildCells();
    }

    /**
     * rangeY is compared against a negative threshold, so the container appears only after the
     * offset passes 65 dp in the negative direction.
     */
    public void updateStickyVisibility(int rangeY) {
        if (stickyContainer == null) {
            return;
        }

        // For example, if dp2px(65) returned 195, a rangeY of -200 shows the container while -100
        // hides it; INVISIBLE keeps its layout space.
        if (rangeY <= -ScreenUtils2.dp2px(65.0F)) {
            stickyContainer.setVisibility(View.VISIBLE);
        } else {
            stickyContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Resolves a local key in two steps: the block's biz define maps the key to a StructureNode,
     * whose template id then indexes the block's template map.
     */
    private MistTemplatePO findTemplate(String localKey) {
        AgentHost host = getHost();

        // A host that isn't a DefaultMagexHost, a missing block, or either missing map all yield
        // null, which both render methods treat as nothing to render.
        if (!(host instanceof DefaultMagexHost)) {
            return null;
        }

        DefaultMagexHost mistHost = (DefaultMagexHost) host;
        BlockModel blockModel = mistHost.getBlock(getAgentTag());
        if (blockModel == null) {
            return null;
        }

        Map<String, MistTemplatePO> templateMap = blockModel.getTemplatePOMap();
        if (templateMap == null) {
            return null;
        }

        Map<String, StructureNode> localDefines = blockModel.getBizDefine();

        if (localDefines == null) {
            return null;
        }


        StructureNode node = localDefines.get(localKey);
        if (node == null) {
            return null;
        }

        // Also null when the node's template id has no entry in the template map.
        return templateMap.get(node.getTemplateId());
    }
}
