/*
 * Loads the profile template bundled in assets for the running SDK level and splits it into a
 * position table and the raw profile bytes for ProfileReWriter. The asset starts with a big-endian
 * int count, followed by count pairs of (dex index, byte offset) ints, and then the profile bytes.
 */
package com.uc.launchboost.lib.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * @Describe 读取android原始profile文件
 */
public class ProfileReader {
    private static final String TAG = "Boost." + ProfileReader.class.getSimpleName();
    /**
     * Static, so every ProfileReader shares one map; readProfile adds to it and never clears it.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Integer> mChecksumPos = new HashMap<>();

    private Context mContext;
    private String mAssetFilePath;
    private byte[] mProfileData;

    /**
     * Below 7.0 no branch matches and mAssetFilePath stays null.
     */
    public ProfileReader(Context context) {
        mContext = context;
        // 针对不同系统版本，从assets读取不同版本的profile
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            mAssetFilePath = "launchboost/primary90.prof";
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mAssetFilePath = "launchboost/primary81.prof";
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mAssetFilePath = "launchboost/primary80.prof";
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAssetFilePath = "launchboost/primary70.prof";
        }
    }

    public HashMap<Integer, Integer> getChecksumPosInfo() {
        return mChecksumPos;
    }

    public byte[] getProfileData() {
        return mProfileData;
    }

    /**
     * read profile from assets
     *
     * @return <code>true</code> if read success; <code>false</code> other wise
     */
    public boolean readProfile() {
        // The buffer size comes from available() and the stream is read once. Any open or read
        // exception returns false. An asset starting with count 2, then pairs (0, 26) and (1, 46),
        // yields positions {0→26, 1→46}. Its first 4 + 2 × 8 = 20 bytes are consumed and the rest
        // becomes mProfileData.
        boolean result = true;
        InputStream inputStream = null;
        byte[] bytes;
        try {
            inputStream = mContext.getAssets().open(mAssetFilePath);
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
        } catch (Exception e) {
            BoostLog.e(TAG, "read profile occur error:" + e.getMessage());
            return false;
        } finally {
            BoostUtils.safeClose(inputStream);
        }
        // An empty asset returns false and leaves both the positions and mProfileData unchanged.
        if (bytes.length > 0) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // read checksum position
            int count = buffer.getInt();
            for (int i = 0; i < count; i++) {
                mChecksumPos.put(buffer.getInt(), buffer.getInt());
            }
            mProfileData = new byte[buffer.capacity() - buffer.position()];
            buffer.get(mProfileData);
        } else {
            return false;
        }
        return result;
    }
}
