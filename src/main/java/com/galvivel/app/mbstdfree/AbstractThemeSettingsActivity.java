/*
 * Hosts a preference screen for editing one theme's pen color schemes, per-pen defaults, branch
 * colors and background color, with a reset to defaults. The activity reads the theme name from
 * its intent, puts ThemeSettingsPreferencesFragment in its content area and titles the action bar
 * from a fixed name-to-string map. Each preference click calls back into the activity, which opens
 * a dialog fragment whose arguments name the theme and carry the subclass's getMyClassName value.
 * Every dialog extends AbstractThemeConfigDialogFragment, which uses that class name to choose the
 * config service and loads the theme config from it. On OK, each dialog writes the edited config
 * back through the same service.
 */
package com.galvivel.app.mbstdfree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.MenuItem;

import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;
import com.galvivel.app.mbpro.pen.BackgroundColorView;
import com.galvivel.app.mbpro.pen.BranchColorSchemeView;
import com.galvivel.app.mbpro.pen.MyToggleButton;
import com.galvivel.app.mbpro.pen.PenColorSchemeView;
import com.galvivel.app.mbpro.pen.PenConfigView;
import com.galvivel.app.mbpro.pen.ThemeSettingsPenConfigModel;
import com.galvivel.app.mbpro.utils.CurrentThemeConfigService;
import com.galvivel.app.mbpro.utils.DefaultConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.utils.IThemeConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theme (pen color scheme, branch color scheme, background color, etc.)
 * Settings
 */
abstract class AbstractThemeSettingsActivity extends Activity {

	/**
	 * Fragment-manager tags under which the settings dialogs are shown.
	 */
	private static String TAG_PEN_DEFAULT_SETTINGS_DIALOG = "pen_default_settings_dialog";
	private static String TAG_PEN_COLOR_SCHEME_SETTINGS_DIALOG = "pen_color_scheme_settings_dialog";
	private static String TAG_BRANCH_COLOR_SCHEME_SETTINGS_DIALOG = "branch_color_scheme_settings_dialog";
	private static String TAG_BACKGROUND_COLOR_SETTINGS_DIALOG = "background_color_settings_dialog";

	/**
	 * Theme to edit, taken from the intent extra in onCreate and forwarded in every dialog's
	 * arguments; null when the extra is absent.
	 */
	private String themeName;

	/**
	 * Renders the reset confirmation message, which may carry HTML markup, as styled text for the
	 * dialog.
	 */
	private static CharSequence toHtml(String text) {
		return Html.fromHtml(text);
	}

	/*
	 * Lifecycle Methods
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before any dialog can open, since every show method copies it into the
		// dialog arguments.
		this.themeName = getIntent().getStringExtra("themeName");

		// Replacing rather than adding keeps a single preferences fragment in
		// android.R.id.content.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new ThemeSettingsPreferencesFragment())
				.commit();

		// The title stays hidden until the theme name is resolved below. The home button shows the
		// back icon and acts as the back action handled in onOptionsItemSelected.
		final ActionBar ab = getActionBar();
		ab.setDisplayShowTitleEnabled(false);

		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setIcon(R.drawable.gp_go_back);

		// Maps the three known theme names to string resource names, which are looked up by name
		// at run time. An unknown or missing theme name has no matching resource, and the failure
		// is swallowed so the screen still opens, just without the theme title.
		try {
			final Map<String, String> map = new HashMap<String, String>();
			map.put(XWhiteboardThemeConfig.NAME, "theme_name_whiteboard");
			map.put(XBlackboardThemeConfig.NAME, "theme_name_blackboard");
			map.put(XAutumnThemeConfig.NAME, "theme_name_autumn");
			final String resKey = map.get(this.themeName);
			final int strId = getResources().getIdentifier(resKey, "string",
					getPackageName());
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(getResources().getString(strId));

		} catch (Exception e) {
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Only the home button is handled here, finishing the activity via goBack; every other
		// item returns false so it is not consumed.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			return goBack();
		default:
		}
		return false;
	}

	/*
	 * Action Methods
	 */

