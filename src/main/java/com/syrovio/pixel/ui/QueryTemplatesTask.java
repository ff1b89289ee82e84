/*
 * Background task that reads the locally saved templates for TemplatePresenter's loader.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.loading.DataSupplier;

class QueryTemplatesTask implements DataSupplier {
	
	final TemplatePresenter presenter;
	
	QueryTemplatesTask(TemplatePresenter templatePresenter) {
		this.presenter = templatePresenter;
	}

	@Override
	public Object supply() {
		// The returned array is what TemplatePresenter.onLoadFinished receives as its data.
		return WorkStorage.loadTemplates(presenter.activity);
	}

}
