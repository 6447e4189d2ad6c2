/*
 * Robolectric tests that run the whole flow. pick feeds a 40×30 all-blue PNG to MainActivity's
 * gallery result, and open builds FinalPage from the intent that MainActivity starts and stores it
 * in page. view, caption, saved, enter and leavesForMain read that field, so open must come first.
 * Tests press FinalPage's controls by id and judge the outcome by pixels, using caption to render
 * the canvas view and count to tally near-matching colours. Dialogs are reached through the
 * latest-dialog shadows, so each lookup must directly follow the click that opened it.
 */
package com.selvovel.princess.backgrounderaser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Set by open and replaced on each call, so a test that opens again works on the new page.
	 */
	FinalPage page;

	/** Picks a blue picture in MainActivity and opens the FinalPage that it starts. */
	MainActivity pick(int result) throws Exception {
		// Every pixel is blue, so any blue counted later comes from this picture.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// MainActivity sent its pick in onCreate, so the next started intent is that request.
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// Delivers the result to onActivityResult. The file Uri is attached even for a cancel, so
		// only the result code differs between the two cases.
		shadowOf(main).receiveResult(request, result, new Intent().setData(Uri.fromFile(file)));
		return main;
	}

	FinalPage open() throws Exception {
		Intent next = shadowOf(pick(Activity.RESULT_OK)).getNextStartedActivity();
		page = Robolectric.buildActivity(FinalPage.class, next).setup().get();
		// A toast here would mean MainActivity caught an exception while reading the file.
		assertNull(ShadowToast.getLatestToast());
		return page;
	}

	View view(int id) {
		return page.findViewById(id);
	}

	Bitmap caption() {
		// Runs pending main-thread work, such as layout and redraws after invalidate, before the
		// view is copied.
		shadowOf(Looper.getMainLooper()).idle();
		return FinalPage.loadBitmapFromView(view(R.id.canvas_view));
	}

	/**
	 * Counts pixels with alpha above 200 whose channels each lie within 59 of the target. For
	 * example, an opaque (230, 20, 30) counts as red because its differences are 25, 20 and 30.
	 * This tolerance absorbs anti-aliased edges and JPEG noise.
	 */
	static int count(Bitmap b, int color) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) < 60
						&& Math.abs(Color.green(p) - Color.green(color)) < 60
						&& Math.abs(Color.blue(p) - Color.blue(color)) < 60)
					n++;
			}
		return n;
	}

	/**
	 * Clicks the last match. performClick returns true only when a click listener ran, so the
	 * assert also proves the view reacts. No match fails on get(-1).
	 */
	static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(found.size() - 1).performClick());
	}

	/**
	 * Walks depth first, so bars come back in layout order. The colour test relies on this, with
	 * index 0 as alpha, 1 as red and 2 as green.
	 */
	static List<SeekBar> bars(View v, List<SeekBar> found) {
		if (v instanceof SeekBar) found.add((SeekBar) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bars(((ViewGroup) v).getChildAt(i), found);
		return found;
	}

	File[] saved() {
		return page.destination.listFiles();
	}

	/**
	 * The latest alert dialog must be the text prompt, and its content view must be the EditText
	 * itself, or the cast fails.
	 */
	void enter(String text) {
		view(R.id.photo_txt1).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(text);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MotionEvent touch(int action, float... xy) {
		// Each x,y pair becomes one pointer with ids 0, 1 and so on. For example,
		// touch(ACTION_MOVE, 125, 200, 175, 200) gives two pointers, and an odd trailing value is
		// dropped by the integer division.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Zero times, meta state, button state, device, edge flags, source and flags, with
		// precision 1 on both axes.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pickHandsThePictureToFinalPageAndCancelOpensNothing() throws Exception {
		MainActivity main = pick(Activity.RESULT_OK);
		assertEquals(FinalPage.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// 40 is the width of the picked picture, so the shared field holds the decoded photo.
		assertEquals(40, CommanUtil.bitfinal.getWidth());
		assertTrue(main.isFinishing());
		main = pick(Activity.RESULT_CANCELED);
		// A cancelled pick starts nothing, yet MainActivity still closes.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}

	@Test
	public void opensWithThePictureAndTheRedCaption() throws Exception {
		open();
		Bitmap shown = ((BitmapDrawable) view(R.id.imgDisplay).getBackground()).getBitmap();
		// The picture is expected scaled to the full screen width, not left at 40 pixels.
		assertEquals(page.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(5, 5));
		assertTrue(count(caption(), Color.RED) > 500);
		// Without a picture, FinalPage is expected to finish itself at once.
		CommanUtil.bitfinal = null;
		assertTrue(Robolectric.buildActivity(FinalPage.class).setup().get().isFinishing());
	}

	@Test
	public void textButtonTogglesTheTextToolsAndHidesTheFontStrip() throws Exception {
		open();
		View tools = view(R.id.photo_linetext), strip = view(R.id.photo_linTypeface);
		view(R.id.photo_imgtext).performClick();
		assertEquals(View.VISIBLE, tools.getVisibility());
		// Opening the font strip and then pressing the text button again must hide the strip and
		// bring the tools back, not close them.
		view(R.id.photo_txt2).performClick();
		view(R.id.photo_imgtext).performClick();
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.VISIBLE, tools.getVisibility());
		view(R.id.photo_imgtext).performClick();
		assertEquals(View.GONE, tools.getVisibility());
	}

	@Test
	public void enteredTextReplacesTheCaptionUpToFiveLines() throws Exception {
		open();
		Bitmap before = caption();
		enter("A\nB\nC\nD\nE");
		Bitmap five = caption();
		assertFalse(five.sameAs(before));
		// A sixth line is refused and leaves the five-line caption exactly as it was.
		enter("A\nB\nC\nD\nE\nF");
		assertTrue(caption().sameAs(five));
		enter("");
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		// Text made only of line breaks is accepted but draws no red pixels.
		enter("\n\n");
		assertEquals(0, count(caption(), Color.RED));
	}

	@Test
	public void eachFontRepaintsTheCaptionAndBackReturnsToTheTools() throws Exception {
		open();
		view(R.id.photo_imgtext).performClick();
		view(R.id.photo_txt2).performClick();
		View strip = view(R.id.photo_linTypeface);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.GONE, view(R.id.photo_linetext).getVisibility());
		int[] ids = { R.id.photo_type1, R.id.photo_type2, R.id.photo_type3, R.id.photo_type4,
				R.id.photo_type5, R.id.photo_type6, R.id.photo_type7, R.id.photo_type8,
				R.id.photo_type9, R.id.photo_type10 };
		List<Bitmap> shown = new ArrayList<>();
		// Compares each font with every earlier one, which makes 45 pairs for ten fonts, so no two
		// fonts may render alike.
		for (int id : ids) {
			view(id).performClick();
			Bitmap now = caption();
			for (Bitmap earlier : shown)
				assertFalse(now.sameAs(earlier));
			shown.add(now);
		}
		click(strip, "Back");
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.VISIBLE, view(R.id.photo_linetext).getVisibility());
	}

	@Test
	public void colourDialogRepaintsTheFill() throws Exception {
		open();
		view(R.id.photo_txt4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<SeekBar> argb = bars(dialog.getWindow().getDecorView(), new ArrayList<SeekBar>());
		// Alpha and red at 255 show that the fill starts opaque red. Setting red to 0 and green to
		// 255 should turn the whole fill green.
		assertEquals(255, argb.get(0).getProgress());
		assertEquals(255, argb.get(1).getProgress());
		argb.get(1).setProgress(0);
		argb.get(2).setProgress(255);
		// android.R.id.button1 is the positive button, OK here.
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals(0, count(caption(), Color.RED));
		assertTrue(count(caption(), Color.GREEN) > 500);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void outlineDialogRepaintsTheOutline() throws Exception {
		open();
		// No outline is drawn at first. Raising the first bar of the outline dialog to 60 must
		// make yellow appear.
		assertEquals(0, count(caption(), Color.YELLOW));
		view(R.id.photo_txt3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		bars(dialog.getWindow().getDecorView(), new ArrayList<SeekBar>()).get(0).setProgress(60);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(count(caption(), Color.YELLOW) > 50);
	}

	@Test
	public void shadowBarsRepaintTheCaptionAndOkHidesThePanel() throws Exception {
		open();
		view(R.id.photo_txt6).performClick();
		View panel = view(R.id.photo_relativeShadow);
		assertEquals(View.VISIBLE, panel.getVisibility());
		for (int id : new int[] { R.id.photo_x_seek, R.id.photo_y_seek, R.id.photo_alpha_seek }) {
			// Taken anew each time, so each bar is judged against the state the previous bar left.
			Bitmap before = caption();
			((SeekBar) view(id)).setProgress(25);
			assertFalse(caption().sameAs(before));
		}
		click(panel, "OK");
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void dragMovesAndPinchScalesTheCaption() throws Exception {
		open();
		View canvas = view(R.id.canvas_view);
		Bitmap before = caption();
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
		Bitmap moved = Bitmap.createBitmap(before.getWidth(), before.getHeight(), before.getConfig());
		// The expected image is the old caption shifted by the finger's travel, 150 - 100 = 50 and
		// 130 - 100 = 30, so a drag must move the caption one to one and change nothing else.
		new Canvas(moved).drawBitmap(before, 50, 30, null);
		assertTrue(caption().sameAs(moved));

		int red = count(before, Color.RED);
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
		// Action index 1 marks the second pointer as the one going down. Its start span is 200 -
		// 100 = 100.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 200, 200));
		// The span shrinks to 175 - 125 = 50, which halves the scale and leaves about a quarter of
		// the area. The bounds allow any count between an eighth and a third of the original red.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 125, 200, 175, 200));
		int smaller = count(caption(), Color.RED);
		assertTrue(smaller > red / 8 && smaller < red / 3);
	}

	@Test
	public void saveWritesTheCaptionedPictureAndCancelWritesNothing() throws Exception {
		// With external storage mounted, the save folder is PhotoCaption/Saved under it, not the
		// private folder checked in the share test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoCaption/Saved"),
				page.destination);
		view(R.id.photo_imgChSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_savecancle).performClick();
		assertEquals(0, saved().length);
		view(R.id.photo_imgChSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_saveok).performClick();
		File jpeg = saved()[0];
		// The name is eight digits, an underscore and six digits, then .jpg.
		assertTrue(jpeg.getName().matches("\\d{8}_\\d{6}\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(jpeg.getPath());
		// The picked picture has only 1200 pixels, so more than 10000 blue pixels proves that the
		// saved image uses the screen-wide scaled picture.
		assertTrue(count(image, Color.BLUE) > 10000);
		assertTrue(count(image, Color.RED) > 500);
		// Each save is followed by a media-scanner broadcast for the new file.
		Intent scan = shadowOf(page.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(jpeg), scan.getData());

		open();
		// Pointing the destination at an existing file instead of a folder makes the write fail.
		// The dialog must then stay open and a toast must name the IOException.
		page.destination = jpeg;
		view(R.id.photo_imgChSave).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.photo_saveok).performClick();
		assertTrue(dialog.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("IOException"));
		// A failed save reached through back must not close the page.
		page.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_saveok).performClick();
		assertFalse(page.isFinishing());
	}

	@Test
	public void shareBeforeSaveWritesATimedFileIntoThePrivateFolderAndSendsACopy() throws Exception {
		open();
		// Without external storage, the page falls back to Saved inside the app's private
		// PhotoCaption folder.
		assertEquals(new File(page.getDir("PhotoCaption", 0), "Saved"), page.destination);
		// Sharing before any save first writes a timestamped file, then starts a chooser around a
		// JPEG ACTION_SEND whose stream Uri reads back the captioned image.
		view(R.id.photo_imgChShare).performClick();
		assertTrue(saved()[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap shared = BitmapFactory.decodeStream(page.getContentResolver().openInputStream(copy));
		assertTrue(count(shared, Color.RED) > 500);

		// Registers NoMedia under the "media" authority so that every insert returns null. Sharing
		// must then start nothing and only report the failure.
		Robolectric.setupContentProvider(NoMedia.class, "media");
		view(R.id.photo_imgChShare).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
	}

	/** A media store that refuses every new image, as without storage permission. */
	public static class NoMedia extends ContentProvider {
		public boolean onCreate() { return true; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * FinalPage is expected to start MainActivity again and close itself.
	 */
	void leavesForMain() {
		assertEquals(MainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void homeAndBackAskBeforeASaveAndLeaveAfterOne() throws Exception {
		open();
		// Before any save, back asks first. Cancel leaves without writing a file, and OK through
		// home writes one file and then leaves.
		page.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_savecancle).performClick();
		assertEquals(0, saved().length);
		leavesForMain();

		open();
		view(R.id.photo_imghome).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_saveok).performClick();
		assertEquals(1, saved().length);
		leavesForMain();

		open();
		// A save from the save button keeps the page open. After that, home leaves at once without
		// a dialog.
		view(R.id.photo_imgChSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_saveok).performClick();
		assertFalse(page.isFinishing());
		view(R.id.photo_imghome).performClick();
		leavesForMain();
	}
}
