package com.MitaZa.Common.CustomActivity;

import android.os.Bundle;
import android.view.View;

import app.dialog.SingleButtonDialog;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.toast.ToastBase;

/**
 * Activity that shows the pages of one layout one at a time, numbered from 1, and saves on the
 * last page; loading, saving and polling are the ABM base's, driven through the WizardCallback set
 * with setWizardCallback, which must be set before onCreate.
 */
public class CustomActivityWizardBase extends CustomActivityABMBase implements View.OnClickListener {

	public int pageCount;
	public int nextButtonId, backButtonId, finishButtonId, cancelButtonId;
	public int[] pageLayoutIds;
	public int currentPage;
	public WizardCallback wizardCallback;

	/**
	 * The save caption replaces the ABM base's saved message as the toast of a successful save.
	 */
	public CustomActivityWizardBase(int layoutId, int pageCount, int nextButtonId, int backButtonId, int finishButtonId, int cancelButtonId, int saveCaptionStringId, ToastBase toast, AppInfo preferences, LabelLoader config, Boolean usePrivateKey) {
		super(layoutId, toast, preferences, config, usePrivateKey);
		this.pageCount = pageCount;
		this.nextButtonId = nextButtonId;
		this.backButtonId = backButtonId;
		this.finishButtonId = finishButtonId;
		this.cancelButtonId = cancelButtonId;
		savedMessageId = saveCaptionStringId;
	}

	/**
	 * Hands the wizard's steps to the ABM base: after the callback's restoreState the pages are
	 * asked for and page 1 is shown; the check before saving is canSubmit on the current page.
	 */
	public void setWizardCallback(WizardCallback in) {
		wizardCallback = in;
		setCallback(new LoadSaveCallback() {
			@Override
			public void restoreState(Bundle savedInstanceState) {
				wizardCallback.restoreState(savedInstanceState);
				pageLayoutIds = new int[pageCount];
				wizardCallback.setPageLayoutIds(pageLayoutIds);
				showPage(1);
				for (int id : new int[] {nextButtonId, backButtonId, finishButtonId, cancelButtonId})
					findViewById(id).setOnClickListener(CustomActivityWizardBase.this);
			}
			@Override
			public Boolean loadInBackground() {
				return wizardCallback.isDataReady();
			}
			@Override
			public void onLoadSuccess() {
				wizardCallback.performInitialLoad();
			}
			@Override
			public Boolean checkAccess(ToastBase toast) {
				return wizardCallback.canSubmit(currentPage, toast);
			}
			@Override
			public Boolean save(String token, int deviceAccountId) {
				return wizardCallback.saveData(token, deviceAccountId);
			}
			@Override
			public int resolveCode(int code) {
				return wizardCallback.resolveIcon(code);
			}
		});
	}

	/**
	 * Shows only the given page; next is shown except on the last page, back except on page 1 and
	 * finish only on the last page.
	 */
	public void showPage(int page) {
		currentPage = page;
		for (int i = 0; i < pageCount; i++)
			findViewById(pageLayoutIds[i]).setVisibility(i == page - 1 ? View.VISIBLE : View.GONE);
		findViewById(nextButtonId).setVisibility(page < pageCount ? View.VISIBLE : View.GONE);
		findViewById(backButtonId).setVisibility(page > 1 ? View.VISIBLE : View.GONE);
		findViewById(finishButtonId).setVisibility(page == pageCount ? View.VISIBLE : View.GONE);
	}

	/**
	 * Moves on one page without asking the callback; on the last page it stays.
	 */
	public void goToNextPage() {
		if (currentPage < pageCount)
			showPage(currentPage + 1);
	}

	/**
	 * Next moves on once canGoForward and canExitPage allow it, back once canGoBack does, finish
	 * saves, and cancel asks before closing the wizard without saving.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == nextButtonId) {
				if (wizardCallback.canGoForward(currentPage, getToast()) && wizardCallback.canExitPage(currentPage, getToast()))
					goToNextPage();
			} else if (v.getId() == backButtonId) {
				if (wizardCallback.canGoBack(currentPage, getToast()))
					showPage(currentPage - 1);
			} else if (v.getId() == finishButtonId) {
				saveItem();
			} else if (v.getId() == cancelButtonId) {
				SingleButtonDialog dialog = new SingleButtonDialog(this, getConfig());
				dialog.setListener(new SingleButtonDialog.SingleButtonListener() {
					@Override
					public void onPositive() {
						finish();
					}
					@Override
					public void onNegative() {}
				});
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The steps of a wizard; page numbers start at 1 and the checks show their own message through
	 * the toast they are given.
	 */
	public interface WizardCallback {
		void setPageLayoutIds(int[] pageLayoutIds);
		int resolveIcon(int code);
		Boolean isDataReady();
		void performInitialLoad();
		Boolean canGoForward(int page, ToastBase toast);
		Boolean canGoBack(int page, ToastBase toast);
		Boolean canSubmit(int page, ToastBase toast);
		Boolean canExitPage(int page, ToastBase toast);
		Boolean saveData(String token, int deviceAccountId);
		void restoreState(Bundle savedInstanceState);
	}
}
