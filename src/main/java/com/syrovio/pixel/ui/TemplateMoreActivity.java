/*
 * Screen that shows downloadable templates in a pull-to-refresh grid. TemplateMorePresenter reads
 * the grid, the refresh layout and the progress dialog through this view's getters and fills the
 * WorksAdapter. Everything it uses must exist before presenter.loadData runs.
 */
package com.syrovio.pixel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.syrovio.pixel.ui.gallery.WorksAdapter;
import com.fdhs.bcxn.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@BindPresenter(TemplateMorePresenter.class)
public final class TemplateMoreActivity extends BaseActivity implements TemplateMoreView {
	
	private TemplateMorePresenter presenter;
	private GridView gridView;
	private PtrClassicFrameLayout refreshLayout;

	public static Intent createIntent(Context context) {
		return new Intent(context, TemplateMoreActivity.class);
	}
	
	@Override
	public PtrClassicFrameLayout getRefreshLayout() {
		return refreshLayout;
	}
	
	@Override
	public GridView getGridView() {
		return gridView;
	}
	
	@Override
	public ProgressDialog showProgressDialog() {
		// The dialog cannot be cancelled by the user; the caller gets it back and must dismiss it
		// itself, as onLoadFinished does.
		ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("下载中");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
	}
	
	@Override
	public BaseActivity getContextForPresenter() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = (TemplateMorePresenter) basePresenter;
		setContentView(R.layout.activity_template_more);
		TextView title = (TextView) findViewById(R.id.topBar_title);
		title.setText("更多模板");
		View backBtn = findViewById(R.id.topBar_left_btn);
		backBtn.setOnClickListener(new TemplateMoreBackListener(this));
		gridView = (GridView) findViewById(R.id.rv_list);
		// The adapter must be a WorksAdapter and be attached before loadData, which casts it and
		// sets its click listener.
		WorksAdapter adapter = new WorksAdapter();
		gridView.setAdapter(adapter);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		// This call comes after both getters have values; loadData reads the grid and the refresh
		// layout at once.
		presenter.loadData();
	}
}
