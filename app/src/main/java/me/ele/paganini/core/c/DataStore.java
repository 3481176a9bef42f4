package me.ele.paganini.core.c;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.paganini.utils.SoLoad;

public class DataStore {

    static {
        ReportUtil.addClassCallTime(-1668998293);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DataStore.class);
    }

    private HashMap<String, Object> values = null;
    private ArrayList<String> keys = null;
    private ArrayList<String> names = null;
    private HashMap<String, String> strings = null;

    /**
     * The four containers are created here, so once construction finishes no field is null from
     * the Java side.
     */
    public DataStore() {
        values = new HashMap<String, Object>();
        keys = new ArrayList<String>();
        names = new ArrayList<String>();
        strings = new HashMap<String, String>();
    }

    /**
     * Overloads are chosen at compile time. A String value picks the next overload, so cast it to
     * Object to reach this one.
     */
    public native void a(String key, Object value);

    public native void a(String key, String value);

    public native void e();

    public native HashMap<String, Object> a();

    public native HashMap<String, String> d();

    public native ArrayList<String> b();

    public native void b(String key, String value);

    public native ArrayList<String> c();

    public static native String a(String str);
}
