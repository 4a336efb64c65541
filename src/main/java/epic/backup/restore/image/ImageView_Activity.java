/*
 * Shows every image of one folder in a two-column grid and lets the user toggle images by tapping
 * them, then hands the chosen positions to RecovefileAsync for restoring. The folder index arrives
 * as the "position" intent extra, survives recreation through the saved-instance bundle, and is
 * passed to ImagesviewItemAdapter. The static selectedImagePosition list is shared with that
 * adapter, which reads it to draw each cell as selected or not; onCreate empties it each time the
 * activity is created. A banner ad is added to the adView layout when Epic_const.isActive_adMob is
 * set.
 */
package epic.backup.restore.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.backup.restore.Epic_const;
import epic.backup.restore.ImageRecover.Activity.ImageScanActivity;
import epic.backup.restore.R;

import java.util.ArrayList;

public class ImageView_Activity extends AppCompatActivity{
    GridView gridShow;
    Toolbar toolbar;
    Context context;
    int position;
    /**
     * Grid positions of selected images in the order tapped; static so ImagesviewItemAdapter can
     * read it while binding cells.
     */
    static ArrayList<Integer> selectedImagePosition;
    ImageView restoreButton;
    int ads_const;
    Boolean activateRate;
    SharedPreferences spref;
    RelativeLayout layout;

    //load non personalized ads
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // Marks the ad request as non-personalized for the AdMob mediation adapter.
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp: e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        context=this;
        // A fresh list on each creation, so selections from an earlier visit do not carry over.
        selectedImagePosition=new ArrayList<>();
        restoreButton=findViewById(R.id.linrestore);
        gridShow = findViewById(R.id.gridView1);
        // Two columns of half the screen width, less 10 px each. ImageScanActivity.ScreenWidth must
        // already be set.
        gridShow.setColumnWidth((ImageScanActivity.ScreenWidth/2)-10);

        layout=findViewById(R.id.adView);
        if(Epic_const.isActive_adMob) {
            try {
                // When ads_const is 0 a default request is sent; any other value adds the
                // non-personalized extras bundle. Any exception while building the banner is
                // swallowed, leaving the screen without an ad.
                if (ads_const == 0) {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(getAdSize());
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } else {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(getAdSize());
                    mAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    mAdView.loadAd(adRequest);
                }
            }catch (Exception e){

            }
        }

        toolbar = findViewById(R.id.toolbarImage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restoring starts only with at least one selection; RecovefileAsync receives the
                // folder position and the same shared list.
                if(selectedImagePosition.isEmpty()){
                    Toast toast = Toast.makeText(getBaseContext(), "Please select images to restore_video !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else {
                    RecovefileAsync recovefileAsync=new RecovefileAsync(getBaseContext(),position,selectedImagePosition,ImageView_Activity.this);
                    recovefileAsync.execute();
                }
            }
        });

        gridShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,View view,int i,long position){
                Log.d("position", Integer.toString(i));
                if(selectedImagePosition.contains(i)){
                    // The cast to Integer makes remove delete the matching value; remove(int)
                    // would delete by index instead.
                    selectedImagePosition.remove((Integer)i);
                    // Only the tapped view's background changes here; the adapter restores the
                    // matching look when a recycled cell is rebound.
                    view.setBackgroundResource(R.drawable.gridviewitem);
                }else{
                    selectedImagePosition.add(i);
                    view.setBackgroundResource(R.drawable.gridviewitemselected);
                }
            }
        });

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras the folder is -1; with extras but no "position" key, getInt yields 0.
            if (extras == null) {
                position=-1;
            } else {
                position=extras.getInt("position");
                Log.d("FoderPosition",Integer.toString(position));

            }
        } else {
            // Reads back the value that onSaveInstanceState saved under the same key.
            position=(Integer) savedInstanceState.getSerializable("position");
        }

        gridShow.setAdapter(new ImagesviewItemAdapter(this, position));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("position", position);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
