// Stand-in for AMap 3D map SDK type com.amap.api.maps.model.a.b (an animation, with its nested listener a): empty, only lets the map-core interfaces compile.
package com.amap.api.maps.model.a;

public class b {
    public interface a {}
}
