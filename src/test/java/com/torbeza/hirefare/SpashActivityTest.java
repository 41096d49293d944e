package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpashActivityTest {

    @Test
    public void freshInstallGoesToInitialSettings() throws Exception {
        Robolectric.buildActivity(SpashActivity.class).setup();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InitialSettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
