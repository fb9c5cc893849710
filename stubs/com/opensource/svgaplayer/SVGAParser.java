// Stand-in for SVGAPlayer: reads an SVGA file (zip with movie.spec, or deflated movie data) for its frame rate and frame count.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads assets/NAME (".svga" is added when the name has no extension). */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String file = name.contains(".") ? name : name + ".svga";
                try (InputStream in = context.getAssets().open(file)) {
                    deliver(parse(readAll(in)), callback);
                } catch (IOException e) {
                    deliver(null, callback);
                }
            }
        }).start();
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is fetched anew on each call, while SVGAPlayer keeps downloaded files in
                // its own cache and decodes a cached one instead.
                try (InputStream in = url.openStream()) {
                    deliver(parse(readAll(in)), callback);
                } catch (IOException e) {
                    deliver(null, callback);
                }
            }
        }).start();
    }

    /** Reads the stream (a local file, for instance); the cache key only names it in the player. */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity;
                try {
                    entity = parse(readAll(inputStream));
                } catch (IOException e) {
                    entity = null;
                } finally {
                    if (closeInputStream) {
                        try { inputStream.close(); } catch (IOException ignored) { }
                    }
                }
                deliver(entity, callback);
            }
        }).start();
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (entity != null) callback.onComplete(entity); else callback.onError();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Null when the bytes are no SVGA movie with a frame rate and frames. */
    static SVGAVideoEntity parse(byte[] data) {
        try {
            if (data.length > 4 && data[0] == 'P' && data[1] == 'K') return parseZip(data);
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
            inflater.end();
            return parseMovie(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static SVGAVideoEntity parseZip(byte[] data) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Only movie.spec is read here; SVGAPlayer also reads a zip's movie.binary, which
                // this stub passes over, so such a file ends in onError.
                if (entry.getName().equals("movie.spec")) {
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    return entity(movie.getInt("fps"), movie.getInt("frames"));
                }
            }
        }
        return null;
    }

    /** The movie message: field 2 holds the params, whose fields 3 and 4 are fps and frames. */
    private static SVGAVideoEntity parseMovie(byte[] data) {
        int[] pos = {0};
        while (pos[0] < data.length) {
            long key = varint(data, pos);
            int field = (int) (key >>> 3), wire = (int) (key & 7);
            if (field == 2 && wire == 2) {
                int length = (int) varint(data, pos);
                int end = pos[0] + length, fps = 0, frames = 0;
                while (pos[0] < end) {
                    long k = varint(data, pos);
                    int f = (int) (k >>> 3), w = (int) (k & 7);
                    if (w == 0) {
                        long v = varint(data, pos);
                        if (f == 3) fps = (int) v;
                        if (f == 4) frames = (int) v;
                    } else {
                        skip(data, pos, w);
                    }
                }
                return entity(fps, frames);
            }
            skip(data, pos, wire);
        }
        return null;
    }

    private static SVGAVideoEntity entity(int fps, int frames) {
        return fps > 0 && frames > 0 ? new SVGAVideoEntity(fps, frames) : null;
    }

    private static long varint(byte[] data, int[] pos) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = data[pos[0]++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("bad varint");
    }

    private static void skip(byte[] data, int[] pos, int wire) {
        switch (wire) {
            case 0: varint(data, pos); break;
            case 1: pos[0] += 8; break;
            case 2: pos[0] += (int) varint(data, pos); break;
            case 5: pos[0] += 4; break;
            default: throw new IllegalArgumentException("bad wire type " + wire);
        }
    }
}
