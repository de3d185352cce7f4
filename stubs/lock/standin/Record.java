// Stand-in for the Bluetooth door lock, which is not on these machines: one entry of the lock's
// operation record, written out in either record layout the plug-in reads (version 1: 9 bytes
// with the details packed into 32 bits; version 2: 32 bytes with a field layout per record type).
package standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import om.example.hxjblinklibrary.parse.BleResponseParser;

public class Record {

    static final int UNLOCK = 0;
    static final int CLOSE = 1;
    static final int ADD_KEY = 2;
    static final int DELETE_KEY = 3;
    static final int MODIFY_PASSWORD = 4;
    static final int MODIFY_TIME = 5;
    static final int ENABLE_KEY = 6;
    static final int SET_SYSTEM = 7;

    /** Record type codes of layout 1 and layout 2, by kind. */
    private static final int[] TYPE1 = {1, 2, 3, 4, 6, 15, 9, 8};
    private static final int[] TYPE2 = {4, 5, 8, 9, 47, 34, 28, 27};

    final int kind;
    final long time;
    final int operator;
    private LockStandIn.Key key = new LockStandIn.Key(0, 0, 0, "");
    private int mode;
    private int enable;
    private int types;
    private int[] system = new int[9];

    Record(int kind, long time, int operator) {
        this.kind = kind;
        this.time = time;
        this.operator = operator;
    }

    /**
     * The key as it is now: a record keeps what the key was at the time.
     */
    Record of(LockStandIn.Key key) {
        this.key = key.copy();
        return this;
    }

    Record mode(int mode) {
        this.mode = mode;
        return this;
    }

    Record flag(int enable, int types) {
        this.enable = enable;
        this.types = types;
        return this;
    }

    Record system(int[] values) {
        this.system = values.clone();
        return this;
    }

    public int type2() {
        return TYPE2[kind];
    }

    byte[] version1() {
        long packed = (long) operator << 20;
        switch (kind) {
            case UNLOCK:
            case DELETE_KEY:
                packed |= key.id << 8;
                break;
            case ADD_KEY:
            case MODIFY_PASSWORD:
                packed |= key.id << 8 | key.type;
                break;
            case MODIFY_TIME:
                packed |= mode << 16 | key.id;
                break;
            case ENABLE_KEY:
                packed |= mode << 16 | (mode == 2 ? types << 8 | enable : key.id << 4 | enable);
                break;
            case SET_SYSTEM:
                packed |= system[0] << 18 | system[1] << 16 | system[2] << 14 | system[4] << 12 | system[5] << 10
                        | system[6] << 8 | system[7] << 6 | system[3] << 3 | system[8];
                break;
            default:
                break;
        }
        return ByteBuffer.allocate(9).putInt((int) time).put((byte) TYPE1[kind]).putInt((int) packed).array();
    }

    byte[] version2(int battery) {
        ByteBuffer b = ByteBuffer.allocate(32);
        b.putInt((int) time).put((byte) TYPE2[kind]).put((byte) battery).put((byte) 0);
        byte[] value = value();
        switch (kind) {
            case UNLOCK:
                b.putShort((short) operator).put((byte) key.type).putShort((short) key.id);
                break;
            case ADD_KEY:
                b.putShort((short) operator).putShort((short) key.group).putShort((short) key.id)
                        .put((byte) key.type).put((byte) value.length).put(value);
                break;
            case DELETE_KEY:
                b.putShort((short) operator).put((byte) mode).put((byte) key.type).putShort((short) key.id)
                        .putShort((short) key.group).put((byte) value.length).put(value);
                break;
            case MODIFY_PASSWORD:
                b.putShort((short) operator).put((byte) key.type).put((byte) value.length).put(value)
                        .put((byte) key.validNumber).putShort((short) key.id).putShort((short) key.group);
                break;
            case MODIFY_TIME:
                b.putShort((short) operator).put((byte) mode).putShort((short) key.id).putShort((short) key.group)
                        .put((byte) key.authMode).putInt((int) key.validStart).putInt((int) key.validEnd)
                        .put((byte) key.weeks).putShort((short) key.dayStart).putShort((short) key.dayEnd)
                        .put((byte) key.validNumber);
                break;
            case ENABLE_KEY:
                b.putShort((short) operator).put((byte) mode).putShort((short) key.id).put((byte) types)
                        .putShort((short) key.group).put((byte) enable);
                break;
            case SET_SYSTEM:
                b.putShort((short) operator);
                for (int i = 0; i < 9; i++) {
                    b.put((byte) system[i]);
                }
                break;
            default:
                break;
        }
        return b.array();
    }

    /**
     * The key's value as the records carry it: a card's bytes reversed, other keys as text.
     */
    private byte[] value() {
        if (key.type == LockStandIn.CARD && !key.value.isEmpty()) {
            byte[] card = BleResponseParser.hexStringToBytes(key.value);
            byte[] reversed = new byte[card.length];
            for (int i = 0; i < card.length; i++) {
                reversed[i] = card[card.length - 1 - i];
            }
            return reversed;
        }
        return key.value.getBytes(StandardCharsets.US_ASCII);
    }
}
