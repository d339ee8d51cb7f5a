package com.autonavi.amap.mapcore.b;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.a_2;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.aa;
import com.amap.api.maps.model.ac;
import com.amap.api.maps.model.af;
import com.amap.api.maps.model.ai;
import com.amap.api.maps.model.aj;
import com.amap.api.maps.model.al;
import com.amap.api.maps.model.an;
import com.amap.api.maps.model.ar;
import com.amap.api.maps.model.at;
import com.amap.api.maps.model.av;
import com.amap.api.maps.model.ax;
import com.amap.api.maps.model.az;
import com.amap.api.maps.model.particle.ParticleOverlayOptions;
import com.amap.api.maps.model.w;
import com.amap.api.maps.model.z;
import com.autonavi.amap.mapcore.c_2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Methods declaring RemoteException make each caller catch or rethrow it. An implementing class
 * may drop that clause but cannot add checked exceptions not listed here.
 */
public interface a {
    /**
     * A(int) and a(int) differ only in case and return type. Java treats them as separate methods,
     * so a slip in case can reach the other one.
     */
    long A(int index);

    void B(int value);

    void C();

    void F();

    int G();

    CameraPosition K() throws RemoteException;

    float L();

    float M();

    void N() throws RemoteException;

    com.amap.api.maps.model.l O();

    void P() throws RemoteException;

    int Q() throws RemoteException;

    boolean R() throws RemoteException;

    boolean S() throws RemoteException;

    boolean T() throws RemoteException;

    List<af> U() throws RemoteException;

    Location V() throws RemoteException;

    com.amap.api.maps.r W() throws RemoteException;

    com.amap.api.maps.n X() throws RemoteException;

    String Y();

    String Z();

    float a(LatLng start, LatLng end);

    /**
     * The Float in the pair is boxed, so unboxing a null first element throws NullPointerException
     * at the caller.
     */
    Pair<Float, LatLng> a(int first, int second, int third, int fourth, LatLng start, LatLng end);

    /**
     * The one-argument a(...) overloads are chosen at compile time by static argument type. A bare
     * a(null) matches many of them and will not compile without a cast.
     */
    af a(MarkerOptions options) throws RemoteException;

    ai a(aj options) throws RemoteException;

    an a(NavigateArrowOptions options) throws RemoteException;

    ar a(PolygonOptions options) throws RemoteException;

    at a(PolylineOptions options) throws RemoteException;

    ax a(TextOptions options) throws RemoteException;

    az a(TileOverlayOptions options) throws RemoteException;

    com.amap.api.maps.model.d a(ArcOptions options) throws RemoteException;

    com.amap.api.maps.model.o a(CircleOptions options) throws RemoteException;

    com.amap.api.maps.model.particle.e a(ParticleOverlayOptions options);

    com.amap.api.maps.model.q a(com.amap.api.maps.model.r options);

    com.amap.api.maps.model.t a(com.amap.api.maps.model.u options);

    w a(GroundOverlayOptions options) throws RemoteException;

    z a(aa options) throws RemoteException;

    /**
     * The return type is the concrete ArrayList, so an implementation cannot return another List
     * type.
     */
    ArrayList<af> a(ArrayList<MarkerOptions> optionsList, boolean flag) throws RemoteException;

    void a();

    void a(int value);

    void a(int first, int second, int third, int fourth, int fifth, long time);

    void a(int type, byte[] data);

    void a(a_2.b listener) throws RemoteException;

    void a(a_2.d listener) throws RemoteException;

    void a(a_2.u listener);

    /**
     * a(e) has two more overloads that add a callback, one of them also a long duration. An int
     * duration widens to long without a cast.
     */
    void a(com.amap.api.maps.e update) throws RemoteException;

    void a(com.amap.api.maps.e update, long duration, a_2.a callback) throws RemoteException;

    void a(com.amap.api.maps.e update, a_2.a callback) throws RemoteException;

    void a(com.amap.api.maps.g source) throws RemoteException;

    void a(com.amap.api.maps.k value) throws RemoteException;

    void a(LatLngBounds bounds);

    void a(MyLocationStyle style) throws RemoteException;

    void a(ac value) throws RemoteException;

    void a(al value) throws RemoteException;

    void a(com.amap.api.maps.model.c value);

    void a(com.amap.api.maps.model.s value);

    void a(com.autonavi.amap.a.a.b value);

    void a(Runnable runnable);

    /**
     * a(GL10), a(GL10, int, int) and a(GL10, EGLConfig) have the same parameter lists as the three
     * GLSurfaceView.Renderer callbacks.
     */
    void a(GL10 gl);

    void a(GL10 gl, int width, int height);

    void a(GL10 gl, EGLConfig config);

    void a(boolean flag, int first, int second) throws RemoteException;

    void a(c_2[] items);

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

    float ad() throws RemoteException;

    /**
     * Each addOn...Listener has a removeOn...Listener taking the same a_2 type.
     */
    void addOnCameraChangeListener(a_2.g listener) throws RemoteException;

