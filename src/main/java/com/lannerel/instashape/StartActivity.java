/*
 * Start screen: wires its buttons and icons to listener objects, shows the app version, and takes
 * picked images back from the camera (request 88) or the gallery (request 8), forwarding the Uri
 * to ShapeActivity under the "uri" extra. cameraUri and unlockPending survive recreation through
 * the saved instance state. A pending unlock is announced with a toast on the next resume.
 */
package com.lannerel.instashape;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerel.instashape.utility.AppUtility;

public class StartActivity extends Activity {

	/**
	 * Target of the camera picture, saved and restored with the instance state so that request 88
	 * can still open it after the activity is recreated.
	 */
	Uri cameraUri;
	private String cameraFileName = "";
	/**
	 * Static, so it holds across instances; onCreate clears it before restoring any saved value.
	 */
	static boolean unlockPending=false;
	
	//this code is called when a picture was selected either from camera or gallery. 
	private void openShapeEditor(Uri uri)
	{		
        // The start screen is not finished here; on a null Uri only the data_error toast is shown.
        if (uri != null)
        {
    		Intent intent = new Intent(this, ShapeActivity.class);       	
        	intent.putExtra("uri", uri);
            startActivity(intent);  
       	} else
       		AppUtility.showLongToast(R.string.data_error);
	}
	
	//the camera or the selection dialog returns some result
	int versionTapCount=0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		Uri imageUri;
		// Cancelled or failed results, and request codes other than 88 and 8, are ignored.
		if (resultCode == RESULT_OK) {					
			switch (requestCode)
			{
				case 88: //camera
					// The file name is stored, but the editor is opened with cameraUri.
					cameraFileName = AppUtility.getCachePath()+"CameraTemp" + ".jpg";
					imageUri = cameraUri;
					openShapeEditor(imageUri);	
					break;
				case 8: //gallery
					// The inner break is reached only with a non-null Uri; null data or a null Uri
					// falls through to the data_error toast.
					if (data != null)
					{
						imageUri = data.getData();
						if (imageUri != null)
						{
							openShapeEditor(imageUri);	
							break;
						}
					}	
					AppUtility.showLongToast(R.string.data_error);
			}						
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);	    
	
		AppUtility.getTracker().a("&cd", "/ChooseScreen");				

		// Cleared first, so a new start shows no unlock toast unless the saved state says one is
		// pending.
		unlockPending = false;

	    if (savedInstanceState != null)
	    {
	    	cameraUri = savedInstanceState.getParcelable("cameraUri");
	    	unlockPending = savedInstanceState.getBoolean("share");
	    }
	    
	    // finish() does not return, so the views below are still set up before the activity
	    // closes.
	    if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
	   
	    Button btn;
	    btn = (Button)findViewById(R.id.gallery_button);
	    btn.setOnClickListener(new GalleryClickListener(this));
	       
	    btn = (Button)findViewById(R.id.camera_button);
	    btn.setOnClickListener(new CameraClickListener(this));

	    //little bounce animation on social media icons
		Animation bounceLeft = AnimationUtils.loadAnimation(this, R.anim.anim_bounce_left);
		Animation bounceRight = AnimationUtils.loadAnimation(this, R.anim.anim_bounce_right);
		((ImageView)findViewById(R.id.fb)).setAnimation(bounceLeft);
		((ImageView)findViewById(R.id.tw)).setAnimation(bounceRight);	
		
	    btn = (Button)findViewById(R.id.more);
	    btn.setOnClickListener(new MoreClickListener(this));
	    
	    btn = (Button)findViewById(R.id.share);
	    btn.setOnClickListener(new ShareAppClickListener(this));
	    
	    ImageView img;
	    img = (ImageView)findViewById(R.id.settings);
	    img.setOnClickListener(new SettingsClickListener(this));
	    
	    img = (ImageView)findViewById(R.id.rate);
	    img.setOnClickListener(new RateClickListener(this));
	    
	    img = (ImageView)findViewById(R.id.contact);
	    img.setOnClickListener(new ContactClickListener(this));
	    
	    img = (ImageView)findViewById(R.id.fb);
	    img.setOnClickListener(new StartFacebookClickListener(this));
	    
	    img = (ImageView)findViewById(R.id.tw);
	    img.setOnClickListener(new StartTwitterClickListener(this));
	    
	    final TextView version = (TextView)findViewById(R.id.version); 
	    version.setOnClickListener(new SecretUnlockClickListener(this));
	    
        try {
            // Looks up this app's own package; its versionName is appended after the version
            // label, and a null name is appended as the text null.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version_string = null;
            if(pInfo!=null){
            	version_string = pInfo.versionName;
            }
            version.setText(getResources().getString(R.string.version)+" "+version_string);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }        
	}
	
	@Override
	protected void onDestroy() {
		// The ad view is a static on AppUtility, so a() is called on it and the reference is
		// cleared only when one is present.
		if (AppUtility.adView != null)
		{
			AppUtility.adView.a();
			AppUtility.adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();		
	}

	@Override
	protected void onResume() {
		// Shows the unlock toast once and clears the flag, so later resumes stay quiet.
		if (unlockPending)
		{
			AppUtility.showLongToast(R.string.ulcoked);			
			unlockPending = false;
		}
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Save the camera URI
		savedInstanceState.putParcelable("cameraUri", cameraUri);	    
		// Stored under "share", the key onCreate reads it back from.
		savedInstanceState.putBoolean("share", unlockPending); 
		
	    
	    // Always call the superclass so it can save the view hierarchy state
	    super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
       	super.onStart();
    	AppUtility.getTracker().a(com.google.b.a.a.ap.b().a());		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
