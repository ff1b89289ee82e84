/*
 * Presenter for the share screen. init resolves the work from the retained instance or from
 * WorkCache, shows its bitmap, sets the title from the action code and hides the WeChat and QQ
 * buttons when those apps are not installed. onClick then previews, shares, saves or adds the work
 * as a template by view id. Every share and the gallery save use a copy of the bitmap with a white
 * border, a text watermark and a logo, made by drawWatermark.
 */
package com.syrovio.pixel.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovio.pixel.analytics.EventNames;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.util.ShareUtils;
import com.fdhs.bcxn.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WorksSharePresenter extends BasePresenter implements View.OnClickListener {

	Artwork works;
	private WorksShareView view;
	
	public WorksSharePresenter(IUserInterface userInterface) {
		super(userInterface);
		this.view = (WorksShareView) userInterface;
	}
	
	public void init(Bundle args) {
		Intent intent = activity.getIntent();
		final String key = intent.getStringExtra("extra_works");
		// 0 is the default when no action extra is given, and that case leaves the title
		// unchanged.
		int action = intent.getIntExtra("extra_action", 0);
		// The work is looked up by the key the opener passed as extra_works. take removes the
		// entry, so a screen recreated after a configuration change keeps the work it had.
		works = (Artwork) activity.getLastCustomNonConfigurationInstance();
		if (works == null) {
			// works must not be null after this, since the next lines read its bitmap.
			works = WorkCache.getInstance().take(key);
		}
		ImageView previewImageView = view.getPreviewView();
		previewImageView.setOnClickListener(this);
		previewImageView.setImageBitmap(works.bitmap);
		view.getWechatSessionView().setOnClickListener(this);
		view.getWechatTimelineView().setOnClickListener(this);
		view.getQqView().setOnClickListener(this);
		view.getShareView().setOnClickListener(this);
		if (action == 2) {
			view.getTitleView().setText("作品已更新");
		} else if (action == 1) {
			view.getTitleView().setText("作品已保存");
		}
		// Both WeChat buttons depend on the same package; only the QQ button is checked against
		// the QQ package.
		if (!isAppInstalled("com.tencent.mm")) {
			view.getWechatSessionView().setVisibility(View.GONE);
			view.getWechatTimelineView().setVisibility(View.GONE);
		}
		if (!isAppInstalled("com.tencent.mobileqq")) {
			view.getQqView().setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_preview) {
			//预览作品
			WorkCache.getInstance().put(works.toString(), works);
			Intent intent = WorksPreviewActivity.createIntent(activity, works.toString());
			activity.startActivity(intent);
		} else if (id == R.id.iv_wechat_session) {
			//分享到微信好友
			ReporterRegistry.reportEvent(activity, EventNames.shareWorksToSession);
			// Each share builds a new watermarked bitmap from the work, and the work's own bitmap
			// stays unchanged.
			Bitmap watermark = drawWatermark(R.mipmap.icon, "Pixel Plant", works.bitmap);
			ShareUtils.shareImageToWeChat(activity, watermark, SendMessageToWX.Req.WXSceneSession);
		} else if (id == R.id.iv_wechat_timeline) {
			//分享到微信朋友圈
			ReporterRegistry.reportEvent(activity, EventNames.shareWorksToTimeline);
			Bitmap watermark = drawWatermark(R.mipmap.icon, "Pixel Plant", works.bitmap);
			ShareUtils.shareImageToWeChat(activity, watermark, SendMessageToWX.Req.WXSceneTimeline);
		} else if (id == R.id.iv_qq) {
			//分享到QQ好友
			ReporterRegistry.reportEvent(activity, EventNames.shareWorksToQq);
			Bitmap watermark = drawWatermark(R.mipmap.icon, "Pixel Plant", works.bitmap);
			Intent intent = ShareUtils.buildQqShareIntent(activity, watermark);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		} else if (id == R.id.iv_share) {
			//分享到更多app
			Bitmap watermark = drawWatermark(R.mipmap.icon, "Pixel Plant", works.bitmap);
			Intent intent = ShareUtils.buildImageShareIntent(activity, watermark);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		} else if (id == R.id.tv_save) {
			//保存到相册
			String url = saveWorksToGallery(works);
			// insertImage returns null on failure, and isEmpty treats null as empty, so the toast
			// reports failure.
			Toast.makeText(activity, TextUtils.isEmpty(url) ? "保存失败" : "保存成功", Toast.LENGTH_SHORT).show();
		} else if (id == R.id.tv_add_template) {
			//作品添加成模板
			WorkStorage.saveTemplate(activity, works);
			Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	private Bitmap drawWatermark(int logoResId, String watermark, Bitmap src) {
		float ratio = 0.07f;
		// The border is 7% of the source width on every side. For example, a 300x300 source gets
		// padding 21 and a 342x342 result.
		int padding = (int) (src.getWidth() * ratio);
		int width = src.getWidth() + padding * 2;
		int height = src.getHeight() + padding * 2;
		Bitmap dest = Bitmap.createBitmap(width, height, src.getConfig());
		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "ArialBlack.ttf");
		typeface = Typeface.create(typeface, Typeface.BOLD);
		paint.setTypeface(typeface);
		// The text size follows the padding, so 21 gives a size of 6.3 px.
		paint.setTextSize(padding * 0.3f);
		canvas.drawColor(Color.WHITE);
		// The source is centred; for 342 and 300 the offset is 171 - 150 = 21, exactly the
		// padding.
		canvas.drawBitmap(src, (width >> 1) - (src.getWidth() >> 1), (height >> 1) - (src.getHeight() >> 1), paint);
		Rect bounds = new Rect();
		paint.getTextBounds(watermark, 0, watermark.length(), bounds);
		// The text's right edge sits one padding in from the right border.
		float watermarkX = canvas.getWidth() - padding - bounds.width();
		// The baseline sits in the bottom band: 300 + 21 + 10 plus half the text height, where
		// padding / 2 is integer division (21 / 2 = 10).
		float watermarkY = src.getHeight() + padding + (padding / 2) + (bounds.height() / 2);
		canvas.drawText(watermark, watermarkX, watermarkY, paint);
		BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(logoResId);
		// The logo is a square half the padding wide; 21 * 0.5 truncates to 10 px.
		Bitmap logo = Bitmap.createScaledBitmap(drawable.getBitmap(), (int) (padding * 0.5f), (int) (padding * 0.5f), true);
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
		// The logo ends 8 dp to the left of the text's left edge.
		float logoLeft = watermarkX - margin - logo.getWidth();
		// The logo is centred on the same band line as the text; for example, 331 - 5 gives a top
		// of 326 for a 10 px logo.
		float logoTop = src.getHeight() + padding + (padding / 2) - (logo.getHeight() / 2);
		canvas.drawBitmap(logo, logoLeft, logoTop, paint);
		return dest;
	}
	
	private String saveWorksToGallery(Artwork works) {
		// The gallery copy carries the same border and watermark as the shared images.
		Bitmap bitmap = drawWatermark(R.mipmap.icon, "Pixel Plant", works.bitmap);
		return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Pixel Art", "pixel art works");
	}
	
	private boolean isAppInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for packages that are not installed, and
			// the catch turns that into false.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
			return packageInfo!=null;
		} catch(PackageManager.NameNotFoundException e){}
        return false;
	}

}