    void addOnIndoorBuildingActiveListener(a_2.h listener) throws RemoteException;

    void addOnInfoWindowClickListener(a_2.i listener) throws RemoteException;

    void addOnMapClickListener(a_2.j listener) throws RemoteException;

    void addOnMapLoadedListener(a_2.k listener) throws RemoteException;

    void addOnMapLongClickListener(a_2.l listener) throws RemoteException;

    void addOnMapTouchListener(a_2.n listener) throws RemoteException;

    void addOnMarkerClickListener(a_2.o listener) throws RemoteException;

    void addOnMarkerDragListener(a_2.p listener) throws RemoteException;

    void addOnMyLocationChangeListener(a_2.r listener) throws RemoteException;

    void addOnPOIClickListener(a_2.s listener) throws RemoteException;

    void addOnPolylineClickListener(a_2.t listener) throws RemoteException;

    void ae() throws RemoteException;

    int af() throws RemoteException;

    void ag();

    com.amap.api.maps.i ah();

    void ai();

    Handler aj();

    void ak();

    void al();

    int am();

    int an();

    float ao();

    float ap();

    boolean aq();

    View as() throws RemoteException;

    com.amap.api.maps.model.a_2 at();

    void au();

    long aw();

    av ax();

    MyLocationStyle ay() throws RemoteException;

    void b();

    void b(float value) throws RemoteException;

    void b(int first, int second) throws RemoteException;

    void b(com.amap.api.maps.e update) throws RemoteException;

    void b(GL10 gl);

    void c(float value);

    void d(float value);

    void e(float value);

    void e(String value);

    void f(String value);

    void g(String value);

    /**
     * getMapScreenShot takes an a_2 listener like its neighbours but declares no RemoteException.
     */
    void getMapScreenShot(a_2.m listener);

    void h(String value);

    /**
     * i(String) declares no RemoteException but i(boolean) does. The argument type alone picks
     * between them.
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

    void q(boolean enabled);

    void r(boolean enabled);

    void removeOnCameraChangeListener(a_2.g listener) throws RemoteException;

    void removeOnIndoorBuildingActiveListener(a_2.h listener) throws RemoteException;

    void removeOnInfoWindowClickListener(a_2.i listener) throws RemoteException;

    void removeOnMapClickListener(a_2.j listener) throws RemoteException;

    void removeOnMapLoadedListener(a_2.k listener) throws RemoteException;

    void removeOnMapLongClickListener(a_2.l listener) throws RemoteException;

    void removeOnMapTouchListener(a_2.n listener) throws RemoteException;

    void removeOnMarkerClickListener(a_2.o listener) throws RemoteException;

    void removeOnMarkerDragListener(a_2.p listener) throws RemoteException;

    void removeOnMyLocationChangeListener(a_2.r listener) throws RemoteException;

    void removeOnPOIClickListener(a_2.s listener) throws RemoteException;

    void removeOnPolylineClickListener(a_2.t listener) throws RemoteException;

    /**
     * removecache is all lower case, unlike the listener methods around it, and is the only member
     * taking an a_2.f.
     */
    void removecache(a_2.f listener) throws RemoteException;

    void s(boolean enabled) throws RemoteException;

    /**
     * Most listener types also have a setOn... form. The map-loaded one is spelled
     * setOnMaploadedListener, against addOnMapLoadedListener and removeOnMapLoadedListener.
     */
    void setOnCameraChangeListener(a_2.g listener) throws RemoteException;

    void setOnIndoorBuildingActiveListener(a_2.h listener) throws RemoteException;

    void setOnInfoWindowClickListener(a_2.i listener) throws RemoteException;

    void setOnMapClickListener(a_2.j listener) throws RemoteException;

    void setOnMapLongClickListener(a_2.l listener) throws RemoteException;

    void setOnMapTouchListener(a_2.n listener) throws RemoteException;

    void setOnMaploadedListener(a_2.k listener) throws RemoteException;

    void setOnMarkerClickListener(a_2.o listener) throws RemoteException;

    void setOnMarkerDragListener(a_2.p listener) throws RemoteException;

    /**
     * a_2.q has only this set form, with no add or remove pair. Unlike most listener methods here,
     * it declares no RemoteException.
     */
    void setOnMultiPointClickListener(a_2.q listener);

    void setOnMyLocationChangeListener(a_2.r listener) throws RemoteException;

    void setOnPOIClickListener(a_2.s listener) throws RemoteException;

    void setOnPolylineClickListener(a_2.t listener) throws RemoteException;

    void t(boolean enabled);

    void u(int value);

    void v(int value) throws RemoteException;

    void w(boolean enabled);

    /**
     * x(int) declares RemoteException but x(boolean) does not. A null Integer or Boolean argument
     * throws NullPointerException when unboxed.
     */
    void x(int value) throws RemoteException;

    void x(boolean enabled);

    void y(int value) throws RemoteException;

    void z(int value);
}
