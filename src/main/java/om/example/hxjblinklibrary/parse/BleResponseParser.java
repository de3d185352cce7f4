/*
 * Collects static helpers for the lock's BLE protocol: decoders that turn a BitReader over a reply
 * payload into result objects, encoders that pack numbers, strings, clock time and hex into byte
 * arrays, a CRC-16, and builders for two fixed 13-byte request frames. Decoders read fields at
 * fixed positions and usually fill the result only when the payload is long enough, returning an
 * empty object otherwise, or null for parseLockKey. The methods keep no state of their own, but
 * each frame builder advances the shared SequenceCounter.
 */
package om.example.hxjblinklibrary.parse;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyMessageResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadNumResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardSetResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcFileDownLoadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcIssuerUrlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import om.example.hxjblinklibrary.command.BleConnection;
import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.frame.ByteFrame;
import om.example.hxjblinklibrary.keys.SequenceCounter;
import om.example.hxjblinklibrary.time.TimeUtils;

public class BleResponseParser {
	/**
	 * Below API 23 this returns true without checking; from 23 up, a missing LOCATION_MODE setting
	 * leaves the default, so it counts as off.
	 */
	public static boolean isLocationEnabled(Context context) {
	    if(Build.VERSION.SDK_INT >= 23) {
	        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
	        try {
	            locationMode = Settings.Secure.getInt(context.getContentResolver(),
	                    Settings.Secure.LOCATION_MODE);
	        } catch (Settings.SettingNotFoundException e) {
	        }
	        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
	    } else {
	        return true;
	    }
	}


	/**
	 * 十六进制字符串转定长字节数组
	 */
	public static byte[] hexStringToFixedBytes(String hexStr, int byteLength) {
		// The array starts zeroed and is filled only when the input is non-empty and has exactly
		// two hex digits per byte; ("1a2b", 2) gives {0x1A, 0x2B}, while ("1a2", 2) or null gives
		// {0, 0}.
		byte[] bCDCode = new byte[byteLength];
		if (!TextUtils.isEmpty(hexStr)) {
			String hexString = hexStr.toUpperCase(Locale.getDefault());
			if (hexString.length() == byteLength * 2) {
				char[] hexarray = hexString.toCharArray();
				for (int i = 0; i < byteLength; i++) {
					// Each byte is the high digit's index in the uppercase alphabet shifted left
					// four bits, ORed with the low digit's index; upper-casing first lets
					// lowercase digits match.
					bCDCode[i] = (byte) ("0123456789ABCDEF".indexOf(hexarray[2 * i]) << 4 | "0123456789ABCDEF".indexOf(hexarray[2 * i + 1]));
				}
			}
		}
		return bCDCode;
	}

	public static NfcCardReadNumResult parseNfcCardReadNum(BitReader reader) {
		NfcCardReadNumResult result = new NfcCardReadNumResult();
		// Payloads under four bytes return a result with nothing set.
		if (reader.length() >= 4) {
			result.setCardType(reader.read(17, 0).intValue());
			int num = reader.read(17, 1).intValue();
			result.setCardSnrLength(num);
			// The serial length read at position 1 decides how many bytes are copied from index 2;
			// a length past the end is zero-padded by Arrays.copyOfRange.
			byte[] cardSnrBytes = Arrays.copyOfRange(reader.data, 2, 2 + num);
			result.setCardSnr(new BitReader(cardSnrBytes).readHex());
		}
		return result;
	}

	public static NfcFileDownLoadResult parseNfcFileDownLoad(BitReader reader){
		NfcFileDownLoadResult result = new NfcFileDownLoadResult();
		Long totalLength = reader.readLong(21,0);
		Long endIndex = reader.readLong(21,5);
		// File data begins at index 10, after the fields read at positions 0 and 5; fields are set
		// only when the first readLong is non-null.
		BitReader dataReader = new BitReader(Arrays.copyOfRange(reader.data, 10, reader.data.length));
		if (totalLength!=null){
			result.setTotalLength(totalLength);
			result.setEndIndex(endIndex);
			result.setData(dataReader.readHex());
		}
		return result;
	}

