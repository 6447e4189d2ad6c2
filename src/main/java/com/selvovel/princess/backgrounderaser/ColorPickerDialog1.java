package com.selvovel.princess.backgrounderaser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks the caption's fill colour: opens on the colour given as "a,r,g,b" in decimal, lets the
 * user set each part from 0 to 255, and reports the choice once on OK.
 */
public class ColorPickerDialog1 extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void colorChanged(int a, int r, int g, int b);
	}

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
		for (int i = 0; i < 4; i++) {
			TextView label = new TextView(context);
			label.setText(names[i]);
			layout.addView(label);
			m_bars[i] = new SeekBar(context);
			m_bars[i].setMax(255);
			m_bars[i].setProgress(Integer.parseInt(argb[i].trim()));
			m_bars[i].setOnSeekBarChangeListener(this);
			layout.addView(m_bars[i]);
		}
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.colorChanged(m_bars[0].getProgress(), m_bars[1].getProgress(),
						m_bars[2].getProgress(), m_bars[3].getProgress());
				dismiss();
			}
		});
		layout.addView(ok);
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
		onProgressChanged(null, 0, false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
