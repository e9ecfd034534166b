/*
 * Shows the app's settings screen and gives other code static getters and setters for those
 * settings, all stored in the default SharedPreferences. onCreate puts a PreferenceFragment in the
 * content view. The fragment wires listeners onto entries it finds by key: a summary updater for
 * node handle size, enable and edit pairs for three themes that open a theme editor activity, and
 * two entries that open a calibration dialog. The calibration dialog builds an X or Y seek-bar
 * layout that holds an unsaved offset and writes it through the static setters only when OK is
 * pressed. The editor mode is kept both as a boolean flag and as an int mode key.
 */
package com.galvivel.app.mbstdfree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivel.app.mbpro.db.model.theme.XAutumnThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XBlackboardThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XWhiteboardThemeConfig;
import com.galvivel.app.mbpro.utils.DefaultConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.utils.KitkatCheck;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity extends Activity {

    /**
     * Vertical layout with a seek bar above a centered label, used to edit one calibration offset.
     * Subclasses decide where the value comes from, what label it has and how it is held while the
     * dialog is open. Progress runs from 0 to MAX and is shifted by MAX / 2, so the bar covers
     * offsets -20 through 20.
     */
    static abstract class AbstractCalibrationLayout extends LinearLayout {

        /**
         * Seek bar maximum. Half of it, 20, is the zero point.
         */
        private static int MAX = 40;

        /**
         *
         * have to call setConfigValue() within onProgressChanged event.
         *
         */
        protected abstract void setConfigValue(int value);

        /**
         * Subclasses load the saved value from preferences on the first call. The constructor
         * reads it to place the seek bar before any listener is attached.
         */
        public abstract int getConfigValue();

        /**
         * Label text shown before the value, followed by a colon.
         */
        protected abstract String getPrefix();

        private SeekBar _sb;
        private TextView _tv;

        /**
         * _tv is assigned before updateUi runs, so the getTextView call inside updateUi returns
         * this same view instead of recursing.
         */
        private TextView getTextView() {

            if (_tv == null) {
                _tv = new TextView(getContext());
                _tv.setPadding(30, 10, 30, 30);
                updateUi();
            }
            return _tv;
        }

        /**
         * Created lazily so the constructor and the progress listener share one seek bar.
         */
        private SeekBar getSeekBar() {

            if (_sb == null) {
                _sb = new SeekBar(getContext());
            }
            return _sb;
        }

        public AbstractCalibrationLayout(Context ctx) {
            super(ctx);
            setOrientation(LinearLayout.VERTICAL);
            setPadding(10, 10, 10, 10);
            {
                final SeekBar sb = getSeekBar();
                sb.setPadding(60, 30, 60, 10);
                sb.setMax(MAX);
                // Example: a saved offset of -5 becomes progress 15. setProgress runs before the
                // listener is attached, so placing the initial position does not call
                // setConfigValue.
                int progress = fixToProgressValue(getConfigValue());
                sb.setProgress(progress);
                addView(sb);
                final TextView tv = getTextView();
                LinearLayout ll = new LinearLayout(ctx);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                ll.addView(tv);
                addView(ll);

                sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Every move, whether by the user or by code, is turned back into an
                        // offset, handed to the subclass, and shown in the label. Nothing is
                        // written to preferences here, so the value is kept only if the dialog's
                        // OK handler saves it.
                        int v = fixFromProgressValue(getSeekBar().getProgress());
                        setConfigValue(v);
                        updateUi();
                    }
                });

            }

        }

        // the seek bar range is centered on zero: progress MAX / 2 means offset 0
        protected static int fixToProgressValue(int value) {
            // With MAX at 40, offset 3 maps to progress 23 and offset -20 maps to progress 0.
            return MAX / 2 + value;
        }

        protected static int fixFromProgressValue(int value) {
            // Inverse of fixToProgressValue: progress 23 gives 3 and progress 0 gives -20, so a
            // round trip returns the original offset.
            return value - MAX / 2;
        }

        /**
         * The label reads getConfigValue, so while the user drags it shows the unsaved value, in
         * bold through the HTML markup.
         */
        private void updateUi() {
            getTextView().setText(toHtml(getPrefix() + " : <b>"
                    + getConfigValue() + "</b>"));
        }
    }

    /**
     * X-axis layout. _configValue starts null and is filled from the saved X calibration on first
     * read, so edits stay local until the dialog saves them.
     */
    public static class CalibrationXLayout extends AbstractCalibrationLayout {

        public CalibrationXLayout(Context ctx) {
            super(ctx);
        }

        private Integer _configValue;

        public int getConfigValue() {
            if (_configValue == null) {
                _configValue = getCalibrationXCoordinate(getContext());
            }
            return _configValue;
        }

        @Override
        protected void setConfigValue(int v) {
            _configValue = v;
        }

        @Override
        protected String getPrefix() {
            return getResources().getString(R.string.x_coordinate);
        }

    }

    /**
     * Same as the X layout, but backed by the saved Y calibration and using the Y label.
     */
    public static class CalibrationYLayout extends AbstractCalibrationLayout {

        public CalibrationYLayout(Context ctx) {
            super(ctx);
        }

        private Integer _configValue;

        public int getConfigValue() {
            if (_configValue == null) {
                _configValue = getCalibrationYCoordinate(getContext());
            }
            return _configValue;
        }

        @Override
        protected void setConfigValue(int v) {
            _configValue = v;
        }

        @Override
        protected String getPrefix() {
            return getResources().getString(R.string.y_coordinate);
        }

    }

    /**
     * Request code used when starting DefaultThemeSettingsActivity for one theme.
     */
    private static final int REQUEST_CODE_FOR_THEME_SETTINGS = 500;

    /**
     * Parses the label markup so the <b> tags built in updateUi render as bold.
     */
    private static CharSequence toHtml(String text) {
        return Html.fromHtml(text);
    }

    /**
     * Preference screen built from R.layout.settings. onCreate attaches listeners to entries found
     * by key and calls back into the owning SettingsActivity for dialogs and the theme editor.
     */
    public static class SettingsPreferencesFragment extends PreferenceFragment {

        /**
         * Packs one theme's name, its enable-checkbox key and its edit-screen key under fixed map
         * keys. The loop in onCreate reads them back by the same literal names.
         */
        private Map<String, String> createMap(String name, String enabledKey,
                                              String editKey) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("themeName", name);
            map.put("themeEnabled", enabledKey);
            map.put("edit", editKey);
            return map;
        }

        /**
         * Casts the host activity. The fragment depends on being attached to SettingsActivity,
         * which is where it is created.
         */
        private SettingsActivity getSettingsActivity() {
            return (SettingsActivity) getActivity();
        }

        /**
         * Application context, used to read the saved theme flags.
         */
        private Context getMyContext() {
            return getSettingsActivity().getApplicationContext();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.layout.settings);

            Preference newBranchRenderPref =
                    findPreference(SettingsActivity.KEY_NEW_BRANCH_RENDER_RULE_ENABLED);

            // Below KitKat the branch render option is still shown but disabled, so it cannot be
            // switched.
            if (!KitkatCheck.isKitkatAndUp()) {
                newBranchRenderPref.setEnabled(false);
            }

            //~ {{{ [SummaryPreference]
            ListPreference nodeHandleSizePref =
                    (ListPreference) findPreference(SettingsActivity.KEY_NODE_HANDLE_SIZE_PREFERENCE);
            // Rewrites the node handle size summary whenever a new value is chosen, formatting the
            // chosen entry's label into the summary string.
            nodeHandleSizePref
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {

                            // findIndexOfValue gives -1 for a value that is not among the entry
                            // values. That case falls back to the first entry instead of indexing
                            // out of range.
                            int index =
                                    ((ListPreference) preference).findIndexOfValue((String) newValue);
                                                if (index < 0) {
                                                    index = 0;
                                                }
                            CharSequence entry =
                                    ((ListPreference) preference).getEntries()[index];

                            final String summary =
                                    getString(R.string.node_handle_size_preference_summary,
                                            entry);

                            ((ListPreference) preference).setSummary(summary);
                            // Returning true lets the new value be stored.
                            return true;
                        }
                    });
            //~ }}} [SummaryPreference]

            final List<Map<String, String>> list =
                    new ArrayList<Map<String, String>>();
            {
                // Three themes in a fixed order. Each entry links a theme name to its enable
                // checkbox and its edit screen.
                list.add(createMap(SettingsActivity.KEY_1_NAME,
                        SettingsActivity.KEY_1, SettingsActivity.KEY_1e));
                list.add(createMap(SettingsActivity.KEY_2_NAME,
                        SettingsActivity.KEY_2, SettingsActivity.KEY_2e));
                list.add(createMap(SettingsActivity.KEY_3_NAME,
                        SettingsActivity.KEY_3, SettingsActivity.KEY_3e));
            }

            //~ {{{ [editTheme]
            for (final Map<String, String> key : list) {
                final CheckBoxPreference enabledTheme =
                        (CheckBoxPreference) findPreference(key
                                .get("themeEnabled"));
                final PreferenceScreen editTheme =
                        (PreferenceScreen) findPreference(key.get("edit"));
                // A theme is skipped when either its checkbox or its edit screen is not found.
                if (enabledTheme != null && editTheme != null) {
                    enabledTheme
                            .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                                @Override
                                public boolean onPreferenceChange(
                                        Preference preference, Object newValue) {
                                    // The edit screen follows the checkbox: it is usable only
                                    // while its theme is enabled. Returning true lets the toggle
                                    // be stored.
                                    Boolean enabled = (Boolean) newValue;
                                    editTheme.setEnabled(enabled);
                                    return true;
                                }
                            });

                    // The starting state comes from the saved flag, default false, because the
                    // change listener fires only on later toggles.
                    boolean enabled =
                            isEnabledThemeOption(getMyContext(),
                                    key.get("themeEnabled"));
                    editTheme.setEnabled(enabled);
                    editTheme
                            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                                @Override
                                public boolean onPreferenceClick(
                                        Preference preference) {

                                    // key is final per iteration, so each theme's edit screen
                                    // opens the editor for its own theme name.
                                    getSettingsActivity().showThemeSettings(key.get("themeName"));

                                    return true;
                                }
                            });
                }
            }
            //~ }}}

            final PreferenceScreen psCalibrationDx =
                    (PreferenceScreen) findPreference("set_spen_calibration_dx");
            // The calibration entries are optional. When present, each one opens the matching X or
            // Y dialog.
            if (psCalibrationDx != null) {
                psCalibrationDx
                        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                            @Override
                            public boolean onPreferenceClick(
                                    Preference preference) {

                                getSettingsActivity().showCalibrationDxDialog();
                                return true;
                            }
                        });
            }
            final PreferenceScreen psCalibrationDy =
                    (PreferenceScreen) findPreference("set_spen_calibration_dy");
            if (psCalibrationDy != null) {
                psCalibrationDy
                        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                            @Override
                            public boolean onPreferenceClick(
                                    Preference preference) {
                                getSettingsActivity().showCalibrationDyDialog();
                                return true;
                            }
                        });
            }

        }
    }

    /**
     * Dialog wrapping a calibration layout. The axis is not stored separately; it is derived by
     * comparing the title argument with the X title string. So callers must pass exactly that
     * string for X, and any other title selects Y.
     */
    public static class CalibrationDialog extends DialogFragment implements
            DialogInterface.OnClickListener {

        private AbstractCalibrationLayout calibrationLayout;

        private boolean isXCoordinate() {
            Bundle args = getArguments();
            String title = args.getString("title");
            return title.equals(getResources().getString(
                    R.string.set_stylus_calibration_dx_title));
        }

        /**
         * Reads the title argument set by showCalibrationDxDialog or showCalibrationDyDialog and
         * uses it both as the dialog title and to pick the layout.
         */
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            String title = args.getString("title");

            Dialog dialog = null;
            {
                AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
                d.setTitle(title);

                Context ctx = getActivity();

                // A fresh layout is built each time the dialog is created, so it starts from the
                // saved value.
                if (isXCoordinate()) {
                    calibrationLayout = new CalibrationXLayout(ctx);
                } else {
                    calibrationLayout = new CalibrationYLayout(ctx);
                }

                d.setView(calibrationLayout);

                // This fragment handles both buttons, but only the positive one saves.
                d.setPositiveButton(R.string.ok_button_label, this);
                d.setNegativeButton(R.string.cancel_button_label, this);

                dialog = d.create();
            }
            return dialog;
        }

        /**
         * On OK the layout's current offset is written to the X or Y key. Cancel writes nothing,
         * so the saved calibration stays as it was and the dragged value is dropped with the
         * layout.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (calibrationLayout != null) {
                    Context ctx = getActivity().getApplicationContext();
                    int v = calibrationLayout.getConfigValue();

                    if (isXCoordinate()) {
                        setCalibrationXCoordinate(ctx, v);
                    } else {
                        setCalibrationYCoordinate(ctx, v);
                    }
                }
            }
        }
    }

    /**
     * Fragment tags for the two calibration dialogs.
     */
    private static String TAG_CALIBRATION_DX_DIALOG = "tag_calibration_dx";
    private static String TAG_CALIBRATION_DY_DIALOG = "tag_calibration_dy";

    //~ {{{ [keys]
    private static String KEY_EDITOR_MODE = "editor_mode";

    /**
     * This key and the KEY_ strings around it name entries in the default SharedPreferences. The
     * fragment looks preferences up by some of them, and the static accessors below read and write
     * the same keys.
     */
    private static String KEY_FILE_SORT_ORDER_BY_UPDATE =
            "file_sort_order_by_update";

    private static String KEY_MAP_TOOLBAR_POSITION_ON_THE_LEFT =
            "map_toolbar_position_on_the_left";
    private static String KEY_BRANCH_TOOLBAR_POSITION_ON_THE_LEFT =
            "branch_toolbar_position_on_the_left";
    private static String KEY_NODE_TOOLBAR_POSITION_ON_THE_LEFT =
            "node_toolbar_position_on_the_left";
    private static String KEY_PEN_TOOLBAR_POSITION_ON_THE_LEFT =
            "pen_toolbar_position_on_the_left";

    private static String KEY_ENABLED_THEME_OPTION_WHITEBOARD =
            "enabled_theme_option_whiteboard";
    private static String KEY_ENABLED_THEME_OPTION_BLACKBOARD =
            "enabled_theme_option_blackboard";
    private static String KEY_ENABLED_THEME_OPTION_AUTUMN =
            "enabled_theme_option_autumn";

    /**
     * Calibration offsets are stored as ints with default 0 and are edited through
     * CalibrationDialog.
     */
    private static String KEY_CALIBRATION_X_COORDINATE =
            "calibration_x_coordinate";
    private static String KEY_CALIBRATION_Y_COORDINATE =
            "calibration_y_coordinate";

    private static String KEY_FULLSCREEN = "fullscreen";

    private static String KEY_VERBOSE_UI = "verbose_ui";

    private static String KEY_SPEN_MODE = "spen_mode";

    private static String KEY_SIMPLE_EDITOR_MODE = "simple_editor_mode";

    /**
     * The fragment disables this option below KitKat; isNewBranchRenderRuleEnabled reads it with
     * default false.
     */
    private static String KEY_NEW_BRANCH_RENDER_RULE_ENABLED =
            "new_branch_render_rule_enabled";

    private static String KEY_EULA_ACCEPTED = "eula_accepted";

    /**
     * String-valued list preference; getNodeHandleSize maps its stored value to a NodeHandleSize.
     */
    private static String KEY_NODE_HANDLE_SIZE_PREFERENCE =
            "node_handle_size_preference";

    //~ }}}
    private static String KEY_1_NAME = XWhiteboardThemeConfig.NAME;
    /**
     * KEY_n_NAME, KEY_n and KEY_ne group one theme: its name, its enable key and its edit-screen
     * key, which are handed to createMap in the fragment.
     */
    private static String KEY_1 = KEY_ENABLED_THEME_OPTION_WHITEBOARD;
    private static String KEY_1e = "edit_whiteboard_theme";
    private static String KEY_2_NAME = XBlackboardThemeConfig.NAME;
    private static String KEY_2 = KEY_ENABLED_THEME_OPTION_BLACKBOARD;
    private static String KEY_2e = "edit_blackboard_theme";
    private static String KEY_3_NAME = XAutumnThemeConfig.NAME;
    private static String KEY_3 = KEY_ENABLED_THEME_OPTION_AUTUMN;
    private static String KEY_3e = "edit_autumn_theme";

    private SettingsPreferencesFragment mSettingsPreferencesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new fragment replaces the content view on every onCreate.
        mSettingsPreferencesFragment = new SettingsPreferencesFragment();

        // set the preferences fragments to the main content view
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, mSettingsPreferencesFragment)
                .commit();

        //~ {{{ [ActionBar]
        final ActionBar ab = getActionBar();
        {
            // The home icon is enabled but the up arrow is hidden, and a back drawable is set as
            // the icon, so tapping the icon acts as back through onOptionsItemSelected.
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(true);

            final String title = getResources().getString(R.string.menu_settings_label);
            ab.setTitle(title);

            ab.setIcon(R.drawable.gp_go_back);
        }
        //~ }}} [ActionBar]

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the home item is handled, by finishing the activity. Every other item reports as
        // not handled.
        return item.getItemId() == android.R.id.home ? goBack() : false;
    }

    private boolean goBack() {
        finish();
        return true;
    }

    /**
     * Shared boolean read for the simple flags. The default applies when the key was never stored.
     */
    private static boolean isXxx(String key, Context ctx, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                key, defaultValue);
    }

    /**
     * commit writes synchronously, so the value is stored by the time this returns.
     */
    private static void setXxx(String key, Context ctx, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * EULA acceptance reads as false until setEulaAccepted stores true.
     */
    public static boolean isEulaAccepted(Context ctx) {
        return isXxx(KEY_EULA_ACCEPTED, ctx, false);
    }

    public static void setEulaAccepted(Context ctx, boolean b) {
        setXxx(KEY_EULA_ACCEPTED, ctx, b);
    }

    public static boolean isSpenMode(Context ctx) {
        return isXxx(KEY_SPEN_MODE, ctx, false);
    }

    public static void setSpenMode(Context ctx, boolean b) {
        setXxx(KEY_SPEN_MODE, ctx, b);
    }

    public static boolean isNewBranchRenderRuleEnabled(Context ctx) {
        return isXxx(KEY_NEW_BRANCH_RENDER_RULE_ENABLED, ctx, false);
    }

    /**
     * Sorting by update time is on unless a false value has been stored.
     */
    public static boolean isFileSortOrderByUpdate(Context ctx) {
        return isXxx(KEY_FILE_SORT_ORDER_BY_UPDATE, ctx, true);
    }


    /**
     * The stored value "small" gives SMALL. "default", a missing key, or any other string gives
     * DEFAULT.
     */
    public static NodeHandleSize getNodeHandleSize(Context ctx) {
        String v = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString(KEY_NODE_HANDLE_SIZE_PREFERENCE, "");
        return v.equals("default")
                ? NodeHandleSize.DEFAULT
                : (v.equals("small") ? NodeHandleSize.SMALL : NodeHandleSize.DEFAULT);
    }


    /**
     * Defaults to true, so with no stored flag the simple editor is reported.
     */
    public static boolean isSimpleEditorMode(Context ctx) {
        return isXxx(KEY_SIMPLE_EDITOR_MODE, ctx, true);
    }

    /**
     * Writes both the boolean flag and the int mode key so isSimpleEditorMode and getEditorMode
     * agree. true stores SIMPLE and false stores CLASSIC.
     */
    public static void setSimpleEditorMode(Context ctx, boolean b) {
        setXxx(KEY_SIMPLE_EDITOR_MODE, ctx, b);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sharedPref != null) {
            if (b) {
                sharedPref.edit().putInt(KEY_EDITOR_MODE, EditorMode.SIMPLE.getValue()).commit();
            } else {
                sharedPref.edit().putInt(KEY_EDITOR_MODE, EditorMode.CLASSIC.getValue()).commit();
            }
        }
    }

    /**
     * Reads the stored mode without deciding a first-run value. When nothing is stored, UNKNOWN's
     * value goes to EditorMode.getInstance. resolveEditorMode, by contrast, picks and saves a
     * mode.
     */
    public static EditorMode getEditorMode(Context ctx) {
        EditorMode mode;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        if (sharedPref == null) {
            mode = EditorMode.SIMPLE;
        } else {
            int v = sharedPref.getInt(KEY_EDITOR_MODE, EditorMode.UNKNOWN.getValue());
            mode = EditorMode.getInstance(v);
        }
        return mode;
    }

    /**
     * Returns only SIMPLE or CLASSIC. On the first call with no stored mode it picks one from the
     * install time and stores it, so later calls take the else branch. Any stored value other than
     * CLASSIC's reads as SIMPLE.
     */
    public static EditorMode resolveEditorMode(Context ctx) {
        EditorMode mode;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (sharedPref == null) {
            mode = EditorMode.SIMPLE;
        } else {
            int retVal = sharedPref.getInt(KEY_EDITOR_MODE, EditorMode.UNKNOWN.getValue());
            if (retVal == EditorMode.UNKNOWN.getValue()) { // first time
                // installs older than 10 minutes keep the classic editor
                Calendar theCalendar = Calendar.getInstance();
                // Example: with the current time at T ms, the threshold is T - 600000. An install
                // time below that counts as older and gets CLASSIC; one within the last ten
                // minutes gets SIMPLE.
                theCalendar.add(Calendar.MINUTE, -10);
                long installTime = (new DefaultConfigService(ExternalStorageUtils.getConfigFile()))
                        .getInstallTime();

                boolean olderThan10Minutes =
                        installTime < theCalendar.getTimeInMillis();

                if (olderThan10Minutes) {
                    sharedPref.edit()
                            .putInt(KEY_EDITOR_MODE, EditorMode.CLASSIC.getValue()).commit();
                    mode = EditorMode.CLASSIC;
                } else {
                    sharedPref.edit()
                            .putInt(KEY_EDITOR_MODE, EditorMode.SIMPLE.getValue()).commit();
                    mode = EditorMode.SIMPLE;
                }
            } else {
                mode = (retVal == EditorMode.CLASSIC.getValue()) ?
                        EditorMode.CLASSIC : EditorMode.SIMPLE;
            }
        }
        return mode;
    }

    /**
     * Read directly with its own default, as are the toolbar side flags that follow.
     */
    public static boolean isFullscreen(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                KEY_FULLSCREEN, false);
    }

    public static void setFullscreen(Context ctx, boolean b) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (p != null) {
            p.edit().putBoolean(SettingsActivity.KEY_FULLSCREEN, b).commit();
        }
    }

    /**
     * Branch and pen toolbars default to not being on the left. Map and node edit toolbars default
     * to the left.
     */
    public static boolean isBranchToolbarPositionOnTheLeft(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                KEY_BRANCH_TOOLBAR_POSITION_ON_THE_LEFT, false);
    }

    public static boolean isMapEditToolbarPositionOnTheLeft(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                KEY_MAP_TOOLBAR_POSITION_ON_THE_LEFT, true);
    }

    public static boolean isPenToolbarPositionOnTheLeft(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                KEY_PEN_TOOLBAR_POSITION_ON_THE_LEFT, false);
    }

    public static boolean isNodeEditToolbarPositionOnTheLeft(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                KEY_NODE_TOOLBAR_POSITION_ON_THE_LEFT, true);
    }

    /**
     * Offsets default to 0, which is the seek bar's midpoint.
     */
    public static int getCalibrationXCoordinate(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(
                SettingsActivity.KEY_CALIBRATION_X_COORDINATE, 0);
    }

    /**
     * Called from CalibrationDialog when OK is pressed; setCalibrationYCoordinate does the same
     * for Y.
     */
    public static void setCalibrationXCoordinate(Context ctx, int v) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (p != null) {
            p.edit().putInt(KEY_CALIBRATION_X_COORDINATE, v).commit();
        }
    }

    public static int getCalibrationYCoordinate(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(
                SettingsActivity.KEY_CALIBRATION_Y_COORDINATE, 0);
    }

    public static void setCalibrationYCoordinate(Context ctx, int v) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (p != null) {
            p.edit().putInt(KEY_CALIBRATION_Y_COORDINATE, v).commit();
        }
    }

    /**
     * Any theme key reads as disabled until set.
     */
    public static boolean isEnabledThemeOption(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key,
                false);
    }

    public static boolean isEnabledThemeOptionWhiteboard(Context ctx) {
        return isEnabledThemeOption(ctx, KEY_ENABLED_THEME_OPTION_WHITEBOARD);
    }

    public static boolean isEnabledThemeOptionBlackboard(Context ctx) {
        return isEnabledThemeOption(ctx, KEY_ENABLED_THEME_OPTION_BLACKBOARD);
    }

    public static boolean isEnabledThemeOptionAutumn(Context ctx) {
        return isEnabledThemeOption(ctx, KEY_ENABLED_THEME_OPTION_AUTUMN);
    }

    /**
     * Collects theme names in a fixed order, whiteboard, blackboard, autumn, including only those
     * whose flag is true. An empty list means none is enabled.
     */
    public static List<String> getEnabledThemeNameList(Context ctx) {
        List<String> themeNameList = new ArrayList<String>();
        if (isEnabledThemeOptionWhiteboard(ctx)) {
            themeNameList.add(XWhiteboardThemeConfig.NAME);
        }
        if (isEnabledThemeOptionBlackboard(ctx)) {
            themeNameList.add(XBlackboardThemeConfig.NAME);
        }
        if (isEnabledThemeOptionAutumn(ctx)) {
            themeNameList.add(XAutumnThemeConfig.NAME);
        }
        return themeNameList;
    }

    /**
     * True only when two or three themes are enabled; zero or one counts as a single theme.
     */
    public static boolean isMultiThemeEnabled(Context ctx) {
        int cnt = howManyThemesEnabled(ctx);
        boolean singleThemeEnabled = (cnt == 0 || cnt == 1);
        return !singleThemeEnabled;
    }

    public static int howManyThemesEnabled(Context ctx) {
        return getEnabledThemeNameList(ctx).size();
    }

    /**
     * The title argument both labels the dialog and tells CalibrationDialog to use the X layout.
     */
    private void showCalibrationDxDialog() {
        FragmentManager FM = getFragmentManager();
        CalibrationDialog dialog = new CalibrationDialog();
        {
            Bundle args = new Bundle();
            args.putString("title", getResources().getString(
                    R.string.set_stylus_calibration_dx_title));
            dialog.setArguments(args);
        }
        dialog.show(FM, TAG_CALIBRATION_DX_DIALOG);
    }

    /**
     * Passes the Y title. Because it differs from the X title, CalibrationDialog uses the Y
     * layout.
     */
    private void showCalibrationDyDialog() {
        FragmentManager FM = getFragmentManager();
        CalibrationDialog dialog = new CalibrationDialog();
        {
            Bundle args = new Bundle();
            args.putString("title", getResources().getString(
                    R.string.set_stylus_calibration_dy_title));
            dialog.setArguments(args);
        }
        dialog.show(FM, TAG_CALIBRATION_DY_DIALOG);
    }

    /**
     * Opened from a theme's edit screen; the theme name travels as the themeName extra.
     */
    private void showThemeSettings(String themeName) {
        Intent intent = new Intent(this
                , DefaultThemeSettingsActivity.class);
        intent.putExtra("themeName", themeName);
        startActivityForResult(intent, REQUEST_CODE_FOR_THEME_SETTINGS);
    }

    private ProgressDialog _pleaseWaitDialog;

    /**
     * Builds a non-cancelable, indeterminate spinner once and reuses it until onPause clears it.
     */
    private ProgressDialog getPleaseWaitDialog() {
        if (_pleaseWaitDialog == null) {
            _pleaseWaitDialog = new ProgressDialog(this);
            String title = getResources().getString(R.string.d_title_setup_account);
            String msg = getResources().getString(R.string.d_msg_now_processing_please_wait);
            _pleaseWaitDialog.setTitle(title);
            _pleaseWaitDialog.setMessage(msg);
            _pleaseWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            _pleaseWaitDialog.setIndeterminate(true);
            _pleaseWaitDialog.setCancelable(false);
        }
        return _pleaseWaitDialog;
    }

    /**
     * Dismisses any wait dialog and drops the reference, so the next getPleaseWaitDialog call
     * builds a new one.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        if (_pleaseWaitDialog != null) {
            _pleaseWaitDialog.dismiss();
            _pleaseWaitDialog = null;
        }
    }

}
