/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taobao.taopai.business.template.animation;

class AnimationParameter$1 {
}
