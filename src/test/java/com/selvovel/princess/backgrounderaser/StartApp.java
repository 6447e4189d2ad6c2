package com.selvovel.princess.backgrounderaser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app with Robolectric as its host: MainActivity's gallery pick is answered with the
 * file named by -Dphoto, FinalPage opens from the intent MainActivity starts, and its window is
 * written to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dphoto=path/to/picture.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowActivity main = shadowOf(Robolectric.setupActivity(MainActivity.class));
		Intent pick = main.getNextStartedActivityForResult().intent;
		main.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
		Intent next = main.getNextStartedActivity();
		View screen = Robolectric.buildActivity(FinalPage.class, next).setup().get()
				.getWindow().getDecorView();
		Bitmap image = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(image));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
