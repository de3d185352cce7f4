/*
 * Decodes device description payloads into DnaInfo in three forms: a length–type–value item list
 * whose types map to fields, a braced, pipe-separated text mapped by position onto
 * PreferenceKeys.names and passed to Gson, and a fixed layout read at set positions. Each method
 * builds a new DnaInfo from its BitReader alone, and the methods share no state.
 */
package om.example.hxjblinklibrary.parse;

import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.google.gson.Gson;

import java.util.Arrays;

import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.keys.PreferenceKeys;

public class DnaInfoParser {
	public static DnaInfo parseDnaInfo(BitReader reader) {
		DnaInfo dnaData = new DnaInfo();
		// The whole payload is also kept as lowercase hex when it is non-empty.
		String hexStringData = reader.readHex();
		if(hexStringData.length()>0){
			dnaData.setDeviceDnaInfoStr(hexStringData.toLowerCase());
		}
		// Each item is a length byte, a type byte and length − 1 value bytes; 02 03 05 is length
		// 2, type 3, value 05, which sets device type 5, and the next item starts three bytes
		// later.
		for (int i = 0; i < reader.length();) {
			int lengthIdx = i++;
			// Parsing stops when a length byte has no type byte after it, or when a length is
			// zero.
			if (i >= reader.length()) {
				break;
			}
			int type = reader.read(17, i++);
			int length = reader.read(17, lengthIdx);
			if (length < 1) {
				break;
			}
			// 长度包含类型字节
			BitReader dnaItemReader = new BitReader(Arrays.copyOfRange(reader.data, i, i + length - 1));
			i += length - 1;
			// Types without a case are skipped using their length.
			switch (type) {
				case 2:
					dnaData.setInitTag("" + dnaItemReader.read(20, 0));
					break;

				case 3:
					dnaData.setDeviceType(dnaItemReader.read(17, 0));
					break;

				case 1:
					dnaData.setMac(dnaItemReader.readHex().toLowerCase());
					break;

				case 8:
					dnaData.setDnaAes128Key(dnaItemReader.readString(0));
					break;

				case 4:
					dnaData.setHardWareVer(dnaItemReader.readString(0));
					break;

				case 5:
					dnaData.setSoftWareVer(dnaItemReader.readString(0));
					break;

				case 6:
					dnaData.setProtocolVer(dnaItemReader.read(18, 0));
					break;

				case 7:
					dnaData.setAppCmdSets(dnaItemReader.read(17, 0));
					break;

				case 9:
					dnaData.setAuthorizedRoot(dnaItemReader.readHex());
					break;

				case 10:
					dnaData.setAuthorizedUser(dnaItemReader.readHex());
					break;

				case 11:
					dnaData.setAuthorizedTempUser(dnaItemReader.readHex());
					break;

				case 12:
					dnaData.setrFMoudleType(dnaItemReader.read(17, 0));
					break;

				case 13:
					dnaData.setLockFunctionType(dnaItemReader.read(18, 0));
					break;

				case 14:
					dnaData.setMaximumVolume(dnaItemReader.read(17, 0));
					break;

				case 15:
					dnaData.setMaximumUserNum(dnaItemReader.read(18, 0));
					break;

				case 16:
					dnaData.setMenuFeature(dnaItemReader.read(17, 0));
					break;

				case 17:
					dnaData.setFingerPrintfNum(dnaItemReader.read(17, 0));
					break;

				case 18:
					dnaData.setProjectID(dnaItemReader.read(20,0).intValue());
					break;

				case 19:
					dnaData.setRFModuleMac(dnaItemReader.readHex());
					break;

				case 20 :
					dnaData.setMotorDriverMode(dnaItemReader.read(17, 0));
					break;

				case 21 :
					dnaData.setMotorSetMenuFunction(dnaItemReader.read(19, 0));
					break;
				case 22:  //功能集合
					dnaData.setMoudleFunction(dnaItemReader.read(18, 0));
					break;

				case 23:  //蓝牙激活次数.
					dnaData.setBleActiveTimes(dnaItemReader.read(17, 0));
					break;

				case 24:
					dnaData.setModuleSoftwareVer(dnaItemReader.read(17, 0));
					break;

				case 25:
					dnaData.setModuleHardwareVer(dnaItemReader.read(17, 0));
					break;

				case 32:
					dnaData.setPasswordNumRange(dnaItemReader.read(17, 0));
					break;

				case 33:
					dnaData.setOfflinePasswordVer(dnaItemReader.read(17, 0));
					break;

		  case 34:
					dnaData.setSupportSystemLanguage(dnaItemReader.read(17, 0));
					break;
				case 35 :
					dnaData.setHotelFunctionEn(dnaItemReader.read(17, 0));
					break;
				case 36 :
					dnaData.setSchoolOpenNormorl(dnaItemReader.read(17, 0));
					break;

				case 37:
					// Items 37 to 39 are ignored for device type 3, so the check relies on a type
					// 3 item appearing earlier in the payload; otherwise it sees whatever device
					// type DnaInfo held before.
					if (dnaData.getDeviceType() != 3) {
					dnaData.setCabinetLock(dnaItemReader.read(17, 0));
					}
					break;

				case 38:
					if (dnaData.getDeviceType() != 3) {
					dnaData.setLockSystemFunction(dnaItemReader.readLong(22 , 0));
					}
					break;

				case 39:
					if (dnaData.getDeviceType() != 3) {
					dnaData.setLockNetSystemFunction(dnaItemReader.readLong(22 , 0));
					}
					break;


				case 40:
					dnaData.setBleSmartCardNfcFunction(dnaItemReader.read(17, 0));
					break;

				case 41:
					dnaData.setWisapartmentCardFunction(dnaItemReader.read(17, 0));
					break;

				case 42:
					dnaData.setLockCompanyId(dnaItemReader.read(18, 0));
					break;




			}
		}

		return dnaData;
	}

