/*
 * Shows one image in an editor, getting its URI from saved state, from an image share intent or
 * from a "uri" extra, and finishing with a toast when none applies. The URI goes to a background
 * BitmapLoadTask behind a loading overlay, and the result comes back through
 * ShapeImageLoadCallback. switchPanel takes integer codes to open, toggle and close the pattern,
 * shape, shape-list and border panels and the shape edit bar, and onBackPressed closes the same
 * panels one at a time. The shape and pattern grids decode drawables into PatternItem lists, and
 * each list goes both to the grid adapter and to the click listener. A banner ad view held in a
 * static AppUtility field is reused across activity instances, moved into this screen's ad layout,
 * and paused, resumed and released with the lifecycle.
 */
package com.lannerel.instashape;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lannerel.instashape.adapter.PatternGridAdapter;
import com.lannerel.instashape.model.PatternItem;
import com.lannerel.instashape.task.BitmapLoadTask;
import com.lannerel.instashape.utility.AppUtility;
import com.lannerel.instashape.utility.ExifMetadata;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Editor screen that loads one image and manages the shape, pattern, border and edit panels over
 * it, including back navigation across them. imageUri, patternsLoaded, unlockPending and
 * imageOpacity are static, so they are shared by all instances and outlive each one.
 */
public class ShapeActivity extends Activity {
   
   /**
    * Padded container whose horizontal padding is subtracted from the screen width in loadImage.
    */
   private RelativeLayout previewLayout;
   /**
    * Same view as R.id.adsLayout. loadAds resizes it and attaches the shared ad view to it, and
    * onDestroy compares the ad view's parent against it.
    */
   private LinearLayout adsLayout;
   private GridView shapesGrid;
   /**
    * Replaced with a new adapter on every loadShapeGrid call.
    */
   private PatternGridAdapter gridAdapter;
   private LinearLayout toolbarBorder;
   
   /**
    * Written by loadFromIntent, onActivityResult and onCreate. onSaveInstanceState stores it under
    * "savedImageUri", and onCreate reads it back after recreation.
    */
   static Uri imageUri;
   
   ShapeImageView shapeImage;
   LinearLayout patternsPanel, shapeListPanel, shapesPanel;
   /**
    * Set to true at the start of loadPatterns and reset to false in every onCreate. Because it is
    * static, a new instance clears the value an older instance left behind.
    */
   static boolean patternsLoaded = false;
   /**
    * Read and cleared in onResume, so the unlock toast and the icon swap happen once for each time
    * the flag is set.
    */
   static boolean unlockPending = false;
   HorizontalScrollView shapeEditBar;
   int patternId = 0;
   /**
    * While true, the first back press leaves shape editing before any panel is closed.
    * hideShapeEditBar and onBackPressed clear it.
    */
   boolean shapeEditing = false;
   int shapeId = 16;
   /**
    * Static, so onCreate resets it to 0 for each new instance.
    */
   public static int imageOpacity;
   TextView borderSizeText;
   /**
    * One writer per activity, reused by every writeExifData call on this instance.
    */
   ExifMetadata exifWriter = new ExifMetadata();
     
/**
 * Panel codes: 2 and 4 close every panel and the edit bar and swap the edit-shape button for
 * edit-background. 5, 7 and 8 toggle their own panel and close the others. 6 replaces the shapes
 * panel with the shape list. 9 closes everything and then opens the edit bar. Any other value does
 * nothing. View.isShown is also false when an ancestor is hidden, so a panel inside a hidden
 * parent counts as closed here.
 */
void switchPanel(int panel) {
   
   switch (panel) {
   case 2:
      //hide active panel
      if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } 
      if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      }  
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      }
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }   
      if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      }   
      // The checks above only change visibility. This call also deselects the shape image and
      // clears shapeEditing.
      hideShapeEditBar();
      ((Button)findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
      ((Button)findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
      break;
   case 4:
   //hide active panel
      if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } 
      if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      }  
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      }    
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }          
      if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      }   
      hideShapeEditBar();
      ((Button)findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
      ((Button)findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
      break;
   case 5: //shape panel
         // The toggle is decided from the panel's state before the other panels are hidden. An
         // open shapes panel closes, and a closed one opens.
         int toggleShowPanel = View.VISIBLE;
         if (shapesPanel.isShown()) {
            toggleShowPanel = View.GONE;
         } 
         shapesPanel.setVisibility(toggleShowPanel);
         
         //hide active panel
      if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } 
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      }    
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }          
      if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      }   
      // Case 5 leaves the edit-shape and edit-background buttons as they are, unlike cases 2, 4, 6
      // and 8.
      hideShapeEditBar();
      break;
   case 6: //shape list panel
      // Only the shapes panel is hidden here. The patterns and border panels keep whatever
      // visibility they had.
      shapeListPanel.setVisibility(View.VISIBLE);
      shapesPanel.setVisibility(View.GONE);
      hideShapeEditBar();
      ((Button)findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
      ((Button)findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
      break;
   case 7: 
      // Works the same way as the shapes toggle in case 5, but for the patterns panel, and it also
      // leaves the two edit buttons untouched.
      int showPanel = View.VISIBLE;
      if (patternsPanel.isShown()) {
         showPanel = View.GONE;
      } 
      patternsPanel.setVisibility(showPanel);
      
      if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      }  
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      }    
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }          
      if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      }   
      hideShapeEditBar();
      break;
   case 8: //border panel
      // Border toggle. The visibility is captured before the other panels close, so pressing twice
      // returns the border toolbar to closed.
      int toggleVisibility = View.VISIBLE;
      if (toolbarBorder.isShown()) {
         toggleVisibility = View.GONE;
      } 
      toolbarBorder.setVisibility(toggleVisibility);
      
      if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } 
      if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      }  
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      }    
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }          
      hideShapeEditBar();
      ((Button)findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
      ((Button)findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
      break;  
    case 9: //show shape edit bar
    //hide active panel
      if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } 
      if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      }  
      if (shapeEditBar.isShown()) {
         shapeEditBar.setVisibility(View.GONE);
      } 
      if (shapeListPanel.isShown()) {
         shapeListPanel.setVisibility(View.GONE);
      }          
      if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      }
      // The bar is shown after the block above, so the earlier hide does not stick. Unlike
      // hideShapeEditBar, this case does not change shapeEditing or the image's selection.
      shapeEditBar.setVisibility(View.VISIBLE);
      break;
   default:
      break;
   }
}

