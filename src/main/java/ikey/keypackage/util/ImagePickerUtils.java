/*
 * Builds the intents for the dialer, camera, gallery and crop screens. Where another app must save
 * a picture, it first makes a fresh file path in the cache's images folder. It then shares that
 * path as a content URI with a write grant, so the other app saves into the app's own storage. The
 * camera and crop methods return that path, which the caller keeps until the result arrives for
 * its request code. cropFromPath takes the path openCamera returned, so a photo can go on to be
 * cropped.
 */
package ikey.keypackage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the phone's dialer, camera, gallery and crop screens; pictures are written to the app's
 * cache and handed over through its FileProvider.
 */
public class ImagePickerUtils {

    public static void dial(Context context, String number) {
        // ACTION_DIAL only fills the number into the dialer; no call is placed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * @return the path the photo is taken to
     */
    public static String openCamera(Activity activity, int requestCode) {
        File photo = newImageFile(activity, "camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photo));
        // Without the write grant the camera app could not save into the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // The file exists only once the camera has saved into it; the path is returned now so the
        // caller can look there when the result comes back.
        return photo.getPath();
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image arrives as a content URI in the result's data, not as a path, so it
        // goes on through cropFromUri.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the path the cropped picture is written to
     */
    public static String cropFromPath(Activity activity, String path, int requestCode) {
        // Turns a cache path, such as openCamera's, into a provider URI the crop screen may read.
        return cropFromUri(activity, uriOf(activity, new File(path)), requestCode);
    }

    /**
     * @return the path the cropped picture is written to
     */
    public static String cropFromUri(Activity activity, Uri uri, int requestCode) {
        File cropped = newImageFile(activity, "crop");
        // An implicit action, so some app on the phone must handle it for startActivityForResult
        // to succeed.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 by 300 output gives a square picture.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, cropped));
        // The read grant lets the crop app open the source URI, and the write grant lets it save
        // to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return cropped.getPath();
    }

    private static File newImageFile(Context context, String prefix) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        // Each name is the prefix, an underscore, the current time in milliseconds, and .jpg, e.g.
        // camera_<millis>.jpg.
        return new File(folder, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriOf(Context context, File file) {
        // The authority is the package name plus .fileprovider, so the manifest's provider must
        // declare that same authority and cover the cache's images folder.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
