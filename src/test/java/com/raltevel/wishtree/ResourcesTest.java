package com.raltevel.wishtree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's aapt step makes R and resources.ap_, and Robolectric loads the app's resources from it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadFromTheBuiltPackage() {
        assertEquals("许愿树", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
