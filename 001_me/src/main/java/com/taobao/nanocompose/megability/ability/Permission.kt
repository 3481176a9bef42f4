/*
 * Exposes the permission ability as four asynchronous calls that forward to `AbilityHubBridge`
 * under the module name "permission". Each method turns its typed arguments into a string-keyed
 * map, with enum lists sent as raw values. It then builds an optional extension-parameter object
 * by applying the caller's builder and copies any optional fields from that object into the map
 * before making the call. The bridge's reply goes through `handle`. On success, the operation type
 * picks which caller callback runs, and the returned map is wrapped in an event or result object.
 * Errors are passed to `onError` unchanged.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName("permission")
object Permission {
    
    /**
     * 申请权限
     * @param permissions 需要申请的权限类型
     * @param bizName 业务名
     * @param extParametersBuilder 配置扩展参数及回调
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestPermission(permissions: List<PermissionType>, bizName: String, extParametersBuilder: ((PermissionRequestPermissionExtParams) -> Unit)? = null) {
        // Permissions are sent by `rawValue`, so the bridge receives plain values rather than enum
        // instances. `bizName` is always present, while the optional keys are added below.
        val params: MutableMap<String, Any?> = mutableMapOf("permissions" to permissions.map { it.rawValue }, "bizName" to bizName)
        // The builder is applied once to a fresh params object. That same object later supplies
        // the callbacks, so the options and callbacks set in one builder stay paired. With no
        // builder the object is null, nothing optional is added, and every result is dropped.
        val extParamsCallback = extParametersBuilder?.let { PermissionRequestPermissionExtParams().apply(it) }
        extParamsCallback?.let {
            params.addParameterIfPresent("message", it.message)
            params.addParameterIfPresent("timeInterval", it.timeInterval)
        }
        
        // `requestPermission` reacts to two operation types, `onSuccess` and `onResult`, and wraps
        // both in `RequestPermissionEvent`. Any other operation type is ignored.
        AbilityHubBridge.asyncCall("permission", "requestPermission", params) {
            it.handle(
                handleSuccess = { operationType, map ->
                    when (operationType){
                        "onSuccess" -> extParamsCallback?.onSuccess?.let { it(RequestPermissionEvent(map!!)) }
                        "onResult" -> extParamsCallback?.onResult?.let { it(RequestPermissionEvent(map!!)) }
                    }
                },
                handleError = { result ->
                    extParamsCallback?.onError?.let { it(result) }
                }
            )
        }
    }

    /**
     * 检查权限状态
     * @param permissions 需要检查的权限
     * @param privacyID 隐私场景 ID
     * @param extParametersBuilder 配置扩展参数及回调
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun check(permissions: List<PermissionKeyType>, privacyID: String, extParametersBuilder: ((PermissionCheckExtParams) -> Unit)? = null) {
        // `check`, `request` and `cancel` take `PermissionKeyType` and send `privacyID`, whereas
        // `requestPermission` takes `PermissionType` and sends `bizName`.
        val params: MutableMap<String, Any?> = mutableMapOf("permissions" to permissions.map { it.rawValue }, "privacyID" to privacyID)
        val extParamsCallback = extParametersBuilder?.let { PermissionCheckExtParams().apply(it) }
        
        // Only `onSuccess` is handled here, and its data is wrapped in `PermissionResult`. Other
        // operation types reach no callback.
        AbilityHubBridge.asyncCall("permission", "check", params) {
            it.handle(
                handleSuccess = { operationType, map ->
                    when (operationType){
                        "onSuccess" -> extParamsCallback?.onSuccess?.let { it(PermissionResult(map!!)) }
                    }
                },
                handleError = { result ->
                    extParamsCallback?.onError?.let { it(result) }
                }
            )
        }
    }

    /**
     * 申请隐私权限
     * @param permissions 需要申请的权限
     * @param privacyID 隐私场景 ID
     * @param description 申请说明
     * @param extParametersBuilder 配置扩展参数及回调
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun request(permissions: List<PermissionKeyType>, privacyID: String, description: String, extParametersBuilder: ((PermissionRequestExtParams) -> Unit)? = null) {
        val params: MutableMap<String, Any?> = mutableMapOf("permissions" to permissions.map { it.rawValue }, "privacyID" to privacyID, "description" to description)
        val extParamsCallback = extParametersBuilder?.let { PermissionRequestExtParams().apply(it) }
        // `silenceTime` is the only optional field `request` forwards. It is read after the
        // builder has run, so setting it inside the builder is enough.
        extParamsCallback?.let { params.addParameterIfPresent("silenceTime", it.silenceTime) }
        
        // The reply is handled the same way as in `check`: `onSuccess` becomes a
        // `PermissionResult`, and errors go to `onError` if one was set.
        AbilityHubBridge.asyncCall("permission", "request", params) {
            it.handle(
                handleSuccess = { operationType, map ->
                    when (operationType){
                        "onSuccess" -> extParamsCallback?.onSuccess?.let { it(PermissionResult(map!!)) }
                    }
                },
                handleError = { result ->
                    extParamsCallback?.onError?.let { it(result) }
                }
            )
        }
    }

    /**
     * 取消权限申请
     * @param permissions 相关的权限
     * @param privacyID 隐私场景 ID
     * @param extParametersBuilder 配置扩展参数及回调
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun cancel(permissions: List<PermissionKeyType>, privacyID: String, extParametersBuilder: ((PermissionCancelExtParams) -> Unit)? = null) {
        val params: MutableMap<String, Any?> = mutableMapOf("permissions" to permissions.map { it.rawValue }, "privacyID" to privacyID)
        val extParamsCallback = extParametersBuilder?.let { PermissionCancelExtParams().apply(it) }
        
        // `cancel` sends no optional fields and routes results exactly as `check` does, so
        // `onSuccess` and `onError` are its only callbacks.
        AbilityHubBridge.asyncCall("permission", "cancel", params) {
            it.handle(
                handleSuccess = { operationType, map ->
                    when (operationType){
                        "onSuccess" -> extParamsCallback?.onSuccess?.let { it(PermissionResult(map!!)) }
                    }
                },
                handleError = { result ->
                    extParamsCallback?.onError?.let { it(result) }
                }
            )
        }
    }
}
