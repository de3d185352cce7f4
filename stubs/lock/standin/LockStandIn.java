// Stand-in for the Bluetooth door lock, which is not on these machines: a plain model of one lock
// that answers the plug-in over LockLink. It holds the lock's state — DNA (AES key, auth codes,
// protocol version, device type and the rest), system parameters, keys, operation records,
// expiration time, hotel parameters, network and cellular module — sets it from what it is given,
// changes it by the commands it receives, and answers each command from it in the layout the
// plug-in's parsers read. It can also push event reports and drop the link.
package standin;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.parse.BleResponseParser;

public class LockStandIn {

    static final String NAME = "HSJ-LOCK";

    static final int FINGERPRINT = 1;
    static final int PASSWORD = 2;
    static final int CARD = 4;
    static final int FACE = 16;

    private static final int LAST = 2;
    private static final int MAX_KEYS = 100;
    private static final int RECORDS_PER_FRAME = 5;
    private static final int AT_PIECE = 64;

    // Identity and DNA.
    public final String mac;
    public String aesKey;
    public String adminAuthCode = "a1c3e5f7";
    public String userAuthCode = "b2d4f6a8";
    public String tempAuthCode = "c3e5a7b9";
    public int protocolVersion = 0x21;
    public int deviceType = 1;
    public int chipType = 2;
    public int lockType = 1;
    public String hardwareVersion = "HW1.2";
    public String softwareVersion = "FW3.0.1";
    public int rfModuleType = 1;
    public String rfModuleMac = "c4a0b1c2d3e4";
    public int lockFunctionType = 0x0103;
    public int maxVolume = 5;
    public int maxUsers = MAX_KEYS;
    public int menuFeature = 3;
    public int bleActiveTimes;
    public long lockSystemFunction = 0x0F;
    public long lockNetSystemFunction = 0x03;

    /** A lock that never answers a connection. */
    public boolean silent;

    // State.
    public boolean added;
    public int battery = 86;
    public int unlockSeconds = 5;
    public final int[] system = {0, 0, 1, 3, 1, 1, 0, 1, 1};
    /** The lock cover's switch: 1 when it is open. */
    public int cover;
    public long clockOffsetSeconds;
    public int utcOffsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
    public int alarm;
    public final List<Key> keys = new ArrayList<>();
    public int nextKeyId = 1;
    public final List<Record> records = new ArrayList<>();
    public long remainingTime;
    public int promptDays;
    public final byte[] hotel = new byte[16];
    public byte[] faceSensitivity = new byte[0];
    public String network;
    public String rfToken;
    public boolean cellularModule = true;
    public boolean simPresent = true;
    public boolean atMode;
    public String imsi = "460011234567890";
    public String imei = "861234567890123";
    public String iccid = "89860012345678901234";
    public String csq = "21,99";
    public String servingCell = "\"servingcell\",\"NOCONN\",\"LTE\",\"FDD\",460,00,1A2B3C4,123,1650,3,5,5,1234,-95,-10,-65,12,30,-20,40";

    /** A lock with a TI chip: it offers TI's OAD update service in place of Secure DFU. */
    public boolean tiOad;
    /** The firmware the last update installed. */
    public byte[] firmware;
    final DfuTarget dfu = new DfuTarget(this);
    final TiOadTarget oad = new TiOadTarget(this);

    private final LockLink link;
    private final SecureRandom random = new SecureRandom();
    private boolean authorized;
    private int sessionKeyGroup;
    private byte[] challenge;
    private int eventSerial;
    private final ByteArrayOutputStream bigData = new ByteArrayOutputStream();
    private Key bigDataKey;

    /**
     * A lock with this MAC (12 hex digits) and AES key (32 hex digits), not yet added, its
     * advertisement on the air and Bluetooth on in the phone.
     */
    public LockStandIn(String mac, String aesKey) {
        this.mac = mac.toLowerCase();
        this.aesKey = aesKey.toLowerCase();
        BluetoothAdapter.getDefaultAdapter().enable();
        link = new LockLink(this);
        link.advertise();
    }

