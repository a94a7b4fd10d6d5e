/*
 * Static helpers that combine, clear and test bits of an int flag word.
 */
package com.uc.crashsdk.core;

public class BitFlags {

    // Only bits 0, 4, 8 and 20 are kept by the 0x100111 mask.
    public static int mergeFlags(int flags, int addFlags) {
        return (flags | addFlags) & 0x100111;
    }

    public static boolean isBit4(int flags) {
        return (flags & 16) != 0;
    }

    /**
     * Only bits inside 0x100111 can be cleared, while flag bits outside it pass through unchanged;
     * mergeFlags instead drops them, e.g. mergeFlags(0x2, 0x1) gives 0x1.
     */
    public static int clearFlags(int flags, int clearMask) {
        return flags & ~(clearMask & 0x100111);
    }

    public static boolean isBit0(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean isBit20(int flags) {
        return (flags & 0x100000) != 0;
    }

    public static boolean isBit8(int flags) {
        return (flags & 256) != 0;
    }
}
