/*
 * Turns a search-result cell of type "nt_board-empty-cell" from JSON into a TitleCell, copying the
 * title found under "info". Each of the four onParse overloads casts its bean to TitleCell and its
 * parent to BaseSearchResult, then funnels into parseInfo. parseInfo first runs the base parser's
 * onParse and then reads the title. createBean builds its object through newBean, so the created
 * bean matches the class getBeanClass reports. newBean, getBeanClass, parseInfo and getTypeName
 * first ask AndroidInstantRuntime whether $ipChange handles their key; if so, the call goes to
 * ipc$dispatch and the local body is skipped.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.cell.TitleCell;

public class EmptyBoardCellParser extends BaseCellParser {
  /**
   * Shared by every instance; each guarded method checks it before running its own body.
   */
  private static transient IpChange $ipChange;

  /**
   * getTypeName returns the same text as a separate literal rather than this constant, so the two
   * must be changed together.
   */
  public static final String TYPE_NAME = "nt_board-empty-cell";


  @Override
  protected Object createBean() {
    return this.newBean();
  }

  @Override
  protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean bean, BaseSearchResult parent) throws Exception {
    this.parseInfo(jsonObject, ((TitleCell) bean), parent);
  }

  @Override
  protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseCellBean bean, BaseSearchResult parent) throws Exception {
    this.parseInfo(jsonObject, ((TitleCell) bean), parent);
  }

  @Override
  protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean bean, Object parent) throws Exception {
    // A non-null parent that is not a BaseSearchResult throws ClassCastException here, while a
    // null parent passes through.
    this.parseInfo(jsonObject, ((TitleCell) bean), ((BaseSearchResult) parent));
  }

  @Override
  protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object bean, Object parent) throws Exception {
    this.parseInfo(jsonObject, ((TitleCell) bean), ((BaseSearchResult) parent));
  }

  protected TitleCell newBean() {
    IpChange $ipChange = EmptyBoardCellParser.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "20317")) {
      return (TitleCell) $ipChange.ipc$dispatch("20317", new Object[]{this});
    }
    return new TitleCell();
  }


  @Override
  @NonNull
  public Class<TitleCell> getBeanClass() {
    IpChange $ipChange = EmptyBoardCellParser.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "20327")) {
      return (Class) $ipChange.ipc$dispatch("20327", new Object[]{this});
    }
    return TitleCell.class;
  }

  protected void parseInfo(@NonNull JSONObject pJsonObject, @NonNull TitleCell pBean, BaseSearchResult pParent) throws Exception {
    IpChange $ipChange = EmptyBoardCellParser.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "20339")) {
      $ipChange.ipc$dispatch("20339", new Object[]{this, pJsonObject, pBean, pParent});
    } else {
      super.onParse(pJsonObject, pBean, pParent);
      // For {"info":{"title":"Sale"}} the title becomes "Sale". If "info" is missing, the title is
      // left untouched, but if "info" exists without "title", getString yields null and overwrites
      // it.
      JSONObject info = (JSONObject) pJsonObject.get("info");
      if (info != null) pBean.title = info.getString("title");
    }
  }

  @Override
  @NonNull
  public String getTypeName() {
    IpChange $ipChange = EmptyBoardCellParser.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "20333")) {
      return (String) $ipChange.ipc$dispatch("20333", new Object[]{this});
    }
    return "nt_board-empty-cell";
  }
}
