/*
 * Shows the app's settings screen, loading its entries from R.xml.preferences and keeping their
 * values in the shared preferences file named "InstaShape".
 */
package com.lannerel.instashape;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState){
    	 super.onCreate(savedInstanceState);
    	 getPreferenceManager().setSharedPreferencesName("InstaShape");
         addPreferencesFromResource(R.xml.preferences);
    }

}
