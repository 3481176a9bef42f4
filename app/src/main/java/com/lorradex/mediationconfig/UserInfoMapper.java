/*
 * Copies segment user fields into a SparseArray keyed by fixed integers, which AdConfigMapper
 * nests inside its own array. Unlike the other mappers, every value is read once, when this method
 * runs.
 */
package com.lorradex.mediationconfig;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0,1,1444,23})
public class UserInfoMapper {


    public static final SparseArray<Object> fromUserInfo(MediationConfigUserInfoForSegment userInfo) {

        ValueSetBuilder builder = ValueSetBuilder.create();
        if (userInfo == null) return null;
        // Custom infos are stored as whatever object the getter returns, while the remaining
        // fields go through typed puts.
        builder.putObject(265007, userInfo.getCustomInfos());
        builder.putString(265001, userInfo.getUserId());
        builder.putString(265002, userInfo.getChannel());
        builder.putString(265003, userInfo.getSubChannel());
        builder.putInt(265004, userInfo.getAge());
        builder.putString(265005, userInfo.getGender());
        builder.putString(265006, userInfo.getUserValueGroup());
        return builder.build().sparseArray();
    }

}
