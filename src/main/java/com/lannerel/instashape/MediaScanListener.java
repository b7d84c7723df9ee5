/*
 * Scan-completion callback given to MediaScannerConnection.scanFile by ShareSaveCallback; it
 * ignores the path and Uri, so nothing follows the scan.
 */
package com.lannerel.instashape;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final ShareSaveCallback parent;
	MediaScanListener(ShareSaveCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {    		
	}
}
