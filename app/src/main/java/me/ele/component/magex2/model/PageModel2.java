/*
 * Holds a Mist-v2 page: its templates, raw props, styles and meta, plus four lists of component
 * models for headers, footers, floats and floors. clear and clearCells walk the four lists and
 * pass a flag down to each component's own clear, but only while a remote config switch is on.
 * getKeys reads the cells of those same lists to gather their keys into one flat list.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.model.PageInfo2;

/**
 * Mist-v2 下, MagexPage的数据模型.
 */
public class PageModel2 extends BaseModel2 {

    /**
     * 组成这个page的Template.
     */
    public List<TemplateInfo> templates = new ArrayList<>();

    public JSONObject props;
    public JSONObject styles;

    public PageInfo2 meta;


    /**
     * clearCells and getKeys both visit these lists in the order headers, footers, floats, floors.
     */
    public ArrayList<ComponentModel> headers = new ArrayList<>();
    public ArrayList<ComponentModel> footers = new ArrayList<>();
    public ArrayList<ComponentModel> floats = new ArrayList<>();
    public ArrayList<ComponentModel> floors = new ArrayList<>();

    /**
     * 清楚内容.
     */
    public void clear() {
        clearCells(false);
    }

    public void clearCells(boolean clearItems){
        // When the remote switch is off, clear and clearCells return at once and every component
        // keeps its content.
        if (!MistRemoteConfig.isKeepNotificationEnabled()) {
            return;
        }
        clearList(headers, clearItems);
        clearList(footers, clearItems);
        clearList(floats, clearItems);
        clearList(floors, clearItems);
    }

    /**
     * Neither the list nor its elements are null-checked, so a null entry would throw here.
     */
    private void clearList(List<ComponentModel> list, boolean clearItems) {
        for(ComponentModel compon : list){
            compon.clear(clearItems);
        }
    }

    /**
     * Appends into the caller's list rather than returning a new one; a null models or keyList
     * makes the call do nothing.
     */
    private void collectKeys(List<ComponentModel> models, List<String> keyList) {
        if (models == null || keyList == null) {
            return;
        }
        for(ComponentModel model : models){
            List<CellModel> cells = model.cells;
            if (cells == null || cells.isEmpty()) {
                continue;
            }
            for(CellModel cell: cells) {
                if (cell != null && cell.key != null) {
                    keyList.add(cell.key);
                }
            }
        }
    }

    /**
     * Keys come in the order headers, footers, floats, floors. Duplicates are kept, and cells
     * without a key are skipped.
     */
    public List<String> getKeys() {
        LinkedList<String> keys = new LinkedList();
        this.collectKeys(this.headers, keys);
        this.collectKeys(this.footers, keys);
        this.collectKeys(this.floats, keys);
        this.collectKeys(this.floors, keys);
        return keys;
    }
}
