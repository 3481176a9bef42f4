/*
 * Passes each element of a list to a consumer in iterator order, and does nothing when either the
 * list or the consumer is null.
 */
package me.ele.component.support.collect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;

import me.ele.component.support.collect.function.ItemConsumer;

public class CollectionUtils2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1183355252);
    }

    public static <T> void forEach(List<T> list, ItemConsumer<? super T> consumer) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "50231")) {
            ipChange2.ipc$dispatch("50231", new Object[]{list, consumer});
        } else if (list != null && consumer != null) {
            // This walks the list's own iterator, so adding or removing elements inside accept can
            // throw ConcurrentModificationException for standard list types.
            Iterator<T> it = list.iterator();
            while (it.hasNext()) {
                consumer.accept(it.next());
            }
        }
    }
}
