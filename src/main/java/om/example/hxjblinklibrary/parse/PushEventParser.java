/*
 * Fills the common fields of a pushed lock event from its payload.
 */
package om.example.hxjblinklibrary.parse;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BasePushEvent;

import om.example.hxjblinklibrary.data.BitReader;

public class PushEventParser {
	public static int parsePushEvent(BasePushEvent pushEvent, BitReader reader) {
		// Returns the number of bytes consumed: 15 when the payload is long enough, else 0 with
		// the event untouched; reads start at position 8, and earlier bytes are not read here.
		if (reader.length() >= 15) {
			pushEvent.setBattery(reader.read(17, 8).intValue());
			pushEvent.setEventFlag(reader.read(17, 9));
			pushEvent.setEventType(reader.read(17, 10).intValue());
			pushEvent.setEventTimestamp(reader.read(20, 11).intValue());
			return 15;
		}
		return 0;
	}
}
