/*
 * Opens the customer service screen the way a web page does, through the FAQ page's JavaScript
 * bridge, then works its text input, the toggling add panel and both photo sources. Each photo
 * request goes out as a start-for-result intent, which the test reads from the activity's shadow
 * and answers with receiveResult. Each accepted photo must add one view to the image strip, and a
 * cancelled pick must add none.
 */
package com.zalrivan.juyouai.user;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrivan.juyouai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** J25: the customer service page a web page opens through the bridge: the input, the panel, a photo from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

    @Test
    public void panelTogglesAndPhotosComeFromTheGalleryOrTheCamera() throws Exception {
        // WebBridgeTest's helpers sign in, open the FAQ page and call jumpToCallCenter on its
        // bridge, which starts this screen.
        WebBridgeTest.bridge(WebBridgeTest.questionPage(WebBridgeTest.signedInMain())).jumpToCallCenter();
        CallCenterActivity center = launchStarted();
        assertTrue(visibleTexts(center).contains("客服中心"));
        EditText input = center.findViewById(R.id.editText_content);
        assertTrue(input.requestFocus());
        assertTrue(input.isFocused());

        View more = center.findViewById(R.id.layout_more);
        // Three taps: the first shows the panel with both photo buttons, the second hides it to
        // GONE, and the third shows it again so those buttons can be tapped.
        center.findViewById(R.id.imageView_add).performClick();
        assertTrue(visibleTexts(center).containsAll(Arrays.asList("相册", "拍照")));
        center.findViewById(R.id.imageView_add).performClick();
        assertEquals(View.GONE, more.getVisibility());
        center.findViewById(R.id.imageView_add).performClick();

        // A wall-clock pause comes before each tap on a photo button in this test.
        Thread.sleep(600);
        center.findViewById(R.id.imageView_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(center).getNextStartedActivityForResult();
        // The gallery pick must ask for images from external storage.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // the user backs out of the gallery without a photo
        shadowOf(center).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);

        Thread.sleep(600);
        center.findViewById(R.id.imageView_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is handed an output Uri to write the photo to.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the photo taken, and one picked from the gallery, each show in the strip
        ViewGroup strip = center.findViewById(R.id.layout_imagespan);
        // The strip is still empty, so the cancelled gallery pick added nothing.
        assertEquals(0, strip.getChildCount());
        // The camera's result comes back with no data Intent, yet the strip gains one view.
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, strip.getChildCount());
        Thread.sleep(600);
        center.findViewById(R.id.imageView_album).performClick();
        ShadowActivity.IntentForResult picked = shadowOf(center).getNextStartedActivityForResult();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        // A row inserted into Robolectric's media store gives the gallery result a content Uri
        // that resolves.
        Uri inGallery = center.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(center).receiveResult(picked.intent, Activity.RESULT_OK, new Intent().setData(inGallery));
        assertEquals(2, strip.getChildCount());
    }
}
