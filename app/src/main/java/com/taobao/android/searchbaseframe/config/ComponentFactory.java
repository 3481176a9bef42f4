/*
 * Keeps per-search component settings in one place: opaque slots (list, header, child page, page,
 * rcmd, xsl) set and read as untyped objects, plus creator groups for Weex and Muise. Callers set
 * a slot and later read it back as whatever type they expect.
 */
package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.nx3.IDynamicInstanceManager;

/**
 * 版本点相关创建工厂
 *
 */
public class ComponentFactory {

    // srp版本点
    public static class Weex {
        /**
         * Each creator turns a parameter pack (or, here, a SearchDatasource) into the matching
         * instance. All start null until assigned.
         */
        public Creator<SearchDatasource, ? extends IDynamicInstanceManager> instanceManager;
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator;
        public Creator<BaseDynModParamPack, ? extends IWeexModWidget> modCreator;
    }

    // srp版本点
    public static class Muise {
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator;
        public Creator<BaseDynModParamPack, ? extends IMuiseModWidget> modCreator;
    }

    private Object mList;
    public void setList(Object list) {this.mList = list;}
    /**
     * The cast is unchecked because T is inferred at the call site. A wrong type fails with
     * ClassCastException where the result is assigned, not here. An unset slot returns null.
     */
    public <T> T list() {return (T) mList;}

    private Object mHeader;
    public void setHeader(Object header) {this.mHeader = header;}
    public <T> T header() {return (T) mHeader;}

    private Object mChildPage;
    public void setChildPage(Object page) {this.mChildPage = page;}
    public <T> T childPage() {return (T) mChildPage;}

    private Object mPage;
    public void setPage(Object page) {this.mPage = page;}
    public <T> T page() {return (T) mPage;}

    // 智能推荐相关
    private Object mRcmd;
    public void setRcmd(Object rcmd) {this.mRcmd = rcmd;}
    public <T> T rcmd() {return (T) mRcmd;}

    private Object mXsl;
    public void setXsl(Object xsl) {this.mXsl = xsl;}
    public <T> T xsl() {return (T) mXsl;}

    /**
     * Both groups are built with the factory, so weex and muise are non-null by default, though
     * their creators are not.
     */
    public Weex weex = new Weex();
    public Muise muise = new Muise();
}
