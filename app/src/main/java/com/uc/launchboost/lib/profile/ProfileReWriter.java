/*
 * Patches the profile template loaded by ProfileReader with per-dex values from OptimizeDexReader.
 * On 8.1 and above it then compresses the body and rebuilds the header. The result overwrites the
 * app's current profile file. rewrite reports the outcome as an int code. The old and new file
 * sizes stay available through the getters after writing.
 */
package com.uc.launchboost.lib.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * @Describe 重写profile文件
 */
public class ProfileReWriter {
    private static final String TAG = "Boost." + ProfileReWriter.class.getSimpleName();

    private final Context mContext;
    private final ProfileReader mProfileReader;
    private final OptimizeDexReader mOptimizeDexReader;
    private long mOriginProfileFileSize;
    private long mNewProfileFileSize;

    public ProfileReWriter(Context context, ProfileReader profileReader, OptimizeDexReader optimizeDexReader) {
        mContext = context;
        mProfileReader = profileReader;
        mOptimizeDexReader = optimizeDexReader;
    }

    /**
     * rewrite profile file
     *
     * @return error code
     */
    public int rewrite() {
        // Return codes: 0 success, 3 missing or too few dex values, 6 empty profile data, 4
        // processing produced no data, 5 write failed.
        int errorNum = 0;
        HashMap<Integer, Integer> checksumPosInfo = mProfileReader.getChecksumPosInfo();
        HashMap<Integer, byte[]> checksumInDex = mOptimizeDexReader.getDexChecksumMap();
        byte[] profileData = mProfileReader.getProfileData();
        // copy checksum
        if (checksumPosInfo.size() <= 0 || checksumInDex.size() <= 0
                || checksumInDex.size() < checksumPosInfo.size()) {
            BoostLog.w(TAG, "copy checksum failed");
            return 3;
        }
        // Each entry maps a dex index to a byte offset in the profile: entry (2, 30) copies dex
        // value 2 into profileData[30..33]. The copy edits the reader's own array in place, since
        // getProfileData returns the field itself.
        for (Map.Entry<Integer, Integer> entry : checksumPosInfo.entrySet()) {
            Integer dex = entry.getKey();
            BoostUtils.copy(checksumInDex.get(dex), 0, profileData, checksumPosInfo.get(dex), 4);
        }
        if (profileData.length <= 0) {
            return 6;
        }
        // zip if need
        byte[] data = handleProfileData(profileData);
        if (data == null || data.length <= 0) {
            BoostLog.w(TAG, "handle profile data failed");
            return 4;
        }
        // write to file
        boolean result = writeProfile(mContext, data);
        errorNum = result ? 0 : 5;
        return errorNum;
    }

    /**
     * Android 8.1及以上版本对dex内容做压缩
     *
     * @param data input profile data
     * @return result by handle
     */
    private byte[] handleProfileData(byte[] data) {
        // On 8.1 and above, keeps the first 9 bytes as header, treats everything from byte 17 on
        // as the body and zips it. It then emits header, uncompressed size, compressed size and
        // zipped body. A 117-byte input has a 100-byte body; if that zips to 60 bytes, the output
        // is 17 + 60 = 77 bytes holding 100 and 60, and input bytes 9 to 16 are replaced. If
        // zipping yields nothing, the input is returned unchanged, as it is below 8.1.
        byte[] resultData = data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // get data from profile
            byte[] dexData = new byte[data.length - 17];
            System.arraycopy(data, 17, dexData, 0, dexData.length);
            // compress dex
            byte[] zipDex = BoostUtils.zipBytes(dexData);
            if (zipDex != null && zipDex.length != 0) {
                // construct new profile data
                ByteBuffer byteBuffer = ByteBuffer.allocate(17 + zipDex.length);
                byte[] header = new byte[9];
                // put magic & version
                System.arraycopy(data, 0, header, 0, header.length);
                byteBuffer.put(header);
                // uncompressed size
                byteBuffer.put(BoostUtils.encodeSint(4, dexData.length));
                // compressed size
                byteBuffer.put(BoostUtils.encodeSint(4, zipDex.length));
                // compress result of dex
                byteBuffer.put(zipDex);
                resultData = byteBuffer.array();
            }
        }
        return resultData;
    }

    /**
     * 写入Profile文件，对应文件路径为/data/misc/profiles/cur/0/[packageName]/primary.prof
     * @param context context
     * @param profile profile data
     * @return 是否写入成功
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private boolean writeProfile(Context context, byte[] profile) {
        // A creation failure is only printed; writing is still attempted. The old length is
        // captured before FileOutputStream truncates the file and is 0 when the file was absent.
        // Any write exception is swallowed and yields false.
        boolean result = false;
        final File profileFile = new File("/data/misc/profiles/cur/0/" + context.getApplicationInfo().packageName + "/primary.prof");
        if (!profileFile.exists()){
            try {
                profileFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mOriginProfileFileSize = profileFile.length();
        mNewProfileFileSize = profile.length;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(profileFile);
            fos.write(profile);
            BoostLog.w(TAG, "rewrite profile success, size is " + profile.length);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BoostUtils.safeClose(fos);
        }
        return result;
    }

    /**
     * Both sizes stay at 0 until writeProfile runs, so an early error return from rewrite leaves
     * them unset.
     */
    public long getOriginProfileFileSize() {
        return mOriginProfileFileSize;
    }

    public long getNewProfileFileSize() {
        return mNewProfileFileSize;
    }
}
