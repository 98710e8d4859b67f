package com.belberio.equalizerplus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belberio.apps.equalizerplus.pro.marshall.R;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void readsAppString() {
        assertEquals("Equalizer", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
