// Stand-in for the mini-app kernel's API (com.alibaba.lriver.lottie): the kernel is not had here.
package com.alibaba.lriver.lottie;

public class H5BeeLottieView {
}
