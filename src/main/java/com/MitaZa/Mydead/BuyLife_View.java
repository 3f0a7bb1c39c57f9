/*
 * Shows one buy-life record on a screen built on CustomActivityABMBase. The constructor registers
 * a callback: restoreState finds the views, wires the buttons and reads the record id from the
 * intent, loadInBackground fetches the record through BuyLifeService, and onLoadSuccess copies its
 * fields into the views. The service, event loader and id live in fields that restoreState fills
 * and the later callbacks read, so data can load only after restoreState has set them. Tapping the
 * share icon or the photo logs a share event and then shares the main content view.
 */
package com.MitaZa.Mydead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;
import app.deviceaccount.BuyLifeService;
import app.events.EventLoader;
import app.events.ShareHelper;
import app.image.ImageLoader;
import app.toast.ToastBase;

import com.MitaZa.Common.CustomActivity.CustomActivityABMBase;

public class BuyLife_View
        extends CustomActivityABMBase
{
  /**
   * View references found by id in restoreState; they stay null until it runs.
   */
  public ImageView photoView;
  public TextView titleView;
  public TextView bodyView;
  public TextView lifeWonView;
  public TextView promotionalCodeView;
  /**
   * Record id from the "idBuyLife" intent extra; it stays 0 when the extra is missing.
   */
  public int lifeId;
  public BuyLifeService buyLifeData;
  public EventLoader eventLoader;

  public BuyLife_View() {
    // The layout passed here supplies every view that restoreState later looks up by id.
    super
            (
                    R.layout.buylifeview,
                    new ToastMessage(),
                    new AppConfig(),
                    new ResourceIds(),
                    false
            );

    setCallback(new LoadSaveCallback()
    {
      @Override
      public Boolean loadInBackground() {
        // Any exception is printed and reported as a failed load by returning false below. This
        // includes a NullPointerException when restoreState has not yet set the service.
        try {
          return getBuyLifeData().getBuyLife(
                  getActivity().getExternalCacheDir(),
                  getActivity().getToken(),
                  getActivity().getDeviceAccountId(),
                  getLifeId());
        }
        catch (Exception e) {
          e.printStackTrace();
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return false;
      }


      @Override
      public Boolean checkAccess(ToastBase message) {
        // Access is never refused on this screen.
        return true;
      }

      @Override
      public void onLoadSuccess() {
        try {
          // The worker thread only posts a runnable, so every view update below runs on the UI
          // thread, where Android requires view changes to happen.
          Thread thread = new Thread() {
            public void run() {
              runOnUiThread(new Runnable() {
                public void run() {
                  try {
                    new ImageLoader(getActivity(), getActivity().getBaseContext(), getPhotoView(), getBuyLifeData().getPhoto(), false);

                    getTitleView().setText(getBuyLifeData().getTitle().toString());
                    getBodyView().setText(getBuyLifeData().getBody().toString());
                    getLifeWonView().setText(String.valueOf(getBuyLifeData().getLifeWon()));
                    getPromotionalCodeView().setText(getBuyLifeData().getPromotionalCode().toString());

                    // The code is filled in but hidden; INVISIBLE keeps its space in the layout,
                    // unlike GONE.
                    getPromotionalCodeView().setVisibility(View.INVISIBLE);

                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
            }
          };
          thread.start();

        } catch (Exception e) {
          e.printStackTrace();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override
      public Boolean save(String token, int deviceAccountId) {
        // Nothing is saved from this screen, so save reports success at once.
        return true;
      }

      @Override
      public int resolveCode(int code) {
        return getActivity().getConfig().getNotificationIconFor(code);
      }

      @Override
      public void restoreState(Bundle savedInstanceState) {

        try {
          // These fields must be set before onLoadSuccess, whose getters read them to fill in the
          // record.
          setPhotoView((ImageView) getActivity().findViewById(R.id.imagePhoto));
          setTitleView((TextView) getActivity().findViewById(R.id.contentTitle));
          setBodyView((TextView) getActivity().findViewById(R.id.contentBody));
          setLifeWonView((TextView) getActivity().findViewById(R.id.contentLifeWon));
          setPromotionalCodeView((TextView) getActivity().findViewById(R.id.contentPromotionalCode));

          // Disabled so the fields act only as a display of the loaded record.
          getTitleView().setEnabled(false);
          getBodyView().setEnabled(false);
          getLifeWonView().setEnabled(false);
          getPromotionalCodeView().setEnabled(false);

          getActivity().findViewById(R.id.buylifeclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                close();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });

          // The share icon and the photo below both lead to the same share action, and any
          // exception from it is dropped without a trace.
          getActivity().findViewById(R.id.shortcutsharingicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                BuyLife_View.this.shareFromView();
              } catch (Exception e) {
              }
            }
          });

          getActivity().findViewById(R.id.imagePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                BuyLife_View.this.shareFromView();
              } catch (Exception e) {
              }
            }
          });


          //Required parameters
          Intent intent = getIntent();

          // When the extra is present the id is read; when extras exist but lack the key, lifeId
          // keeps its previous value, 0 on a new screen.
          if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("idBuyLife"))
              setLifeId(intent.getExtras().getInt("idBuyLife"));
          } else {
            this.finalize();
          }

          // The service and the loader share the activity's cipher. Both must exist before
          // loadInBackground or a share runs.
          setBuyLifeData(new BuyLifeService(getActivity().getCipher()));
          setEventLoader(new EventLoader(getActivity().getBaseContext(), getActivity().getCipher(), getActivity().getPreferences(), getActivity().getConfig()));
          getConfig().setContext(getActivity().getBaseContext());

        } catch (Exception e) {
          e.printStackTrace();
        } catch (Throwable e) {
          e.printStackTrace();
        }

      }
    });
  }

  private ImageView getPhotoView() {
    return this.photoView;
  }

  private ImageView setPhotoView(ImageView photoView) {
    this.photoView = photoView;
    return photoView;
  }

  private TextView getTitleView() {
    return this.titleView;
  }

  private TextView getBodyView() {
    return this.bodyView;
  }

  private TextView getLifeWonView() {
    return this.lifeWonView;
  }

  private TextView getPromotionalCodeView() {
    return this.promotionalCodeView;
  }

  public final int getLifeId() {
    return this.lifeId;
  }

  private BuyLifeService getBuyLifeData() {
    return this.buyLifeData;
  }

  private EventLoader getEventLoader() {
    return this.eventLoader;
  }

  private TextView setBodyView(TextView bodyView) {
    this.bodyView = bodyView;
    return bodyView;
  }

  private TextView setLifeWonView(TextView lifeWonView) {
    this.lifeWonView = lifeWonView;
    return lifeWonView;
  }

  private TextView setPromotionalCodeView(TextView promotionalCodeView) {
    this.promotionalCodeView = promotionalCodeView;
    return promotionalCodeView;
  }

  private TextView setTitleView(TextView titleView) {
    this.titleView = titleView;
    return titleView;
  }

  private int setLifeId(int lifeId) {
    this.lifeId = lifeId;
    return lifeId;
  }

  private BuyLifeService setBuyLifeData(BuyLifeService buyLifeData) {
    this.buyLifeData = buyLifeData;
    return buyLifeData;
  }

  private EventLoader setEventLoader(EventLoader eventLoader) {
    this.eventLoader = eventLoader;
    return eventLoader;
  }

  private void shareFromView() {
    createShortcut();
  }

  /**
   * Any failure from finish is printed rather than thrown, so the close button does not propagate
   * it.
   */
  public void close() {
    try {
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public final void createShortcut() {

    try {
      // The share is logged first under the "BuyLife" and "SBuyLife" labels with the record id.
      // Then the main content view goes to ShareHelper with the shortcut title and text strings.
      // An exception while logging skips the share entirely.
      getEventLoader().refreshEvents(getActivity().getExternalCacheDir(),
              getActivity().getToken(),
              getActivity().getDeviceAccountId(),
              "BuyLife",
              "SBuyLife",
              getLifeId()
      );

      new ShareHelper(getActivity(), getBaseContext(), new AppConfig()).share(findViewById(R.id.MainContentBuyLife), new AppConfig(), R.string.shortcut_app_title, R.string.shortcut_app_text);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gives the anonymous callbacks and listeners a name for the outer activity.
   */
  public BuyLife_View getActivity(){
    return BuyLife_View.this;
  }
}
