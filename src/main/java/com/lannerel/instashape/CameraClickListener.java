/*
 * Starts a camera capture from the start screen that writes its photo into a fixed temp file under
 * the app cache path. After the tap goes to the tracker, the code checks for a capture handler and
 * then for mounted external storage. It creates the file, stores its Uri on the activity and
 * launches the camera for a result. Each failed check ends in a long toast instead.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

import java.io.File;
import java.io.IOException;

class CameraClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    CameraClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Camera", null).a());
        // A missing capture handler gives no_camera_app; this is checked before storage, so that
        // toast wins when both checks fail.
        if (AppUtility.isIntentHandled("android.media.action.IMAGE_CAPTURE"))
        {
            if (AppUtility.isExternalStorageMounted())
            {
                String appCachePath = AppUtility.getCachePath();
                File directory = new File(appCachePath);
                // Return value is ignored; if the folder cannot be made, createNewFile throws and
                // the catch below shows the storage error.
                directory.mkdirs();
                File imgFile = new File(directory, "CameraTemp.jpg");
                try
                {
                    imgFile.createNewFile();
                    // Kept on the activity because the camera writes the photo to this Uri instead
                    // of returning it. An existing CameraTemp.jpg is reused, since createNewFile's
                    // false result is ignored.
                    this.activity.cameraUri = Uri.fromFile(imgFile);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", this.activity.cameraUri);
                    // Request code 88 is what marks this capture when its result returns to the
                    // activity.
                    this.activity.startActivityForResult(intent, 88);
                    return;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    AppUtility.showLongToast(R.string.save_image_error);
                    return;
                }
            }
            AppUtility.showLongToast(R.string.save_image_error);
            return;
        }
        AppUtility.showLongToast(R.string.no_camera_app);
    }
}
