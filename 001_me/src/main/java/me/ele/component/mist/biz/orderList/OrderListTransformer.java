/*
 * Builds template-driven view objects for an order list from page info and a JSON array of order
 * rows. transform binds the page info and emits one object for each section (near-buy, then
 * header) that has biz data. It then emits one block object holding the rows or an empty
 * placeholder. buildRefreshVo and buildHasDataVo route later loads through OrderListStateFactory
 * and buildFromState. bizDefine and cellTemplateId are cached by buildBlockVo, so the placeholder
 * and state-cell builders yield nothing until a block has been built against bound page info.
 */
package me.ele.component.mist.biz.orderList;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.biz.holder.ETWebViewProvider;
import me.ele.component.mist.biz.holder.MagexPageContract;
import me.ele.component.mist.biz.holder.MistPageHolder;
import me.ele.component.mist.biz.model.BizDataPO;
import me.ele.component.mist.biz.model.MistTemplateBizVO;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.biz.model.PageInfoPO;
import me.ele.component.mist.biz.model.StructurePO;
import me.ele.component.mist.download2.MistTemplate;

public class OrderListTransformer {
    private Context context;
    private StructurePO rootStructure;
    private PageInfoPO pageInfo;
    private Map<String, MistTemplatePO> templates;
    private List<String> sectionIds;
    /**
     * Cached from the block root item on each buildBlockVo call; buildEmptyVo, addTemplateForTag
     * and fillEmptyTemplate read it and do nothing when it is null.
     */
    private OrderListBizDefine bizDefine;
    //all child template have the same id.
    private String cellTemplateId;

    public OrderListTransformer(Context context) {
        this.context = context;
        // Fixed order: the near-buy section is emitted before the header section in transform's
        // result.
        sectionIds = new ArrayList<>();
        sectionIds.add(OrderListConstants.NEAR_BUY);
        sectionIds.add(OrderListConstants.HEADER);
    }

    public List<MistTemplateBizVO> transform(JSONArray list, @NonNull PageInfoPO pageInfo, MistPageHolder page) {
        List<MistTemplateBizVO> result = new ArrayList<>();
        // Binding must come first because sections and the block resolve their templates through
        // the bound structure and template map.
        bindPageInfo(pageInfo);
        appendSectionData(result);
        appendBlockVo(result, list, page);
        return result;
    }

    private void appendSectionData(List<MistTemplateBizVO> result) {
        for (String sectionId : sectionIds) {
            appendSection(result, sectionId);
        }
    }

    private void bindPageInfo(PageInfoPO pageInfo) {
        // A null argument leaves the previously bound page info, structure and templates in place.
        if (pageInfo == null) {
            return;
        }
        this.pageInfo = pageInfo;
        this.rootStructure = pageInfo.getRootStructure();
        this.templates = pageInfo.getTemplate();
    }

    public MistTemplateBizVO buildHasDataVo(JSONArray list, boolean needMore) {
        // With needMore true the state is CELL_THREE_MONTH_LATER, so the rows are followed by the
        // fetch-old cell; false gives plain LIST_DATA rows.
        OrderListStateFactory.LoadState state = OrderListStateFactory.appendState(ETWebViewProvider.HAS_DATA, needMore);
        MistTemplateBizVO vo = buildFromState(state, list);
        return vo;
    }

    private MistTemplateBizVO buildEmptyVo(ETWebViewProvider tag) {
        // Needs bizDefine cached by an earlier buildBlockVo; any missing link (define, empty item,
        // its id or its template) yields null.
        if (bizDefine == null || tag == null) {
            return null;
        }
        MistTemplateBizVO vo = new MistTemplateBizVO();
        TemplateItem item = bizDefine.getEmpty();
        if (item == null) {
            return null;
        }
        String emptyId = item.getTemplateId();
        if (emptyId == null) {
            return null;
        }
        MistTemplate template = getTemplate(emptyId);
        if (template == null) {
            return null;
        }
        // The tag's value reaches the template as data.type, e.g. NO_MORE_ORDERS for an empty
        // refresh of recent orders.
        int type = tag.getValue();
        JSONObject data = new JSONObject();
        data.put("type", type);
        vo.getTemplateMap().put(emptyId, template);
        vo.setEmptyTemplateId(emptyId);
        vo.setEmptyData(data);
        return vo;
    }

