// Stand-in for AMap 3D map SDK type com.amap.api.maps.a_2 (the map object; its nested listener types): empty, only lets the map-core interfaces compile.
package com.amap.api.maps;

public class a_2 {
    public interface a {}
    public interface b {}
    public interface d {}
    public interface f {}
    public interface g {}
    public interface h {}
    public interface i {}
    public interface j {}
    public interface k {}
    public interface l {}
    public interface m {}
    public interface n {}
    public interface o {}
    public interface p {}
    public interface q {}
    public interface r {}
    public interface s {}
    public interface t {}
    public interface u {}
}
