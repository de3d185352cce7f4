package com.example.hxjblinklibrary.blinkble.entity;

import java.util.Locale;

/**
 * The outcome of one lock command. code() is the lock's status: 1 is success, any other value is
 * the error the lock or the link reported (0xFF04 not found or timed out, 0xFF05 link lost, 0xE0
 * wrong DNA key, and the lock's own error codes).
 */
public class Response<T> {

    private final int cmd;//命令码
    private final int code;//状态码,1为成功
    private final T body;
    private final String lockMac;

    /**
     * Private, so the only ways in are success(), which fixes code 1, and error().
     */
    private Response(int cmd, int code, T body, String lockMac) {
        this.cmd = cmd;
        this.code = code;
        this.body = body;
        this.lockMac = lockMac;
    }

    public static <T> Response<T> success(int cmd, T body, String lockMac) {
        return new Response<>(cmd, 1, body, lockMac);
    }

    /**
     * The body is always null. A code of 1 passed here still makes isSuccessful() report success.
     */
    public static <T> Response<T> error(int cmd, int code, String lockMac) {
        return new Response<>(cmd, code, null, lockMac);
    }

    public boolean isSuccessful() {
        return code == 1;
    }

    public int code() {
        return code;
    }

    /**
     * Null on success; otherwise names the command and the status, for example "command 0x01
     * failed with status 225".
     */
    public String message() {
        if (isSuccessful()) {
            return null;
        }
        // Locale.ROOT keeps the digits ASCII in every device language. %02x pads to two hex
        // digits, so cmd 5 prints as 0x05 and cmd 0x1AB as 0x1ab.
        return String.format(Locale.ROOT, "command 0x%02x failed with status %d", cmd, code);
    }

    public T body() {
        return body;
    }

    public String getLockMac() {
        return lockMac;
    }
}
