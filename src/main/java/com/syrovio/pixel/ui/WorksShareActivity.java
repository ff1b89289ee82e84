/*
 * Screen shown after a work is saved or updated, with a preview and buttons to share, save to the
 * gallery or add as a template. It only finds and exposes its views; WorksSharePresenter wires
 * their clicks and fills them in init. The presenter's work is handed over across configuration
 * changes.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;

@BindPresenter(WorksSharePresenter.class)
public final class WorksShareActivity extends BaseActivity implements WorksShareView {
	
	private WorksSharePresenter presenter;
	private TextView titleView;
	private ImageView previewView;
	private ImageView wechatSessionView;
	private ImageView wechatTimelineView;
	private ImageView qqView;
	private ImageView shareView;

	/**
	 * The key in works must already be in WorkCache. action 1 titles the screen as saved and 2 as
	 * updated; any other value keeps the layout's title.
	 */
	public static Intent createIntent(Context context, String works, int action) {
		Intent intent = new Intent(context, WorksShareActivity.class);
		intent.putExtra("extra_works", works);
		intent.putExtra("extra_action", action);
		return intent;
	}
	
	@Override
	public TextView getTitleView() {
		return titleView;
	}
	
	@Override
	public ImageView getPreviewView() {
		return previewView;
	}
	
	@Override
	public ImageView getWechatSessionView() {
		return wechatSessionView;
	}
	
	@Override
	public ImageView getWechatTimelineView() {
		return wechatTimelineView;
	}
	
	@Override
	public ImageView getQqView() {
		return qqView;
	}
	
	@Override
	public ImageView getShareView() {
		return shareView;
	}
	
	@Override
	public BaseActivity getContextForPresenter() {
		return this;
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The presenter reads this object back in init, so the work survives rotation even though
		// WorkCache no longer holds it.
		return presenter.works;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = (WorksSharePresenter) basePresenter;
		setContentView(R.layout.activity_works_share);
		ImageView leftButton = (ImageView) findViewById(R.id.topBar_left_btn);
		// The left button is shown with a close icon instead of the layout's own image.
		leftButton.setImageResource(R.mipmap.ic_close);
		leftButton.setOnClickListener(new WorksShareBackListener(this));
		titleView = (TextView) findViewById(R.id.action_title);
		previewView = (ImageView) findViewById(R.id.iv_preview);
		wechatSessionView = (ImageView) findViewById(R.id.iv_wechat_session);
		wechatTimelineView = (ImageView) findViewById(R.id.iv_wechat_timeline);
		qqView = (ImageView) findViewById(R.id.iv_qq);
		shareView = (ImageView) findViewById(R.id.iv_share);
		findViewById(R.id.tv_save).setOnClickListener(presenter);
		// Save and add-template go to the presenter, which tells them apart by view id.
		findViewById(R.id.tv_add_template).setOnClickListener(presenter);
		// init runs last, because it reads every view field through the getters set above.
		presenter.init(savedInstanceState);
	}
	
}
