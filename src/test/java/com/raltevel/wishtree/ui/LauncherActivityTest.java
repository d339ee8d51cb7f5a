package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void freshStartAgreesToPrivacyAndLandsOnLogin() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        Host.launch(LauncherActivity.class);
        Host.waitFor("privacy dialog", () -> Host.dialog() != null);
        Host.tap(R.id.confirm);
        Host.waitForScreen(LoginActivity.class);
        assertTrue(App.getInstance().hasReadPrivateProtocol);
    }
}
