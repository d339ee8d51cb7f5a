// Stand-in for AMap 3D map SDK type com.amap.api.maps.model.s (map renderer not used here): empty, only lets the map-core interfaces compile.
package com.amap.api.maps.model;

public class s {
}
