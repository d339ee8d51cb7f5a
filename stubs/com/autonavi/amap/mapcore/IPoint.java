// Stand-in for AMap 3D map SDK type com.autonavi.amap.mapcore.IPoint (map renderer not used here): empty, only lets the map-core interfaces compile.
package com.autonavi.amap.mapcore;

public class IPoint {
}
