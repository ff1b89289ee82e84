/*
 * Settings screen with a title, a back button and three rows for rating, sharing and feedback. The
 * rows are handled by its presenter, which tells them apart by view id.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;

@BindPresenter(SettingsPresenter.class)
public final class SettingsActivity extends BaseActivity implements IUserInterface {
	
	private SettingsPresenter presenter;

	public static Intent createIntent(Context context) {
		return new Intent(context, SettingsActivity.class);
	}
	
	@Override
	public BaseActivity getContextForPresenter() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// basePresenter is cast to the type named in @BindPresenter, so the two must match or this
		// cast throws.
		presenter = (SettingsPresenter) basePresenter;
		setContentView(R.layout.activity_settings);
		TextView title = (TextView) findViewById(R.id.topBar_title);
		title.setText("设置");
		// The back button gets its own listener, so it is not handled by the presenter's id
		// switch.
		findViewById(R.id.topBar_left_btn).setOnClickListener(new SettingsBackListener(this));
		// All three rows share one listener, so each row's id must match a branch in
		// SettingsPresenter.onClick or clicks on it do nothing.
		findViewById(R.id.ll_pinfen).setOnClickListener(presenter);
		findViewById(R.id.ll_share).setOnClickListener(presenter);
		findViewById(R.id.ll_feedback).setOnClickListener(presenter);
	}
	
}
