/*
 * The constructor splits the colour string, builds a vertical layout with a preview strip above
 * four labelled bars, and makes the dialog itself the change listener of every bar. Each bar move
 * repaints the preview from all four bars, so the preview always shows the current choice. OK
 * passes the bar values to the listener in alpha, red, green, blue order, and Cancel only closes.
 */
package com.selvovel.princess.backgrounderaser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks the caption's fill colour: opens on the colour given as "a,r,g,b" in decimal, lets the
 * user set each part from 0 to 255, and reports the choice once on OK.
 */
public class ColorPickerDialog1 extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void colorChanged(int a, int r, int g, int b);
	}

	/**
	 * Index 0 to 3 hold alpha, red, green and blue, the same order as the parts of the colour
	 * string and the arguments of colorChanged.
	 */
	private final SeekBar[] m_bars = new SeekBar[4];
	private final View m_preview;

	public ColorPickerDialog1(Context context, final OnColorChangedListener listener,
			String color) {
		super(context);
		setTitle("Colour");
		String[] argb = color.split(",");
		String[] names = { "Alpha", "Red", "Green", "Blue" };
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_preview = new View(context);
		layout.addView(m_preview, LinearLayout.LayoutParams.MATCH_PARENT, 80);
		for (int i = 0; i < m_bars.length; i++) {
			TextView label = new TextView(context);
			label.setText(names[i]);
			layout.addView(label);
			m_bars[i] = new SeekBar(context);
			m_bars[i].setMax(255);
			// The string needs at least four comma-separated integers. Fewer throw
			// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, both
			// out of the constructor. Spaces are trimmed, so "255, 255, 0, 0" opens on opaque red.
			m_bars[i].setProgress(Integer.parseInt(argb[i].trim()));
			m_bars[i].setOnSeekBarChangeListener(this);
			layout.addView(m_bars[i]);
		}
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				listener.colorChanged(m_bars[0].getProgress(), m_bars[1].getProgress(),
						m_bars[2].getProgress(), m_bars[3].getProgress());
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
		setView(layout);
		// Each listener is attached after its setProgress, so the starting values fired no
		// callback. This call paints the starting colour once every bar exists.
		onProgressChanged(null, 0, false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Reads all four bars and ignores its arguments, which lets the constructor call it with a
		// null bar.
		m_preview.setBackgroundColor(Color.argb(m_bars[0].getProgress(),
				m_bars[1].getProgress(), m_bars[2].getProgress(), m_bars[3].getProgress()));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
