package unnamed;

/** A key down an up must match to activate: same down time, key, device and target. */
public final class KeyPress {
    public final long downTime;
    public final int keyCode;
    public final int deviceId;
    public final int target;

    public KeyPress(long downTime, int keyCode, int deviceId, int target) {
        this.downTime = downTime;
        this.keyCode = keyCode;
        this.deviceId = deviceId;
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyPress)) return false;
        KeyPress k = (KeyPress) o;
        return downTime == k.downTime && keyCode == k.keyCode && deviceId == k.deviceId && target == k.target;
    }

    @Override
    public int hashCode() {
        return ((Long.hashCode(downTime) * 31 + keyCode) * 31 + deviceId) * 31 + target;
    }
}
