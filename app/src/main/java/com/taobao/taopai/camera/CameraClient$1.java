/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taobao.taopai.camera;

class CameraClient$1 {
}
