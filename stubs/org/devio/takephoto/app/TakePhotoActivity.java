// Stand-in for TakePhoto's TakePhotoActivity: the app only uses its class name (as a log tag).
package org.devio.takephoto.app;

/**
 * Not an Activity here, unlike the library's.
 */
public class TakePhotoActivity {
}
