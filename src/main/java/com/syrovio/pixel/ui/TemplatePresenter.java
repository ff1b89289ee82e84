/*
 * Presenter for the local templates screen. It loads saved templates with a loader, shows them in
 * the grid and opens an options dialog when one is tapped. The dialog calls back through
 * onMenuAction to open the template on the canvas or delete it. Deletes and RESULT_OK results from
 * started screens both trigger a reload.
 */
package com.syrovio.pixel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.loading.AsyncDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplatePresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<Artwork[]>, AdapterView.OnItemClickListener, WorkItemListener {

	/**
	 * Set on each item click and read by onMenuAction, so menu actions always apply to the last
	 * template tapped.
	 */
	private Artwork selectedWorks;
	private List<Artwork> works = new ArrayList<Artwork>();
	
	private TemplateView view;

	public TemplatePresenter(IUserInterface userInterface) {
		super(userInterface);
		this.view = (TemplateView) userInterface;
	}
	
	private void loadWorks() {
		// With the same id 0, initLoader reuses the existing loader; forceLoad makes it query
		// again, which is how deletes and results refresh the list.
		activity.getSupportLoaderManager().initLoader(0, null, this).forceLoad();
	}

	@Override
	public Loader<Artwork[]> onCreateLoader(int id, Bundle args) {
		return new AsyncDataLoader<Artwork[]>(activity, new QueryTemplatesTask(this));
	}

	@Override
	public void onMenuAction(int action) {
		// Action codes from the options dialog: 2 opens the template on the canvas and 3 deletes
		// it; any other code does nothing.
		if (action == 2) {
			// open the selected template on the canvas
			WorkCache.getInstance().put(selectedWorks.toString(), selectedWorks);
			Intent intent = CanvasActivity.createIntent(activity, selectedWorks.toString(), false);
			activity.startActivity(intent);
		} else if (action == 3) {
			// delete the selected template and reload the list
			WorkStorage.deleteTemplate(activity, selectedWorks);
			loadWorks();
		}
	}
	
	public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			loadWorks();
		}
	}
	
	public void init(Bundle bundle) {
		loadWorks();
	}

	@Override
	public void onLoaderReset(Loader<Artwork[]> loader) {
		
	}

	@Override
	public void onLoadFinished(Loader<Artwork[]> loader, Artwork[] data) {
		// The list is replaced rather than merged, and the view receives this same list instance.
		works.clear();
		works.addAll(Arrays.asList(data));
		view.setTemplates(works);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Artwork work = works.get(position);
		selectedWorks = work;
		// The options dialog receives only this key in its arguments, so the work has to be cached
		// under it first.
		WorkCache.getInstance().put(work.toString(), work);
		WorkOptionsDialog dialog = new WorkOptionsDialog();
		Bundle args = new Bundle();
		args.putString("extra_works", work.toString());
		// The dialog is shown with its share option hidden.
		args.putBoolean("extra_share_button_hidden", true);
		dialog.setArguments(args);
		dialog.setWorkItemListener(this);
		dialog.show(activity.getSupportFragmentManager(), WorkOptionsDialog.class.getSimpleName());
	}
}
