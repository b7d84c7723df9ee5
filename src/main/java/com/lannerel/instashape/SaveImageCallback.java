/*
 * Second step of saving: takes the bitmap rendered by ShapeRenderTask, writes it to a temporary
 * file through TempFileTask, and hands the resulting Uri to SaveUriCallback.
 */
package com.lannerel.instashape;

import android.graphics.Bitmap;

import com.lannerel.instashape.callback.BitmapCallback;
import com.lannerel.instashape.task.TempFileTask;
import com.lannerel.instashape.utility.AppUtility;

class SaveImageCallback implements BitmapCallback
{
	final SaveImageClickListener parent;
	SaveImageCallback(SaveImageClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onBitmapReady(Bitmap bmp) {
		if (bmp == null)
		{   				        			
			// Rendering gave no bitmap: the loading state is cleared, an error toast is shown and
			// the editor activity closes.
			parent.activity.setLoading(0, "");                			
			AppUtility.showLongToast(R.string.save_image_error);
			parent.activity.finish();
		}
		else
		{    				    		
			//save the bitmap on a temporary file to be used by the share
			//intent.
			Bitmap.CompressFormat fmt;
			// Preference "instapng" selects PNG; unset or false falls back to JPEG.
			if (AppUtility.getBoolPref("instapng", false))
			{
				fmt = Bitmap.CompressFormat.PNG;
			}
			else
			{
				fmt = Bitmap.CompressFormat.JPEG;					
			}

			new TempFileTask(bmp, fmt, new SaveUriCallback(
					this)).execute();			        				
		}				
	}

}