    String address() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac.substring(i, i + 2).toUpperCase());
        }
        return sb.toString();
    }

    public boolean isConnected() {
        return link.connected();
    }

    public void dropLink() {
        link.drop();
    }

    void onConnected() {
        authorized = false;
        challenge = null;
    }

    void onDisconnected() {
        authorized = false;
        bigData.reset();
        bigDataKey = null;
    }

    void onUnreadableFrame() {
        reply(new byte[13], false, 0xE0, LAST, new byte[0]);
    }

    // ------------------------------------------------------------------ commands

    void onFrame(byte[] frame, boolean encrypted) {
        if (frame.length < 13) {
            return;
        }
        int cmd = frame[6] & 0xFF;
        ByteBuffer in = ByteBuffer.wrap(frame);
        if (cmd == 0xC6) {
            if (added) {
                reply(frame, encrypted, 234, LAST, new byte[0]);
            } else {
                bleActiveTimes++;
                reply(frame, encrypted, 1, LAST, dna());
            }
            return;
        }
        if (!encrypted) {
            reply(frame, false, 0xE0, LAST, new byte[0]);
            return;
        }
        if (cmd == 0xF0) {
            challenge = new byte[8];
            random.nextBytes(challenge);
            reply(frame, true, 1, LAST, challenge);
            return;
        }
        if (cmd == 0xF1) {
            int keyGroup = in.getShort(13) & 0xFFFF;
            int length = frame[15] & 0xFF;
            String code = new BitReader(Arrays.copyOfRange(frame, 16, 16 + length)).readHex();
            byte[] echoed = Arrays.copyOfRange(frame, 16 + length, frame.length);
            boolean known = code.equals(adminAuthCode) || code.equals(userAuthCode) || code.equals(tempAuthCode);
            authorized = known && challenge != null && Arrays.equals(challenge, echoed);
            sessionKeyGroup = keyGroup;
            reply(frame, true, authorized ? 1 : 225, LAST, new byte[0]);
            return;
        }
        if (!authorized) {
            reply(frame, true, 225, LAST, new byte[0]);
            return;
        }
        Answer answer = new Answer(frame);
        switch (cmd) {
            case 0x0C:
                answer.add(1, dna());
                break;
            case 0x0D:
                answer.add(1, systemStatus());
                break;
            case 0xF3:
                added = added || frame[7] == 1;
                answer.add(1, new byte[0]);
                break;
            case 0x01:
                records.add(new Record(Record.UNLOCK, now(), sessionKeyGroup));
                answer.add(1, new byte[]{(byte) battery, 0, 0, (byte) unlockSeconds});
                break;
            case 0x02:
                records.add(new Record(Record.CLOSE, now(), sessionKeyGroup));
                answer.add(1, new byte[0]);
                break;
            case 23:
                addKey(in, answer);
                break;
            case 24:
                deleteKeys(in, answer);
                break;
            case 16:
                enableKeys(in, answer);
                break;
            case 26:
                modifyKeyTime(in, answer);
                break;
            case 5:
                changePassword(in, answer);
                break;
            case 25:
                listKeys(in.getInt(13) & 0xFFFFFFFFL, answer);
                break;
            case 0x11:
                for (int i = 0; i < system.length; i++) {
                    system[i] = frame[13 + i] & 0xFF;
                }
                records.add(new Record(Record.SET_SYSTEM, now(), sessionKeyGroup).system(system));
                answer.add(1, new byte[0]);
                break;
            case 7:
                clockOffsetSeconds = (in.getInt(13) & 0xFFFFFFFFL) - System.currentTimeMillis() / 1000;
                utcOffsetSeconds = (in.getInt(16) << 8) >> 8;
                answer.add(1, new byte[0]);
                break;
            case 6:
                alarm = 0;
                answer.add(1, new byte[0]);
                break;
            case 0x46:
                faceSensitivity = Arrays.copyOfRange(frame, 13, frame.length);
                answer.add(1, new byte[0]);
                break;
            case 8:
                answer.add(1, ByteBuffer.allocate(2).putShort((short) records.size()).array());
                break;
            case 9:
                listRecords(in.getShort(13) & 0xFFFF, in.getShort(15) & 0xFFFF,
                        (in.getShort(11) & 0xFFFF) >= 31, answer);
                break;
            case 47:
                answer.add(1, ByteBuffer.allocate(5).putInt((int) remainingTime).put((byte) promptDays).array());
                break;
            case 46:
                remainingTime = in.getInt(13) & 0xFFFFFFFFL;
                promptDays = frame[17] & 0xFF;
                answer.add(1, new byte[0]);
                break;
            case 0x20:
                System.arraycopy(frame, 13, hotel, 0, hotel.length);
                answer.add(1, new byte[0]);
                break;
            case 0x22:
                answer.add(1, hotel.clone());
                break;
            case 0xCC:
                registerNetwork(new String(frame, 13, frame.length - 13, StandardCharsets.UTF_8), answer);
                break;
            case 0xC0:
                if (rfModuleType == 0) {
                    answer.add(6, new byte[0]);
                } else {
                    rfToken = new String(frame, 14, frame[13] & 0xFF, StandardCharsets.UTF_8);
                    answer.add(1, new byte[0]);
                }
                break;
            case 0xC7:
                added = false;
                keys.clear();
                records.clear();
                answer.add(1, new byte[0]);
                break;
            case 0xCF:
                bigData.reset();
                bigDataKey = null;
                answer.add(1, new byte[0]);
                break;
            case 0xCA:
                atCommand(frame, answer);
                break;
            case 0x45:
            case 0x25:
                bigDataKey(frame, cmd == 0x45, answer);
                break;
            default:
                answer.add(6, new byte[0]);
                break;
        }
        answer.send();
    }

    private void addKey(ByteBuffer in, Answer answer) {
        byte[] frame = in.array();
        int type = frame[13] & 0xFF;
        String value = text(frame, 18, 12);
        boolean atTheLock = value.isEmpty() || value.equals("000000000000");
        if (atTheLock) {
            value = type == CARD ? String.format("%08X", 0xC0DE0000 + nextKeyId) : "";
        }
        if (!value.isEmpty() && findValue(type, value) != null) {
            answer.add(7, new byte[0]);
            return;
        }
        if (keys.size() >= MAX_KEYS) {
            answer.add(14, new byte[0]);
            return;
        }
        Key key = new Key(nextKeyId++, type, in.getShort(16) & 0xFFFF, value);
        key.modified = in.getInt(30) & 0xFFFFFFFFL;
        key.validStart = in.getInt(34) & 0xFFFFFFFFL;
        key.validEnd = in.getInt(38) & 0xFFFFFFFFL;
        key.weeks = frame[42] & 0xFF;
        key.dayStart = in.getShort(43) & 0xFFFF;
        key.dayEnd = in.getShort(45) & 0xFFFF;
        key.validNumber = frame[47] & 0xFF;
        key.authMode = key.weeks != 0 ? 2 : 1;
        keys.add(key);
        records.add(new Record(Record.ADD_KEY, now(), sessionKeyGroup).of(key));
        // A fingerprint is read three times at the lock; each read is answered.
        int reads = atTheLock && type == FINGERPRINT ? 3 : 1;
        for (int read = 1; read <= reads; read++) {
            answer.add(1, ByteBuffer.allocate(4).putShort((short) key.id).put((byte) read).put((byte) reads).array());
        }
    }

    private void deleteKeys(ByteBuffer in, Answer answer) {
        byte[] frame = in.array();
        int mode = frame[13] & 0xFF;
        int group = in.getShort(14) & 0xFFFF;
        int type = frame[16] & 0xFF;
        int id = in.getShort(17) & 0xFFFF;
        String value = text(frame, 19, 12);
        List<Key> matched = new ArrayList<>();
        for (Key key : keys) {
            if ((mode == 0 && key.id == id) || (mode == 1 && key.type == type)
                    || (mode == 2 && key.type == type && key.value.equals(value)) || (mode == 3 && key.group == group)) {
                matched.add(key);
            }
        }
        if (mode > 3) {
            answer.add(4, new byte[0]);
            return;
        }
        if (matched.isEmpty()) {
            answer.add(8, new byte[0]);
            return;
        }
        for (Key key : matched) {
            keys.remove(key);
            records.add(new Record(Record.DELETE_KEY, now(), sessionKeyGroup).of(key).mode(mode));
        }
        answer.add(1, new byte[0]);
    }

    private void enableKeys(ByteBuffer in, Answer answer) {
        byte[] frame = in.array();
        int mode = frame[13] & 0xFF;
        int types = frame[14] & 0xFF;
        int id = in.getShort(15) & 0xFFFF;
        int group = in.getShort(17) & 0xFFFF;
        boolean enable = frame[19] != 0;
        int changed = 0;
        for (Key key : keys) {
            if ((mode == 1 && key.id == id) || (mode == 2 && (key.type & types) != 0) || (mode == 3 && key.group == group)) {
                key.enabled = enable;
                key.modified = now();
                records.add(new Record(Record.ENABLE_KEY, now(), sessionKeyGroup).of(key).mode(mode).flag(enable ? 1 : 0, types));
                changed++;
            }
        }
        answer.add(changed > 0 ? 1 : 8, new byte[0]);
    }

    private void modifyKeyTime(ByteBuffer in, Answer answer) {
        byte[] frame = in.array();
        int mode = frame[13] & 0xFF;
        int id = in.getShort(14) & 0xFFFF;
        int changed = 0;
        for (Key key : keys) {
            if ((mode == 1 && key.id == id) || (mode == 2 && key.group == id)) {
                key.modified = in.getInt(16) & 0xFFFFFFFFL;
                key.authMode = frame[20] & 0xFF;
                key.validStart = in.getInt(21) & 0xFFFFFFFFL;
                key.validEnd = in.getInt(25) & 0xFFFFFFFFL;
                key.weeks = frame[29] & 0xFF;
                key.dayStart = in.getShort(30) & 0xFFFF;
                key.dayEnd = in.getShort(32) & 0xFFFF;
                key.validNumber = frame[34] & 0xFF;
                records.add(new Record(Record.MODIFY_TIME, now(), sessionKeyGroup).of(key).mode(mode));
                changed++;
            }
        }
        answer.add(changed > 0 ? 1 : 8, new byte[0]);
    }

    private void changePassword(ByteBuffer in, Answer answer) {
        byte[] frame = in.array();
        String password = text(frame, 13, 12);
        int id = in.getShort(25) & 0xFFFF;
        Key key = null;
        for (Key k : keys) {
            if (k.id == id && k.type == PASSWORD) {
                key = k;
            }
        }
        if (key == null) {
            answer.add(8, new byte[0]);
            return;
        }
        Key same = findValue(PASSWORD, password);
        if (same != null && same != key) {
            answer.add(7, new byte[0]);
            return;
        }
        key.value = password;
        key.modified = in.getInt(27) & 0xFFFFFFFFL;
        records.add(new Record(Record.MODIFY_PASSWORD, now(), sessionKeyGroup).of(key));
        answer.add(1, new byte[0]);
    }

    /**
     * One key a frame, its flags marking the last; no key gives one empty entry.
     */
    private void listKeys(long since, Answer answer) {
        List<Key> listed = new ArrayList<>();
        for (Key key : keys) {
            if (key.modified >= since) {
                listed.add(key);
            }
        }
        if (listed.isEmpty()) {
            answer.add(1, new byte[39], LAST);
            return;
        }
        for (int i = 0; i < listed.size(); i++) {
            Key key = listed.get(i);
            ByteBuffer b = ByteBuffer.allocate(39);
            b.putShort((short) listed.size()).putInt((int) key.modified).put((byte) key.authMode)
                    .put((byte) key.weeks).putShort((short) key.dayStart).putShort((short) key.dayEnd)
                    .put((byte) key.type).putShort((short) key.group).putShort((short) key.id)
                    .put((byte) key.validNumber).putInt((int) key.validStart).putInt((int) key.validEnd)
                    .put((byte) 0);
            b.put(keyBytes(key));
            answer.add(1, b.array(), i == listed.size() - 1 ? LAST : 0);
        }
    }

    /**
     * Records start to start + count, in frames of five; version 2 records take 32 bytes, version
     * 1 records 9.
     */
    private void listRecords(int start, int count, boolean version2, Answer answer) {
        int end = Math.min(records.size(), start + count);
        int from = Math.min(start, end);
        do {
            int to = Math.min(end, from + RECORDS_PER_FRAME);
            ByteBuffer b = ByteBuffer.allocate(2 + (to - from) * (version2 ? 32 : 9));
            b.putShort((short) (to - from));
            for (int i = from; i < to; i++) {
                b.put(version2 ? records.get(i).version2(battery) : records.get(i).version1());
            }
            answer.add(1, b.array(), to >= end ? LAST : 0);
            from = to;
        } while (from < end);
    }

    private void registerNetwork(String fields, Answer answer) {
        String[] parts = fields.split("\\|");
        String ssid = parts.length > 2 ? parts[2].replace("\"", "") : "";
        if (parts.length < 12 || ssid.isEmpty()) {
            answer.add(4, new byte[0]);
            return;
        }
        network = fields;
        byte[] moduleMac = Arrays.copyOf(BleResponseParser.hexStringToBytes(rfModuleMac), 8);
        answer.add(1, ByteBuffer.allocate(9).put((byte) 1).put(moduleMac).array());
    }

    /**
     * AT type 1 enters the module's AT mode, 2 leaves it, 3 runs a command; a command's answer
     * comes in pieces of 64 bytes, each numbered out of the total.
     */
    private void atCommand(byte[] frame, Answer answer) {
        int type = frame[13] & 0xFF;
        if (!cellularModule) {
            answer.add(6, new byte[0]);
            return;
        }
        if (type == 1 || type == 2) {
            atMode = type == 1;
            answer.add(1, new byte[]{(byte) type, 1, 1});
            return;
        }
        if (!atMode) {
            answer.add(36, new byte[0]);
            return;
        }
        String command = new String(frame, 15, frame.length - 15, StandardCharsets.UTF_8).trim();
        byte[] text = (command + "\r\n" + atAnswer(command) + "\r\n").getBytes(StandardCharsets.UTF_8);
        int pieces = (text.length + AT_PIECE - 1) / AT_PIECE;
        for (int i = 0; i < pieces; i++) {
            byte[] piece = Arrays.copyOfRange(text, i * AT_PIECE, Math.min(text.length, i * AT_PIECE + AT_PIECE));
            answer.add(1, ByteBuffer.allocate(3 + piece.length).put((byte) 3).put((byte) (i + 1))
                    .put((byte) pieces).put(piece).array());
        }
    }

    private String atAnswer(String command) {
        if (!simPresent && !command.equals("AT+CGSN") && !command.equals("AT+CGSN=1")) {
            return "+CME ERROR: 10";
        }
        switch (command) {
            case "AT+CIMI":
                return imsi + "\r\n\r\nOK";
            case "AT+CGSN":
                return imei + "\r\n\r\nOK";
            case "AT+CGSN=1":
                return "+CGSN: " + imei + "\r\n\r\nOK";
            case "AT+CSQ":
                return "+CSQ: " + csq + "\r\n\r\nOK";
            case "AT+ICCID":
                return "+ICCID: " + iccid + "\r\n\r\nOK";
            case "AT+QENG=\"servingcell\"":
                return "+QENG: " + servingCell + "\r\n\r\nOK";
            default:
                return "ERROR";
        }
    }

    /**
     * A face (0x45) or fingerprint (0x25) template in several frames; each frame is acknowledged,
     * and once the last has come the key is stored and reported with flags 1.
     */
    private void bigDataKey(byte[] frame, boolean face, Answer answer) {
        ByteBuffer in = ByteBuffer.wrap(frame);
        int total = face ? in.getShort(13) & 0xFFFF : (frame[13] & 0xFF) << 8 | (frame[15] & 0xFF);
        int index = frame[face ? 15 : 14] & 0xFF;
        int count = frame[16] & 0xFF;
        int group = in.getShort(19) & 0xFFFF;
        boolean first = (frame[8] & 0x08) != 0;
        int dataAt = first ? 39 : 21;
        if (first) {
            bigData.reset();
            bigDataKey = new Key(0, face ? FACE : FINGERPRINT, group, "");
            bigDataKey.modified = in.getInt(21) & 0xFFFFFFFFL;
            bigDataKey.validStart = in.getInt(25) & 0xFFFFFFFFL;
            bigDataKey.validEnd = in.getInt(29) & 0xFFFFFFFFL;
            bigDataKey.weeks = frame[33] & 0xFF;
            bigDataKey.dayStart = in.getShort(34) & 0xFFFF;
            bigDataKey.dayEnd = in.getShort(36) & 0xFFFF;
            bigDataKey.validNumber = frame[38] & 0xFF;
            bigDataKey.authMode = (frame[8] & 0x10) != 0 ? 2 : 0;
        }
        if (bigDataKey == null) {
            answer.add(4, new byte[0]);
            return;
        }
        bigData.write(frame, dataAt, frame.length - dataAt);
        answer.add(1, bigDataAck(index, count, 0, group), 0);
        if (index < count) {
            return;
        }
        if (bigData.size() != total) {
            bigDataKey = null;
            answer.add(4, new byte[0]);
            return;
        }
        Key key = bigDataKey;
        bigDataKey = null;
        key.id = nextKeyId++;
        keys.add(key);
        records.add(new Record(Record.ADD_KEY, now(), sessionKeyGroup).of(key));
        answer.add(1, bigDataAck(index, count, key.id, group), 1);
    }

    private static byte[] bigDataAck(int index, int count, int keyId, int group) {
        return ByteBuffer.allocate(8).putShort((short) index).putShort((short) count)
                .putShort((short) keyId).putShort((short) group).array();
    }

    // ------------------------------------------------------------------ events

    /**
     * Something happens at the lock and it reports it: "unlock" (the first key opens the door),
     * "addkey" (a password is added at the keypad), "deletekey" (the last key is removed at the
     * lock) or "wifi" (the WiFi module has registered).
     */
    public void pushEvent(String kind) {
        ByteBuffer body = ByteBuffer.allocate(64);
        int type;
        switch (kind) {
            case "unlock": {
                type = 4;
                Key key = keys.isEmpty() ? new Key(0, 0, 0, "") : keys.get(0);
                records.add(new Record(Record.UNLOCK, now(), key.group).of(key));
                body.putShort((short) key.group).put((byte) key.type).putShort((short) key.id).put((byte) 1);
                body.putShort((short) 0).put((byte) 0).putShort((short) 0).put((byte) 0);
                byte[] value = Arrays.copyOf(keyBytes(key), 15);
                body.put((byte) key.value.length()).put(value).putInt(0);
                break;
            }
            case "addkey": {
                type = 8;
                Key key = new Key(nextKeyId++, PASSWORD, 0, String.format("%06d", 135790 + keys.size()));
                key.modified = now();
                keys.add(key);
                records.add(new Record(Record.ADD_KEY, now(), 0).of(key));
                body.putShort((short) 0).put((byte) 0).putInt(0).putInt(0).put((byte) 0).putShort((short) 0)
                        .putShort((short) 0).putShort((short) key.group).putShort((short) key.id).put((byte) key.type)
                        .put(keyBytes(key)).put((byte) key.validNumber);
                break;
            }
            case "deletekey": {
                type = 9;
                if (keys.isEmpty()) {
                    return;
                }
                Key key = keys.remove(keys.size() - 1);
                records.add(new Record(Record.DELETE_KEY, now(), 0).of(key));
                body.putShort((short) 0).put((byte) 0).put((byte) key.type).putShort((short) key.id)
                        .putShort((short) key.group);
                break;
            }
            case "wifi":
                type = 45;
                body.put((byte) 1).put(Arrays.copyOf(BleResponseParser.hexStringToBytes(rfModuleMac), 8));
                break;
            default:
                throw new IllegalArgumentException("no such event: " + kind);
        }
        ByteBuffer content = ByteBuffer.allocate(15 + body.position());
        content.put(BleResponseParser.hexStringToBytes(mac)).putShort((short) ++eventSerial).put((byte) battery).put((byte) 0)
                .put((byte) type).putInt((int) now()).put(body.array(), 0, body.position());
        byte[] header = new byte[13];
        header[6] = (byte) 0xB0;
        header[11] = (byte) (protocolVersion >> 8);
        header[12] = (byte) protocolVersion;
        reply(header, added, 1, LAST, content.array());
    }

    // ------------------------------------------------------------------ encodings

    private byte[] dna() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        item(out, 1, BleResponseParser.hexStringToBytes(mac));
        item(out, 2, ByteBuffer.allocate(4).putInt(added ? 1 : 0).array());
        item(out, 3, new byte[]{(byte) deviceType});
        item(out, 4, hardwareVersion.getBytes(StandardCharsets.UTF_8));
        item(out, 5, softwareVersion.getBytes(StandardCharsets.UTF_8));
        item(out, 6, ByteBuffer.allocate(2).putShort((short) protocolVersion).array());
        item(out, 7, new byte[]{1});
        item(out, 8, aesKey.getBytes(StandardCharsets.UTF_8));
        item(out, 9, BleResponseParser.hexStringToBytes(adminAuthCode));
        item(out, 10, BleResponseParser.hexStringToBytes(userAuthCode));
        item(out, 11, BleResponseParser.hexStringToBytes(tempAuthCode));
        item(out, 12, new byte[]{(byte) rfModuleType});
        item(out, 13, ByteBuffer.allocate(2).putShort((short) lockFunctionType).array());
        item(out, 14, new byte[]{(byte) maxVolume});
        item(out, 15, ByteBuffer.allocate(2).putShort((short) maxUsers).array());
        item(out, 16, new byte[]{(byte) menuFeature});
        item(out, 19, BleResponseParser.hexStringToBytes(rfModuleMac));
        item(out, 23, new byte[]{(byte) bleActiveTimes});
        item(out, 38, Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(lockSystemFunction).array(), 2, 8));
        item(out, 39, Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(lockNetSystemFunction).array(), 2, 8));
        return out.toByteArray();
    }

    private static void item(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(value.length + 1);
        out.write(type);
        out.write(value, 0, value.length);
    }

    private byte[] systemStatus() {
        ByteBuffer b = ByteBuffer.allocate(30);
        for (int i = 0; i < 8; i++) {
            b.put((byte) system[i]);
        }
        b.put((byte) (added ? 1 : 0));
        b.putInt((int) now());
        b.put((byte) (utcOffsetSeconds >> 16)).put((byte) (utcOffsetSeconds >> 8)).put((byte) utcOffsetSeconds);
        b.put((byte) battery).put((byte) 0).put((byte) 0).put((byte) system[1]).put((byte) system[6]);
        b.put((byte) 1).put((byte) 1).put((byte) 0).put((byte) cover).put((byte) 0).put((byte) 1);
        b.put((byte) system[8]).put((byte) lockSystemFunction).put((byte) lockNetSystemFunction);
        return b.array();
    }

    /**
     * A key's 12-byte value field: a card as its length and bytes reversed, anything else as text.
     */
    static byte[] keyBytes(Key key) {
        byte[] field = new byte[12];
        if (key.type == CARD && !key.value.isEmpty()) {
            byte[] card = BleResponseParser.hexStringToBytes(key.value);
            field[0] = (byte) card.length;
            for (int i = 0; i < card.length; i++) {
                field[1 + i] = card[card.length - 1 - i];
            }
        } else {
            byte[] text = key.value.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(text, 0, field, 0, Math.min(12, text.length));
        }
        return field;
    }

    private Key findValue(int type, String value) {
        for (Key key : keys) {
            if (key.type == type && key.value.equals(value)) {
                return key;
            }
        }
        return null;
    }

    private static String text(byte[] frame, int offset, int length) {
        int end = offset;
        while (end < offset + length && frame[end] != 0) {
            end++;
        }
        return new String(frame, offset, end - offset, StandardCharsets.US_ASCII);
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private void reply(byte[] request, boolean encrypted, int status, int flags, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(13 + payload.length);
        frame.putInt(0).put(request[4]).put((byte) 0).put(request[6]).put((byte) status).put((byte) flags)
                .putShort((short) payload.length).put(request[11]).put(request[12]).put(payload);
        link.send(frame.array(), encrypted);
    }

    /**
     * The replies to one command, sent in order once it has been handled.
     */
    private class Answer {
        private final byte[] request;
        private final List<Object[]> replies = new ArrayList<>();

        Answer(byte[] request) {
            this.request = request;
        }

        void add(int status, byte[] payload) {
            add(status, payload, LAST);
        }

        void add(int status, byte[] payload, int flags) {
            replies.add(new Object[]{status, payload, flags});
        }

        void send() {
            for (Object[] r : replies) {
                reply(request, true, (Integer) r[0], (Integer) r[2], (byte[]) r[1]);
            }
        }
    }

    /**
     * A key held by the lock.
     */
    public static class Key implements Cloneable {
        public int id;
        public final int type;
        public final int group;
        public String value;
        public long modified;
        public long validStart;
        public long validEnd;
        public int weeks;
        public int dayStart;
        public int dayEnd;
        public int validNumber;
        public int authMode;
        public boolean enabled = true;

        Key(int id, int type, int group, String value) {
            this.id = id;
            this.type = type;
            this.group = group;
            this.value = value;
        }

        Key copy() {
            try {
                return (Key) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
