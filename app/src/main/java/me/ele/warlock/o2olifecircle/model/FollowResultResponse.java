/*
 * Binds BaseResponse to FollowResult, so a response wrapper with that payload type can be named as
 * one class.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class FollowResultResponse extends BaseResponse<FollowResult> {
    public FollowResultResponse() {
        InstantFixClassMap.get(10129, 49528);
    }
}
