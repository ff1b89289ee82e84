/*
 * Background task that downloads the image of presenter.selectedWorks, parses its stored pixel
 * JSON into entries, and saves the result as a local template. It returns true only if every step
 * succeeds, and TemplateMorePresenter.onLoadFinished reads that value as the download result.
 */
package com.syrovio.pixel.ui;

import android.graphics.Bitmap;

import com.syrovio.pixel.network.PixelApi;
import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.loading.DataSupplier;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

class LoadWorksTask implements DataSupplier {
	
	final TemplateMorePresenter presenter;

	LoadWorksTask(TemplateMorePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Object supply() {
		boolean result = false;
		try {
			String imageUrl = PixelApi.buildResourceUrl(presenter.selectedWorks.resourceId);
	        // Glide's get() blocks until the image is decoded at 300x300, so this must run off the
	        // main thread.
	        Bitmap image = Glide.with(presenter.activity).load(imageUrl).asBitmap().into(300, 300).get();
	        presenter.selectedWorks.bitmap = image;
	        Gson gson = new Gson();
	        // The bitmap is already set on the work at this point, so a parse or save failure
	        // still leaves it changed.
	        presenter.selectedWorks.entries = gson.fromJson(presenter.selectedWorks.pixelJson, PixelEntry[].class);
	        WorkStorage.saveTemplate(presenter.activity, presenter.selectedWorks);
	        result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
