package app.events;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.info.AppInfo;
import app.prefs.DeviceAccountPrefs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds a share intent carrying the resolved title, text and a screenshot of the current window,
 * asking for storage permission first where needed.
 */
public class ShareHelper {

	public Activity activity;
	public Context context;

	/**
	 * The settings argument is accepted but not stored; each share call takes its own settings.
	 */
	public ShareHelper(Activity aActivity, Context aContext, AppInfo settings){
		this.activity = aActivity;
		this.context = aContext;
	}

	/**
	 * Passes empty title and text, so both are read from the given resource ids.
	 */
	public void share(View view, AppInfo settings, int titleId, int textResourceId) {
		shareSafely(view, settings, titleId, textResourceId, "", "");
	}

	/**
	 * A blank title or text, including whitespace only, falls back to the string resource; a null
	 * title or text throws and is swallowed by the catch below.
	 */
	public void shareText(View view, AppInfo settings, int titleId, int textResourceId, String title, String text) {
		try {

			DeviceAccountPrefs dap = new DeviceAccountPrefs(this.context, settings);
			String finalTitle = (title.trim().length() == 0 ? activity.getResources().getString(titleId) : title);
			String finalText = (text.trim().length() == 0 ? activity.getResources().getString(textResourceId) : text);

			// Every occurrence of the placeholder is replaced with the stored promotional code,
			// which is empty when none has been saved.
			finalTitle = finalTitle.replace("!PromotionalCode!", dap.getPromotionalCode());
			// The package placeholder becomes the full url plus a referrer parameter, so the url
			// must already contain a query string for the ampersand to be valid.
			finalText = finalText.replace("!PromotionalCode!", dap.getPromotionalCode()).replace("!PackageID!", settings.getFullUrl().concat("&referrer=").concat(dap.getPromotionalCode()));
			// A failed capture yields a null bitmap, saveBitmap then returns null, and the share
			// falls back to plain text.
			File pictureFile = saveBitmap(captureView(view), "screenshot.png");

			Intent share = new Intent();
            share.putExtra(Intent.EXTRA_TITLE, finalTitle);
            share.putExtra(Intent.EXTRA_TEXT, finalText);
			share.setAction(Intent.ACTION_SEND);

			if(pictureFile == null) {
				share.setType("text/plain");
			}
			else {
				share.setType("image/*");
				// On Android N and later a file uri may not leave the app, so the file is handed
				// out through the app's FileProvider, as ImagePicker does for the camera.
				Uri picture = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
					FileProvider.getUriForFile(this.activity, settings.getAppId() + ".android.fileprovider", pictureFile) :
					Uri.fromFile(pictureFile);
				share.putExtra(Intent.EXTRA_STREAM, picture);
			}

			activity.startActivity(Intent.createChooser(share, finalTitle));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception from the permission check or the share is printed and dropped; the caller gets
	 * no failure signal.
	 */
	public void shareSafely(View view, AppInfo settings, int titleId, int textResourceId, String title, String text) {
		try {
			shareWithPermission(view, settings, titleId, textResourceId, title, text);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captures the whole window via its root view, returns null on any failure.
	 */
	public final Bitmap captureView(View view) {
		Bitmap bitmap = null;
		try {
			View v = view.getRootView();
			v.setDrawingCacheEnabled(true);
			// The cache bitmap is copied because it becomes invalid once the drawing cache is
			// disabled on the next line.
			bitmap = Bitmap.createBitmap(v.getDrawingCache());
			v.setDrawingCacheEnabled(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Always writes to the same file name in app external storage, so each share overwrites the
	 * previous screenshot; returns null on any failure, including a null bitmap.
	 */
	public File saveBitmap(Bitmap bitmap, String fileName) {
		File file = null;
		try {
			file = new File(this.activity.getExternalFilesDir(null), fileName);
			FileOutputStream fos = new FileOutputStream(file);
			// Quality is ignored for PNG since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * When a permission is missing this only requests it and returns; the share does not run in
	 * this call, so the caller must retry after the grant. Storage is asked for only below
	 * Android 10, since the screenshot goes to the app's own folder.
	 */
	public final void shareWithPermission(View view, AppInfo settings,  int titleId, int textResourceId, String title, String text){

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Both requests share one request code, so the result handler cannot tell which
				// permission was asked for.
				activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 350001);
			}
			else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 350001);
			}
			else {
				shareText(view, settings, titleId, textResourceId, title, text);
			}
		}
		else {
			// Permissions are granted at install time before Android M
			shareText(view, settings, titleId, textResourceId, title, text);
		}
	}
}