	public static NfcIssuerUrlResult parseNfcIssuerUrl(BitReader reader){
		NfcIssuerUrlResult result = new NfcIssuerUrlResult();
		Long totalLength = reader.readLong(21,0);
		// The URL bytes start at index 5, after the total length, and are stored as a hex string
		// rather than decoded text.
		BitReader urlReader = new BitReader(Arrays.copyOfRange(reader.data, 5, reader.data.length));
		if (totalLength!=null){
			result.setTotalLength(totalLength);
			result.setuRL(urlReader.readHex());
		}
		return result;
	}


	public static RfSignRegResult parseRfSignReg(BitReader reader) {
		RfSignRegResult result = new RfSignRegResult();
		// The mode byte is read whatever the length; the module address needs at least nine bytes.
		result.setOperMode(reader.read(17, 0).intValue());
		if (reader.length() >= 7 + 2) {
			// Seven bytes from index 1 become a 14-digit lowercase hex string, kept untrimmed as
			// the original address.
			String mac = new BitReader(Arrays.copyOfRange(reader.data, 1, 1 + 7)).readHex();
			mac = mac.toLowerCase();
			result.setOriginalModuleMac(mac);
			StringBuilder trimmedMac = new StringBuilder(mac.toLowerCase());
			int firstIndexOf0 = -1;
			// Scans from the end to find where the run of trailing '0' digits starts.
			for (int i = trimmedMac.length() - 1; i >= 0; i--) {
				String subS = trimmedMac.substring(i, i + 1);
				if (subS.equals("0")) {
					firstIndexOf0 = i;
				} else {
					break;
				}
			}
			// An odd start index is moved up one so that only whole bytes are removed;
			// "a1b2c3d0000000" gives 7, bumped to 8, leaving "a1b2c3d0", while "a1b2c300000000"
			// gives 6, leaving "a1b2c3".
			if (firstIndexOf0 % 2 == 1) {
				firstIndexOf0 += 1;
			}
			// With no trailing zero the index stays -1, since Java's -1 % 2 is -1 and skips the
			// bump, so moduleMac is left unset; an all-zero address trims to an empty string.
			if (firstIndexOf0 != -1) {
				trimmedMac.delete(firstIndexOf0, +firstIndexOf0 + (trimmedMac.length() - firstIndexOf0));
				result.setModuleMac(trimmedMac.toString());
			}
		}
		return result;
	}


	public static AtConfigResult parseAtConfig(BitReader reader) {
		AtConfigResult result = new AtConfigResult();
		// Three header positions give type, parameter number and parameter total; anything from
		// index 3 on is kept as hex.
		result.setType(reader.read(17, 0).intValue());
		result.setNumParam(reader.read(17, 1).intValue());
		result.setTotalParam(reader.read(17, 2).intValue());
		if (reader.length() > 3) {
			result.setParam(new BitReader(Arrays.copyOfRange(reader.data, 3, reader.data.length)).readHex());
		}
		return result;
	}



