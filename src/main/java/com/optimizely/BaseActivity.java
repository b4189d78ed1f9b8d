package com.optimizely;

import android.app.Activity;

/** The SDK's screens: framework activities, which show the action bar of the app's theme. */
public class BaseActivity extends Activity {
}
