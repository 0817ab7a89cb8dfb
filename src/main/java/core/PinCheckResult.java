package core;

/** Result of a PIN check. Codes: 1 match, 2 no PIN, 3 inactive, 4 mismatch, 5 error. */
public final class PinCheckResult {
    public final boolean success;
    public final int code;

    public PinCheckResult(boolean success, int code) {
        this.success = success;
        this.code = code;
    }
}
