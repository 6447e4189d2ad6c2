/*
 * Shows the finished image full-screen, lets the user lay a styled text caption over it, and saves
 * or shares the combined picture. onCreate picks the save folder, stretches CommanUtil.bitfinal
 * over the screen and wires the controls through inittext. Each font tap, seek-bar move, color
 * pick or text entry updates the shared caption fields and calls drawCaption, which hands a fresh
 * bitmap to the MultiTouchView. Saving and sharing capture relSave through loadBitmapFromView and
 * write a JPEG through saveImg. flag records a save from the save dialog and decides whether
 * leaving goes straight to BackToMainPage or asks first through showDia.
 */
package com.selvovel.princess.backgrounderaser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the click listener for the text and typeface buttons, the seek-bar listener for the
 * shadow controls, and the callback for ColorPickerDialog1.
 */
public class FinalPage extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, ColorPickerDialog1.OnColorChangedListener {
	
	private static final int IMAGE_PICK = 1;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private Display m_screen;
	private Dialog m_dialog;
	ViewTreeObserver m_vtoTree;
	private int _Scrwidth, _Scrheight;
	String name;
	Typeface type, tf1, tf2, tf3, tf4, tf5, tf6, tf7, tf8, tf9, tf10;
	TextView type1, type2, type3, type4, type5, type6, type7, type8, type9,
			type10;
	Bitmap bitO;
	/**
	 * destination is set once in onCreate and must exist before saveImg runs, which builds
	 * savedFile inside it.
	 */
	File savedFile, destination;
	Bitmap bitSave = null;
	/**
	 * Set to true only by a successful save from showDiaSave. It lets home and back leave without
	 * the prompt, and stops shareImg from writing another file.
	 */
	Boolean flag = false;
	ProgressDialog pDialog;

	ImageView imgSave, imgShare, imghome,imgtext;
	SeekBar xseek, yseek, radiusseek;
	HorizontalScrollView linetypeface;
	boolean isPresent;
	DisplayMetrics displayMetrics;
	private int m_AddedViewsHeightText, m_DisplayWidth, m_absHeight;
	private RelativeLayout imgDisply;

	Bitmap src;
	 static boolean homeclick=true;
	 RelativeLayout relSave;
	RelativeLayout relsaveeffect, photoView;
	LinearLayout linetext;
	