    public MistTemplateBizVO buildRefreshVo(boolean hasRecent, JSONArray list) {
        boolean isEmptyList = CollectionUtils2.isCollectionEmpty(list);
        // hasRecent true with no rows gives the one-year empty placeholder; hasRecent false with
        // no rows appends only the show-over cell; any rows give a LIST_DATA object.
        ETWebViewProvider contract = hasRecent ? ETWebViewProvider.RECENT : ETWebViewProvider.HAS_DATA;
        OrderListStateFactory.LoadState state = OrderListStateFactory.refreshState(contract, isEmptyList);
        MistTemplateBizVO vo = buildFromState(state, list);
        return vo;
    }

    private MistTemplateBizVO buildFromState(OrderListStateFactory.LoadState state, JSONArray list) {
        if (state == null) {
            return null;
        }
        // Stays null for kinds the current action has no case for, so the caller then gets null.
        MistTemplateBizVO vo = null;
        LoadAction action = state.action;
        CellType type = state.kind;
        if (action == LoadAction.REFRESH) {
            switch (type) {
                //占位图
                case EMPTY_THREE_MONTH:
                    vo = buildEmptyVo(ETWebViewProvider.RECENT);
                    break;
                case EMPTY_ONE_YEAR:
                    vo = buildEmptyVo(ETWebViewProvider.NO_MORE_ORDERS);
                    break;
                case LIST_DATA:
                    // Passing no page means an empty list yields a block with no placeholder, and
                    // rows get no state cell.
                    vo = buildBlockVo(list, null);
                    break;
            }
        } else if (action == LoadAction.APPEND) {
            switch (type) {
                //加到列表底部
                case LIST_DATA:
                    vo = buildBlockVo(list, null);
                    break;
                case CELL_THREE_MONTH_LATER:
                    // Starts from an empty object so the fetch-old cell is still added when there
                    // are no rows; with rows it is replaced by the full block.
                    vo = new MistTemplateBizVO();
                    if (CollectionUtils2.isCollectionNotEmpty(list)) {
                        vo = buildBlockVo(list, null);
                    }
                    addTemplateForTag(vo, MagexPageContract.THREE_MONTH_AGO);
                    break;
                case CELL_SHOW_ONE_YEAR:
                    vo = new MistTemplateBizVO();
                    addTemplateForTag(vo, MagexPageContract.SHOW_OVER);
                    break;
            }
        }

        if (vo != null) {
            // Every produced object is stamped with its state and the block code.
            vo.setState(state);
            vo.setCode(OrderListConstants.BLOCK);
        }
        return vo;
    }

    private void appendSection(@NonNull List<MistTemplateBizVO> result, String sectionId) {
        // Sections with no biz data in the page info are left out of the result.
        BizDataPO dataPO = pageInfo.getBizData(sectionId);
        if (dataPO == null) {
            return;
        }
        MistTemplateBizVO sectionVo = buildSectionVo(sectionId, dataPO.data);
        if (sectionVo != null) {
            result.add(sectionVo);
        }
    }

    private MistTemplateBizVO buildSectionVo(String sectionId, JSONObject bizData) {
        TemplateItem section = StructurePO.getRootItem(rootStructure, sectionId);
        if (section == null) {
            return null;
        }
        MistTemplateBizVO vo = new MistTemplateBizVO();
        String templateId = section.getTemplateId();
        MistTemplate template = getTemplate(templateId);
        vo.addTemplate(templateId, template, bizData);
        vo.setCode(sectionId);
        return vo;
    }

    private MistTemplate getTemplate(String templateId) {
        // Null when no template map is bound or the id is absent; otherwise the stored PO is
        // converted again on each call.
        if (templates != null && templates.get(templateId) != null) {
            return templates.get(templateId).toMistTemplate();
        }
        return null;
    }

    private void appendBlockVo(List<MistTemplateBizVO> result, JSONArray list, MistPageHolder page) {
        MistTemplateBizVO vo = buildBlockVo(list, page);
        if (vo != null) {
            // The first block's state comes from the page holder, not from the list contents.
            vo.setState(OrderListStateFactory.stateFromAction(page));
            result.add(vo);
        }
    }

