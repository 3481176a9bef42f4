package com.alibaba.triver.container;

import com.alibaba.triver.TriverActivity;

/**
 * The activities that mini apps run in beside the main one, one app each (AppManager hands them
 * out in turn); TriverSubActivityX is the one of an app that is kept alive in its own task.
 */
public class TriverSubActivity extends TriverActivity {

    public static class TriverSubActivity1 extends TriverSubActivity {
    }

    public static class TriverSubActivity2 extends TriverSubActivity {
    }

    public static class TriverSubActivity3 extends TriverSubActivity {
    }

    public static class TriverSubActivity4 extends TriverSubActivity {
    }

    public static class TriverSubActivity5 extends TriverSubActivity {
    }

    public static class TriverSubActivityX extends TriverSubActivity {
    }
}
