/*
 * Declares the onAnimalStart and onAnimalEnd callbacks that VideoPlayer.setOnAnimalListener
 * accepts.
 */
package me.ele.android.vangoghplayer;

public interface AnimalListener {
    void onAnimalStart();

    void onAnimalEnd();
}
