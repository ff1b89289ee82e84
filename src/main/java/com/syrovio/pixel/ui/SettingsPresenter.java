/*
 * Handles clicks on the settings rows by view id. Depending on the row, it opens the app's store
 * page, starts a text share or opens the feedback screen.
 */
package com.syrovio.pixel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.util.ShareUtils;
import com.fdhs.bcxn.R;

public class SettingsPresenter extends BasePresenter implements View.OnClickListener {

	public SettingsPresenter(IUserInterface userInterface) {
		super(userInterface);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Builds a market: URI from this app's own package name, so it always points at the
		// installed app's store entry.
		if (id == R.id.ll_pinfen) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
                // Passing 0 for both animations turns off the screen transition.
                activity.overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e) {
                // No app store on the device takes the link.
                e.printStackTrace();
            }
		} else if (id == R.id.ll_share) {
			// Only the store link is wrapped in a try, so here startActivity runs without a catch
			// for ActivityNotFoundException.
			Intent intent = ShareUtils.buildTextShareIntent("hi~我发现了一个超好玩的像素画手绘工具，" +
					"我在这画了很多作品呢，你也快来吧。");
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
		} else if (id == R.id.ll_feedback) {
			// The rows are matched by id, so a click on a view with any other id falls through
			// every branch and does nothing.
			FeedbackAPI.openFeedbackActivity(activity);
		}
	}
	

}
