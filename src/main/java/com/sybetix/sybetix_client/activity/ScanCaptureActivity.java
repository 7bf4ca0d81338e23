/*
 * Scans a QR code from the camera preview. On the first frame that decodes, it opens
 * ScanResultActivity with this activity's own extras and closes itself. The camera is opened in
 * onResume and released in onPause, while the preview surface arrives through SurfaceHolder
 * callbacks. Preview starts only once both the camera and the surface exist, whichever comes last.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.io.IOException;

/**
 * 扫描门店二维码，识别后进入支付页
 */
public class ScanCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	Camera camera;
	SurfaceHolder surfaceHolder;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
		navigationBar.callback = this;
		navigationBar.setTitle(getResources().getString(R.string.scan));
		navigationBar.setLeftButton(R.drawable.nav_bar_return);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// When the activity resumes after a pause, the surface may already exist, so the preview
		// starts here; otherwise surfaceCreated starts it.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps a later onResume from starting a preview on a surface that is
		// gone.
		surfaceHolder = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview callback is removed before release so that no more frames arrive for the
			// released camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame is read as YUV data whose leading luminance plane covers the whole preview
		// size, with no crop and no mirroring.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// A frame with no readable code just returns; the camera keeps sending frames and the
			// next one is tried.
			return;
		} finally {
			// reset sits in finally so that every attempt, whether it decodes or not, starts the
			// reader fresh.
			reader.reset();
		}
		// Releasing the camera first stops further frames, so the result page is opened only once.
		releaseCamera();
		Intent intent = new Intent(this, ScanResultActivity.class);
		// The result page receives only the extras this activity was started with.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
}
