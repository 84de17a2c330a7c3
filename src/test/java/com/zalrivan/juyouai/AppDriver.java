package com.zalrivan.juyouai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenApi;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.utils.NoFastClickUtils;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.util.BaseTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app as its host would: the stub server, the main looper, started activities, screens. */
public final class AppDriver {

    private AppDriver() {
    }

    public static void startServer() {
        forgetLastClicks();
        forgetUndeliveredRequests();
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's fast-click guards keep the last click's time in statics, so a test's first click
     * within a second of the previous test's last one would be dropped as too fast. Forget them.
     */
    private static void forgetLastClicks() {
        try {
            for (Class<?> guard : new Class<?>[]{BaseTools.class, NoFastClickUtils.class}) {
                java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Volley's queue (HttpConnection.quee) outlives a test; a reply left undelivered on the main
     * looper when an earlier test ended keeps its URL "in flight", so later requests of that URL
     * would wait for it forever.
     */
    private static void forgetUndeliveredRequests() {
        Object queue = ReflectionHelpers.getStaticField(HttpConnection.class, "quee");
        ReflectionHelpers.<Map<?, ?>>getField(queue, "mWaitingRequests").clear();
    }

    /** Signs in as a user of the stub's data the way the app's phone sign-in does: a token by user id, kept by TokenManager. */
    public static void signIn(int userId) {
        final String[] token = new String[1];
        TokenApi.requestTokenByUserId(userId, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(String response) {
                token[0] = response;
            }
        });
        until("a token for user " + userId, () -> token[0] != null);
        TokenManager.getInstance().saveToken(token[0]);
    }

    /** The main screen, straight (no splash), once its home tab shows the server's goods. */
    public static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("the home tab's goods", () -> visibleTexts(main).contains("今日必买"));
        return main;
    }

    /** Runs the main looper (network replies arrive there) until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not reached within 30 s: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, firing delayed work (countdowns, @UiThread(delay)). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the app started last, not yet taken, or null. */
    public static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Takes the next started activity's intent and brings that activity up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File savePng(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The text of the QR code in a picture, as a phone's scanner reads it. */
    public static String readQr(Bitmap image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            throw new AssertionError("no readable QR code in a " + image.getWidth() + "x" + image.getHeight() + " picture", e);
        }
    }
}
