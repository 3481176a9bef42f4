// Stand-in for the mini-app kernel's API (com.alibaba.triver.support.ui.auth.newsetting): the kernel is not had here.
package com.alibaba.triver.support.ui.auth.newsetting;

public class AuthorizeSettingRenderScene {
}
