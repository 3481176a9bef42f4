package com.taobao.themis.kernel.metaInfo.manifest

import java.io.Serializable

/** One item of the app's tab bar, as the manifest lists it. */
class TabBarItem : Serializable