/**
 * i = 1 shows the overlay and starts its frame animation. i = 0 stops the animation and hides the
 * overlay. Any other value only updates the text. The message is written before the switch, so
 * even a hide call replaces the text.
 */
final void setLoading(int i, String message) {
    final RelativeLayout loadingScreen = (RelativeLayout)findViewById(R.id.loading);
    final ImageView progressBar = (ImageView)findViewById(R.id.progress_bar);
    TextView loadingText = (TextView)findViewById(R.id.loading_text);
    loadingText.setText(message);
    switch (i) {
    //hide loading
    case 0:
       ((AnimationDrawable)progressBar.getBackground()).stop();
       loadingScreen.setVisibility(View.GONE);
      break;
   //show loading
    case 1:
       loadingScreen.setVisibility(View.VISIBLE);
       // The background is set again before start, so every show starts from a freshly set
       // AnimationDrawable.
       progressBar.setBackgroundResource(R.drawable.loading);
       ((AnimationDrawable)progressBar.getBackground()).start();
       break;
   default:
      break;
   }
}

private void loadFromIntent(Intent intent) {
   // A share intent carries its image as the EXTRA_STREAM parcelable. When that extra is missing,
   // the screen toasts the error and closes instead of showing an empty editor.
   Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
   if (stream != null) {    
      imageUri = stream;
       loadImage(imageUri);
   } else {
      AppUtility.showLongToast(R.string.load_image_error); 
      finish();
   }
}

/**
 * Load grid with shapes
 * @param i Category id
 */

