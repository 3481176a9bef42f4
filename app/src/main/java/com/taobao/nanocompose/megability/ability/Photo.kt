/*
 * Exposes seven asynchronous photo operations as Kotlin calls on a bridge: picking from the
 * library, capturing from the camera, taking a screenshot, saving to the album, reading image info
 * and compressing images. Every method builds a fresh string-keyed map from its required arguments
 * and from an optional params object that the caller fills in through a builder lambda. It then
 * hands the map to AbilityHubBridge.asyncCall under the "photo" namespace and the method's own
 * name. The reply is routed through handle to callbacks stored on that same params object, so the
 * object holds both request options and result listeners. No state is shared between calls.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * The annotations mark every method as async with a normal return type, and each method returns
 * Unit. Results reach the caller only through the callbacks set in the builder.
 */
@MegabilityName("photo")
object Photo {

    /**
     * # Photo.takeFromPhotoLibrary
     * * 从相册选择照片
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun takeFromPhotoLibrary(extParametersBuilder: ((PhotoTakeFromPhotoLibraryExtParams) -> Unit)? = null) {
        // The map starts empty here because this operation has no required arguments, so a call
        // without a builder sends an empty map.
        val params = mutableMapOf<String, Any?>()
        // The builder runs synchronously on a new params object before the bridge call, so
        // callbacks assigned later have no effect. When the builder is null, ext is null and every
        // reply is dropped, because both handlers below go through ext?.
        val ext = extParametersBuilder?.let { PhotoTakeFromPhotoLibraryExtParams().also { extParametersBuilder(it) } }
        // Each field is offered under a key identical to its property name, which is the name the
        // bridge receives.
        ext?.also { ps ->
            params.addParameterIfPresent("bizName", ps.bizName)
            params.addParameterIfPresent("bizLine", ps.bizLine)
            params.addParameterIfPresent("bizScene", ps.bizScene)
            // type and captureType are read without a null check, so they always carry a value,
            // and their rawValue is what is actually sent. The same applies to needUpload and
            // needThumbBase64 below.
            params.addParameterIfPresent("type", ps.type.rawValue)
            params.addParameterIfPresent("captureType", ps.captureType.rawValue)
            params.addParameterIfPresent("imgUploadBizCode", ps.imgUploadBizCode)
            params.addParameterIfPresent("imgUploadBizLine", ps.imgUploadBizLine)
            params.addParameterIfPresent("videoUploadBizCode", ps.videoUploadBizCode)
            params.addParameterIfPresent("videoMaxDuration", ps.videoMaxDuration)
            params.addParameterIfPresent("videoMaxSize", ps.videoMaxSize)
            params.addParameterIfPresent("imageMaxSize", ps.imageMaxSize)
            params.addParameterIfPresent("maxSelection", ps.maxSelection)
            params.addParameterIfPresent("needUpload", ps.needUpload.rawValue)
            params.addParameterIfPresent("needThumbBase64", ps.needThumbBase64.rawValue)
            params.addParameterIfPresent("maskImg", ps.maskImg)
            params.addParameterIfPresent("maskWidth", ps.maskWidth)
            params.addParameterIfPresent("maskHeight", ps.maskHeight)
            params.addParameterIfPresent("extra", ps.extra)
        }
        // In the reply, only the "onSuccess" event is forwarded, wrapped as PhotoSuccessResult.
        // Any other event type is ignored silently. Errors go to onError as ErrorResult.
        AbilityHubBridge.asyncCall("photo", "takeFromPhotoLibrary", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onSuccess") ext?.onSuccess?.invoke(PhotoSuccessResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.takeFromCamera
     * * 从相机拍摄图片或视频
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun takeFromCamera(extParametersBuilder: ((PhotoTakeFromCameraExtParams) -> Unit)? = null) {
        // Built the same way as takeFromPhotoLibrary with an identical key set. Only the bridge
        // method name and the params type differ.
        val params = mutableMapOf<String, Any?>()
        val ext = extParametersBuilder?.let { PhotoTakeFromCameraExtParams().also { extParametersBuilder(it) } }
        ext?.also { ps ->
            params.addParameterIfPresent("bizName", ps.bizName)
            params.addParameterIfPresent("bizLine", ps.bizLine)
            params.addParameterIfPresent("bizScene", ps.bizScene)
            params.addParameterIfPresent("type", ps.type.rawValue)
            params.addParameterIfPresent("captureType", ps.captureType.rawValue)
            params.addParameterIfPresent("imgUploadBizCode", ps.imgUploadBizCode)
            params.addParameterIfPresent("imgUploadBizLine", ps.imgUploadBizLine)
            params.addParameterIfPresent("videoUploadBizCode", ps.videoUploadBizCode)
            params.addParameterIfPresent("videoMaxDuration", ps.videoMaxDuration)
            params.addParameterIfPresent("videoMaxSize", ps.videoMaxSize)
            params.addParameterIfPresent("imageMaxSize", ps.imageMaxSize)
            params.addParameterIfPresent("maxSelection", ps.maxSelection)
            params.addParameterIfPresent("needUpload", ps.needUpload.rawValue)
            params.addParameterIfPresent("needThumbBase64", ps.needThumbBase64.rawValue)
            params.addParameterIfPresent("maskImg", ps.maskImg)
            params.addParameterIfPresent("maskWidth", ps.maskWidth)
            params.addParameterIfPresent("maskHeight", ps.maskHeight)
            params.addParameterIfPresent("extra", ps.extra)
        }
        // The reply is filtered the same way: "onSuccess" becomes PhotoSuccessResult, and other
        // event types are dropped.
        AbilityHubBridge.asyncCall("photo", "takeFromCamera", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onSuccess") ext?.onSuccess?.invoke(PhotoSuccessResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.takeFromScreen
     * * 截屏
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun takeFromScreen(extParametersBuilder: ((PhotoTakeFromScreenExtParams) -> Unit)? = null) {
        // With no builder, the map stays empty and the screenshot is requested with no options.
        val params = mutableMapOf<String, Any?>()
        val ext = extParametersBuilder?.let { PhotoTakeFromScreenExtParams().also { extParametersBuilder(it) } }
        // saveToAlbum is the only option sent for a screenshot.
        ext?.also { ps ->
            params.addParameterIfPresent("saveToAlbum", ps.saveToAlbum)
        }
        // Success data is wrapped in PhotoTakeFromScreenSuccessResult rather than the shared
        // PhotoSuccessResult used by the library and camera calls.
        AbilityHubBridge.asyncCall("photo", "takeFromScreen", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onSuccess") ext?.onSuccess?.invoke(PhotoTakeFromScreenSuccessResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.saveToAlbum
     * * 保存图片或视频到本地相册
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun saveToAlbum(extParametersBuilder: ((PhotoSaveToAlbumExtParams) -> Unit)? = null) {
        // sources comes only from the params object. Without a builder, the bridge receives an
        // empty map.
        val params = mutableMapOf<String, Any?>()
        val ext = extParametersBuilder?.let { PhotoSaveToAlbumExtParams().also { extParametersBuilder(it) } }
        ext?.also { ps ->
            params.addParameterIfPresent("sources", ps.sources)
        }
        // This operation reports completion through "onFinish" instead of "onSuccess". A
        // success-named event would be ignored here.
        AbilityHubBridge.asyncCall("photo", "saveToAlbum", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onFinish") ext?.onFinish?.invoke(PhotoSaveToAlbumFinishResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.saveMediaToAlbum
     * * 保存图片或视频到本地相册
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun saveMediaToAlbum(medias: List<PhotoSaveToAlbumMedia>, extParametersBuilder: ((PhotoSaveMediaToAlbumExtParams) -> Unit)? = null) {
        // The required medias list is converted element by element with toMap, so the bridge
        // receives plain maps. An empty list still sends the key with an empty list. The params
        // object adds no request fields here, and only its callbacks are used.
        val params = mutableMapOf<String, Any?>("medias" to medias.map { it.toMap() })
        val ext = extParametersBuilder?.let { PhotoSaveMediaToAlbumExtParams().also { extParametersBuilder(it) } }
        // As with saveToAlbum, only "onFinish" is delivered, wrapped as
        // PhotoSaveMediaToAlbumFinishResult.
        AbilityHubBridge.asyncCall("photo", "saveMediaToAlbum", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onFinish") ext?.onFinish?.invoke(PhotoSaveMediaToAlbumFinishResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.requestImageInfo
     * * 获取图片尺寸
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun requestImageInfo(source: String, extParametersBuilder: ((PhotoRequestImageInfoExtParams) -> Unit)? = null) {
        // source is required and always placed in the map. The params object serves only as a
        // holder for the onResult and onError callbacks.
        val params = mutableMapOf<String, Any?>("source" to source)
        val ext = extParametersBuilder?.let { PhotoRequestImageInfoExtParams().also { extParametersBuilder(it) } }
        // This method listens for "onResult", so success and finish events from the bridge would
        // not reach the caller.
        AbilityHubBridge.asyncCall("photo", "requestImageInfo", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onResult") ext?.onResult?.invoke(PhotoRequestImageInfoResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

    /**
     * # Photo.compressImage
     * * 图片压缩
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun compressImage(sources: List<String>, quality: Int, extParametersBuilder: ((PhotoCompressImageExtParams) -> Unit)? = null) {
        // sources and quality are inserted unconditionally, and no range check is made on quality
        // before it is sent. For example, quality 80 with two paths sends both keys as given.
        val params = mutableMapOf<String, Any?>("sources" to sources, "quality" to quality)
        val ext = extParametersBuilder?.let { PhotoCompressImageExtParams().also { extParametersBuilder(it) } }
        // resolution is nullable, so ?.rawValue yields null when it is unset. That null is then
        // offered to addParameterIfPresent.
        ext?.also { ps ->
            params.addParameterIfPresent("resolution", ps.resolution?.rawValue)
        }
        // An "onResult" event is wrapped as PhotoCompressResult, and errors go to onError.
        AbilityHubBridge.asyncCall("photo", "compressImage", params) { ret ->
            ret.handle(
                { t, data -> if (t == "onResult") ext?.onResult?.invoke(PhotoCompressResult(data)) },
                { error: ErrorResult -> ext?.onError?.invoke(error) },
            )
        }
    }

}
