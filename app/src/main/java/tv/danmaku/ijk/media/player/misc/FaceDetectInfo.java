/*
 * Pairs a face rectangle with landmark points; the constructor stores both arrays as given.
 */
package tv.danmaku.ijk.media.player.misc;

public class FaceDetectInfo {
    public int[] faceRect;
    public float[] faceLandmarks;

    public FaceDetectInfo(int[] faceRect, float[] faceLandmarks) {
        this.faceRect = faceRect;
        this.faceLandmarks = faceLandmarks;
    }
}
