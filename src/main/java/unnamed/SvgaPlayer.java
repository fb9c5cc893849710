/*
 * Runs a first-in-first-out queue of effects with at most one on screen. enqueue calls playNext
 * when idle, and playNext picks the loader by kind. The end of a movie (SVGAImageView callback) or
 * of a picture (ChatGiftAnimation end event) calls finish, which notifies that effect's own
 * listener and plays the next one. The field current marks the effect being loaded or shown, and
 * every async result checks that it is still that effect before acting, so results of stopped or
 * cleared effects are dropped. prepare must run before ends can advance the queue.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.mm.michat.chat.view.ChatGiftAnimation;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Plays gift and entry effects one after another: SVGA movies (local file, URL or asset) in the
 * SVGAImageView, plain gift pictures in the ChatGiftAnimation. Each effect keeps the PlayListener
 * set when it was queued and tells it when it ends or fails.
 */
public class SvgaPlayer {

    /**
     * Called for each effect: onComplete when a movie or picture reaches its end or a picture is
     * stopped, onError when loading fails or clear drops the effect on screen.
     */
    public interface PlayListener {
        void onComplete();

        void onError();
    }

    /**
     * These pick the loader in playNext; any kind other than file, URL or asset takes the picture
     * path.
     */
    private static final int KIND_FILE = 0;
    private static final int KIND_URL = 1;
    private static final int KIND_ASSET = 2;
    private static final int KIND_PICTURE = 3;

    /**
     * One queued request. Its listener is fixed when it is queued, so a later setPlayListener does
     * not redirect it.
     */
    private static class Effect {
        final int kind;
        final String userId;
        final String source;
        final PlayListener listener;

        Effect(int kind, String userId, String source, PlayListener listener) {
            this.kind = kind;
            this.userId = userId;
            this.source = source;
            this.listener = listener;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SVGAImageView imageView;
    private final ChatGiftAnimation giftAnimation;
    private final SVGAParser parser;
    private final Queue<Effect> queue = new ArrayDeque<>();
    private PlayListener playListener;
    /**
     * The effect being loaded or shown; null means idle, and only then does enqueue start
     * playback.
     */
    private Effect current;

    public SvgaPlayer(Context context, SVGAImageView imageView, ChatGiftAnimation giftAnimation) {
        this.imageView = imageView;
        this.giftAnimation = giftAnimation;
        this.parser = new SVGAParser(context);
    }

    /** Hooks the player to the end of each movie and picture. */
    public void prepare() {
        // One loop, so onFinished comes after a single pass and advances the queue.
        imageView.setLoops(1);
        imageView.setClearsAfterStop(true);
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                finish(true);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        // Only the end event counts; every other event of the picture animation is ignored.
        giftAnimation.animationListener = new AnimationListener() {
            @Override
            public void onAnimationEvent(int what, Object message) {
                if (what == ChatGiftAnimation.EVENT_ANIMATION_END) {
                    finish(true);
                }
            }
        };
    }

    /** The listener of the effects queued from now on. */
    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void playLocalSvga(String userId, String path) {
        enqueue(new Effect(KIND_FILE, userId, path, playListener));
    }

    public void playRemoteSvga(String userId, String url) {
        enqueue(new Effect(KIND_URL, userId, url, playListener));
    }

    public void playAsset(String name) {
        enqueue(new Effect(KIND_ASSET, null, name, playListener));
    }

    /** A gift without a movie: its picture at pictureUrl. */
    public void playGiftAnimation(String userId, String pictureUrl) {
        enqueue(new Effect(KIND_PICTURE, userId, pictureUrl, playListener));
    }

    /** Stops the effect on screen; the next queued one follows. */
    public void stopAnimation() {
        if (current == null) {
            return;
        }
        // A picture is hidden and finished here as played. A movie is only stopped on the view,
        // and this method calls no listener for it.
        if (current.kind == KIND_PICTURE) {
            giftAnimation.animate(false);
            finish(true);
        } else {
            imageView.stopAnimation(true);
        }
    }

    /** Drops the queued effects and stops the one on screen. */
    public void clear() {
        queue.clear();
        if (current != null) {
            // current is cleared before both views stop. Any end callback they raise then reaches
            // finish with nothing to notify, and its playNext finds the emptied queue. The stopped
            // effect's listener gets onError instead.
            Effect stopped = current;
            current = null;
            imageView.stopAnimation(true);
            giftAnimation.animate(false);
            if (stopped.listener != null) {
                stopped.listener.onError();
            }
        }
    }

    private void enqueue(Effect effect) {
        queue.add(effect);
        if (current == null) {
            playNext();
        }
    }

    private void playNext() {
        // An empty queue leaves current null, so the next enqueue starts playback again.
        current = queue.poll();
        if (current == null) {
            return;
        }
        // Captured so the parse callbacks can tell whether this effect is still current; after a
        // clear or a later effect they do nothing.
        final Effect effect = current;
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (current != effect) {
                    return;
                }
                imageView.setVideoItem(videoItem);
                imageView.startAnimation();
            }

            @Override
            public void onError() {
                if (current == effect) {
                    finish(false);
                }
            }
        };
        // A missing file or a malformed URL throws here. The effect then fails at once with
        // onError, and the next one starts.
        try {
            switch (effect.kind) {
                case KIND_FILE:
                    parser.decodeFromInputStream(new FileInputStream(new File(effect.source)), effect.source, completion, true);
                    break;
                case KIND_URL:
                    parser.decodeFromURL(new URL(effect.source), completion);
                    break;
                case KIND_ASSET:
                    parser.decodeFromAssets(effect.source, completion);
                    break;
                // KIND_PICTURE, and any other kind.
                default:
                    loadPicture(effect);
                    break;
            }
        } catch (IOException e) {
            finish(false);
        }
    }

    private void loadPicture(final Effect effect) {
        // The picture is fetched on a worker thread, since Android forbids network reads on the
        // main thread. The result is posted back to the main looper, where current and the views
        // are used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(effect.source).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap picture = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The effect may have been stopped or cleared while it was downloading.
                        if (current != effect) {
                            return;
                        }
                        if (picture == null) {
                            finish(false);
                            return;
                        }
                        giftAnimation.setGiftResource(picture);
                        giftAnimation.animate(true);
                    }
                });
            }
        }).start();
    }

    private void finish(boolean played) {
        // current is cleared before the listener runs. A call with no current, as after clear,
        // notifies nobody but still tries the next queued effect.
        Effect done = current;
        current = null;
        if (done != null && done.listener != null) {
            if (played) {
                done.listener.onComplete();
            } else {
                done.listener.onError();
            }
        }
        playNext();
    }
}