void loadShapeGrid(int i) {  
   // dids and ids are parallel arrays. Index v pairs a drawable with the number in its name, for
   // example R.drawable.s93 with 93. Each loop runs to dids.length and reads ids[v], so both
   // arrays must keep the same length and order.
   int[] dids;
   int[] ids;
   ArrayList<PatternItem> patternsArray = new ArrayList<PatternItem>();
   // Categories 1 to 5 each fill the list. Category 2, for example, yields 11 items. Any other
   // value leaves the list empty, and the grid still gets a new adapter over that empty list, so
   // it shows nothing.
   switch (i) {
   case 1:
    dids = new int[] {
    R.drawable.s3,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,R.drawable.s18,R.drawable.s20,R.drawable.s37,R.drawable.s43,R.drawable.s44,
    R.drawable.s45,R.drawable.s46,R.drawable.s48,R.drawable.s50,R.drawable.s64,R.drawable.s68,R.drawable.s70,R.drawable.s72,R.drawable.s128,R.drawable.s129,
    R.drawable.s130,R.drawable.s131,R.drawable.s132,R.drawable.s133,R.drawable.s134,R.drawable.s135,R.drawable.s136,R.drawable.s142,R.drawable.s143,R.drawable.s144,
    R.drawable.s145,R.drawable.s146,R.drawable.s147,R.drawable.s148,R.drawable.s149,R.drawable.s150,R.drawable.s151,R.drawable.s152,R.drawable.s153,R.drawable.s154,
    R.drawable.s155,R.drawable.s156,R.drawable.s157,R.drawable.s170,R.drawable.s171,R.drawable.s172,R.drawable.s178,R.drawable.s187,R.drawable.s188,R.drawable.s189,
    R.drawable.s190
      };  
    ids = new int[] {
    3,14,15,16,17,18,20,37,43,44,
    45,46,48,50,64,68,70,72,128,129,
    130,131,132,133,134,135,136,142,143,144,
    145,146,147,148,149,150,151,152,153,154,
    155,156,157,170,171,172,178,187,188,189,
    190};
    // Every call decodes each bitmap again from resources. Nothing is cached between category
    // switches.
    for (int v = 0; v < dids.length; v++) {
         patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), dids[v]), ids[v]));
      }
   break;
   case 2:
      dids = new int[] {R.drawable.s93,R.drawable.s94,R.drawable.s95,
               R.drawable.s96,R.drawable.s97,R.drawable.s98,R.drawable.s99,
               R.drawable.s100,R.drawable.s101,R.drawable.s102,R.drawable.s105
      };   
      ids = new int[] {93,94,95,96,97,98,99,100,101,102,105};
      for (int v = 0; v < dids.length; v++) {
         patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), dids[v]), ids[v]));
      }
      break;
   case 3:
    dids = new int[] {
               R.drawable.s9,R.drawable.s10,R.drawable.s11,R.drawable.s12,R.drawable.s13,R.drawable.s22,R.drawable.s23,R.drawable.s24,
               R.drawable.s31,R.drawable.s32,R.drawable.s33,R.drawable.s34,R.drawable.s40,
               R.drawable.s41,R.drawable.s42,R.drawable.s59,R.drawable.s60,R.drawable.s61,R.drawable.s62,R.drawable.s63,
               R.drawable.s161,R.drawable.s162,R.drawable.s163,R.drawable.s164,R.drawable.s165,R.drawable.s166,R.drawable.s167,R.drawable.s168,R.drawable.s169,
               R.drawable.s176,R.drawable.s177
      };    
    ids = new int[] {9,10,11,12,13,22,23,24,31,32,33,34,40,41,42,59,60,61,62,63,
               161,162,163,164,165,166,167,168,169,176,177};
    for (int v = 0; v < dids.length; v++) {
            patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), dids[v]), ids[v]));
         }   
      break;
   case 4: 
      dids = new int[] {R.drawable.s4,R.drawable.s26,R.drawable.s38,R.drawable.s47,R.drawable.s52,R.drawable.s54,R.drawable.s56,
               R.drawable.s110,R.drawable.s111,R.drawable.s112,R.drawable.s113,R.drawable.s114,R.drawable.s115,R.drawable.s116,
               R.drawable.s117,R.drawable.s118,R.drawable.s119,R.drawable.s120,R.drawable.s121,R.drawable.s122,R.drawable.s123,R.drawable.s124,R.drawable.s125,
               R.drawable.s126,R.drawable.s179
      };
      ids = new int[] {4,26,38,47,52,54,56,110,111,112,113,114,115,116,117,118,
               119,120,121,122,123,124,125,126,179};
      for (int v = 0; v < dids.length; v++) {
            patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), dids[v]), ids[v]));
         }
      break;
   case 5:
    dids = new int[] {R.drawable.s1,R.drawable.s2,R.drawable.s5,R.drawable.s6,R.drawable.s7,
             R.drawable.s8,R.drawable.s19,R.drawable.s21,R.drawable.s25,R.drawable.s27,
             R.drawable.s28,R.drawable.s29,R.drawable.s30,R.drawable.s35,R.drawable.s36,
             R.drawable.s39,R.drawable.s49,R.drawable.s51,R.drawable.s53,R.drawable.s55,
             R.drawable.s57,R.drawable.s58,R.drawable.s65,R.drawable.s66,R.drawable.s67,
             R.drawable.s69,R.drawable.s71,R.drawable.s73,R.drawable.s74,R.drawable.s75,
             R.drawable.s76,R.drawable.s77,R.drawable.s78,R.drawable.s79,R.drawable.s80,
             R.drawable.s81,R.drawable.s82,R.drawable.s83,R.drawable.s84,R.drawable.s85,
             R.drawable.s86,R.drawable.s87,R.drawable.s88,R.drawable.s89,R.drawable.s90,
             R.drawable.s91,R.drawable.s92,R.drawable.s103,R.drawable.s104,R.drawable.s106,
             R.drawable.s107,R.drawable.s108,R.drawable.s109,R.drawable.s137,R.drawable.s138,
             R.drawable.s139,R.drawable.s140,R.drawable.s141,R.drawable.s158,R.drawable.s159,
             R.drawable.s160,R.drawable.s173,R.drawable.s174,R.drawable.s175,R.drawable.s180,
             R.drawable.s181,R.drawable.s182,R.drawable.s183,R.drawable.s184,R.drawable.s185,
             R.drawable.s186
      };
    ids = new int[] {1,2,5,6,7,8,19,21,25,27,28,29,30,35,36,39,49,51,53,55,57,58,65,
             66,67,69,71,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,91,
             92,103,104,106,107,108,109,137,138,139,140,141,158,159,160,173,174,175,
             180,181,182,183,184,185,186};
    for (int v = 0; v < dids.length; v++) {
            patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), dids[v]), ids[v]));
         }
   break;
   default:
      break;
   }
   
   // The adapter and the click listener get the same list, so the position of a tapped cell
   // indexes the PatternItem and its id.
   gridAdapter = new PatternGridAdapter(this, R.layout.pattern_grid, patternsArray);
   shapesGrid.setAdapter(gridAdapter);
   shapesGrid.setOnItemClickListener(new ShapeItemClickListener(this, patternsArray));
}

