/*
 * A Proxiable hook that answers, for a given app string, whether embed views are used.
 */
package com.alibaba.triver.triver_render.embedview;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IEmbedViewUsableProxy extends Proxiable {

    boolean useEmbedView(String app);

}
