/*
 * Lets the user supply an image from the camera or the gallery, then scales it and hands it on.
 * showSourceDialog offers both sources. The camera path goes through checkPermissions, which
 * requests one permission at a time and finally calls capturePhoto, which writes to a temp file
 * whose path is kept in imagePath. The hosting activity must forward its results to
 * onPermissionResult and onActivityResult. These decode the photo or the gallery stream, fit it
 * into maxWidth by maxHeight, keep PNG bytes in imageBytes and pass the bitmap to the callback.
 */
package app.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.dialog.ImageChoiceDialog;
import app.info.AppInfo;
import app.info.LabelLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {

    //region Callback
    public interface ImageCallback{
        void onImageReady(Bitmap image);
    }
    //endregion

    //region Fields
    public int maxWidth;
    public int maxHeight;
    public Activity activity;
    public AppInfo config;
    public LabelLoader settings;
    public ImageCallback callback;
    public byte[] imageBytes;
    /**
     * createImageFile sets this path and onActivityResult reads it, so the same picker instance
     * must receive the camera result.
     */
    public String imagePath;
    //endregion

    //region Lifecycle
    public ImagePicker(int maxWidth, int maxHeight, Activity activity, AppInfo config, LabelLoader settings) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.activity = activity;
        this.config = config;
        this.settings = settings;
    }
    //endregion

    //region Public Helpers
    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void requestImage(Activity a) {
        try {
            checkPermissions(a);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pickFromGallery(Activity a) {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            // Request code 100002 matches the gallery branch in onActivityResult.
            // settings.getPickTitle supplies the string resource id for the chooser title.
            a.startActivityForResult(
                    Intent.createChooser(i, new String(a.getResources().getString(settings.getPickTitle()))),
                    100002);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    //region Capture
    public final void capturePhoto(Activity a) {
        try {
            File photoFile = null;
            Uri photoURI = null;
            photoFile = createImageFile();
            if (photoFile != null) {
                // FileProvider.getUriForFile needs a provider declared with this authority, the
                // app id plus the suffix. If none is declared it throws, the catch below takes it,
                // and no camera starts.
                String authority = config.getAppId() + ".android.fileprovider";
                photoURI = FileProvider.getUriForFile(a.getBaseContext(), authority, photoFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            // Request code 100001 matches the camera branch in onActivityResult. The camera writes
            // the full photo to the file URI given in EXTRA_OUTPUT.
            a.startActivityForResult(intent, 100001);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final File createImageFile() throws IOException {
        // The timestamp goes down to seconds. createTempFile adds a generated part of its own, so
        // two captures in the same second still get distinct files, named JPEG_, then the
        // timestamp, then _, the generated part and .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific pictures folder. If it is null, createTempFile falls back to the system
        // temp directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = image.getAbsolutePath();
        return image;
    }
    //endregion

    //region Permissions
    public void showSourceDialog(Activity a) {
        try {
            ImageChoiceDialog dialog = new ImageChoiceDialog(a,settings);
            dialog.setListener(new ImageChoiceDialog.ChoiceListener() {
                @Override
                public void onSecondChosen() {
                    pickFromGallery(a);
                }

                @Override
                public void onFirstChosen() {
                    requestImage(a);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for one missing permission at a time: camera, then write storage, then read storage;
     * the storage ones only below Android 10, since the photo goes to the app's own folder.
     * onPermissionResult calls this again after each grant until all are held and the camera
     * starts. Below API 23 nothing happens at all.
     */
    public final void checkPermissions(Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] params;
                params = new String[1];
                params[0] = Manifest.permission.CAMERA;
                // All three requests use code 350001, so onPermissionResult handles each one the
                // same way.
                a.requestPermissions(params, 350001);

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] params;
                params = new String[1];
                params[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                a.requestPermissions(params, 350001);

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && a.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] params;
                params = new String[1];
                params[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                a.requestPermissions(params, 350001);

            } else {
                capturePhoto(a);
            }
        }
    }
    //endregion

    //region Events
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 350001) {
            // Only the first result is checked, because each request names a single permission. A
            // denial ends the chain here and nothing further happens.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This uses the stored activity, not the one passed to checkPermissions.
                checkPermissions(activity);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Boolean readyToApply = false;
            Bitmap bmp = null;
            if (requestCode == 100001 && resultCode == activity.RESULT_OK) {
                // This decodes the full photo from imagePath. An unreadable file gives null,
                // computeSize then throws, and the outer catch takes it.
                bmp = BitmapFactory.decodeFile(imagePath);
                readyToApply = true;
            }
            if (requestCode == 100002 && resultCode == activity.RESULT_OK) {
                Uri imageUri = data.getData();
                InputStream in = activity.getContentResolver().openInputStream(imageUri);
                // The gallery image comes through the content resolver from the URI in the result
                // intent.
                bmp = BitmapFactory.decodeStream(in);
                in.close();
                readyToApply = true;
            }
            if (readyToApply) {
                Bitmap scaledBmp = scaleBitmap(bmp, maxWidth, maxHeight);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                scaledBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes = stream.toByteArray();
                // imageBytes is set before the callback runs. If no callback is set, the exception
                // is caught, but the bytes are already stored.
                callback.onImageReady(scaledBmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Image Helpers
    public static Bitmap scaleBitmap(Bitmap baseImage, int requiredWidth, int requiredHeight) {
        Point sourceMaxSize = computeSize(baseImage, requiredWidth, requiredHeight, null);
        return Bitmap.createScaledBitmap(baseImage, sourceMaxSize.x, sourceMaxSize.y, true);
    }

    /**
     * Fits the image into a w by h box and keeps its aspect ratio, using the smaller of the two
     * ratios. For example, a 4000x2000 image in an 800x600 box gives scaleX 0.2 and scaleY 0.3, so
     * the result is 800x400. A 1000x3000 image gives a width of 200 at a height of 600. Smaller
     * images are enlarged, so 400x300 becomes 800x600. If w or h is 0, both are returned
     * unchanged.
     */
    public static Point computeSize(Bitmap baseImage, int w, int h, Point out) {
        if (baseImage == null) throw new RuntimeException("baseImage is null");
        // The result is written into out when a Point is given, otherwise into a new one.
        if (out == null) out = new Point();
        int scaledWidth = w;
        int scaledHeight = h;

        if (w != 0 && h != 0) {
            double scaleX = w / (double) baseImage.getWidth();
            double scaleY = h / (double) baseImage.getHeight();

            if (scaleX > scaleY) {
                scaledWidth = (int) (baseImage.getWidth() * scaleY);
            } else {
                scaledHeight = (int) (baseImage.getHeight() * scaleX);
            }
        }

        out.x = scaledWidth;
        out.y = scaledHeight;
        return out;
    }

    //endregion
}
