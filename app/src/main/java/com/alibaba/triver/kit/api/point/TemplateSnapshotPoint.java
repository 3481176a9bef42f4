package com.alibaba.triver.kit.api.point;

import com.alibaba.triver.kit.api.render.ITRRender;

public interface TemplateSnapshotPoint {

    /** The page's render is ready, so a template snapshot may be drawn over it. */
    void renderReady(ITRRender render);
}