	/**
	 * Finishes this activity.
	 */
	private boolean goBack() {
		// Returns true so onOptionsItemSelected reports the home click as consumed.
		finish();
		return true;
	}

	/**
	 * Asks for confirmation before restoring the theme. The title and message are resolved here
	 * and passed as plain strings, and ConfirmResetToDefaultDialogFragment performs the restore on
	 * OK.
	 */
	private void showConfirmResetToDefaultDialogFragment() {
		final FragmentManager manager = getFragmentManager();
		final ConfirmResetToDefaultDialogFragment dialog = new ConfirmResetToDefaultDialogFragment();
		final Bundle args = new Bundle();
		args.putString("myClassName", getMyClassName());
		args.putString("themeName", themeName);
		args.putString("title", getResources().getString(
				R.string.d_title_reset_to_default));
		args.putString("message", getResources().getString(
				R.string.d_msg_reset_to_default));
		dialog.setArguments(args);
		dialog.show(manager, TAG_PEN_COLOR_SCHEME_SETTINGS_DIALOG);
	}

	/**
	 * Passed to the dialogs as myClassName. The value "CurrentThemeSettingsActivity" selects
	 * CurrentThemeConfigService, and any other value selects the file-based DefaultConfigService.
	 */
	protected abstract String getMyClassName();

	/**
	 * When true, the preferences fragment disables the pen default entries.
	 */
	protected abstract boolean isCurrentThemeSettingsActivity();

	/**
	 * Derives which pen the dialog edits from the preference key. Later matches win, and a key
	 * naming no pen gives 0. For example, "edit_pen2_color_scheme" yields 1, which the dialog
	 * saves with setPen1ColorList.
	 */
	private void showPenColorSchemeSettingsDialogFragment(final String key) {
		final FragmentManager manager = getFragmentManager();
		final PenColorSchemeSettingsDialogFragment dialog = new PenColorSchemeSettingsDialogFragment();
		int penColorButtonIndex = 0;
		if (key.contains("pen1")) {
			penColorButtonIndex = 0;
		}
		if (key.contains("pen2")) {
			penColorButtonIndex = 1;
		}
		if (key.contains("pen3")) {
			penColorButtonIndex = 2;
		}
		final Bundle args = new Bundle();
		args.putString("myClassName", getMyClassName());
		args.putString("themeName", themeName);
		args.putInt("penColorButtonIndex", penColorButtonIndex);
		dialog.setArguments(args);
		dialog.show(manager, TAG_PEN_COLOR_SCHEME_SETTINGS_DIALOG);
	}

	/**
	 * Opens the branch color editor for this theme; unlike the pen dialogs, it needs no pen index.
	 */
	private void showEditBranchColorSchemeDialogFragment() {
		final FragmentManager manager = getFragmentManager();
		final BranchColorSchemeSettingsDialogFragment dialog = new BranchColorSchemeSettingsDialogFragment();
		final Bundle args = new Bundle();
		args.putString("myClassName", getMyClassName());
		args.putString("themeName", themeName);
		dialog.setArguments(args);
		dialog.show(manager, TAG_BRANCH_COLOR_SCHEME_SETTINGS_DIALOG);
	}

	private void showEditBackgroundColorDialogFragment() {
		final FragmentManager manager = getFragmentManager();
		final BackgroundColorSettingsDialogFragment dialog = new BackgroundColorSettingsDialogFragment();
		final Bundle args = new Bundle();
		args.putString("myClassName", getMyClassName());
		args.putString("themeName", themeName);
		dialog.setArguments(args);
		dialog.show(manager, TAG_BACKGROUND_COLOR_SETTINGS_DIALOG);
	}

	/**
	 * Uses the same key-to-index rule as showPenColorSchemeSettingsDialogFragment:
	 * "edit_pen3_default" gives 2, which is saved to the pen2 stroke width and color.
	 */
	private void showPenDefaultSettingsDialogFragment(final String key) {
		final FragmentManager manager = getFragmentManager();
		final PenDefaultSettingsDialogFragment dialog = new PenDefaultSettingsDialogFragment();
		int penColorButtonIndex = 0;
		if (key.contains("pen1")) {
			penColorButtonIndex = 0;
		}
		if (key.contains("pen2")) {
			penColorButtonIndex = 1;
		}
		if (key.contains("pen3")) {
			penColorButtonIndex = 2;
		}
		final Bundle args = new Bundle();
		args.putString("myClassName", getMyClassName());
		args.putString("themeName", themeName);
		args.putInt("penColorButtonIndex", penColorButtonIndex);
		dialog.setArguments(args);
		dialog.show(manager, TAG_PEN_DEFAULT_SETTINGS_DIALOG);
	}

