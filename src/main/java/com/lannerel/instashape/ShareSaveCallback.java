/*
 * Handles the result of saving from the share screen: clears the loading state, then shows an
 * error toast, or on success asks the media scanner to add the file to the gallery and shows a
 * saved toast.
 */
package com.lannerel.instashape;

import android.media.MediaScannerConnection;

import com.lannerel.instashape.callback.FileResultCallback;
import com.lannerel.instashape.utility.AppUtility;

import java.io.File;

class ShareSaveCallback implements FileResultCallback
{
	final ShareSaveClickListener parent;
	ShareSaveCallback(ShareSaveClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSaveResult(boolean ok, File savedFile) {
		parent.activity.setLoadingState(0, "");
		if (!ok)
		{
			AppUtility.showLongToast(R.string.save_image_error);
			
		}
		else
		{
			//if the image is saved successfully, scan the file to add it to the gallery
			if (savedFile != null)
				MediaScannerConnection.scanFile(parent.activity, new String[] { savedFile.toString() }, null, new MediaScanListener(this));
			// The saved toast appears even when savedFile is null and no scan was started.
			AppUtility.showShortToast(R.string.saved);    	            				
		}
	}

}
