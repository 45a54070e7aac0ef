/*
 * Activity that ends itself straight away from onCreate and never shows any content.
 */
package cn.rongcloud.im.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling finish here stops the activity before it is ever displayed.
		finish();
	}
}
