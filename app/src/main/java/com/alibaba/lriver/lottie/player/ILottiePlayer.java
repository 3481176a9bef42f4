/*
 * Declares the controls of one Lottie animation player: playback of the whole clip, a progress
 * range or a frame range; seeking, speed and repeats; loading a URL with its LottieParams; attach,
 * detach and destroy; and animator listeners on the underlying LottieAnimationView.
 */
package com.alibaba.lriver.lottie.player;

import android.animation.Animator;
import com.airbnb.lottie.LottieAnimationView;

public interface ILottiePlayer {

    void play();

    void play(float startProgress, float endProgress);

    void play(int startFrame, int endFrame);

    boolean isPlaying();

    void pause();

    void stop();

    void goToAndStop(float progress);

    void goToAndPlay(float progress);

    void setProgress(float progress);

    float getProgress();

    void setSpeed(float speed);

    void setRepeatCount(int count);

    long getDuration();

    void downgradeToPlaceholder();

    void applyParams(String url, LottieParams params);

    void attach();

    void detach();

    void destroy();

    LottieAnimationView getLottie();

    void addAnimatorListener(Animator.AnimatorListener listener);

    void removeAnimatorListener(Animator.AnimatorListener listener);
}