	/**
	 * Renders a view and its children into a new ARGB bitmap. A view that has not been laid out
	 * yet is measured and laid out at the origin at its own size. A laid-out view is drawn at its
	 * current width and height.
	 */
	public static Bitmap loadBitmapFromView(View view) {
	    Bitmap bitmap;
	    if (view.getMeasuredHeight() <= 0) {
	         view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
	           ViewGroup.LayoutParams.WRAP_CONTENT);
	         bitmap = Bitmap.createBitmap(
	           view.getMeasuredWidth(), 
	           view.getMeasuredHeight(), 
	           Bitmap.Config.ARGB_8888);
	         Canvas canvas = new Canvas(bitmap);
	         view.layout(0, 0, view.getMeasuredWidth(), 
	           view.getMeasuredHeight());
	         view.draw(canvas);	         
	    } else {
	         bitmap = Bitmap.createBitmap(
	           view.getWidth(), 
	           view.getHeight(), Bitmap.Config.ARGB_8888);
	         Canvas canvas = new Canvas(bitmap);
	         view.layout(view.getLeft(), view.getTop(), 
	           view.getRight(), view.getBottom());
	         view.draw(canvas);	         
	    }
	    return bitmap;
	}
	RelativeLayout relativeShadow;

	String[] colorVal;
	/**
	 * Comma-separated start value for the text color picker. Nothing here updates it, so the
	 * picker always opens at this value.
	 */
	String colormain = "255,255,000,000";
	/**
	 * Caption style state shared by every drawCaption call. dx and dy are the shadow offset in
	 * pixels, radious is the shadow blur, and opac is the alpha applied to both paints.
	 */
	float dx = 0, dy = 0;
	int opac = 255, outcolor = Color.BLACK, textColor = Color.RED;
	float radious = 10;
	String text = "Text!!";
	MultiTouchView touchview;
    private InterstitialAd interstitialAd;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure while building the screen shows its message in a toast and closes the
		// activity.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_last_page);
			AdView mAdView = (AdView) findViewById(R.id.adView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			// Checks whether external storage is mounted; the result picks between the public
			// folder and the app-private directory below.
			isPresent = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory()
						+ "/" + getString(R.string.account_name) + "/"
						+ getString(R.string.folder_name));
			} else {
				// Without mounted external storage, images go to folder_name inside an app-private
				// directory instead.
				destination = new File(getDir(getString(R.string.account_name), MODE_PRIVATE),
						getString(R.string.folder_name));
			}
			if (!destination.exists()) {
				destination.mkdirs();
			}

			imgSave = (ImageView) findViewById(R.id.photo_imgChSave);
			imgShare = (ImageView) findViewById(R.id.photo_imgChShare);
			imghome = (ImageView) findViewById(R.id.photo_imghome);
			imgtext=(ImageView) findViewById(R.id.photo_imgtext);
			linetext=(LinearLayout) findViewById(R.id.photo_linetext);
			linetypeface = (HorizontalScrollView) findViewById(R.id.photo_linTypeface);
			relSave = (RelativeLayout) findViewById(R.id.relAllDraw);
			imgDisply = (RelativeLayout) findViewById(R.id.imgDisplay);
			displayMetrics = new DisplayMetrics();
			// Must be filled before inittext, which copies the screen size from displayMetrics.
			getWindowManager().getDefaultDisplay().getMetrics(
					displayMetrics);
			inittext();
			imgtext.setOnClickListener(this);
			// Stretches the edited image to the exact screen size, ignoring its aspect ratio.
			// CommanUtil.bitfinal must be set before this activity starts; if it is null the outer
			// catch ends the activity.
			Bitmap bit = Bitmap.createScaledBitmap(CommanUtil.bitfinal,
					displayMetrics.widthPixels, displayMetrics.heightPixels,
					false);
			imgDisply.setBackgroundDrawable(new BitmapDrawable(bit));
			imgSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDiaSave();
				}
			});
			imgShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareImg();
				}
			});
			imghome.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (flag) {
						BackToMainPage();
					} else {
						showDia();
					}
				}
			});
	
			touchview = (MultiTouchView)findViewById(R.id.canvas_view);
			// type is still null here, so the first caption uses the default typeface. The
			// Chunkfive face assigned just after takes effect from the next redraw.
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			try{
				type = Typeface.createFromAsset(getAssets(), "fonts/Chunkfive.otf");
			}
			catch(Exception ec){
				ec.toString();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	/**
	 * Loads ten asset fonts and shows each on its own button, then registers this activity for the
	 * three seek bars and the ten font buttons. A missing font file throws, and onCreate's catch
	 * then closes the page.
	 */
	public void inittext(){
		colorVal = colormain.split(",");
		relativeShadow = (RelativeLayout) findViewById(R.id.photo_relativeShadow);
		xseek = (SeekBar) findViewById(R.id.photo_x_seek);
		yseek = (SeekBar) findViewById(R.id.photo_y_seek);
		radiusseek = (SeekBar) findViewById(R.id.photo_alpha_seek);

		_Scrheight = displayMetrics.heightPixels;
		_Scrwidth = displayMetrics.widthPixels;
		type1 = (TextView) findViewById(R.id.photo_type1);
		type2 = (TextView) findViewById(R.id.photo_type2);
		type3 = (TextView) findViewById(R.id.photo_type3);
		type4 = (TextView) findViewById(R.id.photo_type4);
		type5 = (TextView) findViewById(R.id.photo_type5);
		type6 = (TextView) findViewById(R.id.photo_type6);
		type7 = (TextView) findViewById(R.id.photo_type7);
		type8 = (TextView) findViewById(R.id.photo_type8);
		type9 = (TextView) findViewById(R.id.photo_type9);
		type10 = (TextView) findViewById(R.id.photo_type10);

		tf1 = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		type1.setTypeface(tf1);

		tf2 = Typeface.createFromAsset(getAssets(), "fonts/Chunkfive.otf");
		type2.setTypeface(tf2);

		tf3 = Typeface.createFromAsset(getAssets(),
				"fonts/KaushanScript-Regular.otf");
		type3.setTypeface(tf3);

		tf4 = Typeface.createFromAsset(getAssets(), "fonts/Nobile-Regular.ttf");
		type4.setTypeface(tf4);

		tf5 = Typeface.createFromAsset(getAssets(),
				"fonts/Quicksand-Regular.otf");
		type5.setTypeface(tf5);
		

		tf6 = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
		type6.setTypeface(tf6);

		tf7 = Typeface.createFromAsset(getAssets(), "fonts/CASTELAR.TTF");
		type7.setTypeface(tf7);
		
		tf8 = Typeface.createFromAsset(getAssets(), "fonts/CHILLER.TTF");
		type8.setTypeface(tf8);
		
		tf9 = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");
		type9.setTypeface(tf9);
		
		tf10 = Typeface.createFromAsset(getAssets(), "fonts/STENCIL.TTF");
		type10.setTypeface(tf10);

		xseek.setOnSeekBarChangeListener(this);
		yseek.setOnSeekBarChangeListener(this);
		radiusseek.setOnSeekBarChangeListener(this);

		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
		type4.setOnClickListener(this);
		type5.setOnClickListener(this);
		type6.setOnClickListener(this);
		type7.setOnClickListener(this);
		type8.setOnClickListener(this);
		type9.setOnClickListener(this);
		type10.setOnClickListener(this);
	}
	/**
	 * Rebuilds the whole caption bitmap from the given style and replaces the widget in touchview.
	 * Each call allocates a new bitmap. At most the first five lines of text are drawn.
	 */
	private void drawCaption(String text, int mainColor, int outColor,
			int alpha, float rad, float dx, float dy, Typeface type) {
		// The limit -1 keeps trailing empty strings, so "Hi\n" gives ["Hi", ""]. Empty text gives
		// [""], which draws nothing in a 50-pixel-wide bitmap.
		String[] lines = text.split("\n", -1);
		
			// the bitmap width follows the longest of the first three lines
			String longestLine = lines[0];
			if(lines.length>1){
				if(longestLine.length()<lines[1].length())
					longestLine=lines[1];
			}
			if(lines.length>2){
				if(longestLine.length()<lines[2].length())
					longestLine=lines[2];
			}

		Paint fillPaint = new Paint();
		fillPaint.setTextSize(150);
		fillPaint.setColor(mainColor);
		fillPaint.setTypeface(type);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setTextAlign(Paint.Align.LEFT);
		// Calling setAlpha after setColor replaces mainColor's own alpha with alpha, so opac
		// governs transparency. The fill shadow is always black.
		fillPaint.setAlpha(alpha);
		fillPaint.setShadowLayer(rad, dx, dy, Color.BLACK);


		Paint outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setTextSize(150);

		outlinePaint.setTypeface(type);

		outlinePaint.setColor(outColor);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		outlinePaint.setAlpha(alpha);
		// The outline is anti-aliased and casts a shadow in its own color, while the fill paint is
		// not anti-aliased.
		outlinePaint.setShadowLayer(rad, dx, dy, outColor);

	    // Adds 50.5 pixels of padding and truncates. A longest line measuring 400.0 pixels gives a
	    // width of 450.
	    int width=(int) (50.5f+fillPaint.measureText(longestLine));
		int lineHeight = (int) (0.5f + -fillPaint.ascent());

		// Room for five lines. With ascent -139.2 and descent 36.6, lineHeight = 139 and height =
		// (int)(5 * (0.5 + 175.6)) = 880.
		final int height=(int) (5 * (0.5f + (fillPaint.descent() + lineHeight)));
		final Bitmap b = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);
		// Lines sit on baselines lineHeight, 2 * lineHeight and so on, spaced by ascent height only.
		// Each is drawn filled and then stroked so the outline stays on top.
		c.drawText(lines[0], 0,lineHeight, fillPaint);
		c.drawText(lines[0], 0,lineHeight, outlinePaint);
		if(lines.length>1){
			c.drawText(lines[1], 0,2*lineHeight, fillPaint);
			c.drawText(lines[1], 0,2*lineHeight, outlinePaint);
		}
		if(lines.length>2){
			c.drawText(lines[2], 0,3*lineHeight, fillPaint);
			c.drawText(lines[2], 0,3*lineHeight, outlinePaint);
		}
		if(lines.length>3){
			c.drawText(lines[3], 0,4*lineHeight, fillPaint);
			c.drawText(lines[3], 0,4*lineHeight, outlinePaint);
		}
		if(lines.length>4){
			c.drawText(lines[4], 0,5*lineHeight, fillPaint);
			c.drawText(lines[4], 0,5*lineHeight, outlinePaint);
		}
		
		touchview.setPinchWidget(b);
	}

	/**
	 * Save dialog that stays on the page. OK first starts loading an interstitial, whose close
	 * returns to MainActivity, then writes the capture of relSave.
	 */
	public void showDiaSave() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.save_customdialog);
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		Button photo_saveok = (Button) dialog.findViewById(R.id.photo_saveok);
		
		TextView msg = (TextView) dialog.findViewById(R.id.txtmsg);
		Typeface tf=Typeface.createFromAsset(getAssets(), "DANCINGSCRIPT-REGULAR.OTF");
		msg.setTypeface(tf);
		photo_saveok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					
					interstitialAd = new InterstitialAd(FinalPage.this);
		            // Insert the Ad Unit ID
					interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		 
					AdListener adListener = new AdListener() { 
		                @Override 
		                public void onAdLoaded() { 
		                } 
		 
		                 @Override 
		                 public void onAdFailedToLoad(int errorCode) { 
		                	 
		                 } 
		                 @Override 
		                 public void onAdClosed() { 
		                	 Intent intent = new Intent(FinalPage.this,MainActivity.class);
		 					 startActivity(intent);
		 					 finish();
		                 } 
		             }; 
		 
		            interstitialAd.setAdListener(adListener); 
		            AdRequest adRequest = new AdRequest.Builder().build(); 
		            interstitialAd.loadAd(adRequest); 
		            
				    // File names have one-second resolution. Two saves in the same second share a
				    // name, and the second write replaces the first file.
				    name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

					bitSave = loadBitmapFromView(relSave);
					// On a failed write the dialog stays open and flag stays false, so the user
					// can retry or cancel.
					if (!saveImg(bitSave, name)) {
						return;
					}
					flag = true;
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button photo_savecancle = (Button) dialog
				.findViewById(R.id.photo_savecancle);
		photo_savecancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Leave prompt: both buttons exit the page, but OK saves first and stays when the save fails.
	 * With no earlier save, interstitialAd is null and BackToMainPage navigates directly.
	 */
	public void showDia() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.save_customdialog);
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		Button photo_saveok = (Button) dialog.findViewById(R.id.photo_saveok);
		TextView msg = (TextView) dialog.findViewById(R.id.txtmsg);

		Typeface tf=Typeface.createFromAsset(getAssets(), "DANCINGSCRIPT-REGULAR.OTF");
		msg.setTypeface(tf);
		photo_saveok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// This path leaves the page right away, so flag is not set. No interstitial is
					// created here either.
					name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

					bitSave = loadBitmapFromView(relSave);
					if (!saveImg(bitSave, name)) {
						return;
					}
					dialog.dismiss();
				   BackToMainPage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Button photo_savecancle = (Button) dialog
				.findViewById(R.id.photo_savecancle);
		photo_savecancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  dialog.dismiss();
				  BackToMainPage();
			}
		});
		dialog.show();
	}
	
    /**
     * If the interstitial from a save has loaded, it is shown and navigation waits for its
     * onAdClosed callback. If it is absent, still loading or failed, MainActivity opens directly
     * and this page finishes. Exceptions are only printed.
     */
    protected void BackToMainPage() {
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the bitmap as a quality-100 JPEG, so any transparency is lost. The whole image is
	 * buffered in memory before the file is written. A failed write is shown in a toast and
	 * returns false.
	 */
	public boolean saveImg(Bitmap bitmap, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				bytes);
		// The target is destination/name.jpg. createNewFile's result is ignored, because
		// FileOutputStream creates the file or truncates an existing one either way.
		savedFile = new File(destination.toString() + "/" + name + ".jpg");

		try {
			savedFile.createNewFile();
			FileOutputStream out = new FileOutputStream(savedFile);
			try {
				out.write(bytes.toByteArray());
			} finally {
				out.close();
			}
			// Announces the new file so gallery apps index it. From KitKat on this is a scan of
			// that single file; older versions get the media-mounted broadcast for it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(savedFile));
				this.sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.fromFile(savedFile)));
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Inserts the bitmap into the MediaStore image collection under the title "Title" and returns
	 * its content URI, or null when the insert fails. Every call adds a new gallery entry.
	 */
	public Uri getImageUri(Context context, Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				bytes);
		String url = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bitmap, "Title", null);
		return url == null ? null : Uri.parse(url);
	}

	/**
	 * Shares a fresh capture of relSave. Before any save, the capture is also written to the save
	 * folder, and that write's result is ignored. flag is not set here, so each share before a
	 * save writes another file.
	 */
	public void shareImg() {
		Bitmap bit = loadBitmapFromView(relSave);
		if (!flag) {
			name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			saveImg(bit, name);
		}
		// The share uses the MediaStore copy, not savedFile, so receiving apps get a content URI.
		Uri copy = getImageUri(getApplicationContext(), bit);
		if (copy == null) {
			Toast.makeText(this, "Image not shared", Toast.LENGTH_SHORT).show();
			return;
		}
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, copy);
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}
	/**
	 * Progress is used directly as pixels: x and y set the shadow offset, and the alpha seek bar
	 * sets the blur radius. A radius of 0 removes the shadow layer. fromUser is ignored, so
	 * changes made in code also redraw.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.photo_x_seek:
			dx = progress;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_y_seek:
			dy = progress;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_alpha_seek:
			radious = progress;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * The text button toggles the text panel and always hides the typeface panel, so the two are
	 * never open at once. Each font button sets type and redraws the caption.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.photo_imgtext:
			if (linetypeface.getVisibility() == View.VISIBLE) {
				linetypeface.setVisibility(View.GONE);
			}
			if (linetext.getVisibility() == View.VISIBLE) {
				linetext.setVisibility(View.GONE);
			} else {
				linetext.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.photo_type1:
			type = tf1;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;

		case R.id.photo_type2:
			type = tf2;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type3:
			type = tf3;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type4:
			type = tf4;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type5:
			type = tf5;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type6:
			type = tf6;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type7:
			type = tf7;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type8:
			type = tf8;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type9:
			type = tf9;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		case R.id.photo_type10:
			type = tf10;
			drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);
			break;
		
		}
	}
	/**
	 * Dispatches the text option buttons: edit the text, toggle the typeface panel (hiding the
	 * text panel), pick the outline color, pick the text color, or show the shadow controls. Other
	 * ids are ignored.
	 */
	public void onTextClick(View v) {
		switch (v.getId()) {
		case R.id.photo_txt1:
			showprompt();
			break;
		case R.id.photo_txt2:
			if (linetext.getVisibility() == View.VISIBLE) {
				linetext.setVisibility(View.GONE);
			}
			if (linetypeface.getVisibility() == View.VISIBLE) {
				linetypeface.setVisibility(View.GONE);

			} else {
				linetypeface.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.photo_txt3:
			Open_outlineColor();
			break;
		case R.id.photo_txt4:
			Open_ColorDialog();

			break;
		case R.id.photo_txt6:
			relativeShadow.setVisibility(View.VISIBLE);
			// Raises the shadow panel above sibling views so it is not covered by the canvas;
			// okClick hides it again.
			relativeShadow.bringToFront();
			break;
		}

	}

	public void Open_outlineColor() {

		// The picker always opens at blue, not at the current outline color. Cancel leaves
		// outcolor unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
				Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						outcolor = color;
						drawCaption(text, textColor, outcolor, opac, radious,
								dx, dy, type);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});
		dialog.show();
	}

	/**
	 * The picker reports through colorChanged on this activity and always starts from colormain.
	 */
	public void Open_ColorDialog() {
		new ColorPickerDialog1(this, this, colormain).show();
	}

	/**
	 * Leaves the typeface panel and returns to the text panel.
	 */
	public void Back_Call(View v) {
		linetypeface.setVisibility(View.GONE);
		linetext.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the picked color as textColor. drawCaption then replaces its alpha with opac, so only
	 * the RGB part shows.
	 */
	@Override
	public void colorChanged(int a, int r, int g, int b) {
		textColor = Color.argb(a, r, g, b);
		drawCaption(text, textColor, outcolor, opac, radious, dx, dy, type);

	}

	/**
	 * Asks for new caption text and replaces the whole caption on OK. Any exception while building
	 * the dialog is swallowed.
	 */
	public void showprompt() {
		try{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Add Text");
		alert.setMessage("Text");
		final EditText input = new EditText(this);
		alert.setView(input);
		input.setHint("Enter Text here!");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// An empty entry shows the toast but still falls through, so the caption becomes
				// empty.
				if (input.getText().toString().equals("")) {
					Toast.makeText(FinalPage.this, "Add Text",
							Toast.LENGTH_SHORT).show();
				}
				text = input.getText().toString();
				drawCaption(text, textColor, outcolor, opac, radious, dx, dy,
						type);
				// Clears the field after the caption has been redrawn from its text.
				input.setText("");
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
		}
		catch (Exception e) {
			e.toString();
		}
	}

	public void okClick(View v) {
		relativeShadow.setVisibility(View.GONE);
	}

	/**
	 * Back behaves like the home button: it leaves straight away after a save, or opens the
	 * save-or-leave prompt otherwise.
	 */
	@Override
	public void onBackPressed()
	{
		if (flag) {
			BackToMainPage();
		} else {
			showDia();
		}
	}
}