/**
 * Stamps the file at the URI's local path with the current time, an application Software tag and
 * normal orientation. Any IOException is left to the caller.
 */
void writeExifData(Uri imageUri) throws IOException {
         //Destination Exif      
         String imageDest = getFilePath(imageUri);
         
         // Only PackageManager.NameNotFoundException is caught. If the package lookup fails, no
         // attribute is put and nothing is saved, and the method still returns normally.
         try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = (info != null) ? info.versionName : null;
            // A missing versionName falls back to "0.0", giving the Software value "InstaShape 0.0
            // (Android)".
            if (version == null) {
               version = "0.0";
            }

         // Uses the colon-separated date format from currentTimestamp.
         exifWriter.putAttribute("DateTime", currentTimestamp());
         exifWriter.putAttribute("Software", "InstaShape " + version + " (Android)");
         // The render is already upright, so it says normal orientation, not the source's.
         exifWriter.putAttribute("Orientation", "1");

         //Save data to destination file
         exifWriter.saveExif(imageDest);
      } catch (PackageManager.NameNotFoundException e) {
      }       
   }
/**
 * Get File Path from Uri
 * @param uri
 * @return Path to file, or null if the uri is not a file uri
 */

final String getFilePath(Uri uri) {
   return "file".equals(uri.getScheme()) ? uri.getPath() : null;
}

/**
 * Load ads views within the main activity
 */

