package com.selvovel.princess.backgrounderaser;

import android.graphics.Bitmap;

/** Hands the finished picture from MainActivity to FinalPage. */
public class CommanUtil {
	public static Bitmap bitfinal;
}
