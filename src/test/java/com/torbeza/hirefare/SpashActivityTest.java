/*
 * With no stored config, the launch route leads to InitialSettingsActivity, unlike the route after
 * a first-run save.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpashActivityTest {

    @Test
    public void freshInstallGoesToInitialSettings() throws Exception {
        assertEquals(InitialSettingsActivity.class.getName(), AppLaunch.runSplash().getComponent().getClassName());
    }
}
