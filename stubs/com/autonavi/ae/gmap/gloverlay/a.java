// Stand-in for AMap 3D map SDK type com.autonavi.ae.gmap.gloverlay.a (map renderer not used here): empty, only lets the map-core interfaces compile.
package com.autonavi.ae.gmap.gloverlay;

public class a {
}
