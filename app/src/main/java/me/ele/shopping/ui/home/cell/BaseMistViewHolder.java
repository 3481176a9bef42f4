/*
 * Abstract base for feed list view holders that keep the item's JSON data, its key, its feed index
 * and a DataCenter reference in public fields, which callers set directly.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.shopping.utils.EMViewHolder2;
import me.ele.shopping.utils.Marker2;

public abstract class BaseMistViewHolder extends EMViewHolder2<Marker2> {
  private static transient IpChange $ipChange;
  public DataCenter dataCenter;
  /**
   * item本身数据
   */
  public JSONObject data;
  public String itemKey;
  /**
   * feeds流位置
   */
  public int index;

  public BaseMistViewHolder(View itemView) {
    super(itemView, false);
  }

  /**
   * Default hook that takes a list position and does nothing; only the runtime dispatch branch can
   * act here, so subclasses override it for any real behaviour.
   */
  public void updateByCallback(int position) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49663")) {
      change.ipc$dispatch("49663", new Object[]{this, position});
    }
    //do nothing
  }
}
