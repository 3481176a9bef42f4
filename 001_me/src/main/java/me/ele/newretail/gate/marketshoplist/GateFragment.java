/*
 * Shop list agent for channel tab blocks that keeps its list header hidden and listens on the
 * event bus for cell holder events. It registers in onCreated and unregisters in onViewDestroyed,
 * so events are delivered between those two callbacks. On a cell event from the active tab of a
 * visible pack page, it finds the clicked commodity in the algorithmic recommendation list and
 * checks that the neighboring grid slots hold no other card template. After a 500 ms delay it then
 * inserts a recommendation card, built from the clicked cell's first item, two positions on, or
 * one position on at the list end.
 */
package me.ele.newretail.gate.marketshoplist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.EventBusManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.newretail.cell.model.CellHolder;
import me.ele.newretail.cell.model.CellItem;
import me.ele.newretail.common.biz.contract.BizDelegate;
import me.ele.newretail.common.biz.contract.ShopListModel;
import me.ele.newretail.gate.ui.ShopFeedbackSection;
import me.ele.newretail.gate.ui.ShopListSection;
import me.ele.newretail.helper.RetailTrackingHelper;
import me.ele.newretail.model.TabHeaderItem;
import me.ele.newretail.utils.PackPageChecker;

public class GateFragment extends ShopListAgent {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1541718049);
    }

    @Override
    protected ShopFeedbackSection createListView(Context context, ShopListModel shopModel) {
        return newGateView(context, shopModel);
    }

    /**
     * Subclasses can override this to supply a different ShopListSection.
     */
    protected ShopListSection newGateView(Context context, ShopListModel shopModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18515")) {
            return (ShopListSection) ipChange.ipc$dispatch("18515", new Object[]{this, context, shopModel});
        }
        return new ShopListSection(context, shopModel);
    }

    @Override
    public void onCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18525")) {
            ipChange.ipc$dispatch("18525", new Object[]{this});
            return;
        }
        super.onCreated();
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onViewDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18536")) {
            ipChange.ipc$dispatch("18536", new Object[]{this});
            return;
        }
        super.onViewDestroyed();
        EventBusManager.getDefault().unregister(this);
    }

    @Override
    protected boolean isHeaderEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18571")) {
            return (Boolean) ipChange.ipc$dispatch("18571", new Object[]{this});
        }
        return false;
    }

    @Override
    protected void bindListView(ShopFeedbackSection listView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18533")) {
            ipChange.ipc$dispatch("18533", new Object[]{this, listView});
            return;
        }
        // Visibility is applied after the base binding has run.
        super.bindListView(listView);
        listView.setVisible(isHeaderEnabled());
    }

    /**
     * Event bus callback for CellHolder posts; it returns without action unless the host extra
     * passes the pack check, a current tab exists and the holder carries an item.
     */
    public void onEvent(CellHolder cellHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18541")) {
            ipChange.ipc$dispatch("18541", new Object[]{this, cellHolder});
            return;
        }
        Object object = getExtraParams();
        if (PackPageChecker.isPackFragmentVisible(object)) {
            BizDelegate bizDelegate = (BizDelegate) object;
            if (bizDelegate.getCurrentTab() != null && cellHolder.item != null) {
                TabHeaderItem currentTab = bizDelegate.getCurrentTab();
                final CellItem cellItem = cellHolder.item;
                // Only the page whose retail_tab_name param, set by ChannelTabSection's page
                // factory as title plus titleUrl, matches the current tab handles the event, so
                // pages of other tabs ignore it.
                if (String.format("%s%s", currentTab.title, currentTab.titleUrl).equals((String) this.engine.getInitData().get("retail_tab_name"))) {
                    // The block is looked up by this agent's title; only a non-empty list whose
                    // code is retail_rec_alg_commoditylist goes on.
                    BlockModel blockModel = ((BlockProvider) getHost()).getBlock(getTitle());
                    final List voList = blockModel.getVoList();
                    if (!CollectionUtils2.isEmpty(voList) && "retail_rec_alg_commoditylist".equals(blockModel.getCode())) {
                        // The search moves cellItem's own index forward, so once it ends the item
                        // holds the matched position, which the steps below use.
                        int index = cellItem.getIndex();
                        JSONObject itemObject;
                        JSONObject fields = ((TemplateData) blockModel.getVoList().get(cellItem.getIndex())).getFields();
                        if (fields == null) {
                            itemObject = null;
                        } else {
                            itemObject = fields.getJSONObject("commodity");
                        }
                        // look at the clicked cell and up to three following cells for the matching item
                        do {
                            // A position matches when the cell's id equals the itemId of the
                            // commodity object in that position's fields; a position without
                            // fields cannot match.
                            if (itemObject != null && cellItem.getId().equals(itemObject.getString("itemId"))) {
                                RecyclerView recyclerView = (RecyclerView) getContainer();
                                // Without a bizDefine map or a RecyclerView container nothing is
                                // inserted, and the method returns.
                                if (blockModel.getBizDefine() != null && recyclerView != null) {
                                    // The neighbor check runs only when at least two positions
                                    // follow the matched one; otherwise it goes straight to
                                    // building the card.
                                    if (cellHolder.item.getIndex() + 2 < voList.size()) {
                                        // The data size of the retail_rec_alg_shoplist block is
                                        // added to turn a list index into a layout position, e.g.
                                        // index 4 with a size of 3 looks up positions 7, 8 and 9.
                                        int offset = ((BlockProvider) getHost()).getBlock("retail_rec_alg_shoplist").getDataSize();
                                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                        View holderViewLast = layoutManager.findViewByPosition(cellHolder.item.getIndex() + offset);
                                        View holderViewFirst = layoutManager.findViewByPosition(cellHolder.item.getIndex() + offset + 2);
                                        View holderViewCenter = layoutManager.findViewByPosition(cellHolder.item.getIndex() + offset + 1);
                                        // Equal left edges mean two views share a column of the
                                        // two-span grid. If the matched view and the next one
                                        // share a column, position +1 is checked; else, if the
                                        // matched view and the one two on share a column, +2 is
                                        // checked; otherwise +3 is checked when it exists.
                                        if (holderViewLast == null || holderViewCenter == null || holderViewLast.getLeft() != holderViewCenter.getLeft()) {
                                            if (holderViewLast != null && holderViewFirst != null && holderViewLast.getLeft() == holderViewFirst.getLeft()) {
                                                TemplateData font = (TemplateData) voList.get(cellHolder.item.getIndex() + 2);
                                                // A neighbor whose template id differs from the
                                                // block's cell template counts as another card
                                                // already there, so only the recommendAbandon event
                                                // is tracked and nothing is inserted; a null
                                                // template id does not block the insert.
                                                if (!(font.getTemplateId() == null || font.getTemplateId().equals(blockModel.getCellTemplateId()))) {
                                                    RetailTrackingHelper.trackShopDetail("recommendAbandon", cellItem.getId(), "-1", "已有其他场景卡");
                                                    return;
                                                }
                                            } else if (cellHolder.item.getIndex() + 3 < voList.size()) {
                                                TemplateData font2 = (TemplateData) voList.get(cellHolder.item.getIndex() + 3);
                                                if (!(font2.getTemplateId() == null || font2.getTemplateId().equals(blockModel.getCellTemplateId()))) {
                                                    RetailTrackingHelper.trackShopDetail("recommendAbandon", cellItem.getId(), "-1", "已有其他场景卡");
                                                    return;
                                                }
                                            }
                                        } else {
                                            TemplateData font3 = (TemplateData) voList.get(cellHolder.item.getIndex() + 1);
                                            if (!(font3.getTemplateId() == null || font3.getTemplateId().equals(blockModel.getCellTemplateId()))) {
                                                RetailTrackingHelper.trackShopDetail("recommendAbandon", cellItem.getId(), "-1", "已有其他场景卡");
                                                return;
                                            }
                                        }
                                    }
                                    // The card template comes from the retail_goods_recommond
                                    // structure node; without that node, or with an empty template
                                    // id, nothing is inserted.
                                    final StructureNode structureNode = (StructureNode) blockModel.getBizDefine().get("retail_goods_recommond");
                                    if (structureNode != null && StringUtils2.isNotEmpty(structureNode.templateId)) {
                                        TemplateData font4 = null;
                                        try {
                                            // Any failure reading the first element of the cell
                                            // VO's items array is printed and leaves the card data
                                            // null, and that null is still handed to insertCell.
                                            font4 = new TemplateData(structureNode.templateId, (JSONObject) ((JSONArray) cellItem.getCellVO().getFields().get("items")).get(0));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final TemplateData finalFont = font4;
                                        // The insert runs 500 ms later on the RecyclerView's
                                        // message queue and reads cellItem's index at that time.
                                        recyclerView.postDelayed(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            static {
                                                ReportUtil.addClassCallTime(172673196);
                                                ReportUtil.addClassCallTime(-1390502639);
                                            }

                                            @Override
                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "18592")) {
                                                    ipChange.ipc$dispatch("18592", new Object[]{this});
                                                    return;
                                                }
                                                try {
                                                    // Inserts two positions after the matched item, or
                                                    // one after it when it is the last entry: with 10
                                                    // entries, index 3 inserts at 5 and index 9 at 10.
                                                    // Insert errors are printed and skip the success
                                                    // event.
                                                    GateFragment.this.insertCell(finalFont, cellItem.getIndex() < voList.size() - 1 ? cellItem.getIndex() + 2 : cellItem.getIndex() + 1);
                                                    RetailTrackingHelper.trackShopDetail("recommendSuccess", cellItem.getId(), null, "商品id");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 500L);
                                    }
                                }
                                return;
                            }
                            // Worked example: a clicked index of 5 compares positions 5 to 8
                            // against the item id; a match at 7 leaves the item's index at 7 for
                            // the steps below, while no match ends the loop with nothing inserted.
                            cellItem.setIndex(cellItem.getIndex() + 1);
                            fields = ((TemplateData) blockModel.getVoList().get(cellItem.getIndex())).getFields();
                            if (fields == null) {
                                itemObject = null;
                            } else {
                                itemObject = fields.getJSONObject("commodity");
                            }
                        } while (cellItem.getIndex() - index <= 3);
                    }
                }
            }
        }
    }
}
