/*
 * Opens the system gallery picker or the camera from the given activity, and results come back to
 * that activity's onActivityResult under the two request codes. For the camera, an empty image row
 * is first inserted into the media store with photoFileName as its display name, and its Uri is
 * passed as the capture output so the camera writes into that row. The Uri is kept in photoUri for
 * getPhotoUri to return afterwards. getDataColumn then turns such a content Uri into a file path
 * by querying the data column.
 */
package com.zalrivan.juyouai.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册选图或拍照，结果回到 activity 的 onActivityResult
 */
public class PhotoUtil {

    private static final int PHOTO_REQUEST_GALLERY = 1;
    public static final int PHOTO_REQUEST_CAMERA = 2;

    private Activity activity;
    private String photoFileName;
    private Uri photoUri;

    public PhotoUtil(Activity activity, String photoFileName) {
        this.activity = activity;
        this.photoFileName = photoFileName;
    }

    /**
     * 从相册选取图片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照，照片存入相册，文件名为 photoFileName；拍照的结果通常不带数据，照片的 Uri 由 getPhotoUri 取
     */
    public void camera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // If insert returns null, the capture intent carries a null output Uri and getPhotoUri
        // returns null.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 最近一次拍照的照片 Uri，没有拍过时为 null
     */
    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * 由图片的 Uri 查出文件路径，查不到时返回null
     */
    public static String getDataColumn(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and an empty result leaves path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
