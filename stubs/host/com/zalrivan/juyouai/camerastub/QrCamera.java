/*
 * Stand-in for the phone's camera, host side, for the start command and the tests. install() puts one
 * back-facing camera on the Robolectric device (ShadowCamera), so BGA's QRCodeView finds and opens it
 * (Camera.getNumberOfCameras/getCameraInfo/open). show() is the camera seeing a QR code: it draws the
 * text with zxing's QRCodeWriter into an NV21 preview frame of the camera's preview size and hands it
 * to the preview callback the scanner has set (setOneShotPreviewCallback), as the camera does with
 * Camera.PreviewCallback.onPreviewFrame. The scanner then decodes it on its own path. As a hand-held
 * phone does, each frame sees the code a quarter turn further: zxing reads a few codes in one pose but
 * not another, and the scanner asks for the next frame when one is not read.
 */
package com.zalrivan.juyouai.camerastub;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public final class QrCamera {

    /** Frames handed so far; each is turned a quarter turn further than the one before. */
    private static int frames;

    private QrCamera() {
    }

    /** One back camera on the device. */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The camera of this scanner sees a QR code holding the text: one preview frame to the callback the
     * scanner asked for. False when the scanner has no camera open or asks for no frame yet.
     */
    public static boolean show(QRCodeView scanner, String text) {
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        if (camera == null || ReflectionHelpers.getField(shadowOf(camera), "previewCallback") == null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        return true;
    }

    /** NV21: a white Y plane with the code's black modules in the middle, turned, then neutral chroma. */
    private static byte[] frame(String text, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) 235);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        int turns = frames++ % 4;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int u = x;
                int v = y;
                for (int t = 0; t < turns; t++) {
                    int w = u;
                    u = code.getWidth() - 1 - v;
                    v = w;
                }
                if (code.get(u, v)) {
                    data[(top + y) * width + left + x] = 16;
                }
            }
        }
        return data;
    }
}
