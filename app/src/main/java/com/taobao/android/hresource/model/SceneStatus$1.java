/*
 * Empty package-private class with no fields, methods or state.
 */
package com.taobao.android.hresource.model;

class SceneStatus$1 {
}
