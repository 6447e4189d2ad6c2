// Stand-in for the AmbilWarna colour picker (yuku.ambilwarna), which no reachable registry
// serves: a small dialog of our own that opens on the given colour, lets the user set hue,
// saturation and value, and reports the chosen colour on OK or the cancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with three seek bars, hue in whole degrees and saturation and value in
 * hundredths, over a preview strip, where the library uses a hue strip and a saturation–value
 * square; OK reports the rounded colour.
 */
public class AmbilWarnaDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private final AlertDialog m_dialog;
	private final SeekBar[] m_bars = new SeekBar[3];
	private final View m_preview;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		int[] max = { 360, 100, 100 };
		float[] unit = { 1, 100, 100 };
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_preview = new View(context);
		layout.addView(m_preview, LinearLayout.LayoutParams.MATCH_PARENT, 80);
		for (int i = 0; i < m_bars.length; i++) {
			m_bars[i] = new SeekBar(context);
			m_bars[i].setMax(max[i]);
			m_bars[i].setProgress(Math.round(hsv[i] * unit[i]));
			m_bars[i].setOnSeekBarChangeListener(this);
			layout.addView(m_bars[i]);
		}
		onProgressChanged(null, 0, false);
		m_dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, color());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	private int color() {
		return Color.HSVToColor(new float[] { m_bars[0].getProgress(),
				m_bars[1].getProgress() / 100f, m_bars[2].getProgress() / 100f });
	}

	public void show() {
		m_dialog.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		m_preview.setBackgroundColor(color());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
