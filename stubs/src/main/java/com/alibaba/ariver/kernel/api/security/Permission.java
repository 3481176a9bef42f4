// Stand-in for the mini-app kernel's extension API (com.alibaba.ariver.kernel.api): the mini-app engine is not had here.
package com.alibaba.ariver.kernel.api.security;

/** What a page must be allowed before an extension serves it; null from permit() asks for nothing. */
public interface Permission {
}
