/*
 * Shows a splash layout and, unless the launching intent carries a non-empty Detail text, opens
 * the target activity after a delay and closes itself. The delay comes from AppInfo at
 * construction. onCreate sets up the window, reads the intent and schedules the switch on a Timer
 * thread; while a detail text is shown, no switch is scheduled here.
 */
package com.MitaZa.Common.CustomActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.info.AppInfo;
import app.info.LabelLoader;

import java.util.Timer;
import java.util.TimerTask;

public class CustomActivitySplashBase extends CustomActivityBase
{
    public TextView ienDetailView;
    public long ienDelayMs = 1500;
    public Class<?> ienTargetActivity;
    public LabelLoader ienLabelLoader;

    public CustomActivitySplashBase(Class<?> targetActivity, AppInfo appInfo, LabelLoader labelLoader, Boolean usePrivateKey)
    {
        super(null, appInfo, labelLoader, usePrivateKey);
        ienTargetActivity = targetActivity;
        ienLabelLoader = labelLoader;
        // One millisecond is added to the configured delay, so a splash delay of 1500 schedules
        // the switch at 1501 ms; the 1500 field default is always overwritten here.
        ienDelayMs = appInfo.getSplashDelay() + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, which Android enforces by
            // throwing otherwise.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(ienLabelLoader.getSplashLayoutId());

            ienDetailView = (TextView) findViewById(ienLabelLoader.getSplashDetailId());
            ienDetailView.setText("");

            Intent myIntent = getIntent();
            if (myIntent.getExtras() != null && myIntent.getExtras().containsKey("Detail"))
            {
                String detail = myIntent.getExtras().getString("Detail");
                if(detail.length() > 0)
                {
                    ienDetailView.setVisibility(View.VISIBLE);
                    ienDetailView.setText(detail);
                }
                else
                {
                    ienDetailView.setVisibility(View.GONE);
                }
            }
            // Empty text, from a missing or empty Detail extra, is the only case that schedules
            // the switch; a null Detail makes the length check throw, which is caught, and nothing
            // is scheduled.
            if(ienDetailView.getText().length() == 0)
            {
                TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the Timer's thread after the delay; finish closes the splash so
                        // going back does not return to it.
                        Intent mainIntent = new Intent().setClass(CustomActivitySplashBase.this, ienTargetActivity);
                        startActivity(mainIntent);
                        finish();
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, ienDelayMs);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
