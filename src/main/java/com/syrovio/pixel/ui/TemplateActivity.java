/*
 * Screen that lists saved templates in a grid and opens more templates from the top bar.
 * TemplatePresenter loads the templates in the background and pushes them back through
 * setTemplates. Results from screens this activity starts are forwarded to the presenter, which
 * reloads the list on RESULT_OK. Item clicks go straight to the presenter.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.pixel.analytics.EventNames;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.syrovio.pixel.ui.gallery.PreviewAdapter;
import com.fdhs.bcxn.R;

import java.util.List;

@BindPresenter(TemplatePresenter.class)
public final class TemplateActivity extends BaseActivity implements TemplateView {
	
	private TemplatePresenter presenter;
	private GridView gridView;

	public static Intent createIntent(Context context) {
		return new Intent(context, TemplateActivity.class);
	}
	
	@Override
	public void setTemplates(List<Artwork> templates) {
		// This relies on onCreate having installed a PreviewAdapter; any other adapter type makes
		// this cast fail.
		PreviewAdapter adapter = (PreviewAdapter) gridView.getAdapter();
		adapter.setItems(templates);
	}
	
	@Override
	public BaseActivity getContextForPresenter() {
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This forwarding is how a successful download on the more-templates screen refreshes this
		// list.
		presenter.onActivityResultHandled(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = (TemplatePresenter) basePresenter;
		setContentView(R.layout.activity_template);
		TextView title = (TextView) findViewById(R.id.topBar_title);
		title.setText("模板");
		View backBtn = findViewById(R.id.topBar_left_btn);
		// The right button, hidden by the layout, opens more templates; the listener tells it apart
		// from backBtn.
		ImageView moreIcon = (ImageView) findViewById(R.id.topBar_right_btn);
		moreIcon.setVisibility(View.VISIBLE);
		// One listener serves both buttons and receives both views, so it can tell which one was
		// pressed.
		TemplateTopBarListener topBarListener = new TemplateTopBarListener(this, backBtn, moreIcon);
		moreIcon.setOnClickListener(topBarListener);
		backBtn.setOnClickListener(topBarListener);
		
		gridView = (GridView) findViewById(R.id.rv_list);
		// The adapter must be attached before presenter.init, because the load that init starts
		// ends in setTemplates, which reads it back from the grid.
		PreviewAdapter adapter = new PreviewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(presenter);
		presenter.init(savedInstanceState);
		// Logs one analytics event each time the screen is created, including recreations.
		ReporterRegistry.reportEvent(this, EventNames.enterTemplate);
	}
	
}
