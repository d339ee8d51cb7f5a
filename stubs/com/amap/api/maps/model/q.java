// Stand-in for AMap 3D map SDK type com.amap.api.maps.model.q (with its nested listener a): empty, only lets the map-core interfaces compile.
package com.amap.api.maps.model;

public class q {
    public interface a {}
}
