package com.autonavi.amap.mapcore.b;

/**
 * No member declares RemoteException, and setData alone returns a value, an int.
 */
public interface d {
    void remove();

    void setAttribute(com.autonavi.ae.gmap.gloverlay.a attribute);

    int setData(byte[] data);

    void setGenerateCrossImageListener(com.amap.api.maps.model.q.a listener);

    void setImageMode(boolean imageMode);

    void setVisible(boolean visible);
}
