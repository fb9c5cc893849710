package unnamed;

/** Told by HeadsetReceiver where call audio goes: 1 earpiece (headset plugged), 0 speaker. */
public interface OnCallModeListener {
    void setMode(int mode);
}
