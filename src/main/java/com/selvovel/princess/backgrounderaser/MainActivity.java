/*
 * Sets no layout and exists only to route the gallery result. It starts the pick on a fresh
 * launch, stores the decoded picture in the shared static field when the pick succeeds, starts
 * FinalPage and then always closes.
 */
package com.selvovel.princess.backgrounderaser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Launcher: asks the gallery for a picture, hands it to FinalPage through CommanUtil.bitfinal and
 * finishes. A cancelled pick only finishes.
 */
public class MainActivity extends Activity {

	private static final int IMAGE_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the activity was recreated while the picker may still be open, so no
		// second pick is sent.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IMAGE_PICK && resultCode == RESULT_OK && data != null) {
			try {
				// BitmapFactory gives null for data it cannot decode, without throwing, so
				// FinalPage can then start with a null picture.
				CommanUtil.bitfinal = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				startActivity(new Intent(this, FinalPage.class));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
		// Reached on every path, including a cancelled pick and any other request code.
		finish();
	}
}
