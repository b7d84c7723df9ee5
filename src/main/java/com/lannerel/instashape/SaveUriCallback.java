/*
 * Last step of saving: clears the loading state and, for a non-null Uri, writes EXIF data to the
 * file, opens ShareActivity with the Uri as "fileUri" and closes the editor.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.net.Uri;

import com.lannerel.instashape.callback.UriCallback;
import com.lannerel.instashape.utility.AppUtility;

import java.io.IOException;

class SaveUriCallback implements UriCallback
{
	final SaveImageCallback parent;
	SaveUriCallback(SaveImageCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onUriReady(Uri uri) {				    		    		        		    
		parent.parent.activity.setLoading(0, "");
		// With a null Uri only a toast is shown and the editor stays open, whereas a failed render
		// closes it; an EXIF write error is only printed, and sharing still goes ahead.
		if (uri != null)
		{
			try {
				parent.parent.activity.writeExifData(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}

			//and start the share activity
			Intent intent = new Intent(parent.parent.activity, ShareActivity.class);				
			intent.putExtra("fileUri", uri);
			parent.parent.activity.startActivity(intent);
			parent.parent.activity.finish();
		}
		else
			AppUtility.showLongToast(R.string.save_image_error);

	}

}
