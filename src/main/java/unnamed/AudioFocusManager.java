package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.mm.michat.app.MiChatApplication;

/** Takes and gives back the audio focus for a call screen. */
public class AudioFocusManager {
    private static AudioFocusManager instance;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public static synchronized AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) MiChatApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setFocusListener(AudioManager.OnAudioFocusChangeListener listener) {
        focusListener = listener;
    }

    /** Asks for the focus on streamType until abandonFocus; returns whether it was granted. */
    public boolean requestFocus(int streamType) {
        return audioManager().requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager().abandonAudioFocus(focusListener);
        focusListener = null;
    }
}
