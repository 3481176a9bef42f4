/*
 * Data binding mapper for a module with no binding layouts of its own. Every lookup table is empty
 * except BR id 0, which maps to "_all". As a result, getDataBinder returns null, getLayoutId
 * returns 0, and collectDependencies points the framework to the baseAdapters mapper for anything
 * else.
 */
package me.ele;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static transient IpChange $ipChange;
  
    @Override
    public List<DataBinderMapper> collectDependencies() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "1")) {
        return (List) change.ipc$dispatch("1", new Object[]{this});
      }
      // The list is sized for exactly one dependency, the library's base adapters mapper.
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
    }
  /**
   * The array has no entries, so get returns its default of 0. The tag checks below therefore
   * never throw with the current contents.
   */
  private static final SparseIntArray idsRequiringTag = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "19")) {
      return (ViewDataBinding) change.ipc$dispatch("19", new Object[]{this, bindingComponent, view, layoutId});
    }
    if(idsRequiringTag.get(layoutId) > 0) {
      if(view.getTag() == null) throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41")) {
      return (ViewDataBinding) change.ipc$dispatch("41", new Object[]{this, bindingComponent, view, layoutId});
    }
    // A null or empty array returns before view[0] is read, which avoids an index exception.
    if(view == null || view.length == 0) {
      return null;
    }
    if(idsRequiringTag.get(layoutId) > 0) {
      if(view[0].getTag() == null) throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "82")) {
      return (Integer) change.ipc$dispatch("82", new Object[]{this, tag});
    }
    // A null tag returns 0 before the map lookup. An unknown tag such as "layout/main_0" also
    // gives null from the empty map and so returns 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2")) {
      return (String) change.ipc$dispatch("2", new Object[]{this, localId});
    }
    // SparseArray.get returns null for keys it lacks. Here only 0 yields "_all", and for example 5
    // gives null.
    return BrIdHolder.brIdNames.get(localId);
  }

  /**
   * As static nested holders, these tables are built only when the JVM first initializes the class
   * on its first use.
   */
  private static class BrIdHolder {
    static final SparseArray<String> brIdNames = new SparseArray<String>(2);
    static {
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
