package com.alibaba.triver.support.ui.auth.settings;

import java.util.List;

public class StatusUpdater {

    public static class Callback {
    }

    public Object update(List<StatusItemEntity> p0, Callback p1) { return null; }
}
