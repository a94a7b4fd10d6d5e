// Stand-in for the Tencent GDT ad SDK (com.qq.e): requested size of a native express ad.
package com.qq.e.ads.nativ;

/**
 * Width and height in dp; -1 is full width and -2 automatic height.
 */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
