/*
 * Shape whose geometry is a single AbstractPath reference. The path is stored as given by setPath,
 * by fastjson under the key path, or by setObjectProperty with id 3. getPath returns that same
 * reference. fastjson writes the type name pathShape when serializing.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractPath;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.PathShape2D;

@JSONType(typeName = DefaultPathShape2D.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultPathShape2D extends AbstractShape implements PathShape2D {
    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "pathShape";

    static {
        ReportUtil.addClassCallTime(1058261317);
        ReportUtil.addClassCallTime(308313819);
    }

    public DefaultPathShape2D() {
        // Passes 3 to AbstractShape.
        super(3);
    }

    @Override
    @JSONField(name = "path")
    public AbstractPath getPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179774")) {
            return (AbstractPath) change.ipc$dispatch("179774", new Object[]{this});
        }
        return path;
    }

    @Override
    public boolean setObjectProperty(int property, Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179797")) {
            return (Boolean) change.ipc$dispatch("179797", new Object[]{this, property, o});
        }
        switch (property) {
            case 3: {
                path = (AbstractPath) o;
                return true;
            }
        }
        // Reached for every id except 3, because case 3 returns before leaving the switch.
        return super.setObjectProperty(property, o);
    }

    @JSONField(name = "path")
    public final void setPath(AbstractPath path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179819")) {
            change.ipc$dispatch("179819", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    /**
     * Null until set, so getPath can return null; the stored object is the caller's own instance,
     * not a copy.
     */
    private AbstractPath path;
}
