/*
 * Declares six methods over CrossOverlay-related inputs: raw bytes, an AVectorCrossAttr, an
 * image-mode flag, visibility and a GenerateCrossImageListener. setData returns an int, and none
 * declares RemoteException.
 */
package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.CrossOverlay;
import com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr;

public interface d {
    void remove();

    void setAttribute(AVectorCrossAttr attribute);

    int setData(byte[] data);

    void setGenerateCrossImageListener(CrossOverlay.GenerateCrossImageListener listener);

    void setImageMode(boolean imageMode);

    void setVisible(boolean visible);
}
