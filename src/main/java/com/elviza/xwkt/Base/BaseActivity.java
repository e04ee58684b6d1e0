package com.elviza.xwkt.Base;

import android.app.Activity;

/**
 * Base of the app's stand-alone activities (started outside MainActivity's fragment stack).
 */
public class BaseActivity extends Activity {
}
