package om.example.hxjblinklibrary.keys;

/**
 * Field names of the DNA info, in the order an old lock (protocol below 12) sends its values as
 * "{v|v|...}"; they are also the names of DnaInfo's fields.
 */
public class PreferenceKeys {

    /**
     * Values are matched to names by position, so reordering or inserting a name moves every later
     * value to the wrong field.
     */
    public static final String[] names = {
            "mac", "initTag", "deviceType", "hardWareVer", "softWareVer", "protocolVer",
            "appCmdSets", "dnaAes128Key", "authorizedRoot", "authorizedUser", "authorizedTempUser"
    };
}
