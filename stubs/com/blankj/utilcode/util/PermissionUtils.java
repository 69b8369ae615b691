// Stand-in for blankj utilcode's PermissionUtils (an AAR that Maven puts on no class path): only
// the callback interface that the game screen implements.
package com.blankj.utilcode.util;

import java.util.List;

public final class PermissionUtils {
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