final void loadAds() {
      
   //Check if ad has been created, if not, then create and load it
   if (AppUtility.adView == null) {
         // This runs only while the shared field is null. Later activity instances take the else
         // branch and reattach the same view instead of building a new one. It is built on the
         // application context, so it keeps no finished activity alive.
         AppUtility.adView = new AdView(getApplicationContext());
         // The ad unit id is the concatenation of two string resources, in the order sa1 then sa2.
         AppUtility.adView.setAdUnitId(getResources().getString(R.string.sa1) + getResources().getString(R.string.sa2));
         AppUtility.adView.setAdSize(AdSize.f);
         int height = AppUtility.adView.getAdSize().a(this);
         // The ad layout is only made taller, and only when the computed height exceeds 75 dp
         // converted to pixels. Otherwise it keeps the height from its layout.
         if (height > AppUtility.dpToPx(75.0F)) {
         adsLayout.getLayoutParams().height = height;
         }
         // The listener is built with this activity, so ad callbacks reach the screen that created
         // the view.
         AppUtility.adView.setAdListener(new AdEventListener(this));
         
         //Add Adview to Linear Layout
         final LinearLayout adsLView = (LinearLayout)findViewById(R.id.adsLayout);
       // Attached to the same R.id.adsLayout view as the adsLayout field, which is the parent
       // onDestroy later checks.
       adsLView.addView(AppUtility.adView);

       // Initiate a generic request.
       AdRequest adRequest = new AdRequest.Builder().build();

       // Load the ad.
       AppUtility.adView.loadAd(adRequest);
        } else {
           // Repeats the creation branch's height rule, because this instance's ad layout starts
           // at its layout height.
           int height = AppUtility.adView.getAdSize().a(this);
           if (height > AppUtility.dpToPx(75.0F)) {
            adsLayout.getLayoutParams().height = height;
            }
           // Callbacks go to this instance, not to the one that built the view.
           AppUtility.adView.setAdListener(new AdEventListener(this));
           
           // A view that still has a parent cannot be added to another group, so any old parent is
           // emptied first. removeAllViews clears every child of that parent, not only the ad
           // view. No new ad request is made in this branch.
           ViewGroup parentView = (ViewGroup) AppUtility.adView.getParent();
           
           //Add the ad view, detaching it from its previous parent first
           if (parentView == null) {
              ((LinearLayout)findViewById(R.id.adsLayout)).addView(AppUtility.adView);
           } else {
              parentView.removeAllViews();
              ((LinearLayout)findViewById(R.id.adsLayout)).addView(AppUtility.adView);
           }
           
            }
        
      // The "adlaunch" preference holds a time in milliseconds. A value of 0 (also the default
      // when unset) or a time already reached creates a new interstitial, and a future time skips
      // it entirely.
      long adTime = AppUtility.getLongPref("adlaunch", 0L);
      if (adTime==0||System.currentTimeMillis()>=adTime) {
            // Unlike the banner, the interstitial is built on this activity rather than the
            // application context, and each qualifying call replaces the shared instance.
            AppUtility.interstitialAd = new InterstitialAd(this);
            AppUtility.interstitialAd.setAdUnitId(getResources().getString(R.string.sa3) + getResources().getString(R.string.sa4));
            loadInterstitial();
         } 
   
    }    
         
/**
 * Attach listeners to buttons
 */

private void setupButtonListeners() {
      //Listener for add new image button
      ((Button)findViewById(R.id.btn_new_image)).setOnClickListener(new NewImageClickListener(this));
      //Listener for pick button
       ((Button)findViewById(R.id.btn_pick)).setOnClickListener(new ChooseColorClickListener(this));
      //Listener for rotate background button
      ((Button)findViewById(R.id.btn_rotateBG)).setOnClickListener(new RotateClickListener(this));  
      //Listener for revert button
      ((Button)findViewById(R.id.btn_revert)).setOnClickListener(new ResetClickListener(this));  
      //Listener for toggle patterns panel
      ((Button)findViewById(R.id.btn_pattern)).setOnClickListener(new PatternsClickListener(this));
      //Listener for toggle shapes panel
      ((Button)findViewById(R.id.btn_shapeList)).setOnClickListener(new ShapeListClickListener(this));
      //Listener for shapes category button
      ((Button)findViewById(R.id.btn_shapes)).setOnClickListener(new ShapesClickListener(this)); 
      //Listener for flower category button
      ((Button)findViewById(R.id.btn_flower)).setOnClickListener(new FlowerClickListener(this));
      //Listener for nature category button
      ((Button)findViewById(R.id.btn_nature)).setOnClickListener(new NatureClickListener(this));
      //Listener for hearts category button
      ((Button)findViewById(R.id.btn_hearts)).setOnClickListener(new HeartsClickListener(this));
      //Listener for misc category button
      ((Button)findViewById(R.id.btn_misc)).setOnClickListener(new MiscClickListener(this));
      //Listener for moving a shape left
      ((Button)findViewById(R.id.btn_moveleft)).setOnClickListener(new MoveLeftClickListener(this));
      //Listener for moving a shape up
      ((Button)findViewById(R.id.btn_moveup)).setOnClickListener(new MoveUpClickListener(this));  
      //Listener for moving a shape right
      ((Button)findViewById(R.id.btn_moveright)).setOnClickListener(new MoveRightClickListener(this));   
      //Listener for moving a shape down
      ((Button)findViewById(R.id.btn_movedown)).setOnClickListener(new MoveDownClickListener(this)); 
      //Listener for rotating a shape left
      ((Button)findViewById(R.id.btn_rotateleft)).setOnClickListener(new RotateLeftClickListener(this));  
      //Listener for rotating a shape right
      ((Button)findViewById(R.id.btn_rotateright)).setOnClickListener(new RotateRightClickListener(this));
      //Listener for flipping a shape horizontally
      ((Button)findViewById(R.id.btn_fliph)).setOnClickListener(new FlipHorizontalClickListener(this));     
      //Listener for flipping a shape vertically 
      ((Button)findViewById(R.id.btn_flipv)).setOnClickListener(new FlipVerticalClickListener(this));  
      //Listener for zooming in     
      ((Button)findViewById(R.id.btn_zoomin)).setOnClickListener(new ZoomInClickListener(this));    
      //Listener for zooming out    
      ((Button)findViewById(R.id.btn_zoomout)).setOnClickListener(new ZoomOutClickListener(this));     
      
      //Listener for rotate tool    
      ((Button)findViewById(R.id.btn_rotate)).setOnClickListener(new RotateToolClickListener(this));   
      
      //Listener for opacity tool    
      ((Button)findViewById(R.id.btn_opacity)).setOnClickListener(new OpacityClickListener(this));   
      ((SeekBar)findViewById(R.id.opacity)).setProgress(100);
      ((SeekBar)findViewById(R.id.opacity)).setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
      
      //Listener for edit background button    
      ((Button)findViewById(R.id.btn_editbg)).setOnClickListener(new EditBackgroundClickListener(this));    
      //Listener for edit shape button
      ((Button)findViewById(R.id.btn_editshape)).setOnClickListener(new EditShapeClickListener(this));
      //Listener for saving image
      ((Button)findViewById(R.id.btn_done)).setOnClickListener(new SaveImageClickListener(this));   
      //Update locked icons if shapes aren't unlocked
      updateLockedIcons();
}

