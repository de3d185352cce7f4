package com.example.hxjblinklibrary.blinkble.profile.other;

import static com.example.hxjblinklibrary.blinkble.profile.other.ATConfigHelperTest.MAC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnevik.bleuniplugin.HXLockBaseAuthManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LockStandIn;

/**
 * The Cat1 AT sequence's IMSI retry rule, against a lock whose module has no SIM card: the IMSI
 * query answers "+CME ERROR: 10" and never OK.
 */
@RunWith(RobolectricTestRunner.class)
public class Cat1ATConfigHelperTest {

    @Test
    public void imsiQueryThatNeverAnswersOkIsAskedTwentyTimesWithOnePauseThenReportedThroughOnError()
            throws Exception {
        List<String> sent = new ArrayList<>();
        List<Long> sentAt = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        LockStandIn lock = ATConfigHelperTest.prepare();
        // Without a SIM, the IMSI query never answers OK.
        lock.simPresent = false;
        new Cat1ATConfigHelper<>(RuntimeEnvironment.getApplication(), ATConfigHelperTest.client(sent, sentAt))
                .start(HXLockBaseAuthManager.getInstance().getBLEBaseAuth(MAC), new Cat1ATConfigHelper.Cat1ATCallBack() {
                    @Override
                    public void onAtGetSuccess(String iccid, String imei, String imsi, String rssi, String rsrp,
                            String sinr) {
                        errors.add("success");
                    }

                    @Override
                    public void onError(String msg) {
                        errors.add(msg);
                    }
                });
        ATConfigHelperTest.idleUntilAnswered(errors);
        // The modem's own error text is reported, with code 0 in place of the BLE status.
        assertEquals(List.of("+CMEERROR:10[0]"), errors);
        assertEquals(20, Collections.frequency(sent, "AT+CIMI"));
        assertEquals(List.of("type 1", "AT+CIMI"), sent.subList(0, 2));
        assertEquals("type 2", sent.get(sent.size() - 1));
        // 22 = enter, 20 tries, exit. Unlike NB, AT mode is not left and re-entered between tries.
        assertEquals(22, sent.size());
        // Tries follow each other at once, but for a 5 s pause after the 9th.
        for (int i = 2; i <= 20; i++) {
            // sent[0] is the enter, so sent[i] is the i-th AT+CIMI and index 10 is the try after
            // the pause.
            long gap = sentAt.get(i) - sentAt.get(i - 1);
            assertTrue("gap before try " + i + ": " + gap, i == 10 ? gap >= 5000 : gap < 1000);
        }
        // AT mode is left even though the sequence failed.
        assertFalse(lock.atMode);
    }
}
