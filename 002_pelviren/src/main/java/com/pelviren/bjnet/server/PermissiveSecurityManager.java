package com.pelviren.bjnet.server;

import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
 * PermissiveSecurityManager : 모든 권한 검사를 허용하는 보안 매니져
 */
public final class PermissiveSecurityManager extends RMISecurityManager {
    public final void checkPermission(Permission permission) {
        return;
    }
}
