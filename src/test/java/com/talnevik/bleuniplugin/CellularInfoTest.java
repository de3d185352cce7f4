package com.talnevik.bleuniplugin;

import static com.talnevik.bleuniplugin.PairingAndLinkTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The NB and Cat1 module info jobs, called as the host calls them, against the lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CellularInfoTest extends LockCalls {

    @Before
    public void setModuleNumbers() {
        // Each test then compares the reported imsi and imei to these values.
        lock.imsi = "460079876543210";
        lock.imei = "869876543210987";
    }

    @Test
    public void nbRegistInfoReportsTheModulesImsiImeiAndSignal() throws Exception {
        // The CSQ reply "17,99" is reported as csq 17, the first of its two numbers.
        lock.csq = "17,99";
        JSONObject data = last(host.call("HXBLENBInfoModule.getNBRegistInfo", MAC));
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(lock.imsi, data.getString("imsi"));
        assertEquals(lock.imei, data.getString("imei"));
        assertEquals(17, data.getIntValue("csq"));
        assertFalse(lock.atMode);
    }

    @Test
    public void cat1RegistInfoReportsTheModulesIdsAndServingCellSignal() throws Exception {
        lock.iccid = "89861122334455667788";
        // In this line rsrp, rssi and sinr are the 14th, 16th and 17th comma-separated fields
        // (-101, -71, 7); the 15th (-10) is passed over.
        lock.servingCell = "\"servingcell\",\"NOCONN\",\"LTE\",\"FDD\",460,00,1A2B3C4,123,1650,3,5,5,1234,"
                + "-101,-10,-71,7,30,-20,40";
        JSONObject data = last(host.call("HXBLECat1InfoModule.getCat1RegistInfo", MAC));
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(lock.iccid, data.getString("iccid"));
        assertEquals(lock.imei, data.getString("imei"));
        assertEquals(lock.imsi, data.getString("imsi"));
        assertEquals("-101", data.getString("rsrp"));
        assertEquals("-71", data.getString("rssi"));
        assertEquals("7", data.getString("sinr"));
        assertFalse(lock.atMode);
    }

    @Test
    public void lockWithoutACellularModuleAnswersBothModulesWithAnError() throws Exception {
        // Both jobs report statusCode -1 and no IDs. The Cat1 reason ends with the BLE status in
        // brackets, here 6.
        lock.cellularModule = false;
        JSONObject nb = last(host.call("HXBLENBInfoModule.getNBRegistInfo", MAC));
        assertEquals(-1, nb.getIntValue("statusCode"));
        assertFalse(nb.containsKey("imsi"));
        JSONObject cat1 = last(host.call("HXBLECat1InfoModule.getCat1RegistInfo", MAC));
        assertEquals(-1, cat1.getIntValue("statusCode"));
        assertTrue(cat1.getString("reason").endsWith("[6]"));
        assertFalse(cat1.containsKey("imsi"));
    }
}
