/*
 * Full-screen preview of a work's bitmap with pinch zoom from PhotoViewAttacher. The work is
 * passed as a WorkCache key through the intent, and it is kept across configuration changes
 * through the non-configuration instance. A tap on the photo closes the screen.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 展示制作的作品
 *
 */
@BindPresenter(BasePresenter.class)
public final class WorksPreviewActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, IUserInterface {
	private PhotoViewAttacher photoViewAttacher;
	private Artwork works;
	
	/**
	 * The caller must put the work into WorkCache under this key first, as WorksSharePresenter
	 * does before starting this screen.
	 */
	public static Intent createIntent(Context context, String works) {
		Intent intent = new Intent(context, WorksPreviewActivity.class);
		intent.putExtra("extra_works", works);
		return intent;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Any tap on the photo closes the preview, whatever the tap position.
		finish();
	}
	
	@Override
	public BaseActivity getContextForPresenter() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_works_preview);
		ImageView imageView = (ImageView) findViewById(R.id.iv_works_preview);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		String key = getIntent().getStringExtra("extra_works");
		// The bitmap comes from the cached work stored under the key passed by createIntent. take
		// removes the entry, so a screen recreated after a configuration change keeps the work it
		// had.
		works = (Artwork) getLastCustomNonConfigurationInstance();
		if (works == null) {
			works = WorkCache.getInstance().take(key);
		}
		// This assumes a work was found; if the key is missing from the cache and nothing was
		// retained, works is null here.
		imageView.setImageBitmap(works.bitmap);
		// The attacher is updated after the bitmap is set, so its zoom matrix fits the new image.
		photoViewAttacher.update();
		photoViewAttacher.setOnPhotoTapListener(this);
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The instance handed back here is what onCreate reads after a configuration change.
		return works;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The attacher is released when the screen is destroyed.
		photoViewAttacher.cleanup();
	}
	
}
