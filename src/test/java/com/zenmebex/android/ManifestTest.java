/*
 * Checks under Robolectric that the manifest declares the C2D_MESSAGE permission with signature
 * protection, so only apps signed with the same key can hold it.
 */
package com.zenmebex.android;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void declaresTheC2dMessagePermission() throws PackageManager.NameNotFoundException {
        // If the manifest does not declare the permission, NameNotFoundException propagates and
        // the test fails.
        PermissionInfo permission = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);

        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }
}
