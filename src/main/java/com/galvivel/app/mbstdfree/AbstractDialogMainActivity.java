/*
 * Shows the main screen's dialog fragments (page title, export type, themes, pen settings, group
 * colour, data management, trash and about screens) and runs its AsyncTask jobs: mb file import
 * and export, classic data copy, restore, PDF and PNG export, emptying the trash and copying a
 * page. Show methods that take a listener or group cell store it in an activity field before
 * showing the fragment, and the fragment reads it back through its activity when a button is
 * pressed. Each task pairs with a ProgressDialog field that is built on demand. onPreExecute shows
 * that dialog, and onPostExecute or onCancelled dismisses it and nulls the dialog field. onPause
 * dismisses every open dialog and cancels each task it holds. Exported PDF and PNG files are
 * opened or shared according to the export media type chosen last in the export-type dialog, while
 * subclasses supply the board view, screen state and the reload and apply-settings hooks declared
 * abstract here.
 */
package com.galvivel.app.mbstdfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.cmd.AddPageCmd;
import com.galvivel.app.mbpro.cmd.CopyPageCmd;
import com.galvivel.app.mbpro.cmd.TrashPageCmd;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.migration.AbstractClassicDataCopyTask;
import com.galvivel.app.mbpro.db.migration.AbstractMbFileExportTask;
import com.galvivel.app.mbpro.db.migration.AbstractMbFileImportTask;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.dm.DataManagementOptionDialogFragmentActionListener;
import com.galvivel.app.mbpro.dm.DataManagementType;
import com.galvivel.app.mbpro.export.ExportType;
import com.galvivel.app.mbpro.export.ExportTypeSelectionListener;
import com.galvivel.app.mbpro.export.IExportMenuItem;
import com.galvivel.app.mbpro.io.DataLoadSimpleVersion123;
import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.io.data.PageJson;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.pdf.PdfBuilder;
import com.galvivel.app.mbpro.pdf.PngBuilder;
import com.galvivel.app.mbpro.pdf.m.DefaultPage;
import com.galvivel.app.mbpro.pdf.m.IPage;
import com.galvivel.app.mbpro.pen.GroupColorChangeView;
import com.galvivel.app.mbpro.pen.PenConfigView;
import com.galvivel.app.mbpro.preview.IPagePreviewView;
import com.galvivel.app.mbpro.task.SavePageTask;
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.utils.ExternalStorageUtilsForZip;
import com.galvivel.app.mbpro.utils.KitkatCheck;
import com.galvivel.app.mbpro.view.AbstractPageTitleInputDialogFragment;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.IGroupCell;
import com.galvivel.app.mbpro.view.PageTitleInputView;
import com.galvivel.app.mbpro.xpdf.ExternalStorageNotFoundException;
import com.galvivel.app.mbpro.xpdf.ExternalStorageUtilsForPdf;
import com.galvivel.app.mbpro.xpng.ExternalStorageUtilsForPng;
import com.galvivel.app.mbstdfree.export.ExportMenuItem;
import com.galvivel.app.mbstdfree.export.ExportMenuItemListAdapter;
import com.galvivel.app.mbstdfree.pdf.KitkatPdfBuilder;
import com.galvivel.app.mbstdfree.utils.ExternalStorageUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Dialog handling codes.
 */
