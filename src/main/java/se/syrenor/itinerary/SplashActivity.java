/*
 * Shows the splash layout, then checks the trip content provider for an active trip on every
 * resume. If one exists it opens the main activity and finishes. Otherwise it posts a runnable
 * that opens the guide after 1500 ms. onPause removes that runnable, so leaving the screen cancels
 * the pending jump, and the next resume checks again and reposts it.
 */
package se.syrenor.itinerary;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.view.storage.contract.TripContract;

/**
 * Activity for showing a splash screen
 * 
 */
public class SplashActivity extends BaseActivity {
    
    final Handler handler = new Handler();
    final Runnable finishRunnable = new SplashFinishRunnable(this); 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Cursor cur = getContentResolver().query(
                TripContract.contentUri, 
                new String[] { "_id" }, "is_active = ?", 
                new String[] { "1" }, null);
        
        // Only the row count matters here, which is why the query asks for the _id column alone.
        boolean hasActiveTrip = cur.getCount() > 0;
        cur.close();
        
        if (hasActiveTrip) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The same runnable instance is posted and removed, and removeCallbacks relies on that
            // identity.
            handler.postDelayed(finishRunnable, 1500);    
        }
        
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(finishRunnable);
    }
    
}
