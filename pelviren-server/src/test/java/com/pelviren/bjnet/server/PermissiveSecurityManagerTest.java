/*
 * Checks that PermissiveSecurityManager still throws SecurityException for a permission the
 * default policy does not grant, here setSecurityManager.
 */
package com.pelviren.bjnet.server;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PermissiveSecurityManagerTest {

  @Test
  void permissionTheDefaultPolicyDoesNotGrantIsRefused() {
    assertThrows(SecurityException.class,
        () -> new PermissiveSecurityManager().checkPermission(new RuntimePermission("setSecurityManager")));
  }
}
