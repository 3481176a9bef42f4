// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.resources): the kernel is not had here.
package com.alibaba.ariver.engine.api.resources;

public class ResourceLoadPoint {
}
