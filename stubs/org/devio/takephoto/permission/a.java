// Stand-in for TakePhoto's InvokeListener (obfuscated permission.a): asked before every TakePhoto call whether
// its permissions are there.
package org.devio.takephoto.permission;

public interface a {
    PermissionManager.TPermissionType invoke(org.devio.takephoto.model.a invokeParam);
}
