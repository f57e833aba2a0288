package com.dorvefen.portraitcamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvefen.portraitcamera.View.Glob;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Touches, pictures and a local configuration server shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    public static boolean send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two taps 100 ms apart, as a GestureDetector needs to see a double tap. */
    public static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        for (long[] e : new long[][]{{0, MotionEvent.ACTION_DOWN}, {10, MotionEvent.ACTION_UP},
                {100, MotionEvent.ACTION_DOWN}, {110, MotionEvent.ACTION_UP}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + e[0], (int) e[1], 1, 1, 0));
        }
    }

    /** Presses and releases a view, as the screens' touch listeners expect. */
    public static void tap(View view) {
        send(view, MotionEvent.ACTION_DOWN, 1, 1);
        send(view, MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Vertical stripes, one pixel wide, of red and blue: any blur mixes them. */
    public static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /**
     * Greys 30 and 220 in square cells, offset by half a cell: a blur over more than a cell mixes
     * them to about 125.
     */
    public static Bitmap checker(int width, int height, int cell) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int grey = ((x + cell / 2) / cell + (y + cell / 2) / cell) % 2 == 0 ? 30 : 220;
                bitmap.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
        return bitmap;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Serves the given JSON for every path at once and points the four configuration addresses at
     * it.
     */
    public static HttpServer serve(String json) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        Glob.featureurl = base + "feature.json";
        Glob.saveurl = base + "save.json";
        Glob.watermarkurl = base + "watermark.json";
        Glob.onesignalurl = base + "onesignal.json";
        return server;
    }
}
