/*
 * Callback pair for a single tap and a long press on an image.
 */
package biz.norlezo.cloudsee.dingding.moduleshowwebimage;

public interface OnImageTouchedListener {
	public void onImageTouched();
	public void onImageLongTouched();
}