/**
 * Load patterns into patterns panel
 */

final void loadPatterns() {
   // Set before any decoding, so the flag is already true while the list is being built.
   patternsLoaded = true;
   //Pattern images and ids
   final ArrayList<PatternItem> patternsArray = new ArrayList<PatternItem>();
   

   // Seventy entries, p_1 to p_70, each with the id matching its suffix, so grid position n holds
   // pattern id n + 1.
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_1), 1));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_2), 2));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_3), 3));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_4), 4));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_5), 5));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_6), 6));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_7), 7));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_8), 8));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_9), 9));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_10), 10));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_11), 11));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_12), 12));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_13), 13));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_14), 14));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_15), 15));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_16), 16));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_17), 17));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_18), 18));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_19), 19));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_20), 20));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_21), 21));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_22), 22));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_23), 23));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_24), 24));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_25), 25));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_26), 26));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_27), 27));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_28), 28));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_29), 29));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_30), 30));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_31), 31));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_32), 32));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_33), 33));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_34), 34));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_35), 35));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_36), 36));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_37), 37));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_38), 38));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_39), 39));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_40), 40));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_41), 41));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_42), 42));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_43), 43));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_44), 44));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_45), 45));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_46), 46));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_47), 47));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_48), 48));

   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_49), 49));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_50), 50));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_51), 51));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_52), 52));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_53), 53));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_54), 54));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_55), 55));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_56), 56));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_57), 57));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_58), 58));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_59), 59));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_60), 60));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_61), 61));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_62), 62));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_63), 63));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_64), 64));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_65), 65));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_66), 66));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_67), 67));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_68), 68));
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_69), 69));
   
   patternsArray.add(new PatternItem(BitmapFactory.decodeResource(getResources(), R.drawable.p_70), 70));

   // The same list backs the adapter and the click listener, so a tap's position maps straight to
   // its PatternItem.
   final GridView gridview = (GridView) findViewById(R.id.gridView1);
   gridview.setAdapter(new PatternGridAdapter(this, R.layout.pattern_grid, patternsArray));
   gridview.setOnItemClickListener(new PatternItemClickListener(this, patternsArray));
}

/**
 * Hide shape edit bar
 */

private void hideShapeEditBar() {
   // Besides hiding the bar, this clears the image's selection and the shapeEditing flag, so
   // onBackPressed no longer treats the screen as in edit mode.
   shapeEditBar.setVisibility(View.GONE);
   shapeImage.setSelected(false);
   shapeEditing = false;
}

/**
 *     Show locked icon (shapes)
 */

private void updateLockedIcons() {
    // An absent "locked" preference counts as locked. When it is false, nothing changes here and
    // the flower and misc buttons keep the icons from the layout, or those set in onResume.
    if (AppUtility.getBoolPref("locked",true)) {
       ((Button)findViewById(R.id.btn_flower)).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.flower_icon_locked,0,0);     
       ((Button)findViewById(R.id.btn_misc)).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.misc_icon_locked,0,0);
    }
}
    
/**
 * Get current timestamp
 * @return String of current time / date
 */

