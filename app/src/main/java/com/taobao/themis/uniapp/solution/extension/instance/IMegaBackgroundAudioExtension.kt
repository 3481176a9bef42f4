/*
 * Declares a marker IExtension type that adds no members of its own.
 */
package com.taobao.themis.uniapp.solution.extension.instance

import com.taobao.themis.kernel.extension.instance.IExtension

interface IMegaBackgroundAudioExtension : IExtension