	/**
	 * Loads the theme_settings preference layout and wires each entry's click to the matching show
	 * method on the hosting activity. Each lookup is null-checked, so a key absent from the layout
	 * is skipped instead of failing.
	 */
	public static class ThemeSettingsPreferencesFragment extends PreferenceFragment {

		/**
		 * Assumes the host is an AbstractThemeSettingsActivity; the cast fails under any other
		 * activity.
		 */
		private AbstractThemeSettingsActivity getMyActivity() {
			return (AbstractThemeSettingsActivity) getActivity();
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.layout.theme_settings);

			// For the current theme, the pen default entries are disabled, so the listeners
			// attached to them below are not triggered by clicks.
			if(getMyActivity().isCurrentThemeSettingsActivity()) {
				for(final String key : getPenDefaultValueSettingsList()) {
					final PreferenceScreen editPenDefault = (PreferenceScreen) findPreference(key);
					if(editPenDefault != null) {
						editPenDefault.setEnabled(false);
					}
				}
			}

			final PreferenceScreen resetToDefault = (PreferenceScreen) findPreference("reset_to_default");
			if (resetToDefault != null) {
				resetToDefault
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(final Preference preference) {
								getMyActivity().showConfirmResetToDefaultDialogFragment();
								return true;
							}
						});
			}

			final List<String> keyList = new ArrayList<String>();
			keyList.add("edit_pen1_color_scheme");
			keyList.add("edit_pen2_color_scheme");
			keyList.add("edit_pen3_color_scheme");

			// Each listener captures its own key, which later decides the pen index.
			for (final String key : keyList) {
				final PreferenceScreen editPenPref = (PreferenceScreen) findPreference(key);
				if (editPenPref != null) {
					editPenPref
							.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
								@Override
								public boolean onPreferenceClick(final Preference preference) {
									getMyActivity().showPenColorSchemeSettingsDialogFragment(key);
									return true;
								}
							});
				}
			}

			final PreferenceScreen editBranchColorScheme = (PreferenceScreen) findPreference("edit_branch_color_scheme");
			if (editBranchColorScheme != null) {
				editBranchColorScheme
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(final Preference preference) {
								getMyActivity().showEditBranchColorSchemeDialogFragment();
								return true;
							}
						});
			}

			final PreferenceScreen editBackgroundColor = (PreferenceScreen) findPreference("edit_background_color");
			if (editBackgroundColor != null) {
				editBackgroundColor
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
							@Override
							public boolean onPreferenceClick(final Preference preference) {
								getMyActivity().showEditBackgroundColorDialogFragment();
								return true;
							}
						});
			}

			for(final String key : getPenDefaultValueSettingsList()) {
				final PreferenceScreen editPenDefault = (PreferenceScreen) findPreference(key);
				if(editPenDefault != null) {
					editPenDefault.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(final Preference preference) {
							getMyActivity().showPenDefaultSettingsDialogFragment(key);
							return true;
						}
					});
				}
			}
		}

		/**
		 * Built once on first use and then reused, so both loops in onCreate see the same three
		 * keys.
		 */
		private List<String> _penDefaultValueSettingsList;

		private List<String> getPenDefaultValueSettingsList() {
			if(_penDefaultValueSettingsList == null) {
				_penDefaultValueSettingsList = new ArrayList<String>();
				_penDefaultValueSettingsList.add("edit_pen1_default");
				_penDefaultValueSettingsList.add("edit_pen2_default");
				_penDefaultValueSettingsList.add("edit_pen3_default");
			}
			return _penDefaultValueSettingsList;
		}
	}

	/**
	 * Shows an OK/Cancel prompt built from the title and message arguments. Only OK acts,
	 * restoring the theme named by the loaded config through the chosen service.
	 */
	public static class ConfirmResetToDefaultDialogFragment extends
			AbstractThemeConfigDialogFragment implements DialogInterface.OnClickListener {

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			final String title = getArguments().getString("title");
			final String message = getArguments().getString("message");

			final AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(title);
			d.setMessage(toHtml(message));
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);
			final Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The name comes from the loaded config, so this call also loads the theme config
				// before restoring it.
				getConfigService().restore(getThemeConfig().getName());
			}
		}
	}

	/**
	 * Edits the color list of one pen. The view starts from the fragment's cached ThemeConfig and
	 * the pen index argument; OK reads the colors back in button order and saves them.
	 */
	public static class PenColorSchemeSettingsDialogFragment extends
			AbstractThemeConfigDialogFragment implements DialogInterface.OnClickListener {

		private PenColorSchemeView _penColorSchemeView;

		private int getPenColorButtonIndex() {
			return getArguments().getInt("penColorButtonIndex");
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			_penColorSchemeView = new PenColorSchemeView(getActivity(),
					new ThemeSettingsPenConfigModel(getThemeConfig()), getPenColorButtonIndex());
			final AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_pen_color_scheme_settings);
			d.setView(_penColorSchemeView);
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);
			final Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The view exists only after onCreateDialog, so nothing is saved without it.
				if (_penColorSchemeView != null) {
					final List<Integer> penColorList = new ArrayList<Integer>();
					for (final MyToggleButton b : _penColorSchemeView
							.getCurrentMyToggleButtonGroup().getMyToggleButtonList()) {
						penColorList.add(b.getPenColor());
					}

					// Indexes 0, 1 and 2 map to the pen0, pen1 and pen2 lists; for any other
					// index, no list is changed but the config is still written back.
					final ThemeConfig tc = getThemeConfig();
					final int penIndex = getPenColorButtonIndex();
					if (penIndex == 0) {
						tc.setPen0ColorList(penColorList);
					}
					if (penIndex == 1) {
						tc.setPen1ColorList(penColorList);
					}
					if (penIndex == 2) {
						tc.setPen2ColorList(penColorList);
					}

					// Persists the whole cached config object, including any other field changed
					// on this instance.
					getConfigService().putThemeConfig(tc);
				}
			}
		}
	}

	/**
	 * Follows the same flow as the pen color dialog, but the collected colors replace the branch
	 * color list.
	 */
	public static class BranchColorSchemeSettingsDialogFragment extends
			AbstractThemeConfigDialogFragment implements DialogInterface.OnClickListener {

		private BranchColorSchemeView _branchColorSchemeView;

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			_branchColorSchemeView = new BranchColorSchemeView(getActivity(), getThemeConfig());
			final AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_branch_color_scheme_settings);
			d.setView(_branchColorSchemeView);
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);
			final Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (_branchColorSchemeView != null) {
					final List<Integer> branchColorList = new ArrayList<Integer>();
					for (final MyToggleButton b : _branchColorSchemeView
							.getCurrentMyToggleButtonGroup().getMyToggleButtonList()) {
						branchColorList.add(b.getPenColor());
					}

					final ThemeConfig tc = getThemeConfig();
					tc.setBranchColorList(branchColorList);
					getConfigService().putThemeConfig(tc);
				}
			}
		}
	}

	/**
	 * The background is a single color: only the first toggle button's color is saved.
	 */
	public static class BackgroundColorSettingsDialogFragment extends
			AbstractThemeConfigDialogFragment implements DialogInterface.OnClickListener {

		private BackgroundColorView _backgroundColorView;

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			_backgroundColorView = new BackgroundColorView(getActivity(), getThemeConfig());
			final AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_background_color_settings);
			d.setView(_backgroundColorView);
			d.setPositiveButton(R.string.ok_button_label, this);
			d.setNegativeButton(R.string.cancel_button_label, this);
			final Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (_backgroundColorView != null) {
					final List<Integer> branchColorList = new ArrayList<Integer>();
					for (final MyToggleButton b : _backgroundColorView
							.getCurrentMyToggleButtonGroup().getMyToggleButtonList()) {
						branchColorList.add(b.getPenColor());
					}

					final List<MyToggleButton> colorList = _backgroundColorView
							.getCurrentMyToggleButtonGroup().getMyToggleButtonList();
					// An empty or null button list leaves the stored background unchanged and
					// skips the write.
					if (colorList != null && colorList.size() > 0) {
						final ThemeConfig tc = getThemeConfig();
						tc.setBackgroundColor(colorList.get(0).getPenColor());
						getConfigService().putThemeConfig(tc);
					}
				}
			}
		}
	}

	/**
	 * Edits one pen's default stroke width and color. It has only an OK button, and its onClick
	 * serves as the listener that the superclass declares.
	 */
	public static class PenDefaultSettingsDialogFragment extends
			AbstractThemeConfigDialogFragment {
		private PenConfigView _penConfigView;

		private int getPenColorButtonIndex() {
			return getArguments().getInt("penColorButtonIndex");
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			_penConfigView = new PenConfigView(getActivity(), new ThemeSettingsPenConfigModel(getThemeConfig()), getPenColorButtonIndex());
			final AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
			d.setTitle(R.string.d_title_pen_default_values_settings);
			d.setView(_penConfigView);
			d.setPositiveButton(R.string.ok_button_label, this);
			final Dialog dialog = d.create();
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (_penConfigView != null) {
					// Converts the seek bar position into a stroke width through the view's own
					// width mapping.
					final int progress = _penConfigView.getSeekBar().getProgress();
					final float penStrokeWidth = _penConfigView
							.getPenStrokeWidthModel().getPenStrokeWidthUtils()
							.getPenStrokeWidth(progress);
					// A null color means none is selected. In that case only the stroke width
					// changes and the previous color stays.
					final Integer selectedPenColor = _penConfigView.getSelectedPenColor();

					final ThemeConfig tc = getThemeConfig();
					final int penIndex = getPenColorButtonIndex();
					if (penIndex == 0) {
						tc.setPen0StrokeWidth(penStrokeWidth);
						if (selectedPenColor != null) {
							tc.setPen0Color(selectedPenColor);
						}
					}
					if (penIndex == 1) {
						tc.setPen1StrokeWidth(penStrokeWidth);
						if (selectedPenColor != null) {
							tc.setPen1Color(selectedPenColor);
						}
					}
					if (penIndex == 2) {
						tc.setPen2StrokeWidth(penStrokeWidth);
						if (selectedPenColor != null) {
							tc.setPen2Color(selectedPenColor);
						}
					}
					getConfigService().putThemeConfig(tc);
				}
			}
		}
	}

	/**
	 * Shared base for the theme dialogs. It builds the config service and loads the theme config
	 * lazily from the arguments, caching both per fragment instance so the reads and the final
	 * save use the same objects. The arguments must hold myClassName and themeName before the
	 * dialog is shown.
	 */
	public abstract static class AbstractThemeConfigDialogFragment extends DialogFragment
			implements DialogInterface.OnClickListener {

		private IThemeConfigService _configService;
		private ThemeConfig _themeConfig;

		protected String getThemeName() {
			return getArguments().getString("themeName");
		}

		/**
		 * Only the exact string "CurrentThemeSettingsActivity" picks CurrentThemeConfigService;
		 * every other name uses DefaultConfigService over ExternalStorageUtils.getConfigFile(). A
		 * missing myClassName argument yields null, and the equals call then fails.
		 */
		private IThemeConfigService createThemeConfigService() {
			return getArguments().getString("myClassName").equals(
					"CurrentThemeSettingsActivity") ? new CurrentThemeConfigService()
					: new DefaultConfigService(ExternalStorageUtils.getConfigFile());
		}

		protected IThemeConfigService getConfigService() {
			if (_configService == null) {
				_configService = createThemeConfigService();
			}
			return _configService;
		}

		/**
		 * Loaded once per fragment; the onClick handlers change this instance and then save it.
		 */
		protected ThemeConfig getThemeConfig() {
			if (_themeConfig == null) {
				_themeConfig = getConfigService().getThemeConfig(getThemeName());
			}
			return _themeConfig;
		}
	}
}
