package com.lannerel.instashape.utility;

import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;

public class ExifMetadata {
	// The EXIF tags that are read from an image and kept
	public static final String[] exifTags = new String[] { "FNumber",
			"DateTime", "ExposureTime", "Flash", "FocalLength",
			"GPSAltitude", "GPSAltitudeRef", "GPSDateStamp", "GPSLatitude",
			"GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef",
			"GPSProcessingMethod", "GPSTimeStamp", "ISOSpeedRatings", "Make",
			"Model", "Orientation", "WhiteBalance" };

	/**
	 * Tag names and their values.
	 */
	private HashMap<String, String> attributes;
	
	private int orientation;
	
	public ExifMetadata() {
		orientation = 0;
		reset();
	}
	
	public void reset() {
		// Orientation is not cleared here.
		attributes = new HashMap<>();
	}

	public void loadExif(String imagePath) throws IOException {
		ExifInterface exif = new ExifInterface(imagePath);
		
		// Iterate all known EXIF tags and store any EXIF attributes found
		// in the attribute map
		for (int i = 0; i < exifTags.length; i++) {

			// Read the EXIF tag and if successful and EXIF attribute string is
			// returned then copy it
			String attribute = exif.getAttribute(exifTags[i]);
			
			// Missing tags are skipped, so values from an earlier load stay unless reset is called
			// first.
			if (attribute != null) {
				attributes.put(exifTags[i], attribute);
			}
		}

		// Orientation is kept as an int and is ORIENTATION_UNDEFINED when the tag is missing.
		orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
	}
	
	public void putAttribute(String name, String value) {
		attributes.put(name, value);
	}
	
	public int getOrientation() { return orientation; }
	
	public void saveExif(String imagePath) throws IOException {
		ExifInterface exif = new ExifInterface(imagePath);
		
		// Now copy any existing saved EXIF attributes into image
		for (String key : attributes.keySet()) {
			String val = attributes.get(key);
			if (key != null && val != null) {
				exif.setAttribute(key, val);
			}
		}
		// Without this call the setAttribute changes stay in memory and the file is not rewritten.
		exif.saveAttributes();
	}

}
