/*
 * Drives the scanner from the intelligent-security page against the test server, with the QrCamera
 * stub installed. scan taps 扫一扫, then feeds the stub camera a code's text each round until the
 * scanner finishes. The tests read the outcome from the latest toast. They cover a service user
 * scanning two nodes in a row, a scanner that was stopped and restarted, and a code that is not a
 * node.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertTrue;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MeTabTest;
import com.zalrivan.juyouai.camerastub.QrCamera;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.IntelligentSecurityActivity;
import com.zalrivan.juyouai.newedition.ui.IntelligentSecurityActivity_;
import com.zalrivan.juyouai.newedition.ui.ZXingCodeActivity;
import com.zalrivan.juyouai.newedition.ui.ZXingCodeActivity_;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J24: intelligent security, a service user scans a node's QR code. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {


    /** Taps 扫一扫, lets the camera see a code holding the text, frame by frame, and returns the scanner once it closed. */
    private ZXingCodeActivity scan(IntelligentSecurityActivity security, String text) {
        security.findViewById(R.id.tvScan).performClick();
        ZXingCodeActivity scanner = launchStarted();
        ZXingView view = scanner.findViewById(R.id.zxView);
        // Each round advances 500 and shows the code again, so the camera keeps offering frames
        // until the scanner finishes, which marks the scan as sent.
        until("the scan to be sent", () -> {
            advance(500);
            QrCamera.show(view, text);
            return scanner.isFinishing();
        });
        return scanner;
    }

    @Test
    public void serviceUserScansANodeAndIsToldItIsBoundToHisPhone() {
        AppDriver.startServer();
        QrCamera.install();
        AppDriver.signIn(3);
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        // The test waits for the 智能安防 row, which this service user's me tab shows once the profile
        // has loaded.
        until("the security row for a service user", () -> visibleTexts(main).contains("智能安防"));
        main.findViewById(R.id.layout_user_anf).performClick();
        IntelligentSecurityActivity security = launchStarted();
        assertTrue(visibleTexts(security).contains("智能安防"));
        scan(security, "NODE-0001");
        until("the answer", () -> "一号门禁已绑定手机13800000003".equals(ShadowToast.getTextOfLatestToast()));
        // A second scan from the same page checks that scanning works again and that the answer
        // names the second node.
        scan(security, "NODE-0002");
        until("the second node's answer", () -> "二号门禁已绑定手机13800000003".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theScannerStillReadsAfterTheUserLeftAndCameBack() {
        AppDriver.startServer();
        QrCamera.install();
        ActivityController<ZXingCodeActivity_> controller = Robolectric.buildActivity(ZXingCodeActivity_.class).setup();
        // Pausing and stopping, then restarting, starting and resuming is the lifecycle of leaving
        // the app and coming back; the camera must still read codes afterwards.
        controller.pause().stop(); // home pressed
        controller.restart().start().resume();
        ZXingView view = controller.get().findViewById(R.id.zxView);
        until("the scan to be sent", () -> {
            advance(500);
            QrCamera.show(view, "NODE-0001");
            return controller.get().isFinishing();
        });
    }

    @Test
    public void aCodeThatIsNoNodeIsRefused() {
        AppDriver.startServer();
        QrCamera.install();
        AppDriver.signIn(3);
        // The page is built directly, without the me tab, since only the scan's answer is checked.
        IntelligentSecurityActivity security = Robolectric.buildActivity(IntelligentSecurityActivity_.class).setup().get();
        scan(security, "http://example.com/other");
        until("the refusal", () -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