    public static LockKeyResult parseLockKey(BitReader reader, int flags) {
        LockKeyResult keyObj = null;
        // Returns null rather than an empty result when the payload has 26 bytes or fewer, because
        // the last fixed field sits at position 26.
        if (reader.length() > 26) {
            // Bit 1 of the frame flags being clear means more key records follow.
            boolean more = (flags & 2) == 0;
            keyObj = new LockKeyResult();
            keyObj.setMore(more);
            keyObj.setKeyNum(reader.read(18, 0).intValue());
            keyObj.setModifyTimestamp(reader.read(20, 2).intValue());
            keyObj.setVaildMode(reader.read(17, 6).intValue());
            keyObj.setWeeks(reader.read(17, 7).intValue());
            keyObj.setDayStartTimes(reader.read(18, 8).intValue());
            keyObj.setDayEndTimes(reader.read(18, 10).intValue());
            keyObj.setKeyType(reader.read(17, 12).intValue());
            keyObj.setAppUserID(reader.read(18, 13).intValue());
            keyObj.setKeyID(reader.read(18, 15).intValue());
            keyObj.setVaildNumber(reader.read(17, 17).intValue());
            keyObj.setVaildStartTime(reader.read(20, 18).intValue());
            keyObj.setVaildEndTime(reader.read(36, 22).intValue());
            keyObj.setDeleteMode(reader.read(17, 26).intValue());
            // Key bytes occupy indices 27 to 38 and are read only when all twelve are present.
            if (reader.length() >= 39) {
                String key = null;
                byte[] keydata = Arrays.copyOfRange(reader.data, 27, 27 + 12);
                BitReader readerKey = new BitReader(keydata);
                // Key type 4 holds a length byte followed by bytes in reverse order, so length 3
                // with bytes 12 34 56 yields "563412"; the length is capped at 11, the bytes after
                // the length byte.
                if (keyObj.getKeyType() == 4) {
                    int lenth = readerKey.read(17, 0);
                    lenth = lenth > (readerKey.length() - 1) ? (readerKey.length() - 1) : lenth;
                    byte[] dest = BitReader.EMPTY;
                    byte[] fix = Arrays.copyOfRange(readerKey.data, 1, 1 + lenth);
                    dest = new byte[fix.length];
                    for (int j = fix.length - 1; j >= 0; j--) {
                        dest[fix.length - 1 - j] = fix[j];
                    }
                    key = new BitReader(dest).readHex().toUpperCase();
                } else {
                    // Other key types are ASCII text ending at the first zero byte, or all twelve
                    // bytes when none is zero.
                    int keyLength = 12;
                    try {
                        for (int i = 0; i < 12; i++) {
                            if (readerKey.data[i] == 0) {
                                keyLength = i;
                                break;
                            }
                        }
                        byte[] fix = Arrays.copyOfRange(readerKey.data, 0, keyLength);
                        key = new String(fix, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                keyObj.setKey(key);
            }
        }
        return keyObj;
    }

    public static NfcCardSetResult parseNfcCardSet(BitReader reader, int cmdVersion) {
        NfcCardSetResult result = new NfcCardSetResult();
        int schema = 1;
        Integer length = null;
        // From command version 0x21 the length is read with code 18 and the payload starts at
        // index 2; earlier versions use code 17 and index 1, so schema doubles as the payload
        // offset.
        if (cmdVersion >= 0x21) {
            length = reader.read(18, 0);
            schema = 2;
        } else {
            length = reader.read(17, 0);
        }
        if (length != null) {
            result.setDataLength(length);
            result.setSimulationData(new BitReader(Arrays.copyOfRange(reader.data, schema, reader.data.length)).readHex());
            result.setCmdVersion(cmdVersion);
        }
        return result;
    }

    /**
     * Returns null when length is not positive. Schema 4 copies the reader's bytes in reverse
     * order into a buffer of the given length and returns uppercase hex; any other schema decodes
     * all the reader's bytes as ASCII.
     */
    public static String parseDataString(BitReader reader, int length, int schema) {
        String result = null;

        if (length > 0 ) {

            if (schema == 4){
                    byte[] fix = reader.data;
                    byte[] dest = new byte[length];
                    for (int j = reader.length() - 1; j >= 0; j--) {
                        dest[reader.length() - 1 - j] = fix[j];
                    }
                result = new BitReader(dest).readHex().toUpperCase();
            }else{
                try {
                    result = new String(reader.data, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return result;
    }

    /**
     * Decodes GBK text, falling back to the platform default charset if GBK is unavailable.
     */
    public static String bytesToGbkString(byte[] bytes) {
        try {
            return new String(bytes, "gbk");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public static void putByteClamped(ByteBuffer buff, int value) {
        // Both 0 and -1 are written as 0; other values keep only their low byte, so 0x1FF writes
        // 0xFF.
        buff.put(value == 0x00 || value == -1 ? (byte) 0x00 : (byte) value);
    }

    public static byte[] timeZoneBytes() {
        // Keeps the low 24 bits of the offset and writes them big-endian; 28800 gives {0x00, 0x70,
        // 0x80} and -3600 gives {0xFF, 0xF1, 0xF0}.
        int utcOffset = TimeUtils.getUtcOffsetSeconds() & 0xFFFFFF;
        byte[] array = new byte[3];
        array[0] = (byte) (utcOffset >> 16);
        array[1] = (byte) (utcOffset >> 8);
        array[2] = (byte) (utcOffset);
        return array;
    }

    public static byte[] shortToBytes(int value) {
        byte[] array = new byte[2];
        // Writes the low 16 bits big-endian; higher bits are dropped.
        array[0] = (byte) (value >> 8);
        array[1] = (byte) (value);
        return array;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[4];
        // Writes the low 32 bits big-endian, so 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
        for (int i = 0; i < 4; ++i)
            bytes[i] = (byte) (value >> ((4 - 1 - i) * 8));
        return bytes;
    }

    /**
     * Encodes as GBK, falling back to the platform default charset on any exception.
     */
    public static byte[] stringToGbkBytes(String str) {
        try {
            return str.getBytes("gbk");
        } catch (Exception e) {
            return str.getBytes();
        }
    }

    public static byte[] stringToFixedBytes(String text, int length) {
        // Null or empty text gives an all-zero array of the requested length.
        if (TextUtils.isEmpty(text)) {
            return new byte[length];
        }
        ByteBuffer nameBuff = ByteBuffer.allocate(length);
        byte[] nameBuffPart = null;
        try {
            nameBuffPart = text.getBytes("gbk");
        } catch (Exception e) {
            nameBuffPart = text.getBytes();
        }
        // Shorter encodings are zero-padded to length and longer ones are cut to the first length
        // bytes; "ab" into 4 gives {0x61, 0x62, 0, 0}.
        if (nameBuffPart.length <= length) {
            nameBuff.put(nameBuffPart);
            for (int i = nameBuffPart.length; i < length; i++) {
                nameBuff.put((byte) 0);
            }
        } else {
            nameBuff.put(nameBuffPart, 0, length);
        }
        // The buffer is flipped from writing to reading so get copies from position 0.
        byte[] buffer = new byte[length];
        ((Buffer) nameBuff).flip();
        nameBuff.get(buffer);
        return buffer;
    }

    /**
     * CRC-16 with initial value 0xFFFF and reflected polynomial 0xA001, the Modbus variant; an
     * empty array returns 0xFFFF unchanged.
     */
    public static int crc16(byte[] buffer) {
        int crc = 0xFFFF;
        if (buffer.length <= 0) {
            return crc;
        }
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF keeps a negative byte's sign from spreading into the upper bits.
            crc ^= (buffer[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                boolean isOdd = ((crc & 0x01) == 1);
                crc >>= 1;
                if (isOdd) {
                    crc ^= 0xA001;
                }
            }
        }
        return crc;
    }

    public static LockKeyMessageResult parseLockKeyMessage(BitReader reader) {
        LockKeyMessageResult data = new LockKeyMessageResult();
        // Thirteen counts are read at positions 0, 2, ..., 24 with no length check.
        data.setOwnerFingerprintNum(reader.read(18, 0).intValue());
        data.setOwnerPasswordNum(reader.read(18, 2).intValue());
        data.setOwnerCardNum(reader.read(18, 4).intValue());
        data.setOwnerRemoteNum(reader.read(18, 6).intValue());
        data.setAdminFingerprintNum(reader.read(18, 8).intValue());
        data.setAdminPasswordNum(reader.read(18, 10).intValue());
        data.setAdminCardNum(reader.read(18, 12).intValue());
        data.setAdminRemoteNum(reader.read(18, 14).intValue());
        data.setGeneralFingerprintNum(reader.read(18, 16).intValue());
        data.setGeneralPasswordNum(reader.read(18, 18).intValue());
        data.setGeneralCardNum(reader.read(18, 20).intValue());
        data.setGeneralRemoteNum(reader.read(18, 22).intValue());
        data.setTempPasswordNum(reader.read(18, 24).intValue());
        return data;
    }

    public static byte[] currentDateTimeBytes() {
        Calendar nowDateTime = Calendar.getInstance();
        byte[] bytes = new byte[6];
        // The year is sent as its offset from 2000, and the zero-based Calendar month is shifted
        // to the range 1 to 12.
        bytes[0] = (byte) (nowDateTime.get(Calendar.YEAR) - 2000);
        bytes[1] = (byte) (nowDateTime.get(Calendar.MONTH) + 1);
        bytes[2] = (byte) (nowDateTime.get(Calendar.DAY_OF_MONTH));
        bytes[3] = (byte) (nowDateTime.get(Calendar.HOUR_OF_DAY));
        bytes[4] = (byte) (nowDateTime.get(Calendar.MINUTE));
        bytes[5] = (byte) (nowDateTime.get(Calendar.SECOND));
        return bytes;
    }

    public static byte[] hexStringToBytes(String text) {
        // Expects an even number of hex digits: an odd length throws at charAt(i + 1), and a
        // non-hex pair throws NumberFormatException; "0aff" gives {0x0A, 0xFF}.
        ByteBuffer byteBuff = ByteBuffer.allocate(text.length() / 2);
        for (int i = 0; i < text.length(); i = i + 2) {
            Integer v = Integer.parseInt("" + text.charAt(i) + text.charAt(i + 1), 16);
            byteBuff.put(v.byteValue());
        }
        return byteBuff.array();
    }

    public static ByteFrame buildAuthCodeFrame() {
        // The thirteen bytes are four zero bytes, a sequence number, a zero, the command byte,
        // five zeros and 0x0C, which fill the buffer exactly.
        int length = 11 + 2;
        ByteBuffer buff = ByteBuffer.allocate(length);

        buff.put(longToBytes(0));
        // Each call advances the shared SequenceCounter, so every frame carries a new sequence
        // value truncated to one byte.
        buff.put((byte) SequenceCounter.next());
        buff.put((byte) 0x00);
        buff.put((byte) BleConnection.CMD_AUTH_CODE);
        buff.put((byte) 0x00);
        buff.put((byte) 0x00);
        buff.put((byte) 0x00);
        buff.put((byte) 0x00);
        buff.put((byte) 0x00);
        buff.put((byte) 0x0C);

        ((Buffer) buff).flip();
        // After the flip the whole buffer is copied out into the frame's array.
        byte[] frameData = new byte[length];
        buff.get(frameData);

        return new ByteFrame(frameData);
    }

	public static ByteFrame buildProbeFrame() {
		// Same layout as buildAuthCodeFrame, with command byte 0xF0 in place of CMD_AUTH_CODE.
		int length = 11 + 2;
		ByteBuffer buff = ByteBuffer.allocate(length);

		buff.put(longToBytes(0));
		buff.put((byte) SequenceCounter.next());
		buff.put((byte) 0x00);
		buff.put((byte) 0xF0);
		buff.put((byte) 0x00);
		buff.put((byte) 0x00);
		buff.put((byte) 0x00);
		buff.put((byte) 0x00);
		buff.put((byte) 0x00);
		buff.put((byte) 0x0C);

		((Buffer) buff).flip();
		byte[] frameData = new byte[length];
		buff.get(frameData);

		return new ByteFrame(frameData);
	}



}
