/*
 * Backs a screen where the user edits their own data and can replace a photo: the constructor
 * registers a load/save callback with the base class, and each callback step either acts on the
 * web service and image picker or hands off to a DataBaseListener. init must run before loading or
 * saving, since it sets the data source and creates the picker. setListener must run before access
 * checks, saves or icon lookups, which call the listener without a null check. When the picker
 * delivers a bitmap it is shown in the image view and flagged, so the next save uploads the photo
 * before the listener saves the remaining data.
 */
package com.MitaZa.Common.CustomActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.imagepicker.ImagePicker;
import app.webservice.BaseWebService;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.toast.ToastBase;

public class CustomActivityMyDataBase extends CustomActivityABMBase
{
    /**
     * Hooks the owning screen supplies: icon lookup, the access check, saving of the edited
     * fields, and notifications at prepare, restore and load time.
     */
    public static interface DataBaseListener
    {
        public int resolveIcon(int code);
        public Boolean checkItem(ToastBase toast);
        public Boolean saveData(BaseWebService dataSource, String token, int deviceAccountId);
        public void onPrepare();
        public void onRestore(Bundle info);
        public void onLoaded(BaseWebService dataSource);
    }

    public CustomActivityMyDataBase getActivity()
    {
        return this;
    }

    public ImageView ienImageView;
    public BaseWebService ienDataSource;
    public ImagePicker ienPhotoHelper;
    public DataBaseListener ienListener;
    /**
     * Set by the picker callback in init once a bitmap is shown; save sends the photo bytes only
     * while this is true.
     */
    public Boolean ienBitmapLoaded = false;

    public ImageView getImageView()
    {
        return ienImageView;
    }

    public CustomActivityMyDataBase(ToastBase toast, AppInfo appInfo, LabelLoader labelLoader, Boolean usePrivateKey)
    {
        super(labelLoader.getMyDataLayoutId(), toast, appInfo, labelLoader, usePrivateKey);
        super.setCallback(new CustomActivityABMBase.LoadSaveCallback()
        {
            @Override
            public void restoreState(Bundle info)
            {
                try
                {
                    // Stores the view that getImageView returns and that the picker callback draws
                    // into.
                    ienImageView = (ImageView)getActivity().findViewById(getConfig().getMyDataImageId());
                    // The image itself and the separate image button open the same photo source
                    // dialog, and any failure from either click is dropped without a trace.
                    getActivity().findViewById(getConfig().getMyDataImageId()).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                showPhotoSourceDialog(getActivity());
                            }
                            catch(Exception ex1)
                            {
                            }
                        }
                    });
                    getActivity().findViewById(getConfig().getMyDataImageButtonId()).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                showPhotoSourceDialog(getActivity());
                            }
                            catch(Exception ex1)
                            {
                            }
                        }
                    });
                    // Listener restore runs after the click handlers are wired, and is skipped
                    // when no listener is set.
                    if(ienListener != null)
                    {
                        ienListener.onRestore(info);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadSuccess()
            {
                if(ienListener != null)
                {
                    ienListener.onLoaded(ienDataSource);
                }
            }

            @Override
            public Boolean loadInBackground()
            {
                try
                {
                    // A false fetch still lets onPrepare run, but the result is true only when the
                    // fetch succeeded and onPrepare did not throw; an exception from the fetch
                    // skips straight to the final return false.
                    Boolean ok1 = ienDataSource.fetchData(getActivity().getExternalFilesDir(null), getToken(), getDeviceAccountId());
                    Boolean ok2 = true;
                    if(ienListener != null)
                    {
                        try
                        {
                            ienListener.onPrepare();
                        }
                        catch(Exception ex1)
                        {
                            ok2 = false;
                        }
                    }
                    return ok1 && ok2;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public Boolean checkAccess(ToastBase toast)
            {
                // The decision is left entirely to the listener, and with no listener set this
                // throws, as there is no surrounding try.
                return ienListener.checkItem(toast);
            }

            @Override
            public Boolean save(String token, int deviceAccountId)
            {
                try
                {
                    // The photo goes out before the listener's saveData, and only saveData's
                    // result decides the return value.
                    if(ienBitmapLoaded)
                    {
                        ienDataSource.changePhoto(getActivity().getExternalFilesDir(null), getToken(), getDeviceAccountId(), ienPhotoHelper.getImageBytes());
                    }
                    // The token and account id passed in are handed on to saveData in its
                    // token and deviceAccountId slots.
                    return ienListener.saveData(ienDataSource, token, deviceAccountId);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                // Reached only after an exception, which fails the save.
                return false;
            }

            @Override
            public int resolveCode(int code)
            {
                return ienListener.resolveIcon(code);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Hands the result on to the picker; if init has not created it, the exception is
            // printed and ignored.
            ienPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try
        {
            // Same hand-off as above for permission answers, with the same printed-and-ignored
            // failure when there is no picker.
            ienPhotoHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showPhotoSourceDialog(Activity activity)
    {
        try
        {
            ienPhotoHelper.showSourceDialog(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setListener(DataBaseListener listener)
    {
        ienListener = listener;
    }

    public void init(BaseWebService dataSource, int width, int height)
    {
        ienDataSource = dataSource;
        // The requested width and height go to the picker with this activity, preferences and
        // config; calling init again replaces the picker and its callback.
        ienPhotoHelper = new ImagePicker(width, height, this, getPreferences(), getConfig());
        ienPhotoHelper.setCallback(new ImagePicker.ImageCallback()
        {
            @Override
            public void onImageReady(Bitmap bitmap)
            {
                // Shows the bitmap and marks it for upload on the next save.
                getImageView().setImageBitmap(bitmap);
                ienBitmapLoaded = true;
            }
        });
    }
}
