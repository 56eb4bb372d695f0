/*
 * Maps live playback modes to integer codes and back, with SOLO (code 0) as the fallback in both
 * directions for an unknown code or a null mode.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.robust.ChangeQuickRedirect;

/**
 * 流播放类型
 */
public class LiveStreamPlayMode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取播放类型
     *
     * @param code 播放类型编码
     * @return 播放类型对象
     */
    public static MODE fromCode(int code) {
        // Compares against each constant's own code in this order, so 8 yields LOW_LATENCY, while
        // 5 or -1 matches no branch and falls through to SOLO.
        if (code == MODE.NO_DELAY.getCode()) {
            return MODE.NO_DELAY;
        } else if (code == MODE.LOW_LATENCY.getCode()) {
            return MODE.LOW_LATENCY;
        } else if (code == MODE.ORDINARY.getCode()) {
            return MODE.ORDINARY;
        } else if (code == MODE.SOLO.getCode()) {
            return MODE.SOLO;
        }
        return MODE.SOLO;
    }

    /**
     * 获取播放类型编码
     *
     * @param mode 直播模式
     * @return 播放类型编码
     */
    public static int toCode(MODE mode) {
        // A null mode skips every branch and returns SOLO's code 0, the same as a real SOLO.
        if (mode != null) {
            if (mode == MODE.ORDINARY) {
                return MODE.ORDINARY.getCode();
            } else if (mode == MODE.LOW_LATENCY) {
                return MODE.LOW_LATENCY.getCode();
            } else if (mode == MODE.NO_DELAY) {
                return MODE.NO_DELAY.getCode();
            } else if (mode == MODE.SOLO) {
                return MODE.SOLO.getCode();
            }
        }
        return MODE.SOLO.getCode();
    }

    /**
     * Codes are 9, 8, 7 and 0; they must stay distinct, or fromCode returns whichever duplicate it
     * checks first.
     */
    public enum MODE {
        /**
         * 普通直播流播放
         */
        ORDINARY(9),
        /**
         * 低延时直播流播放
         */
        LOW_LATENCY(8),
        /**
         * 无延迟直播流播放
         */
        NO_DELAY(7),
        /**
         * 直播流播放
         */
        SOLO(0);
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;

        MODE(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

    }
}
