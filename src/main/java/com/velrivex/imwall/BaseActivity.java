package com.velrivex.imwall;

import android.app.Activity;

/**
 * Common base of the app's screens. It sets no content view, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends Activity {
}
