/*
 * Renders a view into a bitmap and saves bitmaps as JPEGs in the shared image collection through
 * MediaStore. Below Android 10, saving first asks for storage write permission; from Android 10
 * on, it saves directly.
 */
package com.telvinor.hb.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.OutputStream;

public class FileUtils {

    /**
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveImageToGalleryPermissions(Activity activity, Bitmap bitmap, String name) {
        //Android 10 起写入相册无需存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageToGallery(activity, bitmap, name);
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            // If the permission is denied, nothing is saved and no message is shown.
            if (granted) {
                saveImageToGallery(activity, bitmap, name);
            }
        });
    }

    private static void saveImageToGallery(Activity activity, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        // The name gets .jpg appended, so "poster" is saved as "poster.jpg".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream, and any exception while opening or writing shows
        // the failure toast.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
