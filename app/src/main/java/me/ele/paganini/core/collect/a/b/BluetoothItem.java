package me.ele.paganini.core.collect.a.b;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.paganini.PaganiniInner;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * 尝试采集蓝牙的硬件信息
 */
public class BluetoothItem implements CollectItem {
    static {
        ReportUtil.addClassCallTime(787959895);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", BluetoothItem.class);
    }

    /**
     * This field stays null until something assigns it, and no Java code here does.
     */
    private BluetoothInfo bluetoothInfo = null;

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);

    native BluetoothInfo b();

    class BluetoothInfo {
        private boolean available = false;
        private BluetoothAdapter adapter = null;
        private Context context = null;

        static {
            ReportUtil.addClassCallTime(1315216212);
            SoLoad.loadJ2CSo("library-release_alijtca_plus", BluetoothInfo.class);
        }

        BluetoothInfo() {
            context = PaganiniInner.getContext();
            // checkPermission returns only GRANTED or DENIED, so this branch runs only when the
            // Bluetooth permission is granted.
            if (context.checkPermission(Manifest.permission.BLUETOOTH, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_DENIED) {
                // BluetoothManager exists from API 18. Older releases can only use the static
                // default adapter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    adapter = bluetoothManager.getAdapter();
                    // If the manager yields no adapter, fall back to the static default adapter.
                    if (adapter == null) {
                        adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                } else {
                    adapter = BluetoothAdapter.getDefaultAdapter();
                }
                // A null adapter means the device reported no Bluetooth hardware. In that case
                // available stays false.
                if (adapter != null) {
                    available = true;
                }
            }
        }

        public native String a();

        public native String b();

        public native Map<String, Object> c();
    }
}