abstract class AbstractDialogMainActivity extends AbstractBaseActivity
		implements IMainActivity {

	// ///////////////////////////////////////////////////////////////////////
	// ExportTypeSelectionDialogFragment
	private static final String TAG_EXPORT_TYPE_SELECTION_DIALOG = "export_type_selection_dialog";
	/**
	 * Set by showExportTypeSelection and read by ExportTypeSelectionDialogFragment when a row is
	 * tapped; each call replaces it, so only the most recent caller is notified.
	 */
	private ExportTypeSelectionListener _exportTypeSelectionListener;

	/**
	 * Fragment tag shared by showPenSettingsDialogFragment and showGroupColorChangeDialogFragment.
	 */
	private static final String TAG_PEN_SETTINGS_DIALOG = "pen_settings_dialog";

	private static final String TAG_PAGE_CONTENTS_INPUT_DIALOG = "page_contends_input_dialog";

	/**
	 * PageTitleInputDialogFragment
	 */
	public static class MyPageTitleInputDialogFragment extends
			AbstractPageTitleInputDialogFragment {

		/**
		 * Created in onCreateDialog and read in onClick; it stays null until the dialog has been
		 * built, and onClick checks for that before reading the text.
		 */
		private PageTitleInputView pageTitleInputView;

		@Override
		protected String getTitle() {
			return getResources().getString(R.string.d_title_input_contents);
		}

		@Override
		protected String getPositiveButtonLabel() {
			return getResources().getString(R.string.ok_button_label);
		}

		@Override
		protected String getNegativeButtonLabel() {
			return getResources().getString(R.string.cancel_button_label);
		}

		/**
		 * Puts the page UUID and the starting text into the fragment arguments instead of fields,
		 * because the framework keeps the arguments Bundle when it recreates the fragment;
		 * onCreateDialog and onClick both read them back from there.
		 */
		public static MyPageTitleInputDialogFragment getInstance(Page page,
				String contents) {
			MyPageTitleInputDialogFragment dialog = new MyPageTitleInputDialogFragment();
			Bundle args = new Bundle();
			args.putString(BUNDLE_KEY_OF_PAGE_UUID, page.getUuid());
			args.putString(BUNDLE_KEY_OF_CONTENTS, contents);
			dialog.setArguments(args);
			return dialog;
		}

		/**
		 * Seeds the input view with the text from the arguments and hands it to the base class's
		 * createMyInputDialog to be wrapped in a dialog.
		 */
		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			String contents = this.getArguments().getString(
					BUNDLE_KEY_OF_CONTENTS);
			pageTitleInputView = new PageTitleInputView(getActivity(), contents);
			return createMyInputDialog(pageTitleInputView);
		}

		/**
		 * Only the positive button acts. The cast requires the host to be a subclass of this
		 * activity, and a missing UUID in the arguments skips the update.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE
					&& pageTitleInputView != null) {
				String contents = pageTitleInputView.getContents();
				String pageUuid = this.getArguments().getString(
						BUNDLE_KEY_OF_PAGE_UUID);
				if (pageUuid != null) {
					AbstractDialogMainActivity act = (AbstractDialogMainActivity) getActivity();
					act.setPageContents(pageUuid, contents);
				}
			}
		}
	}

	private static final String TAG_THEME_SELECTION_DIALOG = "theme_selection_dialog";

	private static final String TAG_EMPTY_TRASH_CONFIRM_DIALOG = "confirm_empty_trash_dialog";

	private static final String TAG_ABOUT_PREMIUM_MESSAGE_DIALOG = "about_premium_message_dialog";

	private static final String TAG_MANAGE_DATA_OPTION_DIALOG = "manage_data_option_dialog";

	/**
	 * Passed when PdfExportActivity is started; onActivityResult has no branch for this code, so
	 * that activity's result is not processed here.
	 */
	private static final int REQUEST_CODE_FOR_PDF_EXPORT = 100;

	// ///////////////////////////////////////////////////////////////////////
	// SettingsActivity
	private static final int REQUEST_CODE_SETTINGS = 102;

	// ///////////////////////////////////////////////////////////////////////
	// Current Theme Settings.
	//
	private static final int REQUEST_CODE_CURRENT_THEME_SETTINGS = 103;

	/**
	 * Stored by showDataManagementOptionDialog and called by itemSelected when the user confirms a
	 * row; a later call replaces it.
	 */
	private DataManagementOptionDialogFragmentActionListener _manageDataOptionDialogFragmentActionListener;

	/**
	 * Each ProgressDialog field here is built on demand by its matching get...ProgressDialog
	 * method and set back to null when its task ends or onPause runs, so the next run builds a
	 * fresh dialog.
	 */
	private ProgressDialog _classicDataImportProgressDialog;

	/**
	 * Each task field keeps the running AsyncTask so onPause can cancel it. The cleanup of every
	 * task except the page copy task also sets its field back to null.
	 */
	private MyClassicDataCopyTask _classicDataCopyTask;

	private MyMbFileExportTask _mbFileExportTask;

	private ProgressDialog _mbFileExportProgressDialog;

	private MyMbFileImportTask _mbFileImportTask;

	private ProgressDialog _mbFileImportProgressDialog;

	private AboutEulaDialogListener _aboutEulaDialogListener;

	private AboutPremiumDialogListener _aboutPremiumDialogListener;

	private ProgressDialog _exportPdfHtmlFileProgressDialog;

	private MyExportPdfHtmlFileTask _exportPdfHtmlFileTask;

	private ProgressDialog _exportPngFileProgressDialog;

	private MyExportPngFileTask _exportPngFileTask;

	private ProgressDialog _exportKitkatPdfFileProgressDialog;

	private MyExportKitkatPdfFileTask _exportKitkatPdfFileTask;

	private ProgressDialog _restoreMbFilesProgressDialog;

	private MyRestoreMbFilesTask _restoreMbFilesTask;

	private static final String TAG_RESTORE_MB_FILES_DIALOG = "restore_mb_files_dialog";

	private ProgressDialog _emptyTrashProgressDialog;

	private MyEmptyTrashTask _emptyTrashTask;

	/**
	 * Set by showThemeSelection and called from setSelectedThemeName when a theme is confirmed.
	 */
	private ThemeSelectionListener _themeSelectionListener;

	/**
	 * Target group of the group colour dialog. It is stored by showGroupColorChangeDialogFragment
	 * and used by makeGroupColor when OK is pressed with a colour chosen.
	 */
	private IGroupCell _groupCell;

	private ProgressDialog _makePageCopyProgressDialog;

	private MyMakePageCopyTask _makePageCopyTask;

	/**
	 * Defaults to PREVIEW and is set when a row is picked in the export-type dialog. The PDF and
	 * PNG closures read it after the export finishes to choose between opening a viewer and
	 * sending the file.
	 */
	private ExportMediaType _exportMediaType = ExportMediaType.PREVIEW;

	/**
	 * Private, yet ExportTypeSelectionDialogFragment calls it, because nested classes may use the
	 * outer class's private members.
	 */
	private void setExportMediaType(ExportMediaType exportMediaType) {
		this._exportMediaType = exportMediaType;
	}

	protected final ExportMediaType getExportMediaType() {
		return this._exportMediaType;
	}

	/**
	 * Consulted by movePageToTrash and doAddNewPage, where the FINDER and MAP states change what
	 * happens.
	 */
	protected abstract ScreenState getCurrentScreenState();

	/**
	 * Confirmation for deleting the selected page. Yes first moves the page to the trash and, only
	 * if that worked, starts the empty-trash task and clears the list selection.
	 */
	public static class EmptyTrashConfirmDialogFragment extends
			AbstractFilesDialogFragment {
		@Override
		protected void doSomethingWhenYes() {
			AbstractDialogMainActivity act = (AbstractDialogMainActivity) this
					.getActivity();
			// movePageToTrash returns false outside the finder screen, or when getting the list or
			// the data source throws MyNullPointerException; in those cases nothing else happens.
			if (act.movePageToTrash()) {
				act.executeEmptyTrash();
				// Clear selection.
				act.doGetPageListView(new IPageListViewClosure() {
					@Override
					public void call(PageListView pageListView) {
						pageListView.clearSelection();
					}
				});
			}
		}

		/**
		 * No leaves pages, trash and selection unchanged.
		 */
		@Override
		protected void doSomethingWhenNo() {
		}
	}

	/**
	 * Permanently removes trashed pages on the data source's db service and waits for it, so the
	 * spinner stays up until the removal completes.
	 */
	private class MyEmptyTrashTask extends
			AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getEmptyTrashProgressDialog();
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// getDataSource signals a missing data source by throwing MyNullPointerException. The
			// catch turns that into null, and the task then reports false without touching data.
			IDataSource ds = null;
			try {
				ds = getDataSource();
			} catch (MyNullPointerException e) {
			}
			if (ds == null) {
				return false;
			}
			// The removal runs on the data source's own executor rather than this AsyncTask
			// thread, and get() blocks this background thread until that work is done.
			Future<Boolean> future = ds.getDbService().submit(new RemoveForeverTask(ds));
			try {
				// Failures from the removal are swallowed and the task still returns true, so
				// cleanup runs the same way either way.
				future.get();
			} catch (Exception e) {
				/* no problem */
			}
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		/**
		 * Private cleanup named like the lifecycle method, shared by finish and cancel. It
		 * dismisses the spinner, drops both fields so a later run starts fresh, reloads the menu
		 * and clears the page preview.
		 */
		private void onDestroy() {
			// close dialog.
			getEmptyTrashProgressDialog().dismiss();
			_emptyTrashProgressDialog = null;
			_emptyTrashTask = null;

			reloadMenu();

			// clear preview.
			doGetPagePreviewView(new IPagePreviewViewClosure() {
				@Override
				public void call(final IPagePreviewView pagePreviewView) {
					pagePreviewView.clear(AbstractDialogMainActivity.this);
					// runOnUiThread runs the redraw at once when already on the UI thread and
					// posts it otherwise, so invalidate happens on the UI thread whichever thread
					// runs the closure.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pagePreviewView != null) {
								pagePreviewView.invalidate();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Binds the generic mb file export to this activity. Page loading is delegated to the
	 * activity, and progress is shown in a horizontal dialog whose cancel also cancels the task.
	 */
	private class MyMbFileExportTask extends AbstractMbFileExportTask {

		public MyMbFileExportTask(List<String> pageUuidList, IDataSource ds) {
			super(pageUuidList, ds);
		}

		/**
		 * Returns null instead of propagating MyNullPointerException when the activity cannot
		 * supply the page, and the base class receives that null.
		 */
		@Override
		protected Page loadPageInstanceFrom(String pageUuid) {
			Page page = null;
			try {
				page = AbstractDialogMainActivity.this.loadPageInstanceFrom(pageUuid);
			} catch (MyNullPointerException e) {
			}
			return page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getMbFileExportProgressDialog();
			// Cancelling the dialog calls cancel(true), which interrupts the background thread and
			// makes AsyncTask run onCancelled instead of onPostExecute.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		/**
		 * values[0] drives the main bar and an optional values[1] the secondary bar. The length
		 * checks let the base class publish one or two numbers; for example publishProgress(3)
		 * moves only the main bar.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values.length > 0) {
				getMbFileExportProgressDialog().setProgress(values[0]);
			}
			if (values.length > 1) {
				getMbFileExportProgressDialog()
						.setSecondaryProgress(values[1]);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		/**
		 * Runs on the UI thread from onPostExecute or onCancelled, dismisses the dialog and clears
		 * both fields.
		 */
		private void onDestroy() {
			getMbFileExportProgressDialog().dismiss();
			_mbFileExportProgressDialog = null;
			_mbFileExportTask = null;
		}
	}

	/**
	 * Same dialog and cancel wiring as the export task, here over an array of files to import.
	 */
	private class MyMbFileImportTask extends AbstractMbFileImportTask {

		public MyMbFileImportTask(File[] mbFiles, IDataSource ds) {
			super(mbFiles, ds);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getMbFileImportProgressDialog();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values.length > 0) {
				getMbFileImportProgressDialog().setProgress(values[0]);
			}
			if (values.length > 1) {
				getMbFileImportProgressDialog()
						.setSecondaryProgress(values[1]);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		private void onDestroy() {
			getMbFileImportProgressDialog().dismiss();
			_mbFileImportProgressDialog = null;
			_mbFileImportTask = null;
		}
	}

	/**
	 * Copies classic data out of the zip through the two work directories. Only a normal finish
	 * reloads the default page; a cancel just closes the dialog.
	 */
	private class MyClassicDataCopyTask extends AbstractClassicDataCopyTask {

		public MyClassicDataCopyTask(File zipFile, File tmpDir,
				File importDir, String deviceUuid, IDataSource ds) {
			super(zipFile, tmpDir, importDir, deviceUuid, ds);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getClassicDataImportProgressDialog();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Unlike the mb tasks, this reads values[0] without a length check, so each
			// publishProgress from the base class has to carry at least one value.
			getClassicDataImportProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
			// Loads the default page after the dialog is gone, so the board shows the data as it
			// stands after the copy.
			loadDefaultPage();
		}

		private void onDestroy() {
			getClassicDataImportProgressDialog().dismiss();
			_classicDataImportProgressDialog = null;
			_classicDataCopyTask = null;
		}
	}

	/**
	 * Shows the EULA view with one OK button and reports the view's acceptance state to the
	 * listener the activity stored.
	 */
	public static class AboutEulaDialogFragment extends DialogFragment implements
			DialogInterface.OnClickListener {

		private AboutEulaView _aboutEulaView;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Context ctx = getActivity();
			AlertDialog.Builder d = new AlertDialog.Builder(ctx);
			// The "title" argument is set by showAboutEulaDialog.
			String title = this.getArguments().getString("title");
			d.setTitle(title);
			_aboutEulaView = new AboutEulaView(ctx);
			d.setView(_aboutEulaView);
			d.setPositiveButton(R.string.ok_button_label, this);
			Dialog dialog = d.create();
			return dialog;
		}

		/**
		 * Reports false when the view was never created. With no stored listener, as on a newly
		 * created activity instance whose field starts null, the click does nothing.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			AboutEulaDialogListener l = ((AbstractDialogMainActivity) getActivity())
					.getAboutEulaDialogListener();
			if (l != null && _aboutEulaView != null) {
				l.result(_aboutEulaView.isEulaAccepted());
			} else if (l != null) {
				l.result(false);
			}
		}
	}

	/**
	 * Shows the premium view with one OK button and reports its answer to the listener stored by
	 * showAboutPremiumDialog.
	 */
	public static class AboutPremiumDialogFragment extends DialogFragment implements
			DialogInterface.OnClickListener {

		private AboutPremiumView _aboutPremiumView;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Context ctx = getActivity();
			AlertDialog.Builder d = new AlertDialog.Builder(ctx);
			String title = this.getArguments().getString("title");
			d.setTitle(title);
			_aboutPremiumView = new AboutPremiumView(ctx);
			d.setView(_aboutPremiumView);
			d.setPositiveButton(R.string.ok_button_label, this);
			Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AboutPremiumDialogListener l = ((AbstractDialogMainActivity) getActivity())
					.getAboutPremiumDialogListener();
			if (l != null && _aboutPremiumView != null) {
				// isGetPremiumNow is the view's answer; false is reported when no view exists.
				l.result(_aboutPremiumView.isGetPremiumNow());
			} else if (l != null) {
				l.result(false);
			}
		}
	}

	/**
	 * Argument keys for MyPageTitleInputDialogFragment; the static nested fragment can read these
	 * private constants because it is inside this class.
	 */
	private static final String BUNDLE_KEY_OF_CONTENTS = "contents";

	private static final String BUNDLE_KEY_OF_PAGE_UUID = "pageUuid";

	/**
	 * The hooks below are implemented by the concrete main activity, and this class calls them
	 * from dialogs, task callbacks and onActivityResult.
	 */
	protected abstract BoardView getBoardView();

	/**
	 * Called after the restore task ends and after a classic data copy finishes normally.
	 */
	protected abstract void loadDefaultPage();

	/**
	 * Used as the page total by the mb export guards, the free-edition import limit and the data
	 * management menu.
	 */
	protected abstract long getPageDataCount();

	protected abstract void reloadMenu();

	protected abstract void showPage(String pageUuid);

	protected abstract void reloadFinderPageList();

	protected abstract void applyCalibrationSettings();

	protected abstract void applySpenModeSettings();

	protected abstract void applyNodeHandleSizeSettings();

	protected abstract void applyBranchRenderRuleSettings();

	/**
	 * Read when an export starts and passed to the PDF and PNG builders.
	 */
	protected abstract boolean isNewBranchRenderRuleEnabled();

	protected abstract void applyNodeEditorModeSettings();

	/**
	 * Decides whether the data management menu offers exporting the selected page.
	 */
	protected abstract boolean isAnyPageSelected();

	protected abstract void updateToolbarsPosition();

	protected abstract void updateTitleOnActionBar();

	/**
	 * Handles returns from the current theme settings and general settings screens; other request
	 * codes, including the PDF export one, pass through after the superclass call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// showCurrentThemeSettings wrote the page's theme to a file before this screen opened.
		// Here the edited theme is read back, compared with the page, applied and saved.
		if (REQUEST_CODE_CURRENT_THEME_SETTINGS == requestCode) {
			Page page = this.getBoardView().getPage();
			if (page != null) {
				// The changed-item keys must be collected before applyThemeFromFile overwrites the
				// page, or every comparison would find the page already equal to the config.
				// themeName is always marked, and each colour list or the background only when it
				// differs.
				List<PageItemKey> keyList = new ArrayList<PageItemKey>();
				keyList.add(PageItemKey.themeName);
				ThemeConfig tc = CurrentThemeConfigService
						.loadCurrentThemeConfig();
				// Colour lists are compared through their PageJson string form rather than as list
				// objects.
				if (!PageJson.convertColorListToString(page.getPen0ColorList())
						.equals(PageJson.convertColorListToString(tc
								.getPen0ColorList()))) {
					keyList.add(PageItemKey.pen0ColorList);
				}
				if (!PageJson.convertColorListToString(page.getPen1ColorList())
						.equals(PageJson.convertColorListToString(tc
								.getPen1ColorList()))) {
					keyList.add(PageItemKey.pen1ColorList);
				}
				if (!PageJson.convertColorListToString(page.getPen2ColorList())
						.equals(PageJson.convertColorListToString(tc
								.getPen2ColorList()))) {
					keyList.add(PageItemKey.pen2ColorList);
				}
				if (!PageJson
						.convertColorListToString(page.getBranchColorList())
						.equals(PageJson.convertColorListToString(tc
								.getBranchColorList()))) {
					keyList.add(PageItemKey.branchColorList);
				}
				if (!PageJson
						.convertColorListToString(page.getBorderColorList())
						.equals(PageJson.convertColorListToString(tc
								.getBorderColorList()))) {
					keyList.add(PageItemKey.borderColorList);
				}

				// A background colour that differs from the edited theme adds backgroundColor to
				// the keys.
				if (page.getBackgroundColor() != tc.getBackgroundColor()) {
					keyList.add(PageItemKey.backgroundColor);
				}

				// ----- apply current theme settings
				CurrentThemeConfigService.applyThemeFromFile(page);

				// ----- make sure the page contents updated
				page.updateUpdateTime(keyList);
				// Redraws the board with the new colours, then saves the page on the board's db
				// service instead of the UI thread.
				this.getBoardView().reload();
				this.getBoardView()
						.getDbService()
						.submit(new SavePageTask(this.getBoardView()
								.getDataSource(), page));

			}
			// Called whether or not a page was loaded, so it runs after every return from the
			// theme settings screen.
			CurrentThemeConfigService.clean();
		} else if (REQUEST_CODE_SETTINGS == requestCode) {
			// Every apply hook runs after the settings screen returns, whichever option was
			// changed, followed by the page list reload and toolbar placement.
			reloadMenu();
			applyCalibrationSettings();
			applySpenModeSettings();
			applyNodeHandleSizeSettings();
			applyBranchRenderRuleSettings();
			applyNodeEditorModeSettings();

			reloadFinderPageList();

			// toolbar position
			updateToolbarsPosition();
		}
	}

	/**
	 * For each job it dismisses the dialog, clears the dialog field, then cancels the task with
	 * interruption; the cancellation later reaches the task's onCancelled on the UI thread.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (_mbFileExportProgressDialog != null) {
			_mbFileExportProgressDialog.dismiss();
			_mbFileExportProgressDialog = null;
		}
		if (_mbFileExportTask != null) {
			_mbFileExportTask.cancel(true);
		}
		if (_mbFileImportProgressDialog != null) {
			_mbFileImportProgressDialog.dismiss();
			_mbFileImportProgressDialog = null;
		}
		if (_mbFileImportTask != null) {
			_mbFileImportTask.cancel(true);
		}
		if (_classicDataImportProgressDialog != null) {
			_classicDataImportProgressDialog.dismiss();
			_classicDataImportProgressDialog = null;
		}
		if (_classicDataCopyTask != null) {
			_classicDataCopyTask.cancel(true);
		}
		if (_exportPdfHtmlFileProgressDialog != null) {
			_exportPdfHtmlFileProgressDialog.dismiss();
			_exportPdfHtmlFileProgressDialog = null;
		}
		if (_exportPdfHtmlFileTask != null) {
			_exportPdfHtmlFileTask.cancel(true);
		}
		if (_exportPngFileProgressDialog != null) {
			_exportPngFileProgressDialog.dismiss();
			_exportPngFileProgressDialog = null;
		}
		if (_exportPngFileTask != null) {
			_exportPngFileTask.cancel(true);
		}
		if (_exportKitkatPdfFileProgressDialog != null) {
			_exportKitkatPdfFileProgressDialog.dismiss();
			_exportKitkatPdfFileProgressDialog = null;
		}
		if (_exportKitkatPdfFileTask != null) {
			_exportKitkatPdfFileTask.cancel(true);
		}
		if (_restoreMbFilesProgressDialog != null) {
			_restoreMbFilesProgressDialog.dismiss();
			_restoreMbFilesProgressDialog = null;
		}
		if (_restoreMbFilesTask != null) {
			_restoreMbFilesTask.cancel(true);
		}
		if (_emptyTrashProgressDialog != null) {
			_emptyTrashProgressDialog.dismiss();
			_emptyTrashProgressDialog = null;
		}
		if (_emptyTrashTask != null) {
			_emptyTrashTask.cancel(true);
		}
		if (_makePageCopyProgressDialog != null) {
			_makePageCopyProgressDialog.dismiss();
			_makePageCopyProgressDialog = null;
		}
		if (_makePageCopyTask != null) {
			_makePageCopyTask.cancel(true);
		}
	}

	////////////////////////////////////////////////////////////////

	protected final void showResotreMbFilesDialog() {
		// Shows MainActivity's restore confirmation fragment with title and message arguments; the
		// answer is handled by that fragment.
		FragmentManager mgr = getFragmentManager();
		MainActivity.RestoreMbFilesDialogFragment d = new MainActivity.RestoreMbFilesDialogFragment();
		Bundle args = new Bundle();
		args.putString("title",
				getResources().getString(R.string.d_title_restore_mbfiles));
		args.putString("message",
				getResources().getString(R.string.d_msg_restore_mbfiles));
		d.setArguments(args);
		d.show(mgr, TAG_RESTORE_MB_FILES_DIALOG);
	}

	/**
	 * The field lets onPause cancel the restore while it runs.
	 */
	protected final void executeMbFilesResotre() {
		_restoreMbFilesTask = new MyRestoreMbFilesTask();
		_restoreMbFilesTask.execute();
	}

	/**
	 * Loads every mb file found in the documents directory into the data source, one file at a
	 * time, under a spinner with no cancel handler.
	 */
	private class MyRestoreMbFilesTask extends
			AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getRestoreMbFilesProgressDialog();
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			IDataSource ds = null;
			try {
				ds = getDataSource();
			} catch (MyNullPointerException e) {
			}
			if (ds == null) {
				return false;
			}
			File[] files = getMbFilesInDocumentsDir();
			for (File mbFile : files) {
				// A new loader is made for each file, so no loader state carries over from one
				// file to the next; an empty array loads nothing and still returns true.
				new DataLoadSimpleVersion123(ds).proc(mbFile);
			}
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		/**
		 * Reloads the default page on finish and on cancel, so the board reflects whatever files
		 * were loaded before a cancel.
		 */
		private void onDestroy() {
			getRestoreMbFilesProgressDialog().dismiss();
			_restoreMbFilesProgressDialog = null;
			_restoreMbFilesTask = null;
			loadDefaultPage();
		}
	}

	/**
	 * Spinner style, because the restore loop publishes no progress values.
	 */
	private ProgressDialog getRestoreMbFilesProgressDialog() {
		if (_restoreMbFilesProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_restore_mbfiles);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_restoreMbFilesProgressDialog = ProgressDialogFactory.createDialog(
					this, ProgressDialogParams.getInstanceAsSpinner(title, msg,
							false));
		}
		return _restoreMbFilesProgressDialog;
	}

	/**
	 * export pdf file from a page (KitKat and up).
	 * 
	 * @param page
	 */
	private void executeKitkatPdfFileExport(Page page, IDataSource ds,
			KitkatPdfExportClosure cl) {
		// The page and data source are passed on, but the task keeps only the closure, which holds
		// the page and fetches its own data source.
		_exportKitkatPdfFileTask = new MyExportKitkatPdfFileTask(page, ds, cl);
		_exportKitkatPdfFileTask.execute();
	}

	/**
	 * Runs the closure's PDF build in the background behind a horizontal progress bar, then hands
	 * control back to the closure on the UI thread to open or share the file.
	 */
	private class MyExportKitkatPdfFileTask extends
			AsyncTask<Void, Integer, Boolean> {

		private final KitkatPdfExportClosure mCl;

		public MyExportKitkatPdfFileTask(Page page, IDataSource ds,
				KitkatPdfExportClosure cl) {
			mCl = cl;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The builder reports a float percent, which is truncated for the dialog; for example
			// 42.7 becomes 42.
			mCl.call(new IProgressObserver() {
				@Override
				public void callbackProgress(float percent) {
					publishProgress((int) percent);
				}
			});
			// Always reports true; whether the export worked is judged later by whether the output
			// file exists.
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getExportKitkatPdfFileProgressDialog();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			getExportKitkatPdfFileProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
			// The closure's follow-up runs after the dialog is dismissed and only after a normal
			// finish, so a cancelled export never opens or shares a file.
			mCl.onPostExecute();
		}

		private void onDestroy() {
			getExportKitkatPdfFileProgressDialog().dismiss();
			_exportKitkatPdfFileProgressDialog = null;
			_exportKitkatPdfFileTask = null;
		}
	}

	/**
	 * Holds the page and the destination file. call builds the PDF on the task thread, and
	 * onPostExecute opens or sends it on the UI thread.
	 */
	private class KitkatPdfExportClosure implements IKitkatPdfExportClosure {

		private final Page mPage;
		private final File exportFile;

		KitkatPdfExportClosure(Page page, File exportFile) {
			mPage = page;
			this.exportFile = exportFile;
		}

		@Override
		public final void call(final IProgressObserver pob) {
			// The data source is fetched through doGetDataSource when the build runs, not taken
			// from the task's constructor arguments.
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					IPage defaultPage = new DefaultPage(ds, mPage);
					try {
						new KitkatPdfBuilder(defaultPage, pob,
								isNewBranchRenderRuleEnabled())
								.proc(exportFile);
					} catch (IOException e) {
						// A failed build deletes the partial file, so the existence check in
						// onPostExecute skips both preview and send.
						exportFile.delete();
					}
				}
			});
		}

		@Override
		public void onPostExecute() {
			if (exportFile.exists()) {
				if (getExportMediaType() == ExportMediaType.PREVIEW) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + exportFile.getPath()),
							"application/pdf");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				if (getExportMediaType() == ExportMediaType.SEND_TO) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "" });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					Uri uri = Uri.fromFile(exportFile);
					intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					intent.setType("application/pdf");
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Marker subinterface that adds nothing to IXxxExportClosure.
	 */
	private interface IKitkatPdfExportClosure extends IXxxExportClosure {
	}

	/**
	 * Contract shared by the KitKat PDF and PNG closures. call runs on the task's background
	 * thread with a progress sink, and onPostExecute runs on the UI thread after the dialog
	 * closes.
	 */
	private interface IXxxExportClosure {
		void call(IProgressObserver pob);

		void onPostExecute();
	}

	/**
	 * Reuses the mb export title string and uses the horizontal style, because the builder reports
	 * percentages.
	 */
	private ProgressDialog getExportKitkatPdfFileProgressDialog() {
		if (_exportKitkatPdfFileProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_export_as_mb_file);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_exportKitkatPdfFileProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(title, msg, true));
		}
		return _exportKitkatPdfFileProgressDialog;
	}

	/**
	 * HtmlFile -> (PDF) -> Pre Kitkat
	 * 
	 * @param originalPage
	 */
	private void showPdfExportActivity(Page originalPage) {
		// Older-version path: PdfBuilder writes an HTML work file in the background, then
		// PdfExportActivity is started with its path. Any exception here, including a missing data
		// source or storage, ends the export without a message.
		try {
			ExternalStorageUtilsForPdf esUtil = new ExternalStorageUtilsForPdf(
					new ExternalStorageUtils2(getApplicationContext()));
			File tmpPdfHtmlFile = esUtil.createExportPdfWorkHtmlFile();
			PdfExportClosure cl = new PdfExportClosure(tmpPdfHtmlFile);
			// getDataSource has no catch of its own here; its MyNullPointerException is caught by
			// the catch around this block.
			executePdfHtmlFileExport(originalPage, tmpPdfHtmlFile, getDataSource(), cl);
		} catch (Exception e) {
		}
	}

	private void executePdfHtmlFileExport(Page page, File pdfHtmlFile,
			IDataSource ds, PdfExportClosure cl) {
		_exportPdfHtmlFileTask = new MyExportPdfHtmlFileTask(page,
				pdfHtmlFile, ds, cl);
		_exportPdfHtmlFileTask.execute();
	}

	/**
	 * Unlike the KitKat and PNG tasks, this one keeps the page and data source and builds inside
	 * doInBackground, returning false on IOException.
	 */
	private class MyExportPdfHtmlFileTask extends
			AsyncTask<Void, Integer, Boolean> {

		private final Page mPage;
		private final File mPdfHtmlFile;
		private final IDataSource mDs;
		private final PdfExportClosure mCl;

		public MyExportPdfHtmlFileTask(Page page, File pdfHtmlFile,
				IDataSource ds, PdfExportClosure cl) {
			mPage = page;
			mPdfHtmlFile = pdfHtmlFile;
			mDs = ds;
			mCl = cl;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			IProgressObserver pob = new IProgressObserver() {
				@Override
				public void callbackProgress(float percent) {
					publishProgress((int) percent);
				}
			};

			try {
				new PdfBuilder(new DefaultPage(mDs, mPage), pob)
						.proc(mPdfHtmlFile);
			} catch (IOException e) {
				// Returning false skips the closure in onPostExecute, so PdfExportActivity is not
				// started for a work file that failed.
				return false;
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getExportPdfHtmlFileProgressDialog();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			getExportPdfHtmlFileProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
			// When the work file was written, the closure runs after the dialog has been
			// dismissed, and it starts PdfExportActivity with the HTML work file.
			if (Boolean.TRUE.equals(result)) {
				mCl.call();
			}
		}

		private void onDestroy() {
			getExportPdfHtmlFileProgressDialog().dismiss();
			_exportPdfHtmlFileProgressDialog = null;
			_exportPdfHtmlFileTask = null;
		}

	}

	/**
	 * Starts PdfExportActivity with the exported pdf html file.
	 */
	private class PdfExportClosure implements IPdfExportClosure {

		/**
		 * Absolute path of this file is handed to PdfExportActivity as the "pdfHtmlFilePath"
		 * extra.
		 */
		private final File mTmpPdfHtmlFile;

		PdfExportClosure(File tmpPdfHtmlFile) {
			mTmpPdfHtmlFile = tmpPdfHtmlFile;
		}

		@Override
		public final void call() {
			// runOnUiThread lets call be made from any thread; from onPostExecute, which is
			// already on the UI thread, the runnable runs at once.
			runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					Intent intent = new Intent(AbstractDialogMainActivity.this,
							PdfExportActivity.class);
					intent.putExtra("pdfHtmlFilePath",
							mTmpPdfHtmlFile.getAbsolutePath());
					startActivityForResult(intent, REQUEST_CODE_FOR_PDF_EXPORT);
				}
			});
		}
	}

	/**
	 * Takes no progress sink, unlike IXxxExportClosure, since the HTML build and its progress are
	 * handled by the task itself.
	 */
	private interface IPdfExportClosure {
		void call();
	}

	private ProgressDialog getExportPdfHtmlFileProgressDialog() {
		if (_exportPdfHtmlFileProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_export_as_mb_file);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_exportPdfHtmlFileProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(title, msg, true));
		}
		return _exportPdfHtmlFileProgressDialog;
	}

	/**
	 * Same shape as the KitKat PDF task: the constructor keeps only the closure, doInBackground
	 * always returns true, and the closure's onPostExecute runs only after a normal finish.
	 */
	private class MyExportPngFileTask extends
			AsyncTask<Void, Integer, Boolean> {

		private final PngExportClosure mCl;

		public MyExportPngFileTask(Page page, IDataSource ds,
				PngExportClosure cl) {
			mCl = cl;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			mCl.call(new IProgressObserver() {
				@Override
				public void callbackProgress(float percent) {
					publishProgress((int) percent);
				}
			});
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getExportPngFileProgressDialog();
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			getExportPngFileProgressDialog().setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
			mCl.onPostExecute();
		}

		private void onDestroy() {
			getExportPngFileProgressDialog().dismiss();
			_exportPngFileProgressDialog = null;
			_exportPngFileTask = null;
		}
	}

	/**
	 * Captures the page, paper size, output file and branch render flag when the export starts, so
	 * a settings change during the build does not affect it.
	 */
	private class PngExportClosure implements IPngExportClosure {

		private final Page mPage;
		private final PaperSize paperSize;
		private final File exportPngFile;
		private final boolean mNewBranchRenderRuleEnabled;

		PngExportClosure(Page page, PaperSize paperSize, File exportPngFile,
				boolean newBranchRenderRuleEnabled) {
			mPage = page;
			this.paperSize = paperSize;
			this.exportPngFile = exportPngFile;
			this.mNewBranchRenderRuleEnabled = newBranchRenderRuleEnabled;
		}

		@Override
		public final void call(final IProgressObserver pob) {
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					IPage defaultPage = new DefaultPage(ds, mPage);
					try {
						// An IOException is swallowed, so whether a file is then opened or sent
						// depends only on whether exportPngFile exists.
						new PngBuilder(defaultPage, paperSize, pob,
								mNewBranchRenderRuleEnabled)
								.proc(exportPngFile);
					} catch (IOException e) {
					}
				}
			});
		}

		@Override
		public void onPostExecute() {
			// Same dispatch as the PDF closure but with the image/png MIME type; the send intent's
			// EXTRA_EMAIL here is an empty array.
			if (exportPngFile.exists()) {
				if (getExportMediaType() == ExportMediaType.PREVIEW) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + exportPngFile.getPath()),
							"image/png");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				if (getExportMediaType() == ExportMediaType.SEND_TO) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] {});
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					Uri uri = Uri.fromFile(exportPngFile);
					intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					intent.setType("image/png");
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Marker subinterface that adds nothing to IXxxExportClosure.
	 */
	private interface IPngExportClosure extends IXxxExportClosure {
	}

	//
	// This dialog is used for both of pdf and png export
	//

	public static class ExportTypeSelectionDialogFragment extends
			DialogFragment implements DialogInterface.OnClickListener {

		/**
		 * Built on first use and holds the export rows in an order that depends on the edition.
		 */
		private ExportMenuItemListAdapter _exportMenuItemListAdapter;

		/**
		 * The field is assigned before resetExportMenu runs, so the getter call inside
		 * resetExportMenu returns this new adapter instead of recursing.
		 */
		private ExportMenuItemListAdapter getExportMenuItemListAdapter() {
			if (_exportMenuItemListAdapter == null) {
				_exportMenuItemListAdapter = new ExportMenuItemListAdapter(
						getActivity(), 0);
				resetExportMenu();
			}
			return _exportMenuItemListAdapter;
		}

		private void resetExportMenu() {
			ExportMenuItemListAdapter a = getExportMenuItemListAdapter();
			// Items are copied out first and removed afterwards, because removing while stepping
			// through indices shifts the rest; with four items, index-based removal would drop
			// only the first and third.
			List<IExportMenuItem> itemList = new ArrayList<IExportMenuItem>();
			for (int i = 0; i < a.getCount(); i++) {
				itemList.add(a.getItem(i));
			}
			for (IExportMenuItem item : itemList) {
				a.remove(item);
			}
			Context ctx = getActivity().getApplicationContext();
			AbstractDialogMainActivity act = (AbstractDialogMainActivity) getActivity();
			// The full edition lists the PDF rows first. The free edition lists the PNG rows first
			// and adds the PDF rows with an extra false argument to ExportMenuItem.
			if (!act.isFreeEdition()) {
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_PREVIEW));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_EMAIL));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_PREVIEW));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_EMAIL));
			} else {
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_PREVIEW));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PNG_WITH_EMAIL));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_PREVIEW, false));
				a.add(new ExportMenuItem(ctx,
						ExportMenuItem.EXPORT_MENU_ITEM_PDF_WITH_EMAIL, false));
			}
		}

		/**
		 * Maps the tapped row to an export type, records on the activity whether the file should
		 * be previewed or sent, and picks a paper size: the PDF size for either PDF type, the
		 * small PNG size for PNG sent to another app, and the medium PNG size for PNG preview.
		 */
		private DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				IExportMenuItem item = getExportMenuItemListAdapter().getItem(
						which);

				ExportType type = item.getExportType();

				// A row without an export type does nothing here, although the dialog still closes
				// as it does for any adapter row click.
				if (type != null) {
					boolean typePdf = false;
					AbstractDialogMainActivity act = (AbstractDialogMainActivity) getActivity();
					boolean typeSendTo = type == ExportType.PDF_WITH_ANOTHER_APP
							|| type == ExportType.PNG_WITH_ANOTHER_APP ? true
							: false;
					if (typeSendTo) {
						act.setExportMediaType(ExportMediaType.SEND_TO);
					} else {
						act.setExportMediaType(ExportMediaType.PREVIEW);
					}

					typePdf = type == ExportType.PDF_WITH_PREVIEW
							|| type == ExportType.PDF_WITH_ANOTHER_APP ? true
							: false;

					// Example: PNG_WITH_ANOTHER_APP makes typeSendTo true and typePdf false, so
					// the media type becomes SEND_TO and the small PNG size is used.
					if (typePdf) {
						setSelectedExportType(type, PaperSize.getInstanceForPdf());
					} else if (typeSendTo) {
						setSelectedExportType(type,
								PaperSize.getInstanceForPngSmall());
					} else {
						setSelectedExportType(type,
								PaperSize.getInstanceForPngMedium());
					}
				}
			}
		};

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			String title = getResources().getString(
					R.string.d_title_export_type_selection);

			AlertDialog.Builder d = new AlertDialog.Builder(getActivity());

			d.setTitle(title);
			// Rows come from the adapter, and the only button is Cancel, whose handler does
			// nothing.
			d.setAdapter(getExportMenuItemListAdapter(), optionItemClickListener);
			d.setNegativeButton(R.string.cancel_button_label, this);

			Dialog dialog = d.create();
			return dialog;
		}

		/**
		 * Forwards to the listener stored by showExportTypeSelection. Without one the choice is
		 * dropped, while the media type has already been set on the activity.
		 */
		private void setSelectedExportType(ExportType exportType,
				PaperSize paperSize) {
			final AbstractDialogMainActivity act = (AbstractDialogMainActivity) getActivity();
			final ExportTypeSelectionListener l = act
					.getExportTypeSelectionListener();
			if (l != null) {
				l.exportTypeSelected(exportType, paperSize);
			}
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// do nothing.
		}
	}

	private ExportTypeSelectionListener getExportTypeSelectionListener() {
		return _exportTypeSelectionListener;
	}

	//
	// use this method when you want to export pdf/png
	//

	protected final void showExportTypeSelection(
			ExportTypeSelectionListener l) {
		// The listener is stored before show because the fragment reads it from the activity when
		// a row is tapped.
		this._exportTypeSelectionListener = l;
		FragmentManager mgr = getFragmentManager();
		ExportTypeSelectionDialogFragment d = new ExportTypeSelectionDialogFragment();
		d.show(mgr, TAG_EXPORT_TYPE_SELECTION_DIALOG);
	}

	/**
	 * Exports the board's current page and does nothing when no page is loaded.
	 */
	protected final void doExportAsPng(PaperSize paperSize) {
		Page p = getBoardView().getPage();
		if (p != null) {
			doPngExport(p, paperSize);
		}
	}

	/**
	 * Exports the current page as pdf (not in the free edition).
	 */
	protected final void doExportAsPdf() {
		Page p = getBoardView().getPage();
		// The free edition never exports PDF here. KitKat and later build the PDF file directly;
		// older versions go through the HTML work file and PdfExportActivity.
		if (p != null && !isFreeEdition()) {
			if (KitkatCheck.isKitkatAndUp()) {
				doKitkatPdfExport(p);
			} else {
				showPdfExportActivity(p);
			}
		}
	}

	private void executePngFileExport(Page page, IDataSource ds,
			PngExportClosure cl) {
		_exportPngFileTask = new MyExportPngFileTask(page, ds, cl);
		_exportPngFileTask.execute();
	}

	private ProgressDialog getExportPngFileProgressDialog() {
		if (_exportPngFileProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_export_as_mb_file);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_exportPngFileProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(title, msg, true));
		}
		return _exportPngFileProgressDialog;
	}

	/**
	 * The output file is created before the task starts. If external storage is missing,
	 * ExternalStorageNotFoundException ends the export with no task and no dialog.
	 */
	protected void doPngExport(final Page page, final PaperSize paperSize) {
		doGetDataSource(new IDataSourceClosure() {
			@Override
			public void call(IDataSource ds) {
				try {
					ExternalStorageUtilsForPng storageUtils = new ExternalStorageUtilsForPng(
							new ExternalStorageUtils2(getApplicationContext()));
					File exportPngFile = storageUtils.createExportPngFile();
					PngExportClosure cl = new PngExportClosure(page, paperSize,
							exportPngFile, isNewBranchRenderRuleEnabled());
					executePngFileExport(page, ds, cl);
				} catch (ExternalStorageNotFoundException e) {
				}
			}
		});
	}

	/**
	 * Exports a pdf file on KitKat and up.
	 * 
	 * @param page
	 */
	private void doKitkatPdfExport(Page page) {
		// Getting the data source here only decides whether to go on; the closure fetches its own
		// through doGetDataSource when it runs.
		IDataSource ds = null;
		try {
			ds = getDataSource();
		} catch (MyNullPointerException e) {
		}
		if (ds != null) {
			try {
				ExternalStorageUtilsForPdf storageUtils = new ExternalStorageUtilsForPdf(
						new ExternalStorageUtils2(getApplicationContext()));
				File exportFile = storageUtils.createExportPdfFile();
				KitkatPdfExportClosure cl = new KitkatPdfExportClosure(page,
						exportFile);
				executeKitkatPdfFileExport(page, ds, cl);
			} catch (ExternalStorageNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private AboutEulaDialogListener getAboutEulaDialogListener() {
		return _aboutEulaDialogListener;
	}

	protected final void showAboutEulaDialog(AboutEulaDialogListener l) {
		// Uses the EULA title; the private overload stores the listener before the fragment is
		// shown.
		showAboutEulaDialog(l, getResources().getString(R.string.d_title_eula));
	}

	private void showAboutEulaDialog(AboutEulaDialogListener l, String title) {
		_aboutEulaDialogListener = l;
		FragmentManager mgr = getFragmentManager();
		AboutEulaDialogFragment d = new AboutEulaDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		d.setArguments(args);
		d.show(mgr, TAG_ABOUT_PREMIUM_MESSAGE_DIALOG);
	}

	private AboutPremiumDialogListener getAboutPremiumDialogListener() {
		return _aboutPremiumDialogListener;
	}

	protected final void showAboutPremiumDialog(AboutPremiumDialogListener l) {
		// The add-page title and the full-edition message go into the "title" and "msg" arguments.
		showAboutPremiumDialog(
				l,
				getResources().getString(R.string.d_title_add_page),
				getResources().getString(R.string.d_msg_about_full_edition));
	}

	private void showAboutPremiumDialog(AboutPremiumDialogListener l,
			String title, String msg) {
		_aboutPremiumDialogListener = l;
		FragmentManager mgr = getFragmentManager();
		AboutPremiumDialogFragment d = new AboutPremiumDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("msg", msg);
		d.setArguments(args);
		d.show(mgr, TAG_ABOUT_PREMIUM_MESSAGE_DIALOG);
	}

	// ------------------------------------------
	// MbFileExportTask
	// ------------------------------------------

	protected final void doExportMbFile() {
		// Needs at least one stored page. Only the page selected in the page list is exported, and
		// nothing happens when none is selected.
		if (getPageDataCount() >= 1) {
			doGetPageListView(new IPageListViewClosure() {
				@Override
				public void call(PageListView pageListView) {
					String pageUuid = pageListView.getSelectedPageUuid();
					if (pageUuid != null) {
						List<String> list = new ArrayList<String>();
						list.add(pageUuid);
						doExportMbFiles(list);
					}
				}
			});
		}
	}

	protected final void doExportAllMbFiles() {
		if (getPageDataCount() >= 1) {
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					// Exports every page UUID known to the main data in a single task.
					doExportMbFiles(Page.getUuidList(ds.getMainData()));
				}
			});
		}
	}

	private void doExportMbFiles(final List<String> pageUuidList) {
		doGetDataSource(new IDataSourceClosure() {
			@Override
			public void call(IDataSource ds) {
				executeMbFilesExport(pageUuidList, ds);
			}
		});
	}

	private void executeMbFilesExport(List<String> pageUuidList, IDataSource ds) {
		_mbFileExportTask = new MyMbFileExportTask(pageUuidList, ds);
		_mbFileExportTask.execute();
	}

	private ProgressDialog getMbFileExportProgressDialog() {
		if (_mbFileExportProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_export_as_mb_file);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_mbFileExportProgressDialog = ProgressDialogFactory.createDialog(
					this, ProgressDialogParams.getInstanceAsHorizontal(title,
							msg, false));
		}
		return _mbFileExportProgressDialog;
	}

	// ------------------------------------------
	// MbFileImportTask
	// ------------------------------------------

	protected final void doImportMbFiles() {
		// Imports the mb files found in the import directory.
		doImportMbFiles(getMbFilesInImportDir());
	}

	private void doImportMbFiles(final File[] mbFiles) {
		// An empty file array starts nothing.
		if (mbFiles.length >= 1) {
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					// The free edition imports only as many files as fit under its page limit,
					// taken in array order. With a limit of 10 and 8 pages stored, count is 2, so
					// of 5 files only the first 2 are imported; with 10 or more pages stored,
					// count is 0 or less and nothing is imported.
					if (isFreeEdition()) {
						List<File> fileList = new ArrayList<File>();
						long count = EditionManager
								.getMaxPageCountForFreeEdition()
								- getPageDataCount();
						if (count > 0) {
							long max = Math.min(count, mbFiles.length);
							for (int i = 0; i < max; i++) {
								fileList.add(mbFiles[i]);
							}
							executeMbFilesImport(fileList.toArray(new File[0]),
									ds);
						}
					} else {
						executeMbFilesImport(mbFiles, ds);
					}
				}
			});
		}
	}

	private void executeMbFilesImport(File[] mbFiles, IDataSource ds) {
		_mbFileImportTask = new MyMbFileImportTask(mbFiles, ds);
		_mbFileImportTask.execute();
	}

	private ProgressDialog getMbFileImportProgressDialog() {
		if (_mbFileImportProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_import_mb_file);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_mbFileImportProgressDialog = ProgressDialogFactory.createDialog(
					this, ProgressDialogParams.getInstanceAsHorizontal(title,
							msg, false));
		}
		return _mbFileImportProgressDialog;
	}

	// ------------------------------------------
	// ClassicDataImportTask
	// ------------------------------------------

	protected final void doImportClassicData() {
		// Works only when the classic zip file exists. It creates tmp and tmp_import under the
		// app's files directory and skips the import when that directory does not exist.
		if (ExternalStorageUtilsForZip.isZipFileExists()) {
			File zipFile = ExternalStorageUtilsForZip.getZipFile();
			File filesDir = getFilesDir();
			File tmpDir = null;
			if (filesDir.exists()) {
				tmpDir = new File(filesDir, "tmp");
				// The mkdirs result is not checked, so an existing directory is reused as it is.
				tmpDir.mkdirs();
			}
			File tmpImportDir = null;
			if (filesDir.exists()) {
				tmpImportDir = new File(filesDir, "tmp_import");
				tmpImportDir.mkdirs();
			}
			if (tmpDir != null && tmpImportDir != null)
				doImportClassicData(zipFile, tmpDir, tmpImportDir,
						getDeviceUuid());
			// The task deletes the two work directories when it ends.
		}
	}

	private void doImportClassicData(File zipFile, File tmpDir,
			File importDir, final String deviceUuid) {
		IDataSource ds = null;
		try {
			ds = getDataSource();
		} catch (MyNullPointerException e) {
		}
		// When getDataSource throws, ds stays null and the copy is not started.
		if (ds != null && tmpDir != null && importDir != null) {
			executeClassicDataCopy(zipFile, tmpDir, importDir, deviceUuid, ds);
		}
	}

	private void executeClassicDataCopy(File zipFile, File tmpDir,
			File importDir, final String deviceUuid, IDataSource ds) {
		_classicDataCopyTask = new MyClassicDataCopyTask(zipFile, tmpDir,
				importDir, deviceUuid, ds);
		_classicDataCopyTask.execute();
	}

	private ProgressDialog getClassicDataImportProgressDialog() {
		if (_classicDataImportProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_import_classic_data);
			// Uses the "please wait and stay" message, unlike the other progress dialogs.
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait_and_stay);
			_classicDataImportProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsHorizontal(title, msg, false));
		}
		return _classicDataImportProgressDialog;
	}

	// ------------------------------------------
	// Manage Data Option Dialog
	// ------------------------------------------

	protected final void showDataManagementOptionDialog(
			DataManagementOptionDialogFragmentActionListener l) {
		// The listener is read by itemSelected when the user confirms a row; a later call replaces
		// it.
		_manageDataOptionDialogFragmentActionListener = l;
		FragmentManager mgr = this.getFragmentManager();
		ManageDataOptionDialogFragment dialog = new ManageDataOptionDialogFragment();
		dialog.show(mgr, TAG_MANAGE_DATA_OPTION_DIALOG);
	}

	/**
	 * Private, and called from the static ManageDataOptionDialogFragment through its host
	 * activity; without a stored listener the choice is dropped.
	 */
	private void itemSelected(DataManagementType type) {
		DataManagementOptionDialogFragmentActionListener l = this._manageDataOptionDialogFragmentActionListener;
		if (l != null) {
			l.actionPerformed(type);
		}
	}

	/**
	 * Offers only the data actions that apply right now and maps the confirmed row back to a
	 * DataManagementType.
	 */
	public static class ManageDataOptionDialogFragment extends DialogFragment
			implements DialogInterface.OnClickListener {

		private String getItemClassicDataImportString() {
			return getResources().getString(R.string.d_item_import_classic_data);
		}

		private String getItemImportDirDataImportString() {
			return getResources().getString(R.string.d_item_import_mb);
		}

		private String getItemExportMbSelectedString() {
			return getResources().getString(R.string.d_item_export_mb_selected);
		}

		private String getItemExportMbAllString() {
			return getResources().getString(R.string.d_item_export_mb_all);
		}

		private List<String> _itemList;

		/**
		 * Built once per fragment and reused by onCreateDialog and onClick, so the indices shown
		 * match the list checked on OK. Order: classic import if the zip exists, mb import if
		 * import files exist, export selected if a page is selected, export all if any page
		 * exists.
		 */
		private List<String> getItemList() {
			if (_itemList == null) {
				_itemList = new ArrayList<String>();
				boolean zipFileExists = ExternalStorageUtilsForZip.isZipFileExists();
				boolean importFilesExists = ExternalStorageUtils.isImportFilesExists();
				if (zipFileExists) {
					_itemList.add(getItemClassicDataImportString());
				}
				if (importFilesExists) {
					_itemList.add(getItemImportDirDataImportString());
				}
				AbstractDialogMainActivity act = (AbstractDialogMainActivity) getActivity();
				if (act.isAnyPageSelected()) {
					_itemList.add(getItemExportMbSelectedString());
				}
				if (act.getPageDataCount() > 0) {
					_itemList.add(getItemExportMbAllString());
				}
			}
			return _itemList;
		}

		// ///////////////////////////////////////////////////////
		private int selectedIndex;

		private DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only remembers the checked index; the action runs when OK is pressed.
				selectedIndex = which;
			}
		};

		// ///////////////////////////////////////////////////////

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			String title = getResources().getString(
					R.string.d_title_manage_data_options);
			String[] items = getItemList().toArray(new String[0]);

			// Resets to the first row each time the dialog is created, matching the item shown as
			// checked.
			selectedIndex = 0; // default selection

			AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(title);
			// With no actions that apply, the dialog shows only its title and buttons.
			if (items.length > 0) {
				d.setSingleChoiceItems(items, selectedIndex,
						optionItemClickListener);
			}
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);

			Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Cancel, and OK on an empty list, do nothing. Otherwise the checked row's text is
			// compared with each action's resource string to find its DataManagementType.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (getItemList().size() > 0) {
					String itemStr = getItemList().get(selectedIndex);
					AbstractDialogMainActivity act = (AbstractDialogMainActivity) this
							.getActivity();
					if (itemStr.equals(getItemClassicDataImportString())) {
						act.itemSelected(DataManagementType.IMPORT_CLASSIC_DATA);
					}
					if (itemStr.equals(getItemImportDirDataImportString())) {
						act.itemSelected(DataManagementType.IMPORT_MB);
					}
					if (itemStr.equals(getItemExportMbSelectedString())) {
						act.itemSelected(DataManagementType.EXPORT_MB_SELECTED);
					}
					if (itemStr.equals(getItemExportMbAllString())) {
						act.itemSelected(DataManagementType.EXPORT_MB_ALL);
					}
				}
			}
		}
	}

	/**
	 * Callable run on the data source's db service by MyEmptyTrashTask; it hands the main data to
	 * Page.makeRemovedForever and always returns true.
	 */
	private static class RemoveForeverTask implements Callable<Boolean> {
		private final IDataSource ds;

		RemoveForeverTask(IDataSource ds) {
			this.ds = ds;
		}

		@Override
		public final Boolean call() throws Exception {
			Page.makeRemovedForever(ds.getMainData());
			return true;
		}
	}

	/**
	 * Only in the finder screen, it trashes the page selected in the page list with synchronize
	 * set and returns true. Any other screen, or a MyNullPointerException from the list or data
	 * source, returns false.
	 */
	protected final boolean movePageToTrash() {
		if (getCurrentScreenState() == ScreenState.FINDER) {
			try {
				String pageUuid = getPageListView().getSelectedPageUuid();
				TrashPageCmd cmd = new TrashPageCmd(this.getDataSource(),
						pageUuid);
				cmd.setSynchronize(true);
				cmd.exec();
				return true;
			} catch (MyNullPointerException e) {
			}
		}
		return false;
	}

	// ----------------------------------------------
	// Empty Trash
	// ----------------------------------------------

	protected final void showAndProcessEmptyTrashConfirmDialog() {
		// Clears the preview before asking; trashing and emptying happen only when the user
		// answers Yes.
		doGetPagePreviewView(new IPagePreviewViewClosure() {
			@Override
			public void call(final IPagePreviewView pagePreviewView) {
				pagePreviewView.clear(AbstractDialogMainActivity.this);
			}
		});
		FragmentManager mgr = getFragmentManager();
		EmptyTrashConfirmDialogFragment d = new EmptyTrashConfirmDialogFragment();
		Bundle args = new Bundle();
		args.putString("title",
				getResources().getString(R.string.d_title_delete_page_confirm));
		args.putString("message",
				getResources().getString(R.string.d_msg_delete_page_confirm));
		d.setArguments(args);
		d.show(mgr, TAG_EMPTY_TRASH_CONFIRM_DIALOG);
	}

	private void executeEmptyTrash() {
		_emptyTrashTask = new MyEmptyTrashTask();
		_emptyTrashTask.execute();
	}

	private ProgressDialog getEmptyTrashProgressDialog() {
		if (_emptyTrashProgressDialog == null) {
			String title = getResources().getString(R.string.d_title_empty_trash);
			String msg = getResources().getString(
					R.string.d_msg_now_processing_please_wait);
			_emptyTrashProgressDialog = ProgressDialogFactory.createDialog(
					this, ProgressDialogParams.getInstanceAsSpinner(title, msg,
							false));
		}
		return _emptyTrashProgressDialog;
	}

	// ------------------------------------------
	// ThemeSelectionDialogFragment
	// ------------------------------------------

	public static class ThemeSelectionDialogFragment extends DialogFragment
			implements DialogInterface.OnClickListener {

		/**
		 * _itemList holds display names in the order of the arguments, and _map maps theme names
		 * to display names.
		 */
		private List<String> _itemList;
		private Map<String, String> _map;

		// /////////////////////////////////////////////

		// key: theme name, value: display name
		private Map<String, String> getMap() {
			// Only these three theme names are known; any other name in the arguments is left out
			// of the list.
			if (_map == null) {
				_map = new HashMap<String, String>();
				_map.put("WHITEBOARD", getResources()
						.getString(R.string.theme_name_whiteboard));
				_map.put("BLACKBOARD", getResources()
						.getString(R.string.theme_name_blackboard));
				_map.put("AUTUMN", getResources().getString(
						R.string.theme_name_autumn));
			}
			return _map;
		}

		/**
		 * Reverse lookup by scanning every entry; returns null when no display name matches. If
		 * two themes shared a display name, HashMap iteration order would decide which theme name
		 * comes back.
		 */
		private String findKeyFromValue(String value) {
			Map<String, String> map = getMap();
			Iterator<String> it = map.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				String mValue = map.get(key);
				if (mValue.equals(value)) {
					return key;
				}
			}
			return null;
		}

		/**
		 * Built once, from the theme names passed by showThemeSelection.
		 */
		private List<String> getItemList() {
			if (_itemList == null) {
				_itemList = new ArrayList<String>();
				String[] values = this.getArguments().getStringArray(
						BUNDLE_KEY_OF_THEME_NAME_LIST);
				if (values != null) {
					for (String themeName : values) {
						String value = getMap().get(themeName);
						if (value != null) {
							_itemList.add(value);
						}
					}
				}
			}
			return _itemList;
		}

		// ///////////////////////////////////////////////////////

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			String title = getResources().getString(
					R.string.d_title_theme_selection);
			String[] items = getItemList().toArray(new String[0]);

			// Reset to 0 on every dialog creation, so a recreated dialog starts at the first theme
			// again.
			selectedIndex = 0;

			AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(title);
			if (items.length > 0) {
				d.setSingleChoiceItems(items, selectedIndex,
						optionItemClickListener);
			}
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);

			Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// On OK the checked display name is turned back into a theme name and passed to the
			// activity's stored listener.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (getItemList().size() > 0) {
					String itemStr = getItemList().get(selectedIndex);
					String themeName = findKeyFromValue(itemStr);
					if (themeName != null) {
						AbstractDialogMainActivity act = (AbstractDialogMainActivity) this
								.getActivity();
						act.setSelectedThemeName(themeName);
					}
				}
			}
		}

		// ///////////////////////////////////////////////////////
		private int selectedIndex;

		private DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
			}
		};
	}

	/**
	 * Does nothing when no listener is stored.
	 */
	private void setSelectedThemeName(String themeName) {
		if (_themeSelectionListener != null) {
			_themeSelectionListener.themeSelected(themeName);
		}
	}

	protected final void showThemeSelection(final List<String> themeNameList,
			ThemeSelectionListener l) {
		// The listener is stored before show because the fragment reaches it through the activity
		// on OK.
		_themeSelectionListener = l;
		FragmentManager mgr = getFragmentManager();
		ThemeSelectionDialogFragment d = new ThemeSelectionDialogFragment();
		Bundle args = new Bundle();
		args.putStringArray(BUNDLE_KEY_OF_THEME_NAME_LIST,
				themeNameList.toArray(new String[0]));
		d.setArguments(args);
		d.show(mgr, TAG_THEME_SELECTION_DIALOG);
	}

	private static final String BUNDLE_KEY_OF_THEME_NAME_LIST = "themeNameList";

	protected final void showSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// The result is handled in onActivityResult, which reapplies every setting.
		startActivityForResult(intent, REQUEST_CODE_SETTINGS);
	}

	/**
	 * Writes the current page's theme to a file for CurrentThemeSettingsActivity and passes the
	 * theme name; onActivityResult reads the edited theme back. A page has to be loaded, because
	 * the page is used for its theme name.
	 */
	protected final void showCurrentThemeSettings() {
		Page page = getBoardView().getPage();
		CurrentThemeConfigService.exportThemeConfitToFile(page);
		Intent intent = new Intent(this, CurrentThemeSettingsActivity.class);
		intent.putExtra("themeName", page.getThemeName());
		startActivityForResult(intent, REQUEST_CODE_CURRENT_THEME_SETTINGS);
	}

	// ------------------------------------------
	// PenSettingsDialogFragment
	// ------------------------------------------

	public static class PenSettingsDialogFragment extends DialogFragment
			implements DialogInterface.OnClickListener {

		private PenConfigView _penConfigView;

		/**
		 * The host has to be MainActivity here, not just any subclass of this class.
		 */
		private IPenConfigModel getPenConfigModel() {
			MainActivity mainAct = (MainActivity) getActivity();
			return mainAct.getBoardView().getPenConfigModel();
		}

		private static final String PEN_COLOR_BUTTON_INDEX = "penColorButtonIndex";

		/**
		 * Pen button index from the arguments set by showPenSettingsDialogFragment; a missing key
		 * reads as 0, as Bundle.getInt does.
		 */
		private int getPenColorButtonIndex() {
			return getArguments().getInt(PEN_COLOR_BUTTON_INDEX);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			MainActivity mainAct = (MainActivity) getActivity();
			_penConfigView = new PenConfigView(mainAct, getPenConfigModel(),
					getPenColorButtonIndex());
			AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_pen_settings);
			d.setView(_penConfigView);
			d.setPositiveButton(R.string.ok_button_label, this);
			Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE
					&& _penConfigView != null) {
				// The stored stroke width is derived from the seek bar position through the view's
				// width utilities rather than saved as the raw position.
				int seekBarProgress = _penConfigView.getSeekBar().getProgress();
				float penStrokeWidth = _penConfigView.getPenStrokeWidthModel()
						.getPenStrokeWidthUtils()
						.getPenStrokeWidth(seekBarProgress);
				Integer selectedPenColor = _penConfigView
						.getSelectedPenColor();

				MainActivity mainAct = (MainActivity) getActivity();
				Page page = mainAct.getBoardView().getPage();
				if (page != null) {
					IDataSource ds = mainAct.getBoardView().getDataSource();
					XMainData mainData = ds.getMainData();

					// Pens 0, 1 and 2 each have their own width and colour fields, and an index
					// outside 0 to 2 changes nothing. A width or colour that differs is set and
					// its PageItemKey marked as updated.
					int index = getPenColorButtonIndex();
					boolean changed = false;

					if (index == 0) {
						if (page.getPen0StrokeWidth() != penStrokeWidth) {
							changed = true;
							page.setPen0StrokeWidth(penStrokeWidth);
							page.updateUpdateTime(PageItemKey.pen0StrokeWidth);
						}
						// A null colour from the view leaves the pen colour as it is, so only the
						// width can change.
						if (selectedPenColor != null
								&& page.getPen0Color() != selectedPenColor) {
							changed = true;
							page.setPen0Color(selectedPenColor);
							page.updateUpdateTime(PageItemKey.penColor0);
						}
					} else if (index == 1) {
						if (page.getPen1StrokeWidth() != penStrokeWidth) {
							changed = true;
							page.setPen1StrokeWidth(penStrokeWidth);
							page.updateUpdateTime(PageItemKey.pen1StrokeWidth);
						}
						if (selectedPenColor != null
								&& page.getPen1Color() != selectedPenColor) {
							changed = true;
							page.setPen1Color(selectedPenColor);
							page.updateUpdateTime(PageItemKey.penColor1);
							page.save(mainData);
						}
					} else if (index == 2) {
						if (page.getPen2StrokeWidth() != penStrokeWidth) {
							changed = true;
							page.setPen2StrokeWidth(penStrokeWidth);
							page.updateUpdateTime(PageItemKey.pen2StrokeWidth);
						}
						if (selectedPenColor != null
								&& page.getPen2Color() != selectedPenColor) {
							changed = true;
							page.setPen2Color(selectedPenColor);
							page.updateUpdateTime(PageItemKey.penColor2);
							page.save(mainData);
						}
					}

					// Saves and notifies the pen config model only when something changed, so OK
					// without edits writes nothing.
					if (changed) {
						page.save(mainData);
						getPenConfigModel().fireModelChanged();
					}
				}
			}
		}
	}

	protected final void showPenSettingsDialogFragment(int penColorButtonIndex) {
		FragmentManager mgr = getFragmentManager();
		PenSettingsDialogFragment d = new PenSettingsDialogFragment();
		Bundle args = new Bundle();
		args.putInt(PenSettingsDialogFragment.PEN_COLOR_BUTTON_INDEX,
				penColorButtonIndex);
		d.setArguments(args);
		d.show(mgr, TAG_PEN_SETTINGS_DIALOG);
	}

	// ------------------------------------------
	// GroupColorChangeDialogFragment
	// ------------------------------------------

	public static class GroupColorChangeDialogFragment extends DialogFragment
			implements DialogInterface.OnClickListener {

		private GroupColorChangeView _groupColorChangeView;

		private IPenConfigModel getPenConfigModel() {
			MainActivity mainAct = (MainActivity) getActivity();
			return mainAct.getBoardView().getPenConfigModel();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			MainActivity mainAct = (MainActivity) getActivity();
			Context ctx = mainAct.getApplicationContext();
			_groupColorChangeView = new GroupColorChangeView(ctx,
					getPenConfigModel());
			AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_group_color_change);
			d.setView(_groupColorChangeView);
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);
			Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Applies only on OK with a colour chosen; the target group is the one stored by
			// showGroupColorChangeDialogFragment.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Integer selectedPenColor = _groupColorChangeView
						.getSelectedPenColor();
				if (selectedPenColor != null) {
					AbstractDialogMainActivity mainAct = (AbstractDialogMainActivity) getActivity();
					mainAct.makeGroupColor(selectedPenColor);
				}
			}
		}
	}

	/**
	 * Does nothing when no group cell has been stored.
	 */
	private void makeGroupColor(int newColor) {
		if (_groupCell != null) {
			getBoardView().makeGroupColor(_groupCell, newColor);
		}
	}

	/**
	 * Stores the target group before showing the dialog, because makeGroupColor reads it when OK
	 * is pressed.
	 */
	protected final void showGroupColorChangeDialogFragment(IGroupCell groupCell) {
		_groupCell = groupCell;
		FragmentManager mgr = getFragmentManager();
		GroupColorChangeDialogFragment d = new GroupColorChangeDialogFragment();
		d.show(mgr, TAG_PEN_SETTINGS_DIALOG);
	}

	// ------------------------------------------
	// MakePageCopyTask
	// ------------------------------------------

	protected final void executeMakePageCopy(String pageUuid) {
		// cancels PagePreviewView
		doGetPagePreviewView(new IPagePreviewViewClosure() {
			@Override
			public final void call(IPagePreviewView pagePreviewView) {
				// Preview work is cancelled before the copy task starts.
				pagePreviewView.doCancel();
			}
		});

		// creates task
		_makePageCopyTask = new MyMakePageCopyTask(pageUuid);
		_makePageCopyTask.execute();
	}

	/**
	 * Copies the source page with CopyPageCmd behind a spinner and always reports true.
	 */
	private class MyMakePageCopyTask extends
			AsyncTask<Void, Integer, Boolean> {

		private final String mSrcPageUuid;

		MyMakePageCopyTask(String pageUuid) {
			mSrcPageUuid = pageUuid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialog pd = getMakePageCopyProgressDialog();
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// doGetDataSource is called on this task's background thread.
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					CopyPageCmd cmd = new CopyPageCmd(ds, mSrcPageUuid);
					cmd.exec();
				}
			});
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			onDestroy();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			onDestroy();
		}

		/**
		 * Closes the spinner and clears its field.
		 */
		private void onDestroy() {
			getMakePageCopyProgressDialog().dismiss();
			_makePageCopyProgressDialog = null;
		}
	}

	private ProgressDialog getMakePageCopyProgressDialog() {
		if (_makePageCopyProgressDialog == null) {
			String title = getResources().getString(
					R.string.d_title_make_a_copy);
			String msg = getResources().getString(
					R.string.processing_please_wait);
			_makePageCopyProgressDialog = ProgressDialogFactory
					.createDialog(this, ProgressDialogParams
							.getInstanceAsSpinner(title, msg, false));
		}
		return _makePageCopyProgressDialog;
	}

	/**
	 * The dialog reports back through setPageContents with the page UUID, not the Page object.
	 */
	protected final void showPageTitleInputDialogFragment(Page page,
			String contents) {
		MyPageTitleInputDialogFragment.getInstance(page, contents).show(
				getFragmentManager(), TAG_PAGE_CONTENTS_INPUT_DIALOG);
	}

	/**
	 * Resolves the UUID to a Page through doGetPageInstanceFrom and applies the text to it.
	 */
	private void setPageContents(String pageUuid, final String contents) {
		IPageClosure cl = new IPageClosure() {
			@Override
			public void call(Page page) {
				setPageContents(page, contents);
			}
		};
		doGetPageInstanceFrom(cl, pageUuid);
	}

	/**
	 * Does nothing when the text is unchanged. Otherwise the text and its key time are set at
	 * once, the save runs on the db service, and the action bar title is refreshed on the UI
	 * thread after the save.
	 */
	private void setPageContents(final Page page, String contents) {
		if (!page.getContents().equals(contents)) {
			page.setContents(contents);
			page.updateUpdateTime(PageItemKey.contents);
			doGetDataSource(new IDataSourceClosure() {
				@Override
				public void call(IDataSource ds) {
					final XMainData mainData = ds.getMainData();
					ds.getDbService().submit(new Runnable() {
						@Override
						public final void run() {
							page.updateUpdateTime();
							page.save(mainData);
							runOnUiThread(new Runnable() {
								@Override
								public final void run() {
									updateTitleOnActionBar();
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * add page dialog
	 */
	protected final void doAddNewPage() {
		// for finder page list(:= no-selection)
		if (getCurrentScreenState() == ScreenState.FINDER) {
			// clear preview
			doGetPagePreviewView(new IPagePreviewViewClosure() {
				@Override
				public void call(IPagePreviewView pagePreviewView) {
					pagePreviewView.doCancel();
				}
			});
		}

		// for only map ui
		if (getCurrentScreenState() == ScreenState.MAP) {
			// The rendering engine is turned off before the new page is created.
			getBoardView().setRenderingEngineStateDisabled();
		}

		// Theme choice depends on how many themes are enabled. None passes an empty name to
		// XThemeConfigFactory, one is used directly, and two or more ask through the theme dialog
		// and add the page only when a theme is confirmed.
		List<String> themeNameList = SettingsActivity
				.getEnabledThemeNameList(getApplicationContext());
		if (themeNameList.size() == 0) {
			doAddPage(XThemeConfigFactory.createThemeConfig(""));
		} else if (themeNameList.size() == 1) {
			doAddPage(XThemeConfigFactory.createThemeConfig(themeNameList
					.get(0)));
		} else {
			showThemeSelection(themeNameList, new ThemeSelectionListener() {
				@Override
				public void themeSelected(String themeName) {
					doAddPage(XThemeConfigFactory.createThemeConfig(themeName));
				}
			});
		}
	}

	/**
	 * The factory config supplies only its name; the ThemeConfig actually used is looked up by
	 * that name through DefaultConfigService on the config file, then the page is added and shown.
	 */
	private void doAddPage(IRoThemeConfig themeConfig) {
		IDataSource ds = null;
		try {
			ds = getDataSource();
		} catch (MyNullPointerException e) {
		}
		if (ds != null) {
			ThemeConfig customThemeConfig = new DefaultConfigService(
					ExternalStorageUtils.getConfigFile())
					.getThemeConfig(themeConfig.getName());
			AddPageCmd cmd = new AddPageCmd(ds, customThemeConfig, true);
			cmd.exec();
			// Shows the page whose UUID the command reports after exec.
			String pageUuid = cmd.getPageUuid();
			showPage(pageUuid);
		}
	}

	/**
	 * PREVIEW opens the exported file in a viewer, and SEND_TO hands it to another app through
	 * ACTION_SEND.
	 */
	enum ExportMediaType {
		PREVIEW,
		SEND_TO
	}

}
