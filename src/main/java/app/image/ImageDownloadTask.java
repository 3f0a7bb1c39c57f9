package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Task to download an image asynchronously from a remote URL.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public ImageView target;
    public BitmapListener callback;

    /**
     * Interface used to deliver the image when it is loaded
     */
    public interface BitmapListener {
        public boolean onImageLoaded(Bitmap bitmap);
    }

    /**
     * Creates a new image downloader that calls a function to receive the loaded bitmap
     * @param callback interface to get the Bitmap after it is loaded
     */
    public ImageDownloadTask(BitmapListener callback) {
        this.callback = callback;
    }

    /**
     * Executes in a background thread and downloads the image that corresponds to the URL string received.
     * @param url expects a single string with the URL where the bitmap image is, only the image on index 0 of the array will
     *            be downloaded, other images will be ignored.
     * @return the downloaded image as a Bitmap, or null if the download failed
     */
    @Override
    public Bitmap doInBackground(String... url) {
        // Only url[0] is read; an empty array throws ArrayIndexOutOfBoundsException outside the
        // try.
        String urlToDisplay = url[0];
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(urlToDisplay).openStream();
            // decodeStream returns null for data it cannot decode, so null can come back without
            // any exception.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Executes on the main thread when the image has been downloaded, it makes the target ImageView visible
     * and assigns the downloaded bitmap to it.
     * @param result the bitmap that has been downloaded
     */
    @Override
    public void onPostExecute(Bitmap result) {
        // target is public and unset by the constructor; the caller must assign it before
        // execution or only the callback gets the result.
        if (target != null) {
            target.setImageBitmap(result);
            target.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            // result may be null when the download or the decoding failed.
            callback.onImageLoaded(result);
        }
    }
}
