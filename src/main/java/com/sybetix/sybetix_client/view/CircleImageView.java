/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the shorter side.
 */
package com.sybetix.sybetix_client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import net.frakbot.imageviewex.ImageViewNext;

/**
 * 圆形头像，图片由 setUrl 加载
 */
public class CircleImageView extends ImageViewNext {

	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw because the size can change; a 100 by 60 view gets
		// radius 30 centred at (50, 30).
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from reaching whatever is drawn after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
