package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

/** The app's alert sounds (the ring of a call not yet connected, the new-message sound) and the volume keys of the call screens. */
public class VolumeController {
    public static final int CALL_RING = 1;
    public static final int MESSAGE_SOUND = 2;

    private static ToneGenerator toneGenerator;
    private static int playing;

    public static boolean isPlaying() {
        return playing != 0;
    }

    /** Plays sound: the ring goes on until stop(), the message sound once. */
    public static synchronized void play(int sound) {
        stop();
        try {
            if (sound == CALL_RING) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
                toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                playing = sound;
            } else {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
            }
        } catch (RuntimeException e) {
            toneGenerator = null;
        }
    }

    public static synchronized void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
        playing = 0;
    }

    public static void raiseVolume(AudioManager audioManager) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public static void lowerVolume(AudioManager audioManager) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
}
