package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loading starts from the constructor, so a listener assigned after construction is not seen by
 * that first load.
 */
public class ImageLoader {
    public LoadListener listener;

    public ImageLoader(Activity activity, Context context, ImageView target, String url, Boolean skipCache){
        this.loadImage(activity, context, target, url, skipCache);
    }

    public final void loadImage(final Activity activity, final Context context, final ImageView target, String url, Boolean skipCache){
        if (context != null && target != null){
            try {
                // Unboxing throws NullPointerException on a null skipCache; the catch below
                // swallows it.
                if (!skipCache){
                    com.bumptech.glide.Glide.with(activity).load(url).centerCrop().into(target);

                } else {
                    com.bumptech.glide.Glide.with(activity).load(url).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).into(target);

                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
            // The listener is called right after the request is issued, with null rather than the
            // loaded bitmap, and the target image is cleared first.
            if (listener != null){
                target.setImageBitmap(null);
                listener.onLoaded(null);
            }
        }
    }

    public interface LoadListener {
        public boolean onLoaded(Bitmap bmp);
    }
}
