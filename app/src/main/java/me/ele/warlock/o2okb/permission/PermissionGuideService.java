package me.ele.warlock.o2okb.permission;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;

/**
 * 权限诊断相关服务接口
 */
public abstract class PermissionGuideService {

    /**
     * 打开诊断页
     */
    public abstract boolean startPermissionGuide(String bizSource,
            PermissionType[] diagnosisArray, PermissionGuideCallback callBack);

    /**
     * 打开诊断页
     */
    public abstract boolean startPermissionGuide(Activity context, String bizSource,
            PermissionType[] diagnosisArray, PermissionGuideCallback callBack);

    /**
     * 验证权限是否可用
     * 
     * @return true：可用；false：不可用
     */
    public abstract boolean[] isPermissionGuideValid(String bizSource,
            PermissionType[] diagnosisArray);

    /**
     * 查询权限状态
     */
    public abstract PermissionStatus checkPermissionStatus(String permissionType);

}