	public static DnaInfo parseDnaInfoJson(BitReader reader) {

		String text = reader.readString(0);

		// Values are matched to PreferenceKeys.names by position, and missing trailing ones become
		// empty strings; with names [a, b, c], "{1|2}" yields {"a":"1","b":"2","c":""}.
		String[] fieldNames = PreferenceKeys.names;
		String modelJsonstr="";
		//将{值|值|...}格式转为JSON字符串
		if(!TextUtils.isEmpty(text)&&text.startsWith("{")&&text.endsWith("}")&&!TextUtils.isEmpty(text.substring(1, text.length()-1))&&text.substring(1, text.length()-1).split("\\|").length<=fieldNames.length) {
			modelJsonstr="{";
			for(int i = 0;i<fieldNames.length;i++) {
				String[]  itemvalues=text.substring(1, text.length()-1).split("\\|");
				String value = i<itemvalues.length?itemvalues[i]:"";
				// The first pair is written without a leading comma, detected by the string still
				// being just "{".
				modelJsonstr=modelJsonstr+(modelJsonstr.length()==1?"\""+fieldNames[i]+"\":\""+value+"\"":",\""+fieldNames[i]+"\":\""+value+"\"");

			}
			modelJsonstr=modelJsonstr+"}";
		}

		return TextUtils.isEmpty(modelJsonstr) ?null: new Gson().fromJson(modelJsonstr, DnaInfo.class);
	}

	public static DnaInfo parseDnaBasicInfo(BitReader reader) {
		DnaInfo dnaData = new DnaInfo();
		// Fixed positions are read from 1 onward with no length check.
		dnaData.setProjectID(reader.read(20,1).intValue());
		dnaData.setLockFunctionType(reader.read(18, 5));
		dnaData.setFunctionFlag(reader.read(17, 24));
		dnaData.setMaximumVolume(reader.read(17, 25));
		dnaData.setMaximumUserNum(reader.read(18, 26));
		dnaData.setSysLanguage(reader.read(17, 28));
		dnaData.setKeyAddMenuType(reader.read(17, 29));
		return dnaData;
	}
}