private String currentTimestamp() {
       // Locale.US keeps ASCII digits whatever the device locale. The colon-separated date part
       // matches the EXIF DateTime layout.
       return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date());
    }

private boolean loadInterstitial() {
   
   // A new request is built and sent only when this call returns false. Otherwise the existing
   // interstitial is left as it is.
   if (!AppUtility.interstitialAd.a()) {
      // Create an ad request.
      AdRequest adRequest = new AdRequest.Builder().build();

      // Begin loading your interstitialAd.
      AppUtility.interstitialAd.loadAd(adRequest);

      }
   
   // The result is always false, and loadAds ignores it.
   return false;
}

protected void showNewsDialog(){
    // Create custom dialog object
    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    // Inflated with no parent, because the builder attaches the view to the dialog.
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
    TextView newsText=(TextView)view.findViewById(R.id.textView1);
    // Html.fromHtml turns the markup in the news string resource into styled text before it is
    // shown.
    newsText.setText(Html.fromHtml(getString(R.string.news_text)));
    ((ImageView) view.findViewById(R.id.fb)).setOnClickListener(new FacebookClickListener(ShapeActivity.this));
    ((ImageView) view.findViewById(R.id.tw)).setOnClickListener(new TwitterClickListener(ShapeActivity.this));
    
    alertDialogBuilder.setView(view);
    alertDialogBuilder.setTitle(getResources().getString(R.string.unlock_extra));
    alertDialogBuilder.setIcon(R.drawable.ic_launcher);
    // The OK button's handler gets this activity through DismissClickListener, in the same way as
    // the two icon listeners above.
    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DismissClickListener(ShapeActivity.this));
    // Create alert dialog object and display it
    AlertDialog dialog = alertDialogBuilder.create();
    dialog.show();
}

public void loadImage(Uri inImage) {
   // The target width is the screen width minus the preview's left and right padding. For example,
   // a 1080 px screen with 16 px padding on each side gives 1048.
   final int width = AppUtility.getDisplayMetrics().widthPixels - (previewLayout.getPaddingLeft() + previewLayout.getPaddingRight());

   // The overlay is shown before the task starts, so it covers the whole load.
   setLoading(1, getResources().getString(R.string.loading));

   // The callback gets the same URI that the task loads.
   BitmapLoadTask task = new BitmapLoadTask(inImage, width, new ShapeImageLoadCallback(this, inImage));

    task.execute();
}


