/*
 * Binds its views, registers for the preview surface's callbacks, opens the camera in onResume
 * once CAMERA permission is held, and tries to decode every preview frame until one holds a QR
 * code. onPause stops and releases the camera, so each resume opens a fresh one; denial of the
 * permission finishes the screen.
 */
package com.peldalio.xczyz_app.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Reflex;

/**
 * 扫描二维码：识别相机预览中的二维码，把内容放在"result"中返回
 */
public class CaptureActivity extends ForwardActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Button back;
	private TextView title;
	private SurfaceView preview;
	private Camera camera;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Reflex.loadViewForActivityOnCreate(this, R.layout.activity_capture);
		title.setText("扫一扫");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// Attached here directly because after a pause the surface can already exist, and then no
		// new surfaceCreated callback would arrive.
		surfaceCreated(preview.getHolder());
	}

	/** 拒绝相机权限时关闭扫描；允许时回到onResume打开相机 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera == null) {
			return;
		}
		// The callback is cleared before stopping so no frame reaches onPreviewFrame after
		// release.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Also called by the holder; without camera permission the camera is still null here, so the
	 * call throws and the catch only logs it.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 预览帧（NV21，前width*height字节为亮度）中找到二维码即返回
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// The whole frame is the crop with no horizontal flip; for example, a 640x480 preview
			// reads the first 307200 bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Further frames are stopped first so a second decode cannot set the result and finish
			// again.
			cam.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (Exception e) {
			// 此帧中没有二维码，等下一帧
		}
	}
}
