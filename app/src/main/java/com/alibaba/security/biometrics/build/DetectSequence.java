/*
 * Produces a random order of liveness actions for a face check. buildIndexSequence draws one index
 * from firstIndices and one from secondIndices, orders the pair at random and trims it to
 * stepCount. generateDetectTypes then maps each index through indexToDetectType and stores that
 * ABDetectType value at the same position. The two index arrays are public and static, so every
 * call reads the same values.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 检测序列
 */
public class DetectSequence {
    /**
     * 第一步检测索引数字
     */
    public static int[] firstIndices = new int[] {0, 1};
    /**
     * 第二部检测索引数字
     */
    public static int[] secondIndices = new int[] {5, 6};

    /**
     * 生产检测类型
     */
    public static int[] generateDetectTypes(int stepCount) {
        // When stepCount exceeds the two indices drawn, the extra slots stay 0; for example,
        // stepCount 3 with sequence [1, 5] gives [MOUTH value, POS_YAW value, 0].
        List<Integer> indexSequence = buildIndexSequence(stepCount);
        int[] detectTypes = new int[stepCount];

        for (int detectTypeIndex : indexSequence) {
            ABDetectType detectType = indexToDetectType(detectTypeIndex);
            // indexOf finds the element's position in the list. With the default arrays the two
            // indices never coincide, so each one lands in its own slot.
            int i = indexSequence.indexOf(detectTypeIndex);
            detectTypes[i] = detectType.getValue();
        }
        return detectTypes;
    }

    /**
     * index to detectType
     */
    public static ABDetectType indexToDetectType(int detectTypeIndex) {
        // Indices outside 0–7 fall through to DONE.
        ABDetectType detectType = ABDetectType.DONE;
        switch (detectTypeIndex) {
            case 0:
                detectType = ABDetectType.BLINK;
                break;
            case 1:
                detectType = ABDetectType.MOUTH;
                break;
            case 2:
                detectType = ABDetectType.POS_PITCH;
                break;
            case 3:
                detectType = ABDetectType.POS_YAW_LEFT;
                break;
            case 4:
                detectType = ABDetectType.POS_YAW_RIGHT;
                break;
            case 5:
                detectType = ABDetectType.POS_YAW;
                break;
            case 6:
                detectType = ABDetectType.POS_PITCH_UP;
                break;
            case 7:
                detectType = ABDetectType.POS_PITCH_DOWN;
                break;
            default:
                break;
        }
        return detectType;
    }

    /**
     * 获取index序列
     */
    public static List<Integer> buildIndexSequence(int stepCount) {
        List<Integer> indexSequence = new ArrayList<Integer>();

        Random random = new Random();

        int firstIndex = firstIndices[random.nextInt(2)];
        int secondIndex = secondIndices[random.nextInt(2)];

        indexSequence.add(firstIndex);
        indexSequence.add(secondIndex);

        // With the default arrays the first-step index is always the smaller one. Sorting
        // therefore keeps it first, while reversing puts the second-step index first, e.g. [1, 6]
        // or [6, 1].
        int s = random.nextInt(2);
        switch (s) {
            case 0:
                Collections.sort(indexSequence);
                break;
            case 1:
                Collections.reverse(indexSequence);
                break;
        }

        // Trims from the front, so stepCount 1 keeps only the later element, e.g. [6, 1] becomes
        // [1]. stepCount 0 leaves an empty list.
        while (indexSequence.size() > stepCount && indexSequence.size() > 0) {
            indexSequence.remove(0);
        }

        return indexSequence;
    }

}
