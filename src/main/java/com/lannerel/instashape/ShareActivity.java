/*
 * Shows the screen reached after an edited image is saved. Each share, save, close and new button
 * gets a listener built on this activity, and the saved image's Uri comes from saved state or the
 * "fileUri" extra. The ad view held in AppUtility.adView is placed in this layout and paused and
 * resumed with the screen. On resume, when AppUtility.interstitialAd.a() returns true, the screen
 * records that an ad was handled; only otherwise may it ask for a rating. A picked image returning
 * under request code 8 opens ShapeActivity and closes this screen.
 */
package com.lannerel.instashape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lannerel.instashape.utility.AppUtility;
import com.lannerel.instashape.utility.RateAppPrompt;

public class ShareActivity extends Activity {
	Uri savedImageUri;
	private LinearLayout adsLayout;
	/**
	 * Set once the interstitial branch in onResume has run. It is kept across recreation and stops
	 * the rating prompt.
	 */
	private boolean adShown;	

	/**
	 * The ad view lives in a static and is reused by later instances. A view can have only one
	 * parent, so it is detached from its previous layout before being added here. It is built on
	 * the application context and takes each instance's listener, so it keeps no finished activity
	 * alive.
	 */
	private void setupAd() {
		if(AppUtility.adView == null) {
			AppUtility.adView = new AdView(getApplicationContext());			
			// The ad unit id is joined from two string resources.
			AppUtility.adView.setAdUnitId(getResources().getString(R.string.sa1) + getResources().getString(R.string.sa2));
			AppUtility.adView.setAdSize(AdSize.f);
			int height = AppUtility.adView.getAdSize().a(this);
			// When the value of getAdSize().a(this) exceeds 75 dp in pixels, the container's
			// height is set to it. adsLayout is the same adsLayoutFirst view that the ad goes
			// into.
			if(height > AppUtility.dpToPx(75.0f)) {
				ViewGroup.LayoutParams params = adsLayout.getLayoutParams();
				params.height = height;
			}
			AppUtility.adView.setAdListener(new ShareAdListener(this));
			LinearLayout adsLayoutFirst = (LinearLayout) findViewById(R.id.adsLayoutFirst);
			adsLayoutFirst.setVisibility(LinearLayout.VISIBLE);
			adsLayoutFirst.addView(AppUtility.adView);
			AdRequest adRequest = new AdRequest.Builder()
				.build();
			// Only a newly built view requests an ad; a reused view keeps what it has.
			AppUtility.adView.loadAd(adRequest);
		} else {
			int height = AppUtility.adView.getAdSize().a(this);
			if(height > AppUtility.dpToPx(75.0f)) {
				ViewGroup.LayoutParams params = adsLayout.getLayoutParams();
				params.height = height;
			}
			AppUtility.adView.setAdListener(new ShareAdListener(this));
			ViewGroup parentAd = (ViewGroup)AppUtility.adView.getParent();
			if(parentAd == null) {
				LinearLayout adsLayoutFirst = (LinearLayout) findViewById(R.id.adsLayoutFirst);
				adsLayoutFirst.setVisibility(LinearLayout.VISIBLE);
				adsLayoutFirst.addView(AppUtility.adView);
			} else {
				parentAd.removeAllViews();
				LinearLayout adsLayoutFirst = (LinearLayout) findViewById(R.id.adsLayoutFirst);
				adsLayoutFirst.setVisibility(LinearLayout.VISIBLE);
				adsLayoutFirst.addView(AppUtility.adView);
			}
		}
	}
	/**
	 * State 0 stops the frame animation and hides the overlay, and state 1 shows the overlay and
	 * starts the loading animation. Any other state only changes the text; every state sets the
	 * message first.
	 */
	final void setLoadingState(int state, String message) {
		RelativeLayout loading = (RelativeLayout) findViewById(R.id.loading);
		ImageView progressBar = (ImageView) findViewById(R.id.progress_bar);
		TextView loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setText(message);

		switch (state) {
		// The current background is cast, so the layout must already give the progress view an
		// AnimationDrawable.
		case 0:
			AnimationDrawable frameAnimation =
					(AnimationDrawable) progressBar.getBackground();
			frameAnimation.stop();
			loading.setVisibility(LinearLayout.GONE);
			break;
		case 1:
			loading.setVisibility(LinearLayout.VISIBLE);
			progressBar.setBackgroundResource(R.drawable.loading);
			AnimationDrawable frameAnimation2 =
					(AnimationDrawable) progressBar.getBackground();
			frameAnimation2.start();
			break;
		}
	}
	/**
	 * Passes the Uri as the "uri" extra and then finishes, so going back from the editor skips
	 * this screen. A null Uri only shows the data error toast.
	 */
	private void openShapeEditor(Uri selectedImage) {
		if(selectedImage != null) {
			Intent intent = new Intent(ShareActivity.this, ShapeActivity.class);
			intent.putExtra("uri", selectedImage);
			startActivity(intent);
			finish();
		} else {
			AppUtility.showLongToast(R.string.data_error);
		}
	}
	private void maybeShowRate() {
		// Records the first-launch time on the first call and counts every call. The prompt needs
		// at least 3 counts and 48 h since then: 48*60*60*1000 = 172,800,000 ms, which fits in
		// int.
		if(AppUtility.getBoolPref("dontshowagain", false) == false) {
			long firstLaunch = AppUtility.getLongPref("date_firstlaunch", 0L);
			if(firstLaunch == 0) {
				firstLaunch = System.currentTimeMillis();
				AppUtility.putLongPref("date_firstlaunch", firstLaunch);
			}
			long launchCount = AppUtility.getLongPref("launch_count", 0L) + 1;
			AppUtility.putLongPref("launch_count", launchCount);
			if(launchCount >= 3) {
				if(System.currentTimeMillis() >= firstLaunch + 48 * 60 * 60 * 1000) {
					RateAppPrompt.showRateDialog(this);
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results under request code 8 are handled; a missing Intent and a missing
		// Uri both show the data error toast.
		if(resultCode == RESULT_OK){  
			switch(requestCode) { 
			case 8:
				if(data != null) {
					Uri selectedImage = data.getData();
					if(selectedImage != null) {
						openShapeEditor(selectedImage);
					} else AppUtility.showLongToast(R.string.data_error);
				} else AppUtility.showLongToast(R.string.data_error);
				break;			
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		AppUtility.getTracker().a("&cd", "/ShareScreen");
		adsLayout = (LinearLayout) findViewById(R.id.adsLayoutFirst);
		// After recreation the Uri and the ad flag come from the saved bundle. On a fresh start,
		// only the "fileUri" extra, if present, sets the Uri.
		if(savedInstanceState != null) {
			savedImageUri = savedInstanceState.getParcelable("savedImageUri");
			adShown = savedInstanceState.getBoolean("adStatus", false);
		} else {
			if(getIntent().getParcelableExtra("fileUri") != null)
				savedImageUri = getIntent().getParcelableExtra("fileUri");
		}
		// The loading overlay starts hidden.
		setLoadingState(0, "");
		Button shareGallery = (Button) findViewById(R.id.share_gallery);
		shareGallery.setOnClickListener(new ShareSaveClickListener(ShareActivity.this));
		Button shareInstagram = (Button) findViewById(R.id.share_instagram);
		shareInstagram.setOnClickListener(new ShareInstagramClickListener(ShareActivity.this));
		Button shareEmail = (Button) findViewById(R.id.share_email);
		shareEmail.setOnClickListener(new ShareEmailClickListener(ShareActivity.this));
		Button shareTwitter = (Button) findViewById(R.id.share_twitter);
		shareTwitter.setOnClickListener(new ShareTwitterClickListener(ShareActivity.this));
		Button shareMore = (Button) findViewById(R.id.share_more);
		shareMore.setOnClickListener(new ShareMoreClickListener(ShareActivity.this));
		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new ShareCloseClickListener(ShareActivity.this));
		Button btnNew = (Button) findViewById(R.id.btn_new);
		btnNew.setOnClickListener(new ShareNewGalleryClickListener(ShareActivity.this));
		// Runs after setContentView and after adsLayout is found, since setupAd needs both.
		setupAd();
	}
	@Override
	protected void onDestroy() {
		// The shared ad view ends with the screen that still holds it; one that a later screen has
		// taken over stays.
		if(AppUtility.adView != null && AppUtility.adView.getParent() == adsLayout) {
			AppUtility.adView.a();
			AppUtility.adView = null;
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Pauses the shared ad view whichever layout holds it; onResume resumes it after super.
		if(AppUtility.adView != null)
			AppUtility.adView.pause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(AppUtility.interstitialAd != null) {
			if(AppUtility.interstitialAd.a()) {
				adShown = true;
				// Stores the current time plus one hour (60 * 60 * 1000 = 3,600,000 ms) under
				// "adlaunch".
				AppUtility.putLongPref("adlaunch", System.currentTimeMillis() + (60 * 60 * 1000));
				AppUtility.interstitialAd.b();
			}
		}
		// The rating check runs only when no interstitial was handled for this screen, including
		// before recreation, so launch_count grows only on those resumes.
		if(!adShown)
			maybeShowRate();		
		super.onResume();
		if(AppUtility.adView != null)
			AppUtility.adView.resume();
	}
	@Override
	public void onSaveInstanceState (Bundle outState) {
		// Keeps the Uri and the ad flag for onCreate to restore.
		outState.putParcelable("savedImageUri", savedImageUri);
		outState.putBoolean("adStatus", adShown);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
		super.onStart();		
	}
}
