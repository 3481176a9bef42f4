package com.taobao.taopai.embed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.tixel.api.function.BiFunction;

/**
 * Where the pages find the factory of the extension module that a host program embeds to add
 * its own features to a scene. This program embeds none, so there is no factory and the pages
 * run without an extension module.
 */
public class ExtensionModuleBootstrap {

    @Nullable
    public static BiFunction<ObjectLocator, Uri, ExtensionModule> getExtensionModuleFactory() {
        return null;
    }
}
