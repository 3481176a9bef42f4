// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.extension.registry): the kernel is not had here.
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {

    public Object clazzName;
}
