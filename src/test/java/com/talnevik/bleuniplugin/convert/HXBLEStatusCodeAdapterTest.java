/*
 * Checks how convertStatusCode maps raw lock and link codes to host codes, and how jsonResult and
 * bleCommomTips choose the reason text given with them.
 */
package com.talnevik.bleuniplugin.convert;

import static com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter.bleCommomTips;
import static com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter.convertStatusCode;
import static com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter.jsonResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/**
 * How raw result codes become the codes and reasons the host is given.
 */
public class HXBLEStatusCodeAdapterTest {

    @Test
    public void convertStatusCodeMapsTheRawLinkCodesAndPassesOthersThrough() {
        // Raw 0 becomes -100003 and raw 1 becomes 0; 0xFF04, 0xFF05 and 0xE0 are mapped, while 7
        // and an already converted -800006 pass through unchanged.
        assertEquals(-100003, convertStatusCode(0));
        assertEquals(0, convertStatusCode(1));
        assertEquals(-800009, convertStatusCode(0xFF04));
        assertEquals(-800005, convertStatusCode(0xFF05));
        assertEquals(-800007, convertStatusCode(0xE0));
        assertEquals(7, convertStatusCode(7));
        assertEquals(-800006, convertStatusCode(-800006));
    }

    @Test
    public void jsonResultGivesTheConvertedCodeWithItsFixedTextOrTheCallersText() {
        // jsonResult converts the code first, then uses the fixed text for known codes and ignores
        // the caller's text.
        JSONObject success = jsonResult(1, "lock text");
        assertEquals(0, success.getIntValue("statusCode"));
        assertEquals("成功", success.getString("reason"));
        JSONObject dnaKey = jsonResult(0xE0, "lock text");
        assertEquals(-800007, dnaKey.getIntValue("statusCode"));
        assertEquals("设备已被重置过，如果您是门锁所有者，请重新添加设备", dnaKey.getString("reason"));
        assertEquals("操作失败", jsonResult(0, "lock text").getString("reason"));
        // bleCommomTips takes raw codes such as 7 and 235 and gives their fixed text.
        assertEquals("重复添加(卡片/密码等)", bleCommomTips(7, "lock text"));
        assertEquals("暂无权限操作", bleCommomTips(235, "lock text"));
        // An unknown code keeps its value and the caller's text; for 227 with null text the result
        // is null.
        JSONObject unknown = jsonResult(999, "lock text");
        assertEquals(999, unknown.getIntValue("statusCode"));
        assertEquals("lock text", unknown.getString("reason"));
        assertNull(bleCommomTips(227, null));
    }
}
