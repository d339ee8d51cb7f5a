/*
 * Declares a broad map contract: overloads of a that take an AMap options object and return the
 * matching model object, camera moves through CameraUpdate, listener registration in set, add and
 * remove forms, getters for UiSettings, Projection, Location and CameraPosition, and GL10 entry
 * points. Many members declare android.os.RemoteException, which is a checked exception, so a
 * caller must catch it or declare it. Members without it can be called from code that has no
 * handler. Several names are overloaded on different parameter types, so the static type of each
 * argument decides which member a call reaches.
 */
package com.autonavi.amap.mapcore.b;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.InfoWindowAnimationManager;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.BuildingOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GL3DModel;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.IndoorBuildingInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.RouteOverlay;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.particle.ParticleOverlay;
import com.amap.api.maps.model.particle.ParticleOverlayOptions;
import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.DPoint;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface a {
    /**
     * A(int) and a(int) are separate members because Java names are case sensitive. A returns a
     * long and a(int) returns nothing, and neither declares RemoteException.
     */
    long A(int index);

    void B(int value);

    void C();

    void F();

    int G();

    /**
     * K() returns a CameraPosition and declares RemoteException, unlike the float getters L() and
     * M() next to it.
     */
    CameraPosition K() throws RemoteException;

    float L();

    float M();

    void N() throws RemoteException;

    BuildingOverlay O();

    void P() throws RemoteException;

    int Q() throws RemoteException;

    boolean R() throws RemoteException;

    boolean S() throws RemoteException;

    boolean T() throws RemoteException;

    List<Marker> U() throws RemoteException;

    Location V() throws RemoteException;

    UiSettings W() throws RemoteException;

    Projection X() throws RemoteException;

    String Y();

    String Z();

    /**
     * Two LatLng points give a float here. The six-argument a next to it takes four ints before
     * the same two points and returns a Pair of Float and LatLng, so it hands back a position
     * along with the number.
     */
    float a(LatLng start, LatLng end);

    Pair<Float, LatLng> a(int first, int second, int third, int fourth, LatLng start, LatLng end);

    /**
     * The single-argument a overloads from here down to the HeatMapLayerOptions one each take an
     * AMap options type and return its model type, and the compiler picks one from the argument's
     * static type. A bare a(null) is ambiguous among all the reference-typed a overloads and does
     * not compile, so a null has to be cast to the options type.
     */
    Marker a(MarkerOptions options) throws RemoteException;

    MultiPointOverlay a(MultiPointOverlayOptions options) throws RemoteException;

    NavigateArrow a(NavigateArrowOptions options) throws RemoteException;

    Polygon a(PolygonOptions options) throws RemoteException;

    Polyline a(PolylineOptions options) throws RemoteException;

    Text a(TextOptions options) throws RemoteException;

    TileOverlay a(TileOverlayOptions options) throws RemoteException;

    Arc a(ArcOptions options) throws RemoteException;

    Circle a(CircleOptions options) throws RemoteException;

    /**
     * ParticleOverlay, CrossOverlay and GL3DModel are the only options factories here that declare
     * no RemoteException.
     */
    ParticleOverlay a(ParticleOverlayOptions options);

    CrossOverlay a(CrossOverlayOptions options);

    GL3DModel a(GL3DModelOptions options);

    GroundOverlay a(GroundOverlayOptions options) throws RemoteException;

    HeatMapLayer a(HeatMapLayerOptions options) throws RemoteException;

    /**
     * Batch marker factory: an ArrayList of MarkerOptions and a boolean go in, and an ArrayList of
     * Marker comes out. Both use the concrete ArrayList type, so an argument typed only as List
     * must be converted before the call.
     */
    ArrayList<Marker> a(ArrayList<MarkerOptions> optionsList, boolean flag) throws RemoteException;

    void a();

    void a(int value);

    /**
     * Five ints are followed by a long. An int in the last slot widens to long, but a long value
     * in any of the first five slots does not narrow to int and fails to compile.
     */
    void a(int first, int second, int third, int fourth, int fifth, long time);

    void a(int type, byte[] data);

    /**
     * The two info window adapter overloads are picked at compile time by the argument's declared
     * type, not by its runtime class.
     */
    void a(AMap.CommonInfoWindowAdapter adapter) throws RemoteException;

    void a(AMap.InfoWindowAdapter adapter) throws RemoteException;

    void a(AMap.onMapPrintScreenListener listener);

    /**
     * a(CameraUpdate) has two more overloads that add a callback, one of them also a long duration. An int
     * duration widens to long without a cast.
     */
    void a(CameraUpdate update) throws RemoteException;

    void a(CameraUpdate update, long duration, AMap.CancelableCallback callback) throws RemoteException;

    void a(CameraUpdate update, AMap.CancelableCallback callback) throws RemoteException;

    void a(CustomRenderer renderer) throws RemoteException;

    void a(LocationSource source) throws RemoteException;

    /**
     * a(LatLngBounds) declares no RemoteException, while the a(LocationSource) and
     * a(MyLocationStyle) overloads around it do.
     */
    void a(LatLngBounds bounds);

    void a(MyLocationStyle style) throws RemoteException;

    void a(IndoorBuildingInfo value) throws RemoteException;

    void a(MyTrafficStyle value) throws RemoteException;

    void a(AMapGestureListener value);

    void a(CustomMapStyleOptions value);

    void a(IGLMapState value);

    void a(Runnable runnable);

    /**
     * a(GL10), a(GL10, int, int) and a(GL10, EGLConfig) have the parameter lists of
     * GLSurfaceView.Renderer's onDrawFrame, onSurfaceChanged and onSurfaceCreated. b(GL10) further
     * down also takes a GL10, and none of the four declares RemoteException.
     */
    void a(GL10 gl);

    void a(GL10 gl, int width, int height);

    void a(GL10 gl, EGLConfig config);

    /**
     * a(boolean, int, int) and b(int, int) both take a pair of ints, and both declare
     * RemoteException.
     */
    void a(boolean flag, int first, int second) throws RemoteException;

    void a(DPoint[] items);

    boolean a(MotionEvent event);

    float[] aB();

    float[] aC();

    boolean aD();

    boolean aG();

    int aH();

    int aI();

    long aJ();

    String aa();

    String ab();

    String ac();

    /**
     * ad() is the only no-argument float getter here that declares RemoteException. L(), M(), ao()
     * and ap() do not.
     */
    float ad() throws RemoteException;

    /**
     * Each addOn...Listener has a removeOn...Listener taking the same AMap listener type.
     */
    void addOnCameraChangeListener(AMap.OnCameraChangeListener listener) throws RemoteException;

    /**
     * Each listener type with an add method also has a set method further down, so the same
     * listener type can reach the implementation by two routes.
     */
    void addOnIndoorBuildingActiveListener(AMap.OnIndoorBuildingActiveListener listener) throws RemoteException;

    void addOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener) throws RemoteException;

    void addOnMapClickListener(AMap.OnMapClickListener listener) throws RemoteException;

    void addOnMapLoadedListener(AMap.OnMapLoadedListener listener) throws RemoteException;

    void addOnMapLongClickListener(AMap.OnMapLongClickListener listener) throws RemoteException;

    void addOnMapTouchListener(AMap.OnMapTouchListener listener) throws RemoteException;

    void addOnMarkerClickListener(AMap.OnMarkerClickListener listener) throws RemoteException;

    void addOnMarkerDragListener(AMap.OnMarkerDragListener listener) throws RemoteException;

    void addOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener) throws RemoteException;

    void addOnPOIClickListener(AMap.OnPOIClickListener listener) throws RemoteException;

    void addOnPolylineClickListener(AMap.OnPolylineClickListener listener) throws RemoteException;

    void ae() throws RemoteException;

    int af() throws RemoteException;

    void ag();

    InfoWindowAnimationManager ah();

    void ai();

    Handler aj();

    void ak();

    void al();

    int am();

    int an();

    float ao();

    float ap();

    boolean aq();

    /**
     * as() returns an android View and declares RemoteException, unlike its neighbours ah() to
     * aq() and at() to ax().
     */
    View as() throws RemoteException;

    AMapCameraInfo at();

    void au();

    long aw();

    RouteOverlay ax();

    /**
     * ay() returns the same MyLocationStyle type that a(MyLocationStyle) takes, and both declare
     * RemoteException.
     */
    MyLocationStyle ay() throws RemoteException;

    void b();

    void b(float value) throws RemoteException;

    void b(int first, int second) throws RemoteException;

    /**
     * b(CameraUpdate) takes the same argument type as the a(CameraUpdate) family, but it has no
     * duration or callback overload.
     */
    void b(CameraUpdate update) throws RemoteException;

    void b(GL10 gl);

    /**
     * c(float), d(float) and e(float) declare no RemoteException. e(float) shares its name with
     * e(String), so the argument's type picks the member.
     */
    void c(float value);

    void d(float value);

    void e(float value);

    void e(String value);

    void f(String value);

    void g(String value);

    /**
     * getMapScreenShot takes an AMap listener like its neighbours but declares no RemoteException.
     */
    void getMapScreenShot(AMap.OnMapScreenShotListener listener);

    void h(String value);

    /**
     * i(String) and i(boolean) are overloads that also differ in RemoteException. Only i(boolean)
     * declares it, so i(true) needs a handler and a call with a String argument does not.
     */
    void i(String value);

    void i(boolean enabled) throws RemoteException;

    void j(boolean enabled) throws RemoteException;

    void k(boolean enabled) throws RemoteException;

    void l(boolean enabled) throws RemoteException;

    void m(boolean enabled) throws RemoteException;

    void n(boolean enabled) throws RemoteException;

    void o(boolean enabled) throws RemoteException;

    void p(boolean enabled) throws RemoteException;

    /**
     * q(boolean) and r(boolean) break the run of RemoteException-declaring boolean setters from i
     * to p, and s(boolean) declares it again.
     */
    void q(boolean enabled);

    void r(boolean enabled);

    void removeOnCameraChangeListener(AMap.OnCameraChangeListener listener) throws RemoteException;

    void removeOnIndoorBuildingActiveListener(AMap.OnIndoorBuildingActiveListener listener) throws RemoteException;

    void removeOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener) throws RemoteException;

    void removeOnMapClickListener(AMap.OnMapClickListener listener) throws RemoteException;

    void removeOnMapLoadedListener(AMap.OnMapLoadedListener listener) throws RemoteException;

    void removeOnMapLongClickListener(AMap.OnMapLongClickListener listener) throws RemoteException;

    void removeOnMapTouchListener(AMap.OnMapTouchListener listener) throws RemoteException;

    void removeOnMarkerClickListener(AMap.OnMarkerClickListener listener) throws RemoteException;

    void removeOnMarkerDragListener(AMap.OnMarkerDragListener listener) throws RemoteException;

    void removeOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener) throws RemoteException;

    void removeOnPOIClickListener(AMap.OnPOIClickListener listener) throws RemoteException;

    void removeOnPolylineClickListener(AMap.OnPolylineClickListener listener) throws RemoteException;

    /**
     * removecache is all lower case, unlike the listener methods around it, and is the only member
     * taking an OnCacheRemoveListener.
     */
    void removecache(AMap.OnCacheRemoveListener listener) throws RemoteException;

    void s(boolean enabled) throws RemoteException;

    void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) throws RemoteException;

    void setOnIndoorBuildingActiveListener(AMap.OnIndoorBuildingActiveListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener) throws RemoteException;

    void setOnMapClickListener(AMap.OnMapClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(AMap.OnMapLongClickListener listener) throws RemoteException;

    void setOnMapTouchListener(AMap.OnMapTouchListener listener) throws RemoteException;

    /**
     * The set form is spelled setOnMaploadedListener, while add and remove use OnMapLoaded. All
     * three take AMap.OnMapLoadedListener.
     */
    void setOnMaploadedListener(AMap.OnMapLoadedListener listener) throws RemoteException;

    void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) throws RemoteException;

    void setOnMarkerDragListener(AMap.OnMarkerDragListener listener) throws RemoteException;

    /**
     * OnMultiPointClickListener has only this set form, with no add or remove pair. Unlike most
     * listener methods here, it declares no RemoteException.
     */
    void setOnMultiPointClickListener(AMap.OnMultiPointClickListener listener);

    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener) throws RemoteException;

    void setOnPOIClickListener(AMap.OnPOIClickListener listener) throws RemoteException;

    void setOnPolylineClickListener(AMap.OnPolylineClickListener listener) throws RemoteException;

    void t(boolean enabled);

    void u(int value);

    /**
     * Among the int setters u to z, v, x and y declare RemoteException, and u and z do not.
     */
    void v(int value) throws RemoteException;

    void w(boolean enabled);

    void x(int value) throws RemoteException;

    /**
     * x(boolean) declares no RemoteException while x(int) does, so x(true) compiles without a
     * handler and x(1) does not.
     */
    void x(boolean enabled);

    void y(int value) throws RemoteException;

    void z(int value);
}
