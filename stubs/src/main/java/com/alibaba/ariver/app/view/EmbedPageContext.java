// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.view): the kernel is not had here.
package com.alibaba.ariver.app.view;

public class EmbedPageContext {
}
