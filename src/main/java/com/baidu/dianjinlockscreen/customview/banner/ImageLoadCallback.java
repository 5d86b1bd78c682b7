/*
 * Handles an image load started by AutoFlingBannerAdapter.bindView for a banner view. On success
 * it stretches the bitmap over the whole page; on failure it keeps the padded placeholder.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvania.library.image.loader.ImageLoadTask;
import com.norvania.library.util.DensityUtils;

final class ImageLoadCallback implements ImageLoadTask.Listener {
  final AutoFlingBannerAdapter adapter;

  ImageLoadCallback(AutoFlingBannerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onLoadStart(View view) {

  }

  @Override
  public final void onLoadFailed(View view) {
    // The 50 dp vertical padding matches the placeholder layout set by bindView and uses the
    // context the adapter saved.
    view.setPadding(0, (int) DensityUtils.dip2px(adapter.context, 50), 0, (int) DensityUtils.dip2px(adapter.context, 50));
  }

  @Override
  public final void onLoadSuccess(View view, Bitmap bitmap) {
    ImageView imageView = (ImageView) view;
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setPadding(0, 0, 0, 0);
    imageView.setImageBitmap(bitmap);
  }

  @Override
  public final void onLoadCancel(View view) {
  }
}
