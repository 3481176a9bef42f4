/*
 * Opens legacy Android cameras asynchronously and caches each camera's characteristics by id. Each
 * openCamera call starts its own HandlerThread and opens the camera there, so the caller never
 * blocks. If the cached characteristics are partial, they are completed from the opened camera's
 * parameters and stored back. The result reaches the caller's handler as onOpened or onError.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tixel.logging.Log;

public class CameraManager1 {

    private static final String TAG = "CameraManager1";
    final static public int NO_CAMERA_ID = -1;
    /**
     * Sized once from the camera count when the manager is built; entries stay null until first
     * requested.
     */
    private final CameraCharacteristics1[] charaList = new CameraCharacteristics1[ Camera.getNumberOfCameras() ];

    public int getDeviceCount() {
        return charaList.length;
    }

    /**
     * Builds the entry from CameraInfo on first use; synchronized with the setter because open
     * threads also read and replace entries. An id outside the camera count throws.
     */
    public synchronized CameraCharacteristics1 getCameraCharacteristics( final int id ) throws Exception{
        if( charaList[ id ] == null ) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo( id, cameraInfo );
            charaList[ id ] = new CameraCharacteristics1( id, cameraInfo );
        }

        return charaList[ id ];
    }

    public synchronized void setCameraCharacteristics( final int id, final CameraCharacteristics1 characteristics ) {
        charaList[ id ] = characteristics;
    }

    /**
     * Returns at once; the outcome arrives through stateCallback on callbackHandler.
     */
    public void openCamera( int id, CameraDevice1.StateCallback stateCallback, Handler callbackHandler ) {
        final DeviceInitializer deviceInitializer = new DeviceInitializer( id, stateCallback, callbackHandler );
        deviceInitializer.start();
    }

    public class DeviceInitializer implements Runnable {

        private final int id;
        private final CameraDevice1.StateCallback stateCallback;
        private final Handler callbackHandler;
        private final HandlerThread thread;

        DeviceInitializer( int cameraId, CameraDevice1.StateCallback callback, Handler handler ) {
            id = cameraId;
            stateCallback = callback;
            callbackHandler = handler;
            // Named per camera, for example "Camera0" for id 0.
            thread = new HandlerThread("Camera" + id);
        }

        public void start() {
            thread.start();
            // Posting this runnable to the new looper makes the blocking open run on the camera's
            // own thread.
            new Handler( thread.getLooper() ).post( this );
        }

        private void onError( final int code, final Exception e ) {
            // The thread is stopped only on failure; on success it is handed to the CameraDevice1.
            thread.quitSafely();
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No device exists yet, so the callback receives null, and the code passed
                    // here is always 0.
                    stateCallback.onError( null, code, e );
                }
            });
        }

        @Override
        public void run() {
            Camera camera;
            CameraCharacteristics1 characteristics;

            try {
                camera = Camera.open( id );
                characteristics = getCameraCharacteristics( id );
                // The full characteristics are stored, so later opens of this id skip the
                // parameter query.
                if( characteristics.isPartial() ) {
                    final Camera.Parameters deviceParameters = camera.getParameters();
                    characteristics = new CameraCharacteristics1( characteristics, deviceParameters );
                    setCameraCharacteristics( id, characteristics );
                }
            } catch ( Exception e) {
                Log.e( TAG, "camera open failed", e);
                onError( 0, e );
                return;
            }

            if ( camera == null ) {
                Log.e( TAG, "unexpected null value returned by Camera.open(int)" );
                onError( 0, new NullPointerException() );
                return;
            }

            // The device takes over the opening thread and the callback pair; onOpened runs on the
            // caller's handler.
            final CameraDevice1 device = new CameraDevice1( id, camera, characteristics, thread, stateCallback, callbackHandler );
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateCallback.onOpened( device );
                }
            });
        }
    }
}
