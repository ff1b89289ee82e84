/*
 * Presenter for the more-templates screen. It lists remote templates and downloads a chosen one as
 * a local template. Remote pages arrive through onSuccess and onFailure and are merged into works,
 * which also backs the grid adapter. Tapping an item shows a progress dialog and asks the API for
 * details, and a loader runs LoadWorksTask on selectedWorks. onLoadFinished then closes the
 * dialog, reports the outcome and sets RESULT_OK on success.
 */
package com.syrovio.pixel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.syrovio.pixel.network.PixelApi;
import com.syrovio.pixel.network.ResultCallback;
import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.TemplateItem;
import com.syrovio.pixel.model.TemplateListResponse;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.ui.gallery.WorksAdapter;
import com.syrovio.pixel.ui.loading.AsyncDataLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TemplateMorePresenter extends BasePresenter implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Boolean>, ResultCallback<TemplateListResponse> {
	
	/**
	 * Package-private because LoadWorksTask reads it, so it must be set before that loader's task
	 * runs.
	 */
	Artwork selectedWorks;
	/**
	 * When true, the next successful page replaces the list instead of being appended; both result
	 * callbacks reset it to false.
	 */
	boolean refreshing; 
	
	private TemplateMoreView view;
	
	private ProgressDialog progressDialog;
	/**
	 * Holds every page loaded so far; item positions in the grid index into this list.
	 */
	private List<TemplateItem> works = new ArrayList<TemplateItem>();
	private boolean loadingMore; 

	public TemplateMorePresenter(IUserInterface userInterface) {
		super(userInterface);
		this.view = (TemplateMoreView) userInterface;
	}

	@Override
	public Loader<Boolean> onCreateLoader(int id, Bundle args) {
		return new AsyncDataLoader<Boolean>(activity, new LoadWorksTask(this));
	}

	@Override
	public void onFailure() {
		// The pull-to-refresh indicator is stopped only if a refresh was in progress; a failed
		// load that was not a refresh leaves it alone.
		if (refreshing) {
			view.getRefreshLayout().refreshComplete();
		}
		loadingMore = false;
		refreshing = false;
	}

	@Override
	public void onLoaderReset(Loader<Boolean> loader) {
		
	}

	@Override
	public void onLoadFinished(Loader<Boolean> loader, Boolean success) {
		if (success) {
			// RESULT_OK is what TemplatePresenter.onActivityResultHandled checks before reloading
			// its list.
			activity.setResult(Activity.RESULT_OK);
		}
		// This relies on progressDialog having been created by onItemClick; if the loader finishes
		// before any item was tapped, it is null.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(activity, success ? "下载成功" : "下载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(TemplateListResponse response) {
		GridView gridView = view.getGridView();
		WorksAdapter worksAdapter = (WorksAdapter) gridView.getAdapter();
		List<TemplateItem> current = Arrays.asList(response.templates);
		// For example, with 20 items already listed and a 10-item response, a refresh leaves 10
		// and a normal load leaves 30.
		if (refreshing) {
			works.clear();
			view.getRefreshLayout().refreshComplete();
		}
		works.addAll(current);
		// The adapter receives this same list instance each time.
		worksAdapter.setItems(works);
		loadingMore = false;
		refreshing = false;
	}

	public void loadData() {
		WorksAdapter worksAdapter = (WorksAdapter) view.getGridView().getAdapter();
		worksAdapter.setOnItemClickListener(this);
		PtrClassicFrameLayout refreshLayout = view.getRefreshLayout();
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new PullRefreshHandler(this));
		// The first load runs 100 ms after this call, on the refresh layout's message queue.
		refreshLayout.postDelayed(new InitialLoadRunnable(this, refreshLayout), 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog appears before the request, and onLoadFinished is what dismisses it.
		progressDialog = this.view.showProgressDialog();
		TemplateItem item = works.get(position);
		PixelApi.fetchPixmapDetail(activity, item.thumbnailUrl, new PixmapDetailCallback(this));
	}
}
