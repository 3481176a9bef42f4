/*
 * Implements Collector2 with natively implemented methods, loading the native library in a static
 * initializer so they are bound before first use. The nested BluetoothState, the return type of
 * the native b(), takes the app context from PaganiniClient and resolves a BluetoothAdapter only
 * when the BLUETOOTH permission is not denied.
 */
package me.ele.paganini.collect.source.hardware.identity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.Map;

import me.ele.paganini.PaganiniClient;
import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

public class BluetoothInfo implements Collector2 {

    private BluetoothState state = null;

    static {
        // Loading here binds the native methods at class initialization, so any call to a() or b()
        // would otherwise fail with UnsatisfiedLinkError.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native String a();

    @Override
    public native int a(Context context, NativeDataStore store);

    native BluetoothState b();

    class BluetoothState {

        private boolean enabled = false;
        private BluetoothAdapter adapter = null;
        private Context context = null;

        static {
            // Repeats the load so this class's own native methods are bound when it initializes.
            MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
        }

        /**
         * If the permission is denied, adapter stays null and enabled stays false. The check
         * compares against PERMISSION_DENIED, so any other result counts as granted. On API 18 and
         * above, BluetoothManager is tried first. getDefaultAdapter is the fallback for older APIs
         * or a null result.
         */
        BluetoothState() {
            this.context = PaganiniClient.c();
            if (context.checkPermission(Manifest.permission.BLUETOOTH, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    adapter = bluetoothManager.getAdapter();
                }
                if (adapter == null) {
                    adapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (adapter != null) {
                    // Here enabled means an adapter was found, not that the Bluetooth radio is
                    // switched on.
                    enabled = true;
                }
            }
        }

        public native String a();

        public native String c();

        public native Map<String, Object> b();
    }
}
