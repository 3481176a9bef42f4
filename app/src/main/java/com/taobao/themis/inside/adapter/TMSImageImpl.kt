package com.taobao.themis.inside.adapter

import android.widget.ImageView
import com.taobao.phenix.intf.Phenix
import com.taobao.themis.kernel.adapter.IImageAdapter

/**
 * Loads the kernel's images with Phenix.
 */
class TMSImageImpl : IImageAdapter {

    override fun setImageUrl(imageView: ImageView, url: String, listener: IImageAdapter.ImageListener?) {
        Phenix.instance().load(url)
            .succListener { event ->
                listener?.onImageFinish(event.drawable)
                false
            }
            .failListener {
                listener?.onImageFinish(null)
                false
            }
            .into(imageView)
    }

    override fun loadImage(url: String, options: Map<String, Any>?, listener: IImageAdapter.ImageListener?) {
        Phenix.instance().load(url)
            .succListener { event ->
                listener?.onImageFinish(event.drawable)
                false
            }
            .failListener {
                listener?.onImageFinish(null)
                false
            }
            .fetch()
    }
}
