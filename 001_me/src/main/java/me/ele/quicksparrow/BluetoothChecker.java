/*
 * Collects Bluetooth state for an event report, with every working method native: the checker's
 * a(Context, EventReport) serves the collector contract and its a() returns a BluetoothState, an
 * inner object holding an enabled flag, an adapter and the Context it takes from SPWorker when
 * built.
 */
package me.ele.quicksparrow;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.Map;

/**
 * 蓝牙状态采集器
 */
public class BluetoothChecker implements CollectorInterface {

    public BluetoothState bluetoothState = null;

    static {
        // Runs when the class initializes, before any instance exists or any static member is
        // used, so SLoad always comes before the native calls below.
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * Non-static inner class, so each instance needs an enclosing BluetoothChecker; its fields
     * start as false and null, and only the constructor here assigns one of them.
     */
    public class BluetoothState {
        public boolean enabled = false;
        public BluetoothAdapter adapter = null;
        public Context context = null;

        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        public BluetoothState() {
            this.context = SPWorker.getContext();
        }

        public native String a();

        /**
         * 获取蓝牙信息Map
         */
        public native Map<String, Object> b();

        public native String c();
    }

    /**
     * 采集蓝牙状态写入事件报告
     */
    @Override
    public native int a(Context context, EventReport mEventReport);

    /**
     * 获取蓝牙状态对象
     */
    public native BluetoothState a();
}
