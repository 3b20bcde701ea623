package com.pelviren.bjnet.server;

import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
 * PermissiveSecurityManager : 권한 검사를 보안 정책에 맡기는 보안 매니져
 */
public final class PermissiveSecurityManager extends RMISecurityManager {
    public final void checkPermission(Permission permission) {
        super.checkPermission(permission);
    }
}
