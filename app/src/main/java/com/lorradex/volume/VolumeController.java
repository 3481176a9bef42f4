/*
 * Wraps the system AudioManager for the music stream to read its minimum, maximum and current
 * volume, set the volume, and check whether headphones are connected. The minimum and maximum are
 * cached in fields the first time they are read, with -1 meaning not yet read. When a read throws,
 * the fallback (0 or 15) is returned and the field stays -1, so the next call tries again.
 * Headphone detection picks one of two checks by Android version.
 */
package com.lorradex.volume;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.lorradex.annotation.VersionInfo;

/**
 * 音量工具类
 */
@VersionInfo(versions = {0, 1, 942, 39})
public class VolumeController {
    public final AudioManager audioManager;
    public int savedVolume = -1;
    public int maxVolume = -1;
    public int minVolume = -1;
    public final int fallbackMaxVolume = 15;
    public final int fallbackMinVolume = 0;

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * 获取最小音量
     */
    public int getMinVolume() {
        // 安卓版本兼容
        try {
            // 如果已经获取过，直接返回
            if (minVolume != -1) return minVolume;
            // getStreamMinVolume exists only from API 28 (P), so older versions cache 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                minVolume = audioManager != null ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : fallbackMinVolume;
            } else {
                minVolume = fallbackMinVolume;
            }
            return minVolume;
        } catch (Throwable e) {
            return fallbackMinVolume;
        }
    }

    /**
     * 获取最大音量
     */
    public int getMaxVolume() {
        try {
            // 如果已经获取过，直接返回
            if (maxVolume != -1) return maxVolume;
            // A missing AudioManager caches 15 permanently, unlike a thrown error, which caches
            // nothing.
            maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : fallbackMaxVolume;
            return maxVolume;
        } catch (Throwable e) {
            return fallbackMaxVolume;
        }
    }

    /**
     * 获取当前音量
     */
    public int getVolume() {
        try {
            // Not cached, because the user can change the volume at any time; -1 means there is no
            // manager or the read failed.
            return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * 检测是否有耳机设备
     */
    private boolean hasHeadsetOutputDevice() {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo device : devices) {
            int type = device.getType();
            // Wired outputs and both Bluetooth profiles count, so a device with A2DP only or SCO
            // only still returns true.
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                    type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否连接耳机
     */
    public boolean isHeadphoneConnected() {
        // 安卓版本兼容
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return isWiredOrA2dpOn();
        return hasHeadsetOutputDevice();
    }

    /**
     * 判断是否有线耳机或A2DP开启
     */
    private boolean isWiredOrA2dpOn() {
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    /**
     * 设置音量
     */
    public int setVolume(int volume) {

        if (audioManager != null) {
            // Flags 0 changes the volume without showing the system volume UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            getVolume();
            // Returns the requested value as passed in, not a value read back from the system.
            return volume;
        } else {
            return -1;
        }
    }
}
