/*
 * Drives the app under Robolectric to check push handling. One test signs in, launches the main
 * screen, waits until the registration id reported by the push library is stored in preferences,
 * then checks that the next launch uploads it to the stub server for that user and that a later
 * launch as another user does not upload it again. The other test registers a local receiver for
 * the main screen's message action, broadcasts two custom-message intents the way the push service
 * does, and checks that the message and any JSON extras are passed on, with non-JSON extras left
 * out.
 */
package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** J23: the push registration id is kept and sent to the server once; custom messages go on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Reads one of the app's private preference files by name; the tests poll the "registration"
     * and "unid" files.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void registrationIdIsKeptAndUploadedOnceForThisInstall() {
        AppDriver.startServer();
        AppDriver.signIn(4);
        AppDriver.launchMain();
        // The empty default means the id is not kept yet, so the poll ends once any non-empty id
        // is stored.
        until("the registration id kept", () -> !prefs("registration").getString("id", "").isEmpty());
        String id = prefs("registration").getString("id", "");
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), id);

        // The first launch only stores the id; the upload comes on this second start and is marked
        // by "isUnid" becoming "1".
        AppDriver.launchMain(); // the next start sends it
        until("the upload noted", () -> "1".equals(prefs("unid").getString("isUnid", "")));
        assertEquals(id, StubServer.pushIdOf(4));

        AppDriver.signIn(6);
        AppDriver.launchMain();
        // Nothing signals that a request was not sent, so this waits 1.5 seconds of wall clock for
        // the start's requests before checking that user 6 received no id.
        long end = System.currentTimeMillis() + 1500;
        until("the start's requests answered", () -> System.currentTimeMillis() > end);
        assertNotEquals("sent again", id, StubServer.pushIdOf(6));
    }

    @Test
    public void customMessageReachesTheMainScreensActionWithItsJsonExtrasOnly() {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        // The second message's extras are not JSON, so the receiver should get its message without
        // any KEY_EXTRAS extra.
        push("今晚八点开抢", "{\"goodsId\":\"1018\"}");
        push("上新了", "not json");
        until("two messages", () -> got.size() == 2);
        assertEquals("今晚八点开抢", got.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"goodsId\":\"1018\"}", got.get(0).getStringExtra(MainActivity.KEY_EXTRAS));
        assertEquals("上新了", got.get(1).getStringExtra(MainActivity.KEY_MESSAGE));
        assertFalse(got.get(1).hasExtra(MainActivity.KEY_EXTRAS));
    }

    /** A custom message as the push service hands it to the app. */
    private static void push(String message, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // Setting the package limits the broadcast to the app's own receivers.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
