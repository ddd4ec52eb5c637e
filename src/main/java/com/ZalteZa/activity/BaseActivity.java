package com.ZalteZa.activity;

import android.app.Activity;

/**
 * Common base of the framework's screens. It adds nothing yet; each screen sets its own content
 * view.
 */
public class BaseActivity extends Activity {
}
