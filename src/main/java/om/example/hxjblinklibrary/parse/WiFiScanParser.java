/*
 * Decodes a Wi-Fi scan reply: a two-byte header with total count and first index, followed by
 * packed network entries that parseWiFiEntries walks recursively, adding each to the shared
 * LockScanWiFiResult.
 */
package om.example.hxjblinklibrary.parse;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BLEWiFiInfoModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockScanWiFiResult;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import om.example.hxjblinklibrary.data.BitReader;

public class WiFiScanParser {
	public static LockScanWiFiResult parseWiFiScan(BitReader reader, int flags) {
		LockScanWiFiResult data = new LockScanWiFiResult();
		// Flags of exactly 0 mean more scan pages follow; any other value marks the last one.
		if (flags == 0) {
			data.setMoreData(true);
		} else {
			data.setMoreData(false);
		}
		if (reader.length() >= 2) {
			data.setTotalNum(reader.read(17, 0));
			data.setFirstWiFiIndex(reader.read(17, 1));
			if (reader.length() > 2) {
				BitReader wiFiReader = new BitReader(Arrays.copyOfRange(reader.data, 2, reader.length()));
				parseWiFiEntries(wiFiReader, data);
			}
		}

		return data;
	}

	public static void parseWiFiEntries(BitReader reader, LockScanWiFiResult data) {
		// Each entry is RSSI, encryption index, channel, SSID length, then the SSID bytes in
		// UTF-8; an SSID length of 4 makes the entry eight bytes, and the next one starts at index
		// 8.
		if (reader.length() >= 4) {
			byte rssiByte = reader.length() >= 1 ? reader.data[0] : 0;
			int encIndex = reader.read(17, 1).intValue();
			int channel = reader.read(17, 2).intValue();
			int ssidLength = reader.read(17, 3).intValue();
			String ssid =null;
			// A truncated entry ends the walk without being added.
			if (reader.length() >= 4 + ssidLength) {
				byte[] nameBytes = Arrays.copyOfRange(reader.data, 4, 4 + ssidLength);
				try {
					ssid = new String(nameBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				// An entry with an empty SSID is not added, but the walk still continues past it.
				if (ssid != null && ssid.length() > 0) {
					BLEWiFiInfoModel wiFi = new BLEWiFiInfoModel();
					wiFi.setRssi(rssiByte);
					wiFi.setEncInt(encIndex);
					wiFi.setChannel(channel);
					wiFi.setSsid(ssid);
					data.addWiFiObj(wiFi);
				}
				if (reader.length() > 4 + ssidLength) {  //再次解析
					BitReader subReader = new BitReader(Arrays.copyOfRange(reader.data, 4 + ssidLength, reader.length()));
					parseWiFiEntries(subReader, data);
				}
			}
		}
	}
}
