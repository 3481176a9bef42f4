/*
 * Detects face actions in Java, frame by frame, from per-face pitch, yaw and landmark points read
 * out of a ResourceView. update keeps one SingleFaceActionDetector per face index, and each
 * detector holds its counters and previous-frame values across calls. Each check writes its result
 * into its own bit of an int state, which getFaceActionState returns. Head actions compare pitch
 * or yaw samples taken a few calls apart. The mouth and eye-open checks use landmark distance
 * ratios within one frame, while the eyebrow and blink checks compare against the previous frame.
 */
package com.taobao.taopai.stage.content;

import com.taobao.taopai.stage.util.FaceDataUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FaceActionDetector0
{
    /**
     * Grows to the largest face count seen and never shrinks. History follows the face index, so
     * faces that swap indices inherit each other's counters and caches.
     */
    private ArrayList<SingleFaceActionDetector> faceList;

    public FaceActionDetector0() {
        faceList = new ArrayList<>();
    }

    public void update(ResourceView resource) {
        int n = resource.getCount();
        // Only adds detectors for new indices, so existing ones keep their history.
        for (int i = faceList.size(); i < n; i++) {
            faceList.add(new SingleFaceActionDetector());
        }
        // Detectors at indices n and above are not updated and keep their last state.
        for (int i = 0; i < n; i++) {
            faceList.get(i).update(resource, i);
        }
    }

    public int getFaceActionState(int faceIndex)
    {
        // ArrayList.get throws IndexOutOfBoundsException for an index that update has never
        // reached.
        return faceList.get(faceIndex).state;
    }

    public static class SingleFaceActionDetector
    {
        /**
         * Bit flag indexed by the FaceAction constants; update rewrites every action bit on each
         * call.
         */
        int state;

        //连续计数
        private int flameCount = 0;

        /**
         * flameCount drives isNodHead, flameCount1 isTurnRight, flameCount2 isTurnLeft and
         * flameCount3 isRaisedHead. Each one counts calls and wraps to 0 once it passes 10000.
         */
        private int flameCount1 = 0;

        private int flameCount2 = 0;

        private int flameCount3 = 0;

        /**
         * Baseline pitch or yaw samples for the head checks; a cached 0 is treated as having no
         * baseline.
         */
        private float head_raise_pitch_cache = 0f;

        private float head_nod_pitch_cache = 0f;

        private float head_turn_left_yaw_cache = 0f;

        private float head_turn_right_yaw_cache = 0f;

        /**
         * Starting at the largest double gives the first isTiaoMei call a huge negative change, so
         * that call returns false.
         */
        private double left_eyebrow_dis = Double.MAX_VALUE;

        private double right_eyebrow_dis = Double.MAX_VALUE;

        /**
         * Double.MIN_VALUE is the smallest positive double, so the first isZhayan call compares
         * against almost zero and a positive distance does not count as a drop.
         */
        private double left_eye_dis = Double.MIN_VALUE;

        private double right_eye_dis = Double.MIN_VALUE;

        /**
         * Number of calls that make up one sampling cycle in the head checks.
         */
        private int poco_head_action_refrence_frame_count = 5;

        /**
         * Head thresholds are pitch or yaw differences. The eyebrow threshold is a raw landmark
         * distance change, and the other landmark thresholds apply to ratios.
         */
        private float poco_head_nod_threshold = 0.05f;

        private float poco_head_raise_threshold = 0.1f;

        private float poco_head_turn_left_threshold = 0.3f;

        private float poco_head_turn_right_threshold = 0.3f;

        private float poco_open_mouth_threshold = 3.5f;

        private float poco_tiaomei_threshold = 4.0f;

        private float poco_zhengyan_threshold = 3.0f;

        private float poco_zhayan_threshold = 0.065f;

        SingleFaceActionDetector()
        {
        }

        /**
         * Clears only the frame counters and head caches. The eyebrow and eye distances and the
         * state bits are left as they are.
         */
        public void resetAll()
        {
            flameCount = 0;
            flameCount1 = 0;
            flameCount2 = 0;
            flameCount3 = 0;
            head_nod_pitch_cache = 0f;
            head_raise_pitch_cache = 0f;
            head_turn_left_yaw_cache = 0f;
            head_turn_right_yaw_cache = 0f;
        }

        /**
         * Landmarks are packed as float x,y pairs starting at offset, 8 bytes per point, so point
         * 84 reads x at offset + 672 and y at offset + 676. Absolute getFloat leaves the buffer
         * position unchanged and uses the buffer's byte order.
         */
        public float getDistance(ByteBuffer data, int offset, int p1, int p2)
        {
            float v1 = data.getFloat(offset + 4 * (2 * p1 + 0));
            float v2 = data.getFloat(offset + 4 * (2 * p1 + 1));
            float v3 = data.getFloat(offset + 4 * (2 * p2 + 0));
            float v4 = data.getFloat(offset + 4 * (2 * p2 + 1));
            float dx = v1 - v3;
            float dy = v2 - v4;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * 嘴巴张开
         */
        public boolean isOpenMouth(ByteBuffer data, int offset)
        {
            double dis1 = getDistance(data, offset, 84, 90);
            double dis2 = getDistance(data, offset, 102, 98);
            // The check passes when the first distance is at most 3.5 times the second: 35 over 10
            // gives 3.5 and passes, while 40 over 10 gives 4 and fails. The dis2 > 0 test prevents
            // a division by zero.
            if (dis2 > 0 && dis1 / dis2 <= poco_open_mouth_threshold) {
                return true;
            }
            return false;
        }

        /**
         * 挑眉
         * 左右眉毛到眼睛的距离相对上一帧突然增大
         */
        public boolean isTiaoMei(ByteBuffer data, int offset)
        {
            double left_eyebrow_dis_new = getDistance(data, offset, 73, 35);
            double right_eyebrow_dis_new = getDistance(data, offset, 76, 40);
            // An increase of more than 4 on either side counts. The stored distances are replaced
            // on both paths, so each call compares with the call just before.
            if (left_eyebrow_dis_new - left_eyebrow_dis > poco_tiaomei_threshold ||
                    right_eyebrow_dis_new - right_eyebrow_dis > poco_tiaomei_threshold) {
                left_eyebrow_dis = left_eyebrow_dis_new;
                right_eyebrow_dis = right_eyebrow_dis_new;
                return true;
            }
            left_eyebrow_dis = left_eyebrow_dis_new;
            right_eyebrow_dis = right_eyebrow_dis_new;
            return false;
        }

        /**
         * 眨眼
         * 左右眼上下边缘的距离相对上一帧突然减小
         */

            public boolean isZhayan(ByteBuffer data, int offset)
            {
                double left_eye_dis_new = getDistance(data, offset, 72, 73);
                double right_eye_dis_new = getDistance(data, offset, 76, 75);
                // A blink fires when a distance falls by more than 6.5% of old plus new. For
                // example, old 10 and new 8 give -2 against -(18 × 0.065) = -1.17, so the result
                // is true.
                if (left_eye_dis_new - left_eye_dis < -(left_eye_dis + left_eye_dis_new) * poco_zhayan_threshold
                        || right_eye_dis_new - right_eye_dis < -(right_eye_dis + right_eye_dis_new)*poco_zhayan_threshold) {
                    // On this path the cached distances are not replaced, so later calls still
                    // compare against the distance from before the drop.
                    return true;
                }
                left_eye_dis = left_eye_dis_new;
                right_eye_dis = right_eye_dis_new;
                return false;
            }


        /**
         * 睁眼
         * 判断左右眼是否同时睁开，以眼睛左右两点的距离作为参照
         */
        public boolean isOpenEye(ByteBuffer data, int offset)
        {
            float leye_roi_width = getDistance(data, offset, 52, 55);
            float reye_roi_width = getDistance(data, offset, 58, 61);
            // A zero width would make the ratio divide by zero, so it counts as not open.
            if (leye_roi_width > 0 && reye_roi_width > 0) {
                double left_eye_pet1 = getDistance(data, offset, 72, 73);
                double right_eye_pet21 = getDistance(data, offset, 76, 75);
                // On each eye, height × 50 / width must reach 3. Height 6 and width 60 give 5,
                // which is open; height 3 gives 2.5, which is not.
                if ((left_eye_pet1 * 50 / leye_roi_width >= poco_zhengyan_threshold)
                    &&(right_eye_pet21 * 50 / reye_roi_width >= poco_zhengyan_threshold))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * 点头
         */
        public boolean isNodHead(float head_nod_pitch)
        {
            // Resetting to 0 makes the next call a sampling call.
            if (flameCount > 10000) {
                flameCount = 0;
            }

            float last_head_nod_pitch = head_nod_pitch_cache;
            // Samples when the counter, before the increment, is a multiple of 5. Calls 1, 6, 11
            // and so on are sampled, so the pitches compared are five calls apart.
            if (flameCount % poco_head_action_refrence_frame_count == 0) {

                flameCount++;

                // With no baseline yet, this sample only becomes the baseline.
                if (last_head_nod_pitch == 0f) {
                    head_nod_pitch_cache = head_nod_pitch;
                }
                else {
                    head_nod_pitch_cache = head_nod_pitch;
                    // A nod needs pitch to rise by at least 0.05 and end above 0. Resetting both
                    // the cache and the counter makes the next call take a fresh baseline.
                    if ((head_nod_pitch - last_head_nod_pitch) >= poco_head_nod_threshold && head_nod_pitch > 0f) {
                        head_nod_pitch_cache = 0f;
                        flameCount = 0;
                        return true;
                    }
                }
            }
            else {
                flameCount++;
            }
            return false;
        }

        /**
         * 抬头
         */
        public boolean isRaisedHead(float head_raise_pitch)
        {
            // Unlike isNodHead, the counter is incremented before the phase test.
            flameCount3++;
            if (flameCount3 > 10000) {
                flameCount3 = 0;
            }

            float last_head_raise_pitch = head_raise_pitch_cache;

            // The baseline is stored when the count mod 5 is 1 and compared when it is 4, three
            // calls later. Calls at mod 0, 2 and 3 return false.
            if (1 == flameCount3 % poco_head_action_refrence_frame_count) {
                head_raise_pitch_cache = head_raise_pitch;
                return false;
            }
            else if ((flameCount3 % poco_head_action_refrence_frame_count) ==
                    (poco_head_action_refrence_frame_count - 1)) {
                if (last_head_raise_pitch == 0f && head_raise_pitch == 0f) {
                    return false;
                }
                else {
                    // A raise needs pitch to fall by at least 0.1: baseline 0.3 and current 0.15
                    // give 0.15, so the result is true. The counter is not reset, so the next
                    // baseline still comes at mod 1.
                    if (-(head_raise_pitch - last_head_raise_pitch) >= poco_head_raise_threshold) {
                        head_raise_pitch_cache = 0f;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 左转头
         */
        public boolean isTurnLeft(float head_turn_left_yaw)
        {
            flameCount2++;
            if (flameCount2 > 10000) {
                flameCount2 = 0;
            }

            float last_head_turn_left_yaw = head_turn_left_yaw_cache;

            // The baseline is stored at count mod 5 equal to 0 and compared at mod 4, four calls
            // later. Before the first baseline at count 5, the comparison at count 4 uses the
            // cache's initial 0.
            if (flameCount2 % poco_head_action_refrence_frame_count == 0) {
                head_turn_left_yaw_cache = head_turn_left_yaw;
                return false;
            }
            else if (
                    (flameCount2 % poco_head_action_refrence_frame_count) ==
                            poco_head_action_refrence_frame_count - 1) {
                if (last_head_turn_left_yaw == 0f && head_turn_left_yaw == 0f) {
                    return false;
                }
                else {
                    // A left turn needs yaw to fall by at least 0.3: baseline 0.2 and current
                    // -0.15 give 0.35, so the result is true.
                    if (-(head_turn_left_yaw - last_head_turn_left_yaw) >= poco_head_turn_left_threshold) {
                        head_turn_left_yaw_cache = 0f;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 右转头
         */
        public boolean isTurnRight(float head_turn_right_yaw)
        {
            flameCount1++;
            if (flameCount1 > 10000) {
                flameCount1 = 0;
            }

            float last_head_turn_right_yaw = head_turn_right_yaw_cache;

            if (flameCount1 % poco_head_action_refrence_frame_count == 0) {
                head_turn_right_yaw_cache = head_turn_right_yaw;
                return false;
            }
            else if (
                    (flameCount1 % poco_head_action_refrence_frame_count) ==
                            poco_head_action_refrence_frame_count - 1) {
                if (last_head_turn_right_yaw == 0f && head_turn_right_yaw == 0f) {
                    return false;
                }
                else {
                    // Uses the same sampling as isTurnLeft but needs yaw to rise by at least 0.3.
                    // Baseline -0.1 and current 0.25 give 0.35, so the result is true.
                    if ((head_turn_right_yaw - last_head_turn_right_yaw) >= poco_head_turn_right_threshold) {
                        head_turn_right_yaw_cache = 0f;
                        return true;
                    }
                }
            }
            return false;
        }

        private void setState(int action, boolean state)
        {
            if (state) {
                // action is a bit position, so ACTION_HEAD_NOD (3) uses mask 8. Clearing ANDs with
                // the mask's complement, which leaves the other bits as they are.
                this.state = this.state | (1 << action);
            }
            else {
                this.state = this.state & (~(1 << action));
            }
        }

        public void update(ResourceView resource, int faceIndex)
        {
            // Each check runs exactly once per update, and that call is what advances its frame
            // counter. Skipping a check for a frame would shift its sampling phase.
            float pitch = FaceDataUtil.getPitch(resource, faceIndex);
            setState(FaceAction.ACTION_HEAD_NOD, isNodHead(pitch));
            setState(FaceAction.ACTION_HEAD_RAISE, isRaisedHead(pitch));

            float yaw = FaceDataUtil.getYaw(resource, faceIndex);
            setState(FaceAction.ACTION_HEAD_TURN_LEFT, isTurnLeft(yaw));
            setState(FaceAction.ACTION_HEAD_TURN_RIGHT, isTurnRight(yaw));

            // 人脸关键点数据在存储区中的偏移
            int offset = resource.getOffset(resource.findAccessor(272), faceIndex);

            ByteBuffer data = resource.getStorage();

            // The landmark checks read absolute positions in the shared storage, starting at this
            // face's offset.
            setState(FaceAction.ACTION_MOUTH_OPEN, isOpenMouth(data, offset));

            setState(FaceAction.ACTION_EYEBROW_RAISE, isTiaoMei(data, offset));
            setState(FaceAction.ACTION_EYE_BLINK, isZhayan(data, offset));
            setState(FaceAction.ACTION_EYE_OPEN, isOpenEye(data, offset));
        }
    }
}