    private MistTemplateBizVO buildBlockVo(JSONArray list, MistPageHolder page) {
        // Returns null if the structure lacks a block, its bizDefine or a cell item; otherwise an
        // empty list gets the placeholder and rows get one shared cell template plus any state
        // cell.
        TemplateItem block = StructurePO.getRootItem(rootStructure, OrderListConstants.BLOCK);
        if (block == null) {
            return null;
        }
        bizDefine = block.getBizDefine();
        if (bizDefine == null) {
            return null;
        }
        TemplateItem cell = bizDefine.getCell();
        if (cell == null) {
            return null;
        }
        this.cellTemplateId = cell.getTemplateId();

        //所有的item 有相同的templateId 但需要不同的数据
        MistTemplateBizVO result = new MistTemplateBizVO();
        boolean isEmptyList = CollectionUtils2.isCollectionEmpty(list);
        if (isEmptyList) {
            //空占位图
            fillEmptyTemplate(result, page);
        } else {
            // fillBizList runs first; it installs a fresh template map and id list, and the state
            // cell is added afterwards.
            fillBizList(result, list);
            addStateTemplates(result, page);
        }
        result.setCode(OrderListConstants.BLOCK);
        return result;
    }

    private void addStateTemplates(MistTemplateBizVO vo, MistPageHolder page) {
        if (bizDefine == null || page == null) {
            return;
        }
        // The page's current template decides the trailing cell, e.g. THREE_MONTH_AGO adds the
        // fetch-old cell.
        MagexPageContract template = page.getMistTemplate();
        if (template == null) {
            return;
        }
        addTemplateForTag(vo, template);
    }

    private void addTemplateForTag(MistTemplateBizVO vo, MagexPageContract template) {
        if (bizDefine == null) {
            return;
        }
        String hash = null;
        MistTemplate mist = null;
        JSONObject data = new JSONObject();
        int type = template.getValue();
        data.put("type", type);
        // Only THREE_MONTH_AGO and SHOW_OVER map to a bizDefine cell; for other values mist stays
        // null and nothing is added.
        if (template == MagexPageContract.THREE_MONTH_AGO) {
            hash = bizDefine.getFetchOldCell().getTemplateId();
            mist = getTemplate(hash);
        } else if (template == MagexPageContract.SHOW_OVER) {
            hash = bizDefine.getShowOverCell().getTemplateId();
            mist = getTemplate(hash);
        }
        if (mist != null) {
            vo.addTemplate(hash, mist, data);
        }
    }

    private void fillEmptyTemplate(MistTemplateBizVO vo, MistPageHolder page) {
        if (page == null || page.getMagexPage() == null || bizDefine == null) {
            return;
        }
        String emptyTemplateId = bizDefine.getEmpty().getTemplateId();
        MistTemplate template = getTemplate(emptyTemplateId);
        // Unlike buildEmptyVo, the type comes from the page holder's page value rather than from a
        // passed tag.
        int type = page.getMagexPage().getValue();
        JSONObject data = new JSONObject();
        data.put("type", type);
        vo.getTemplateMap().put(emptyTemplateId, template);
        vo.setEmptyTemplateId(emptyTemplateId);
        vo.setEmptyData(data);
    }

    private void fillBizList(MistTemplateBizVO vo, JSONArray list) {
        if (CollectionUtils2.isCollectionEmpty(list)) {
            return;
        }
        String templataId = cellTemplateId;
        MistTemplate template = getTemplate(templataId);
        // Without a resolvable cell template, no rows are set on the object.
        if (template == null) {
            return;
        }
        List<JSONObject> bizList = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        Map<String, MistTemplate> map = new HashMap<>();
        // Each row is paired with the same cell id at the same index; e.g. 3 rows give ids [cell,
        // cell, cell] and a one-entry template map.
        for (int i = 0; i < list.size(); i++) {
            bizList.add(list.getJSONObject(i));
            ids.add(templataId);
        }
        map.put(templataId, template);
        vo.setBizList(bizList);
        vo.setTemplateMap(map);
        vo.setTemplateIds(ids);
    }
}
