// Replacement for the Baidu location SDK, a stand-in: receives a location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
