/*
 * Supplies the square-crop layout and its return and send button ids to the upload base activity,
 * and shapes each picked bitmap by cropping its centre square.
 */
package biz.norlezo.cloudsee.dingding.moduleclipimg;

import android.graphics.Bitmap;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.moduleuploadimg.UpLoadImgActivity;

/**
 * 网页请求上传正方形图片(cloudsc6://UPLOADSQUAREIMG?...)：选中的图片裁成居中的正方形再上传
 */
public class ClipImgActivity extends UpLoadImgActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_clipimg;
	}

	@Override
	protected int getReturnId() {
		return R.id.activity_clipimg_return;
	}

	@Override
	protected int getSendId() {
		return R.id.activity_clipimg_send;
	}

	@Override
	protected Bitmap shape(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For 800 by 600, side is 600 and the crop starts at x 100, y 0.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}
}
