package com.selvovel.princess.backgrounderaser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the caption bitmap over the picture. One finger drags it, two fingers pinch it larger or
 * smaller. The first bitmap is centred and shrunk to fit the view; a new one keeps the place and
 * scale that the user left.
 */
public class MultiTouchView extends View {

	private Bitmap m_bitmap;
	private float m_centerX, m_centerY, m_scale = 1;
	private boolean m_placed;
	private float m_lastX, m_lastY, m_startSpan, m_startScale;

	public MultiTouchView(Context context) {
		super(context);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinchWidget(Bitmap bitmap) {
		m_bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (m_bitmap == null) {
			return;
		}
		place();
		canvas.save();
		canvas.translate(m_centerX, m_centerY);
		canvas.scale(m_scale, m_scale);
		canvas.drawBitmap(m_bitmap, -m_bitmap.getWidth() / 2f, -m_bitmap.getHeight() / 2f, null);
		canvas.restore();
	}

	private void place() {
		if (!m_placed && m_bitmap != null && getWidth() > 0) {
			m_centerX = getWidth() / 2f;
			m_centerY = getHeight() / 2f;
			m_scale = Math.min(1, Math.min((float) getWidth() / m_bitmap.getWidth(),
					(float) getHeight() / m_bitmap.getHeight()));
			m_placed = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		place();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			m_startSpan = span(event);
			m_startScale = m_scale;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				if (m_startSpan > 0) {
					m_scale = m_startScale * span(event) / m_startSpan;
				}
			} else {
				m_centerX += event.getX() - m_lastX;
				m_centerY += event.getY() - m_lastY;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on dragging from where it is
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			m_lastX = event.getX(stays);
			m_lastY = event.getY(stays);
			invalidate();
			return true;
		}
		m_lastX = event.getX();
		m_lastY = event.getY();
		invalidate();
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
