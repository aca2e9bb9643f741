/*
 * Stand-in for the barcode camera scanner (a device): an empty screen. A test gives its result the way
 * Android would, as the "result" extra of the activity result.
 */
package com.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
