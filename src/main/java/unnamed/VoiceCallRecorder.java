package unnamed;

/** The id of the call whose audio is recorded for moderation (see CallVideoUtils.startAudioUpload). */
public class VoiceCallRecorder {
    public static int callId;
}
