// Replacement for the Tencent GDT ad SDK, a stand-in that fills no ad: the size asked for an express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