@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
   // Only a successful result with request code 8 is handled. A cancelled pick or any other code
   // leaves the current image and the view as they are.
   if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      case 8:
         if (data != null) {
            final Uri result = data.getData();
            if (result != null) {
               // The view is reset only once a new URI is in hand. A pick that returns no data
               // leaves the view untouched. The earlier photo's orientation is dropped first, since
               // a content:// photo is not read for one.
               shapeImage.setImageOrientation(0);
               shapeImage.reset();
               // Stored in the static field, so onSaveInstanceState keeps the new image across
               // recreation.
               imageUri = result;
               loadImage(imageUri);
            } else {
               AppUtility.showLongToast(R.string.data_error);
            }
         } else {
            AppUtility.showLongToast(R.string.data_error);
         }
         break;    
      default:
         break;
      }
   }
}


   /* (non-Javadoc)
    * @see android.app.Activity#onBackPressed()
    */
   @Override
   public void onBackPressed() {
      // Each press closes one layer, in a fixed order: shape editing, then patterns, then the
      // shape list, then shapes, then border. Only when none of them is open does the default
      // handling finish the activity.
      if (shapeEditing) { 
            shapeEditing = false;
            shapeEditBar.setVisibility(View.GONE);
            shapeImage.setSelected(shapeEditing);
            ((Button)findViewById(R.id.btn_editshape)).setVisibility(View.GONE);
            ((Button)findViewById(R.id.btn_editbg)).setVisibility(View.VISIBLE);
         
      } else if (patternsPanel.isShown()) {
         patternsPanel.setVisibility(View.GONE);
      } else if (shapeListPanel.isShown()) {
         // Going back from the shape list reopens the category panel, which undoes the swap made
         // by switchPanel case 6.
         shapeListPanel.setVisibility(View.GONE);
         shapesPanel.setVisibility(View.VISIBLE);
      } else if (shapesPanel.isShown()) {
         shapesPanel.setVisibility(View.GONE);
      } else if (toolbarBorder.isShown()) {
         toolbarBorder.setVisibility(View.GONE);
      } else {
         super.onBackPressed();
      }
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_shape);
      
      // Static, so it is cleared here for each new instance.
      patternsLoaded = false;
      
      AppUtility.getTracker().a("&cd","/DisplayScreen");      
      
      // These lookups must follow setContentView and come before setupButtonListeners and
      // loadImage, since those use the fields and views.
      previewLayout = (RelativeLayout)findViewById(R.id.previewLayout);
      shapeImage = (ShapeImageView)findViewById(R.id.imageTest);
      adsLayout = (LinearLayout)findViewById(R.id.adsLayout);       
      shapeImage.setOnTouchListener(new ShapeTouchListener(this));
      patternsPanel = (LinearLayout)findViewById(R.id.patterns);
      shapeListPanel = (LinearLayout)findViewById(R.id.shapes);     
      shapesGrid = (GridView)findViewById(R.id.shapesGrid);
      shapesPanel = (LinearLayout)findViewById(R.id.shapes_panel);
      shapeEditBar = (HorizontalScrollView)findViewById(R.id.shapeEditBar);
      toolbarBorder = (LinearLayout)findViewById(R.id.toolbar_border);
      borderSizeText = (TextView)findViewById(R.id.border_size_text);
      
      // imageOpacity is static, so it is reset here for each new activity instance.
      imageOpacity = 0;
      // The label starts at 100%, matching the opacity seek bar that setupButtonListeners sets to
      // 100.
      borderSizeText.setText(100 + "%");
      
      AppUtility.tintOverscroll(this, getResources().getColor(R.color.scroll_glow));
      // Hides the overlay at startup. Any load that starts below shows it again through loadImage.
      setLoading(0, "");
      
      // Listeners are attached before the image load starts, so every button is wired by the time
      // the overlay clears.
      setupButtonListeners();    

      //Load image from share intent / default
      if (savedInstanceState != null) {
         //Load last saved URI
         imageUri = savedInstanceState.getParcelable("savedImageUri");
         //Reload image
         loadImage(imageUri);              
   } else {
      Intent intent = getIntent();
      String action = intent.getAction();
      String type = intent.getType();

      // Only a share with a type starting with image/ is accepted. For example, a text/plain share
      // toasts the error and finishes.
      if (Intent.ACTION_SEND.equals(action) && type != null) {
         if (type.startsWith("image/")) {
            loadFromIntent(intent);
         } else {
            AppUtility.showLongToast(R.string.load_image_error);
            finish();
         }
      } else if (getIntent().getParcelableExtra("uri") != null){
           //Load from passing of uri
            imageUri = (Uri)getIntent().getParcelableExtra("uri");
                  loadImage(imageUri);

      } else {
         //If none
         AppUtility.showLongToast(R.string.load_image_error);
         // The screen closes when no source is found.
         finish();
      }
   }
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onDestroy()
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      // The shared ad view ends with the screen that still holds it, as on the start screen; one
      // that a later screen has taken over stays.
      if (AppUtility.adView != null && AppUtility.adView.getParent() == adsLayout) {
         AppUtility.adView.a();
         // Clearing the shared field makes the next loadAds call build a new ad view instead of
         // reattaching this one.
         AppUtility.adView = null;
      }
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onPause()
    */
   @Override
   public void onPause() {
      // The shared ad view is paused before the superclass, whichever screen it currently sits in.
      if (AppUtility.adView != null) {
         AppUtility.adView.pause();
      }      
      super.onPause();
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onResume()
    */
   @Override
   protected void onResume() {
      // The unlock toast and the swap to unlocked icons run before the superclass resume, and
      // clearing the flag keeps them from repeating on later resumes.
      if (unlockPending) {
         AppUtility.showLongToast(R.string.ulcoked);
         ((Button)findViewById(R.id.btn_flower)).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.flower_icon,0,0);
         ((Button)findViewById(R.id.btn_misc)).setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.misc_icon,0,0);     
         unlockPending = false;
      }
      super.onResume();
      // Resumed after the superclass, which mirrors the order used in onPause.
      if (AppUtility.adView != null) {
         AppUtility.adView.resume();
      }      
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
    */
   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      // imageUri is static, so the saved value is whichever URI was set last by any instance.
      savedInstanceState.putParcelable("savedImageUri", imageUri);
      // Always call the superclass so it can save the view hierarchy state
      super.onSaveInstanceState(savedInstanceState);
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onStart()
    */
   @Override
   protected void onStart() {
      super.onStart();
      AppUtility.getTracker().a(com.google.b.a.a.ap.b().a());
   }
   
}
