/*
 * Lists the saved works and acts on one of them. Loader 0 runs WorksLoadTask; `onLoadFinished`
 * refills the works list, hands it to the grid adapter and switches between the list and the empty
 * state. Tapping an item records it as `selectedWork` and opens WorkOptionsDialog. The dialog's
 * choice comes back through `onMenuAction` to share, edit or delete that work, and a delete
 * reloads the list.
 */
package com.syrovio.pixel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewSwitcher;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.ui.gallery.PreviewAdapter;
import com.syrovio.pixel.ui.loading.AsyncDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyWorksPresenter extends BasePresenter
        implements LoaderManager.LoaderCallbacks<Artwork[]>, AdapterView.OnItemClickListener, WorkItemListener
{
    private MyWorksView view;
    /**
     * Holds the last load result; its positions match the grid's item positions because the
     * adapter is given this list.
     */
    private List<Artwork> works;
    /**
     * Set on an item tap and read by `onMenuAction`, which expects a tap to have come first.
     */
    private Artwork selectedWork;

    public MyWorksPresenter(IUserInterface paramIUserInterface)
    {
        super(paramIUserInterface);
        this.works = new ArrayList<>();
        this.view = ((MyWorksView)paramIUserInterface);
    }

    private void loadWorks()
    {
        // `initLoader` reuses loader 0 if it already exists, and `forceLoad` runs it again, so
        // calling this after a delete refreshes the list.
        this.activity.getSupportLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader<Artwork[]> onCreateLoader(int paramInt, Bundle paramBundle)
    {
        return new AsyncDataLoader<>(this.activity, new WorksLoadTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.selectedWork = this.works.get(position);
        // The work is cached under its `toString()` key, and the same key goes to the dialog as
        // "extra_works".
        WorkCache.getInstance().put(this.selectedWork.toString(), this.selectedWork);
        WorkOptionsDialog dialog = new WorkOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_works", this.selectedWork.toString());
        dialog.setArguments(bundle);
        dialog.setWorkItemListener(this);
        dialog.show(this.activity.getSupportFragmentManager(), WorkOptionsDialog.class.getSimpleName());
    }

    @Override
    public void onLoadFinished(Loader<Artwork[]> paramLoader, Artwork[] paramArrayOfArtwork)
    {
        // The list is refilled in place rather than replaced.
        this.works.clear();
        this.works.addAll(Arrays.asList(paramArrayOfArtwork));
        ((PreviewAdapter)this.view.getGridView().getAdapter()).setItems(this.works);
        ViewSwitcher switcher = this.view.getViewSwitcher();
        // The second child is the empty state
        if (this.works.isEmpty())
        {
            if (switcher.getDisplayedChild() == 0)
                switcher.showNext();
        }
        else if (switcher.getDisplayedChild() == 1)
            switcher.showPrevious();
    }

    @Override
    public void onLoaderReset(Loader<Artwork[]> paramLoader)
    {
    }

    @Override
    public void onMenuAction(int action)
    {
        // Action 1 opens sharing in mode 0, 2 reopens the canvas for a work that is not new, and 3
        // deletes the work and reloads; any other value does nothing.
        if (action == 1)
        {
            // The work is put in the cache again before each launch, which keeps its key valid
            // even if the entry was taken since the tap.
            WorkCache.getInstance().put(this.selectedWork.toString(), this.selectedWork);
            Intent intent = WorksShareActivity.createIntent(this.activity, this.selectedWork.toString(), 0);
            this.activity.startActivity(intent);
        }
        else if (action == 2)
        {
            WorkCache.getInstance().put(this.selectedWork.toString(), this.selectedWork);
            Intent intent = CanvasActivity.createIntent(this.activity, this.selectedWork.toString(), false);
            this.activity.startActivity(intent);
        }
        else if (action == 3)
        {
            WorkStorage.deleteMyWork(this.activity, this.selectedWork);
            loadWorks();
        }
    }

    /**
     * Starts the first load; MyWorksActivity calls this after its views and adapter are set.
     */
    public void init(Bundle paramBundle)
    {
        loadWorks();
    }
}
