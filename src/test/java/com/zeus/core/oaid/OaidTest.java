/*
 * Checks two things. First, ZeusSDK startup leaves an OAID readable through MdidHelper. Second,
 * later OaidListener callbacks that report no support, or a supplier returning null, leave that
 * value unchanged.
 */
package com.zeus.core.oaid;

import static com.zeus.TestSupport.startApp;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    @Test
    public void initLeavesOaidReadableAndNullAnswersKeepIt() {
        startApp(false, null);
        String oaid = MdidHelper.getOaid();
        assertNotNull(oaid);
        new OaidListener().OnSupport(false, null);
        new OaidListener().OnSupport(true, () -> null);
        assertEquals(oaid, MdidHelper.getOaid());
    }
}
