/*
 * Hosts a board editor and a page finder in one activity, switching between a MAP screen state,
 * where the editor fragment's BoardView shows a page, and a FINDER screen state, where a finder
 * fragment with a page list, a preview and a search box takes over the placeholder layout. Pages
 * are loaded through the data source's database executor and waited on with Future.get, so
 * showPage, loadPageInstanceFrom and the editor fragment's loadDefaultPage block the caller until
 * the task ends. The screen state drives the action bar (page title or search view) and the
 * options menu, which reloadMenu rebuilds whenever the state or the loaded page changes. Settings
 * read through SettingsActivity are pushed into the BoardView at creation and start, and
 * fullscreen mode is kept in step between the window and the board's FullscreenController. Search
 * text is debounced by QueryManager and applied to the finder's loader on the UI thread.
 */
package com.galvivel.app.mbstdfree;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.galvivel.app.mbpro.MyNullPointerException;
import com.galvivel.app.mbpro.awt.ViewSizeChangeListener;
import com.galvivel.app.mbpro.config.IToolbarsPositionConfig;
import com.galvivel.app.mbpro.controller.NodeEditorViewController;
import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.migration.DataChkUtils;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.dm.DataManagementOptionDialogFragmentActionListener;
import com.galvivel.app.mbpro.dm.DataManagementType;
import com.galvivel.app.mbpro.event.BoardViewActionEvent;
import com.galvivel.app.mbpro.event.BoardViewActionListener;
import com.galvivel.app.mbpro.export.ExportType;
import com.galvivel.app.mbpro.export.ExportTypeSelectionListener;
import com.galvivel.app.mbpro.pdf.PaperSize;
import com.galvivel.app.mbpro.preview.IPagePreviewViewListener;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbpro.task.CreateNewPageTask;
import com.galvivel.app.mbpro.task.LoadDefaultPageTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.toolbar.FullscreenActionListener;
import com.galvivel.app.mbpro.toolbar.FullscreenController;
import com.galvivel.app.mbpro.utils.DefaultConfigService;
import com.galvivel.app.mbpro.utils.ExternalStorageUtils;
import com.galvivel.app.mbpro.view.BoardView;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AbstractDialogMainActivity {
	
	/**
	 * Options menu handed over in onCreateOptionsMenu; it stays null until then, so reloadMenu
	 * does nothing and getSubMenu returns null before the menu exists.
	 */
	private Menu _menu;
	/**
	 * A Boolean rather than a boolean so that null means the preference has not been read yet;
	 * isFullscreen fills it on first use and makeFullscreen overwrites it.
	 */
	private Boolean _fullscreen;
	
	/**
	 * Reads the setting on every call rather than caching it, so a change made in settings shows
	 * up the next time this is asked.
	 */
	@Override
	protected boolean isNewBranchRenderRuleEnabled(){
		return SettingsActivity.isNewBranchRenderRuleEnabled(getApplicationContext());
	}
	
	/**
	 * Cached by getBoardView from the editor fragment; stays null while that fragment or its view
	 * is not available.
	 */
	private BoardView _boardView;
	
	/**
	 * Throws MyNullPointerException instead of returning null when there is no board view; callers
	 * such as loadPageInstanceFrom catch it and treat it as having no data source.
	 */
	@Override
	public final IDataSource getDataSource() throws MyNullPointerException{
		BoardView bv = getBoardView();
		if (bv == null){
			throw new MyNullPointerException();
		}
		return getBoardView().getDataSource();
	}
	
	/**
	 * Page uuid saved before recreation and set again in onRestoreInstanceState; the editor
	 * fragment's loadDefaultPage loads this page in place of the default one, and onCreate resets
	 * it to null on a fresh start.
	 */
	private String _restoredSelectedPageUuid;
	final String getRestoredSelectedPageUuid(){
		return _restoredSelectedPageUuid;
	}
	
	/**
	 * Lazily reads the stored preference once; afterwards the in-memory value from makeFullscreen
	 * wins.
	 */
	public final boolean isFullscreen(){
		if (_fullscreen == null){
			_fullscreen = SettingsActivity
					.isFullscreen(getApplicationContext());
		}
		return _fullscreen;
	}
	
	/**
	 * Hides the action bar and sets FLAG_FULLSCREEN, or shows it and clears the flag by passing 0
	 * with the same mask, then persists the choice so a later fresh read of isFullscreen returns
	 * it.
	 */
	public final void makeFullscreen(boolean b){
		_fullscreen = b;
		final ActionBar ab = getActionBar();
		if (_fullscreen){
			ab.hide();
	        getWindow().setFlags(
	                WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			ab.show();
	        getWindow().setFlags(
	                0,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		SettingsActivity.setFullscreen(getApplicationContext(), b);
	}
	
	/**
	 * Settings are applied after the content view is set because every apply method reaches the
	 * BoardView through the editor fragment declared in that layout.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		final ActionBar ab = getActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setHomeButtonEnabled(false);
		
		// The start listener is only added on a fresh start; after recreation
		// onRestoreInstanceState shows the saved page instead.
		if (savedInstanceState == null){
			_restoredSelectedPageUuid = null;
			
			// loads the default page once the board view has got its size
			XEditorFragmentListener li = new XEditorFragmentListener(){
				@Override
				public final void onStart() {
					doOnStart();
				}
				
				private void doOnStart(){
					IDataSource ds = getBoardView().getDataSource();
					// When the data holds no pages but getMbFilesInDocumentsDir finds files, the
					// user is asked whether to restore them, and the dialog's yes or no answer
					// then decides between restoring and loadDefaultPage.
					if (!DataChkUtils.isAnyPagesOnNewDb(ds.getMainData())){
						final File[] mbFiles = getMbFilesInDocumentsDir();
						if (mbFiles != null && mbFiles.length > 0){
							showResotreMbFilesDialog();
							return;
						}
					}
					loadDefaultPage();
				}
			};
			
			// The cast assumes the layout declares an XEditorFragment under xeditor_fragment.
			XEditorFragment editorFragment = (XEditorFragment)(getFragmentManager()
					.findFragmentById(R.id.xeditor_fragment));
			editorFragment.addListener(li);
		}
		
		// Each apply method checks the board view for null, so these calls do nothing if the
		// editor fragment has no view yet.
		applyCalibrationSettings();
		applySpenModeSettings();
		applyNodeHandleSizeSettings();
		applyBranchRenderRuleSettings();
		applyNodeEditorModeSettings();
		updateToolbarsPosition();
		// Re-applies the stored fullscreen preference to the window and the action bar, and writes
		// it back.
		makeFullscreen(isFullscreen());
	}
	
	/**
	 * Callback fired once, when the editor's board view first reports a nonzero size.
	 */
	public interface XEditorFragmentListener{
		void onStart();
	}
	
	
	
	/**
	 * Owns the BoardView inflated from editor_view, tells its listeners when the view first has a
	 * real size, and keeps the board's fullscreen controller wired to the activity.
	 */
	public static class XEditorFragment extends Fragment {
		
		private BoardView _boardView;
		final BoardView getBoardView(){
			return _boardView;
		}
		
		
	    @Override
	    public View onCreateView(
	            LayoutInflater inflater,
	            ViewGroup container,
	            Bundle savedInstanceState) {

	        // attachToRoot is false because the fragment manager adds the returned view to the
	        // container itself.
	        _boardView = (BoardView)inflater.inflate(R.layout.editor_view, container, false);
	        return _boardView;
	    }
	    
	    
	    /**
	     * Remembers which controller already has the fullscreen listener, so repeated onStart
	     * calls do not add the same listener again.
	     */
	    private FullscreenController mFullscreenListenerTarget;
	    /**
	     * Flips to false after the first nonzero size, so listeners fire at most once per fragment
	     * instance even though the size listener is added again in every onStart.
	     */
	    private boolean firstTime = true;
	    private ViewSizeChangeListener mViewSizeChangeListener = new ViewSizeChangeListener(){
	    	@Override
	    	public final void sizeChanged(View view){
	    		if (firstTime){
	    			// A 0 by 0 report during layout is ignored; the first report with both sides
	    			// positive, such as 1080 by 1920, triggers the listeners.
	    			if (view.getWidth() > 0 && view.getHeight() > 0){
	    				firstTime = false;
	    				for (XEditorFragmentListener l : mListenerList){
	    					l.onStart();
	    				}
	    			}
	    		}
	    	}
	    };
	    @Override
	    public final void onStart(){
	    	super.onStart();
	    	
	    	final BoardView boardView = getBoardView();	    	
	    	// Added here and removed in onStop, so size callbacks only arrive while the fragment
	    	// is started.
	    	boardView.addViewSizeChangeListener(mViewSizeChangeListener);
	    	
            final boolean fullscreen = ((MainActivity)getActivity()).isFullscreen();
            final FullscreenController fc = boardView.getMapViewController().getFullscreenController();
            // Pushes the activity's fullscreen state into the controller so the board's toolbar
            // state matches the window.
            fc.setFullscreen(fullscreen);
            if (fc != mFullscreenListenerTarget){
            mFullscreenListenerTarget = fc;
            // When the user toggles fullscreen from the board, the activity applies it to the
            // window and action bar and stores it.
            fc.addActionListener(new FullscreenActionListener(){

				@Override
				public void actionPerformed(FullscreenController fc) {
					final MainActivity mainActivity = (MainActivity)getActivity();
					mainActivity.makeFullscreen(fc.isFullscreen());
				}});
            }
            
	    }
	    
	    @Override
	    public final void onStop(){
	    	super.onStop();
	    	
	    	final BoardView boardView = getBoardView();	    	
	    	boardView.removeViewSizeChangeListener(mViewSizeChangeListener);
	    }
	    
	    
        /**
         * Plain list filled by the activity before start and iterated in sizeChanged on the UI
         * thread.
         */
        private List<XEditorFragmentListener> mListenerList = new ArrayList<XEditorFragmentListener>();
        final void addListener(XEditorFragmentListener l){
        	mListenerList.add(l);
        }
        final void removeListener(XEditorFragmentListener l){
        	mListenerList.remove(l);
        }
        
        private MainActivity getMainActivity(){
        	return (MainActivity)getActivity();
        }
        
        /**
         * If any pages exist, loads the restored page uuid when one is set and the default page
         * otherwise; with no pages, creates a new page with a theme config read from the external
         * config file. Either way it blocks on the database executor, and any exception yields
         * null, which the caller passes on to setPage.
         */
        final Page loadDefaultPage(){
        	final BoardView bv = getBoardView();
        	final XMainData mainData = bv.getDataSource().getMainData();
        	
            Page page;
            if (Page.getRowCount(mainData) > 0){
            	IDataSource ds = bv.getDataSource();
        		String pageUuid = getMainActivity().getRestoredSelectedPageUuid();
        		
        		Callable<Page> task ;
        		// A uuid saved before recreation takes precedence over the default page.
        		if (pageUuid != null){
        			task = new LoadPageTask(ds, pageUuid);	
        		} else {
                    task = new LoadDefaultPageTask(ds);	
        		}
        		
                final Future<Page> future = ds.getDbService().submit(task);
                page = null;
                try {
                	// Blocks the calling thread until the database task finishes; any failure,
                	// including interruption, leaves page null.
                	page = future.get();
                }catch(Exception e){
                	page = null;
                }       	
            } else {
            	IDataSource ds = bv.getDataSource();
            	ExecutorService dbService = ds.getDbService();
            	
                // The default theme's name selects which theme config is read from the external
                // config file for the new page.
                IRoThemeConfig defaultThemeConfig = XThemeConfigFactory.createThemeConfig("");
            	ThemeConfig customThemeConfig = new DefaultConfigService(
            	        ExternalStorageUtils.getConfigFile()).getThemeConfig(defaultThemeConfig.getName());
                
            	Future<Page> future = dbService.submit(
            			new CreateNewPageTask(ds, customThemeConfig, 0, 0));
            	page = null;
            	try {
            		page = future.get();
            	}catch(Exception e){
            		page = null;
            	} 
            }
            return page;        	
        }
	}
	
	/**
	 * Confirmation dialog for restoring files: yes starts the restore, no falls back to loading
	 * the default page; the cast means it only works when shown by MainActivity.
	 */
	public static class RestoreMbFilesDialogFragment extends AbstractFilesDialogFragment {
		@Override
		protected void doSomethingWhenYes() {
			((MainActivity)getActivity()).executeMbFilesResotre();
		}
		
		@Override
		protected void doSomethingWhenNo() {
			((MainActivity)getActivity()).loadDefaultPage();
		}
	}
	
	/**
	 * Only acts in FINDER state; saves the list's scroll position before restarting the loader
	 * with a null query so the list reloads unfiltered; a missing list or fragment is silently
	 * ignored.
	 */
	@Override
	protected final void reloadFinderPageList(){
		if (getCurrentScreenState() == ScreenState.FINDER){
			try {
	    		getPageListView().saveListViewPosition();
	    		
	    		((XFinderFragment) getFragmentManager().findFragmentByTag(FF_TAG)).resetLoaderByString(null);
			}catch(MyNullPointerException e){}
		}
	}
	
	/**
	 * Matched in onActivityResult to recognise the PDF export result.
	 */
	private static final int REQUEST_CODE_FOR_PDF_EXPORT = 100;
	
	/**
	 * Tag under which the finder fragment is added, used by every findFragmentByTag lookup in this
	 * class.
	 */
	private static final String FF_TAG = "finder_fragment";
	
	
	/**
	 * SearchView with a flag that lets code set the query text without the query listener
	 * scheduling a search.
	 */
	private static class MySearchView extends SearchView{
		private boolean _preventUpdate;
		
		MySearchView(Context ctx){
			super(ctx);
		}
		
		final boolean isPreventUpdate(){
			return _preventUpdate;
		}
		final void setPreventUpdate(boolean b){
			_preventUpdate = b;
		}
	}
	
	private MySearchView _searchView;
	
	
	
	/**
	 * The activity starts on the map; showFinderFragment, showPage and onRestoreInstanceState
	 * change this.
	 */
	private ScreenState _currentScreenState = ScreenState.MAP;
	private FinderType _finderType = FinderType.PRIMARY;
	
	private void showFinderFragmentAsPrimery(){
		showFinderFragment(FinderType.PRIMARY);
	}
	
	/**
	 * Disables rendering and clears the board's page before the finder covers it, and leaves
	 * fullscreen because the finder uses the action bar's search view.
	 */
	private void showFinderFragment(FinderType finderType){
		final BoardView boardView = getBoardView();
		if (boardView != null){
			boardView.setRenderingEngineStateDisabled();
			boardView.setPage(null);
		}
		
		if (isFullscreen()){
			makeFullscreen(false);
		}
		
		// Pops any earlier back-stack entry first, so at most one finder entry is on the stack;
		// showPage later pops it to return to the editor.
		getFragmentManager().popBackStack();

        XFinderFragment currentFragment = new XFinderFragment();
        Bundle args = new Bundle();
        // Finder type travels in the fragment arguments so it survives recreation;
        // XFinderFragment.getFinderType reads it back.
        args.putString("finderType", finderType.toString());
        currentFragment.setArguments(args);
       
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.place_holder_frameLayout, currentFragment, FF_TAG);
        ft.addToBackStack(null);
        ft.commit();
		
        // State is updated before the title and menu because both read it.
        setCurrentScreenState(ScreenState.FINDER);
        setFinderType(finderType);
        
        updateTitleOnActionBar();
        reloadMenu();
	}
	
	/**
	 * In FINDER state installs the search view as the custom action bar view, collapsed with an
	 * empty query; otherwise shows the page's contents as the title, hides the title when no page
	 * is set, and hides the soft keyboard.
	 */
	@Override
	protected final void updateTitleOnActionBar(){
		ActionBar ab = getActionBar();
		if (getCurrentScreenState() == ScreenState.FINDER){
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle("");
			
	        ab.setDisplayShowCustomEnabled(true);
	        
	        MySearchView sv = getSearchView();
	        ab.setCustomView(sv);
	        
	        sv.onActionViewCollapsed();
	        
	        // The flag wraps setQuery so that clearing the text does not schedule a search; the
	        // text listener returns false while it is set.
	        sv.setPreventUpdate(true);
	        sv.setQuery("", false);
	        sv.setPreventUpdate(false);
		} else {
			Page page = getBoardView().getPage();
			if (page == null){
				ab.setTitle("");
				ab.setDisplayShowTitleEnabled(false);
			} else {
				ab.setDisplayShowTitleEnabled(true);
				ab.setTitle(page.getContents());
			}
			ab.setDisplayShowCustomEnabled(false);
			
			InputMethodManager imm =
			        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides any keyboard the search view may have opened once the finder is left.
			imm.hideSoftInputFromWindow(getBoardView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	/**
	 * Created once; both listeners are attached only on creation, so later calls return the same
	 * configured view.
	 */
	private MySearchView getSearchView(){
		if (_searchView == null){
			_searchView  = new MySearchView(this);
			_searchView.setOnCloseListener(new SearchView.OnCloseListener(){
				@Override
				public boolean onClose() {
					// Assumes the finder fragment is present; closing the search resets the list
					// to the unfiltered query and collapses the view.
					XFinderFragment ff = (XFinderFragment)
							getFragmentManager().findFragmentByTag(FF_TAG);
					ff.resetLoaderByString(null);
					getSearchView().onActionViewCollapsed();
					return true;
				}});

			_searchView.setOnQueryTextListener(
					new SearchView.OnQueryTextListener(){
					@Override
					public boolean onQueryTextChange(String newText) {
						if (!getSearchView().isPreventUpdate()){
							// Every keystroke goes through QueryManager.
							getQueryManager().setQuery(MainActivity.this, newText);
							return true;
						} else {
							return false;
						}
					}
					@Override
					public boolean onQueryTextSubmit(String query) {
						// Submitting also goes through the same delay instead of applying at once.
						getQueryManager().setQuery(MainActivity.this, query);
						return true;
					}});
		}		
		
		return _searchView;
	}
	
	
	/**
	 * Created on first use and shut down in onDestroy.
	 */
	private QueryManager _queryManager;
	private QueryManager getQueryManager(){
		if (_queryManager == null){
			_queryManager = new QueryManager();
		}
		return _queryManager;
	}
	
	// Debounces search input: a query is applied 500 ms later unless a newer one arrives.
	private static class QueryManager{
		/**
		 * A single scheduler thread, so scheduled query tasks run one at a time.
		 */
		private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
		/**
		 * Once set, setQuery ignores new queries, so nothing is scheduled on the terminated
		 * executor, which would otherwise reject it with RejectedExecutionException.
		 */
		private boolean shutdowned;
		QueryManager(){
		}
		void shutdown(){
			shutdowned = true;
			exec.shutdown();
		}
		
		/**
		 * Latest scheduled task; the older one is flagged canceled. Example: "a" at 0 ms then "ab"
		 * at 200 ms; the first task wakes at 500 ms and returns, the second runs at 700 ms with
		 * "ab".
		 */
		private QueryTask task;		
		/**
		 * Synchronized so that swapping the current task and cancelling the old one happen
		 * together.
		 */
		synchronized void setQuery(MainActivity activity, String query){
			if (shutdowned){
				return;
			}
			if (task != null){
				task.canceled = true;
			}
			task  = new QueryTask(activity, query);
			exec.schedule(task, 500, TimeUnit.MILLISECONDS);
		}
	}
	
	private static class QueryTask implements Runnable {
		private final MainActivity activity;
		private final String query;
		/**
		 * Set by QueryManager when a newer query replaces this one; checked once when the task
		 * runs.
		 */
		public boolean canceled;
		QueryTask(MainActivity activity, String query){
			this.activity = activity;
			this.query = query;
		}
		@Override
		public void run() {
			if (canceled){
				return;
			}
			final XFinderFragment ff = (XFinderFragment)activity.getFragmentManager().findFragmentByTag(FF_TAG);
			if (ff != null){
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ff.resetLoaderByString(query);						
					}});
			}
		}
	}
	
	
	/**
	 * Delegates to the editor fragment and shows whatever it returns, which may be null; does
	 * nothing without a board view or fragment.
	 */
	@Override
	protected final void loadDefaultPage(){
		final BoardView bv = getBoardView();
    	if (bv != null){
    		XEditorFragment editorFragment = getEditorFragment();
    		if (editorFragment != null){
	        	bv.setPage(editorFragment.loadDefaultPage());
    		}
    	}	
	}
	
	private XEditorFragment getEditorFragment(){
        return (XEditorFragment)(getFragmentManager()
				.findFragmentById(R.id.xeditor_fragment));
	}
	
	/**
	 * The first call that finds the editor fragment caches its view, applies the S Pen setting and
	 * registers the action listener; because the view is cached, the listener is registered only
	 * once. Returns null while the fragment cannot be found.
	 */
	@Override
	public final BoardView getBoardView(){
		if (_boardView == null){
			XEditorFragment f = getEditorFragment();
			if (f != null){
				_boardView = f.getBoardView();
				applySpenModeSettings(_boardView);
				
				_boardView.addActionListener(new BoardViewActionListener(){
					@Override
					public void actionPerformed(BoardViewActionEvent evt) {
						final int type = evt.getType();
						
						// Reacts to three event types: pen config requests open the pen dialog, a
						// loaded page rebuilds the menu, and a double tap on a group opens the
						// color dialog; other types are ignored.
						if (type == BoardViewActionEvent.TYPE_SHOW_NODE_EDITOR_PEN_CONFIG_DIALOG_REQUEST_OCCURRED){
							showPenSettingsDialogFragment(evt.getPenColorButtonIndex());
							
						} else if (type == BoardViewActionEvent.TYPE_PAGE_LOADED){
							reloadMenu();
							
						} else if (type == BoardViewActionEvent.TYPE_GROUP_DOUBLE_TAP_ACTION){
							showGroupColorChangeDialogFragment(evt.getGroupCell());						
						}
					}
					
				});
			}
		}		
		
		return _boardView;
	}
	
	
	private void setCurrentScreenState(ScreenState ss){
		_currentScreenState = ss;
	}
	
	@Override
	protected final ScreenState getCurrentScreenState(){
		return _currentScreenState;
	}
	
	
	
	
	private void setFinderType(FinderType finderType){
		_finderType = finderType;
	}
	
	
	/**
	 * In MAP state the stored finder type is overwritten with NONE, so onSaveInstanceState saves
	 * NONE from the map; showFinderFragment sets a real type again.
	 */
	@Override
	public final FinderType getFinderType(){
		if (getCurrentScreenState() == ScreenState.MAP){
			_finderType = FinderType.NONE;
		}
		return _finderType;
	}
	
	/**
	 * A tap on the preview opens that page on the map; a null uuid is ignored.
	 */
	private IPagePreviewViewListener mPagePreviewViewListener = new IPagePreviewViewListener(){
		@Override
		public void actionPerformed(String pageUuid) {
			if (pageUuid != null){
				showPage(pageUuid);
			}
		}
	};
	
	/**
	 * Throws when no finder fragment is attached; otherwise registers mPagePreviewViewListener on
	 * the preview before returning it.
	 */
	@Override
	public final PagePreviewView getPagePreviewView() throws MyNullPointerException {
		XFinderFragment ff = (XFinderFragment)getFragmentManager().findFragmentByTag(FF_TAG);
		if (ff == null){
			throw new MyNullPointerException();
		}
		PagePreviewView ppv = ff.getPagePreviewView();
		ppv.addListener(mPagePreviewViewListener);
		return ppv;
	}
	
	/**
	 * Only reachable in FINDER state with the finder fragment attached; every other case throws.
	 */
	@Override
	protected final PageListView getPageListView() throws MyNullPointerException {
		if (getCurrentScreenState() == ScreenState.FINDER){
			XFinderFragment ff = (XFinderFragment)getFragmentManager().findFragmentByTag(FF_TAG);
			if (ff != null){
				return ff.getPageListView();
			}
		}
		throw new MyNullPointerException();
	}
	
	/**
	 * Holds the page list and preview; its finder type comes from the arguments and the list is
	 * fed by loader id 0.
	 */
	public static class XFinderFragment extends Fragment {
	    
	    final FinderType getFinderType(){
	    	return FinderTypeResolver.getFinderType(
	    			getArguments().getString("finderType"));
	    }
	    
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState){
			View view = inflater.inflate(R.layout.finder_fragment, container, false);
			return view;
		}
		
		/**
		 * Lets the preview release its resources before the fragment's view is torn down.
		 */
		@Override
	    public final void onDestroyView(){
			try {       
				getPagePreviewView().onMyDestroy();
			}catch(MyNullPointerException e){}
        	super.onDestroyView();
        }
	    
	    
	    
	    /**
	     * Throws when the fragment has no view yet or the layout lacks the list.
	     */
	    public final PageListView getPageListView() throws MyNullPointerException {
			View view = getView();
			if (view != null){
				PageListView plv = (PageListView)view.findViewById(R.id.page_list_view);
				if (plv != null){
					return plv;
				} else {
					throw new MyNullPointerException();
				}
		    } else {
		    	throw new MyNullPointerException();
		    }
	    }
	    public final PagePreviewView getPagePreviewView() throws MyNullPointerException {
	    	View view = getView();
	    	if (view != null){
				PagePreviewView ppv = (PagePreviewView)getView().findViewById(R.id.page_preview_view);
				if (ppv != null){
					return ppv;
				} else {
					throw new MyNullPointerException();
				}	
	    	} else {
	    		throw new MyNullPointerException();
	    	}
	    }
	    
	    
	    
		 @Override
	     public void onActivityCreated(Bundle savedInstanceState) 
	     {
	         super.onActivityCreated(savedInstanceState);
	         
	         // 10 dp padding converted to pixels; at density 2.0 this gives 20 px on each side.
	         final float p0 = 10.0f;
	         final float density = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
	         final int p  = (int)(p0 * density);
	         getView().setPadding(p, p, p, p);

	         try {
		         // Loader 0 starts without a query; resetLoaderByString restarts the same id with
		         // one.
		         getLoaderManager().initLoader(0, null, new XLoaderCallbacks(
		        		 (MainActivity)getActivity(), 
		        		 getPageListView(), getFinderType()));
		     }catch(MyNullPointerException e){}
	     }
	    
		 /**
		  * A null query is what close and reload use for the unfiltered list; restartLoader drops
		  * the previous loader's results.
		  */
		 public final void resetLoaderByString(String query){
			 try {
	         getLoaderManager().restartLoader(0, null, new XLoaderCallbacks(
	        		 (MainActivity)getActivity(), 
	        		 getPageListView(), getFinderType(), query));
			 }catch(MyNullPointerException e ){}
		 }
	    
	 

	    /**
	     * Hooks the activity's page list listener and copies the current branch render rule into
	     * the preview on every start.
	     */
	    @Override
	    public final void onStart(){
	    	super.onStart();
	    	final MainActivity mainActivity = (MainActivity)getActivity();
	    	try {
	    		mainActivity.addListenerToPageListOnStart(getPageListView());
	    	}catch(MyNullPointerException e){}

	    	try {
			PagePreviewView ppv = getPagePreviewView();	    	
	    		ppv.setNewBranchRenderRuleEnabled(mainActivity.isNewBranchRenderRuleEnabled());
	    	}catch(MyNullPointerException e){}
	    }	    
	}

	/**
	 * Keeps the menu so reloadMenu can rebuild it later; _menu must be set before setupMenu
	 * because getSubMenu reads the field, not the parameter.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		_menu = menu;
		setupMenu(menu);
		__doUpdateMenuItems();
		return true;
	}
	
	private static MenuItem findExportMenuItem(Menu menu){
		return menu.findItem(R.id.action_export);
	}
	private static MenuItem findShowBufferMenuItem(Menu menu){
		return menu.findItem(R.id.action_show_buffer);
	}
	private static MenuItem findEditCurrentThemeMenuItem(Menu menu){
		return menu.findItem(R.id.action_edit_current_theme);
	}
	private static MenuItem findPageSettingsMenuItem(Menu menu){
		return menu.findItem(R.id.action_page_settings);
	}
	private static MenuItem findEditPageContentsMenuItem(Menu menu){
		return menu.findItem(R.id.action_edit_page_contents);
	}
	private static MenuItem findMakePageCopyMenuItem(Menu menu){
		return menu.findItem(R.id.action_make_page_copy);
	}
	private static MenuItem findDeletePageMenuItem(Menu menu){
		return menu.findItem(R.id.action_delete_page);
	}
	private static MenuItem findManageDataMenuItem(Menu menu){
		return menu.findItem(R.id.action_manage_data);
	}
	private static MenuItem findNewPageMenuItem(Menu menu){
		return menu.findItem(R.id.action_new_page);
	}
	private static MenuItem findSettingsMenuItem(Menu menu){
		return menu.findItem(R.id.action_settings);
	}
	
	private static MenuItem findOpenSubmenuMenuItem(Menu menu){
		return menu.findItem(R.id.action_open_submenu);
	}
	
	/**
	 * Submenu under the open-submenu item; null until the options menu exists.
	 */
	private SubMenu getSubMenu(){
		final SubMenu subMenu;
		if (_menu != null){
			MenuItem openSubmenuMenuItem = findOpenSubmenuMenuItem(_menu);
			subMenu = openSubmenuMenuItem.getSubMenu();
		} else {
			subMenu = null;
		}
		return subMenu;
	}
	
	
	/**
	 * Clears and re-inflates every time, so items removed for one state come back for the other.
	 * MAP drops page settings and manage data and shows new page and show buffer when room allows;
	 * FINDER drops show buffer, edit theme and export and shows new page and page settings.
	 */
	private void setupMenu(Menu menu){
		menu.clear();
		getMenuInflater().inflate(R.menu.main, menu);
		
		MenuItem showBufferMenuItem = findShowBufferMenuItem(menu);
		MenuItem exportMenuItem = findExportMenuItem(menu);
		MenuItem editCurrentThemeMenuItem = findEditCurrentThemeMenuItem(menu);
		MenuItem pageSettingsMenuItem = findPageSettingsMenuItem(menu);
		MenuItem editPageContentsMenuItem = findEditPageContentsMenuItem(menu);
		MenuItem makePageCopyMenuItem = findMakePageCopyMenuItem(menu);
		MenuItem deletePageMenuItem = findDeletePageMenuItem(menu);
		MenuItem manageDataMenuItem = findManageDataMenuItem(menu);
		MenuItem newPageMenuItem = findNewPageMenuItem(menu);
		MenuItem settingsMenuItem = findSettingsMenuItem(menu);
		
		List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(newPageMenuItem);
		list.add(exportMenuItem);
		list.add(showBufferMenuItem);
		list.add(settingsMenuItem);
		list.add(editCurrentThemeMenuItem);
		list.add(pageSettingsMenuItem);
		list.add(editPageContentsMenuItem);
		list.add(makePageCopyMenuItem);
		list.add(deletePageMenuItem);
		list.add(manageDataMenuItem);
		
		// Resets all items to overflow and enabled before the state-specific removals.
		for (MenuItem it : list){
			it.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			it.setEnabled(true);
		}
		
		if (getCurrentScreenState() == ScreenState.MAP){
			menu.removeItem(pageSettingsMenuItem.getItemId());
			
			SubMenu subMenu = getSubMenu();
			if (subMenu != null){
				subMenu.removeItem(manageDataMenuItem.getItemId());
			}
			
			newPageMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			showBufferMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
		} else {
			menu.removeItem(showBufferMenuItem.getItemId());
			
			SubMenu subMenu  = getSubMenu();
			if (subMenu != null){
				subMenu.removeItem(editCurrentThemeMenuItem.getItemId());
				subMenu.removeItem(exportMenuItem.getItemId());
			}
			
			newPageMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			pageSettingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}
	
	private void __doUpdateMenuItems(){
		__doUpdateMenuItems(_menu);
	}
	/**
	 * Dispatches on screen state; a state that is neither MAP nor FINDER updates nothing.
	 */
	private void __doUpdateMenuItems(Menu menu) {
		if (getCurrentScreenState() == ScreenState.MAP) {
			__doUpdateMenuItemsForMap(menu);
		}
		if (getCurrentScreenState() == ScreenState.FINDER) {
			__doUpdateMenuItemsForFinder(menu);
		}
	}
	private void __doUpdateMenuItemsForMap(Menu menu){		

	}
	private void __doUpdateMenuItemsForFinder(Menu menu){

	}
	
	/**
	 * Reports false when the page list cannot be reached.
	 */
	@Override
	protected boolean isAnyPageSelected(){
		boolean selected = false;
		try {
    		selected = getPageListView().isAnyPageSelected();
		}catch(MyNullPointerException e){}
		return selected;
	}
	
	private void doUpdatePageSettingsMenuItems(){
		doUpdatePageSettingsMenuItems(_menu);
	}
	
	/**
	 * Edit contents needs a selected page; copy and delete also need the PRIMARY finder. Example:
	 * a selected page in any other finder type enables only edit contents.
	 */
	private void doUpdatePageSettingsMenuItems(Menu menu){
		if (getCurrentScreenState() == ScreenState.FINDER){
			MenuItem editPageContentsMenuItem = findEditPageContentsMenuItem(menu);
			MenuItem makePageCopyMenuItem = findMakePageCopyMenuItem(menu);
			MenuItem deletePageMenuItem = findDeletePageMenuItem(menu);
			
			boolean enabled = isAnyPageSelected();
			if (editPageContentsMenuItem != null){
				editPageContentsMenuItem.setEnabled(enabled);
			}
			if (makePageCopyMenuItem != null){
				makePageCopyMenuItem.setEnabled(enabled && getFinderType() == FinderType.PRIMARY);
			}
			if (deletePageMenuItem != null){
				deletePageMenuItem.setEnabled(enabled && getFinderType() == FinderType.PRIMARY);
			}
		}
	}
	
	/**
	 * Throws outside FINDER state or when the list is missing; loadPageInstanceFrom may still
	 * return null.
	 */
	private Page loadSelectedPageInFinder() throws MyNullPointerException{
		if (getCurrentScreenState() != ScreenState.FINDER){
			throw new MyNullPointerException();
		}
		try {
			String pageUuid = getPageListView().getSelectedPageUuid();
			return loadPageInstanceFrom(pageUuid);
		}catch(MyNullPointerException ex){
			throw ex;
		}
	}
	
	/**
	 * True once the free edition holds the maximum. Example: with a maximum of 10 and 10 pages, 10
	 * > 9 holds and an eleventh page is refused.
	 */
	private boolean isReachedFreeEditionLimit(){
		return isFreeEdition() && (getPageDataCount() > EditionManager.getMaxPageCountForFreeEdition() - 1);
	}
	
	/**
	 * Counts rows in the page table through the board view's data source, so it needs the board
	 * view.
	 */
	@Override
	protected long getPageDataCount(){
		BoardView bv = getBoardView();
		XMainData mainData =  bv.getDataSource().getMainData();
		return Page.getRowCount(mainData);
	}
	
	
	/**
	 * Opens the store listing through a market: URI and falls back to an http store page when no
	 * app handles that scheme.
	 */
	private AboutPremiumDialogListener mAboutPremiumDialogListener = new AboutPremiumDialogListener(){
		@Override
		public void result(boolean showGetPremiumDialog) {
			if (showGetPremiumDialog){		
				 try {
					 startActivity(new Intent(Intent.ACTION_VIEW, 
							 Uri.parse("market://details?id=com.galvivel.app.mbstd")));
				     
			     } catch (android.content.ActivityNotFoundException anfe) {
			        startActivity(new Intent(Intent.ACTION_VIEW, 
			        		Uri.parse("http://play.google.com/store/apps/details?id=com.galvivel.app.mbstd")));
		 	    }
			}
		}};
	
	/**
	 * Back first leaves any non-map board mode. In map mode on the finder screen super is not
	 * called and the key is reported as handled; only on the map screen is it passed to super.
	 */
	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			boolean accepted = true;
			final BoardView bv = getBoardView();
			if (!bv.isMapMode()){
				bv.backToMapMode();
			} else {
				if (getCurrentScreenState() == ScreenState.FINDER){
				} else {
					accepted = super.onKeyDown(keyCode, event);
				}
			}
			return accepted;
		} else {
			return super.onKeyDown(keyCode, event);
		}
    }
	
	
	/**
	 * Actions that add pages check the free edition limit first and show the premium dialog
	 * instead.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final int id = item.getItemId();
		if (id == R.id.action_new_page){
			if (isReachedFreeEditionLimit()){
				showAboutPremiumDialog(mAboutPremiumDialogListener);
			} else {
				doAddNewPage();
			}
			result = true;
		
		} else if (id == R.id.action_export){
			showExportTypeSelection(new ExportTypeSelectionListener(){

				@Override
				public void exportTypeSelected(ExportType exportType, PaperSize paperSize) {			
					// Both PDF types go to the same export; the paper size is only used for PNG.
					if ((exportType == ExportType.PDF_WITH_PREVIEW)
							|| (exportType == ExportType.PDF_WITH_ANOTHER_APP)){
						doExportAsPdf();
					}
					if ((exportType == ExportType.PNG_WITH_PREVIEW)
							|| (exportType == ExportType.PNG_WITH_ANOTHER_APP)){
						doExportAsPng(paperSize);
					}
				}});
			
			result = true;
		} else if (id == R.id.action_show_buffer){
			showFinderFragmentAsPrimery();
			result = true;
		} else if (id == R.id.action_settings){
			showSettings();
			result = true;
			
		} else if (id == R.id.action_edit_current_theme){
			showCurrentThemeSettings();
			result = true;
		
		} else if (id == R.id.action_page_settings){
			// Only refreshes which page actions are enabled before its submenu opens.
			doUpdatePageSettingsMenuItems();
			result = true;
		} else if (id == R.id.action_edit_page_contents){
			try {
				Page page = loadSelectedPageInFinder();
				if (page != null){
					showPageTitleInputDialogFragment(page, page.getContents());
				}
			} catch (MyNullPointerException e){}
			result = true;
		} else if (id == R.id.action_make_page_copy){
			if (isReachedFreeEditionLimit()){
				showAboutPremiumDialog(mAboutPremiumDialogListener);
			} else {
				doGetPageListView(
						new IPageListViewClosure(){
	
					@Override
					public void call(PageListView pageListView) {			
						String pageUuid = pageListView.getSelectedPageUuid();
						executeMakePageCopy(pageUuid);
					}});
			}
			result = true;
		} else if (id == R.id.action_manage_data){
			// Imports check the free edition limit; exports do not.
			showDataManagementOptionDialog(
					new DataManagementOptionDialogFragmentActionListener(){
						@Override
						public void actionPerformed(DataManagementType type) {
							if (DataManagementType.IMPORT_CLASSIC_DATA == type){
								if (isReachedFreeEditionLimit()){
									showAboutPremiumDialog(mAboutPremiumDialogListener);
								} else {
									doImportClassicData();
								}
							}
							if (DataManagementType.IMPORT_MB == type){
								if (isReachedFreeEditionLimit()){
									showAboutPremiumDialog(mAboutPremiumDialogListener);
								} else {
									doImportMbFiles();
								}
							}
							if (DataManagementType.EXPORT_MB_SELECTED == type){
								doExportMbFile();
							}
							if (DataManagementType.EXPORT_MB_ALL == type){
								doExportAllMbFiles();
							}
						}});
			result = true;
		} else if (id == R.id.action_delete_page){
			// Deleting asks for confirmation through the empty-trash dialog.
			showAndProcessEmptyTrashConfirmDialog();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Choosing a page opens it on the map; pre-selecting it only shows it in the preview.
	 */
	private final PageListViewListener pageListViewListener = 
			new PageListViewListener(){

		@Override
		public final void pageItemSelected(String pageUuid) {
			showPage(pageUuid);
		}

		@Override
		public void pageItemPreSelected(String pageUuid) {
			try {
				// getDataSource throws rather than returning null, so the catch covers a missing
				// board view as well as a missing preview.
				IDataSource ds = getDataSource();
		        if (ds != null){
		        	getPagePreviewView().setPage(ds, pageUuid, MainActivity.this);
		        }
			}catch(MyNullPointerException e){}
		}
	};
	
	/**
	 * Called from XFinderFragment.onStart each time the finder starts.
	 */
	final void addListenerToPageListOnStart(PageListView plv){
		plv.addListener(pageListViewListener);
	}
	
	/**
	 * After shutdown, later setQuery calls return at once.
	 */
	@Override
    public final void onDestroy(){
    	super.onDestroy();
    	
    	getQueryManager().shutdown();
    }
	
	/**
	 * Until the EULA is accepted, the dialog is shown and declining finishes the activity; the
	 * editor mode is then resolved and simple mode is stored regardless of the resolved result.
	 * Afterwards the node editor setting is re-applied only when resolveEditorModeSettrings
	 * reports that it wrote a mode.
	 */
	@Override
    protected final void onStart(){
    	super.onStart();
    	
    	final Context ctx = getApplicationContext();
    	if (!SettingsActivity.isEulaAccepted(ctx)){
    		showAboutEulaDialog(
					new AboutEulaDialogListener(){
	
						@Override
						public void result(boolean accepted) {
							if (!accepted){
								finish();
							} else {
								SettingsActivity.setEulaAccepted(ctx, true);
							}
						}});
    		
    		resolveEditorModeSettrings();
    		SettingsActivity.setSimpleEditorMode(ctx, true);
    	}
    	
    	if (resolveEditorModeSettrings()){
    		applyNodeEditorModeSettings();
    	}
	}
	
	
	/**
	 * Returns true only when the stored mode was UNKNOWN and a resolved mode was written: CLASSIC
	 * stores simple mode off, any other result stores it on.
	 */
	private boolean resolveEditorModeSettrings(){
    	boolean result = true;
    	final Context ctx = getApplicationContext();
    	
    	EditorMode editorMode = SettingsActivity.getEditorMode(ctx);
    	if (editorMode == EditorMode.UNKNOWN){
    		editorMode = SettingsActivity.resolveEditorMode(ctx);  
    		if (editorMode == EditorMode.CLASSIC){
    			SettingsActivity.setSimpleEditorMode(ctx, false);    			    			   			
    		} else {
    			SettingsActivity.setSimpleEditorMode(ctx, true);   
    		}
    	} else {
    		result = false;
    	}
    	return result;
	}
	
	/**
	 * Rendering runs only while the activity is resumed and is disabled again in onPause.
	 */
	@Override
    protected final void onResume(){
    	super.onResume();
    	getBoardView().setRenderingEngineStateEnabled();
    }
	
	@Override
    protected final void onPause(){
    	super.onPause();
    	getBoardView().setRenderingEngineStateDisabled();
    }
	
	/**
	 * Saves the page uuid when a page is shown, plus the screen state and finder type, which is
	 * NONE when saved from the map.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		final Page page = getBoardView().getPage();
		if (page != null){
		  outState.putString("selectedPageUuid", page.getUuid());
		}
		outState.putString("screenState", getCurrentScreenState().toString());
		outState.putString("finderType", getFinderType().toString());
	}
	
	/**
	 * Shows the saved page and keeps its uuid for the editor fragment; showPage sets MAP, which
	 * the saved screen state then overrides, and any stored value other than FINDER maps to MAP.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  
	  String restoredSelectedPageUuid = savedInstanceState.getString("selectedPageUuid");
	  if (restoredSelectedPageUuid != null){
		  showPage(restoredSelectedPageUuid);
		  _restoredSelectedPageUuid = restoredSelectedPageUuid;
	  }
	  
	  String screenState = savedInstanceState.getString("screenState");
	  if (screenState.equals(ScreenState.FINDER.toString())){
		  setCurrentScreenState(ScreenState.FINDER);
	  } else {
		  setCurrentScreenState(ScreenState.MAP);
	  }
	  
	  String finderTypeAsString = savedInstanceState.getString("finderType");
	  setFinderType(FinderTypeResolver.getFinderType(finderTypeAsString));
	  updateTitleOnActionBar();
	  reloadMenu();
	}
	
	/**
	 * Loads synchronously; when the page cannot be loaded nothing changes. Otherwise pops the
	 * finder entry if one is stacked, switches to MAP and refreshes title and menu.
	 */
	@Override
	protected final void showPage(String pageUuid){
        Page page = loadPageInstanceFrom(pageUuid);
        
        if (page != null){
		    final int count = getFragmentManager().getBackStackEntryCount();
		    if (count > 0){
		        getFragmentManager().popBackStack();
		    }
		    
		    setCurrentScreenState(ScreenState.MAP);
			
			getBoardView().setPage(page);
			updateTitleOnActionBar();
			reloadMenu();
        }
	}
	
	/**
	 * Returns null when there is no data source or the load task fails; blocks until the database
	 * executor finishes.
	 */
	@Override
	protected final Page loadPageInstanceFrom(final String pageUuid){
		IDataSource ds = null;
		try {
		  ds = getDataSource();
		}catch(MyNullPointerException e){
		  ds = null;
		}
        
        if (ds == null){
	    	return null;
		  	
		} else {
		        Future<Page> future = ds.getDbService().submit(
		        	new LoadPageTask(ds, pageUuid));
		        Page page = null;
		        try {
		        	page = future.get();
		        }catch(Exception e){}
	        
	        return page;
		}
        	
	}
	
	  /**
	   * The config object reads the settings each time the board asks, not once.
	   */
	  @Override
	    protected final void updateToolbarsPosition(){
	    	getBoardView().updateToolbarsPosition(new MyToolbarsPositionConfig());
	    }
	    
	    /**
	     * An inner class so it can reach the activity's application context.
	     */
	    private class MyToolbarsPositionConfig implements IToolbarsPositionConfig{

			@Override
			public boolean isBranchToolbarPositionOnTheLeft() {
				return SettingsActivity.isBranchToolbarPositionOnTheLeft(
						getApplicationContext());
			}

			@Override
			public final boolean isMapEditToolbarPositionOnTheLeft() {
				return SettingsActivity.isMapEditToolbarPositionOnTheLeft(
						getApplicationContext());
			}

			@Override
			public boolean isPenToolbarPositionOnTheLeft() {
				return SettingsActivity.isPenToolbarPositionOnTheLeft(
						getApplicationContext());
			}

			@Override
			public boolean isNodeEditToolbarPositionOnTheLeft() {
				return SettingsActivity.isNodeEditToolbarPositionOnTheLeft(
						getApplicationContext());
			}	
	    }
	    

		@Override
	    protected final void applySpenModeSettings(){
	    	applySpenModeSettings(getBoardView());
	    }
	    
	    /**
	     * Stores the inverse of the S Pen setting as non-S Pen mode.
	     */
	    private void applySpenModeSettings(BoardView bv){
			if (bv != null){
				bv.setNonSpenMode(!SettingsActivity.isSpenMode(
					getApplicationContext()));
			}
	    }
	    
	    /**
	     * Passes the stored calibration offsets to the node editor controller.
	     */
	    @Override
	    protected final void  applyCalibrationSettings(){
	    	BoardView bv = getBoardView();
			if (bv != null){
				NodeEditorViewController controller = bv.getNodeEditorViewController();
				int dx = SettingsActivity.getCalibrationXCoordinate(
								getApplicationContext());
				controller.setCalibrationDx(dx);
				int dy = SettingsActivity.getCalibrationYCoordinate(
								getApplicationContext());
				controller.setCalibrationDy(dy);
			}
		}
	    
	    /**
	     * Classic mode is the inverse of the stored simple editor setting.
	     */
	    @Override
	    protected void applyNodeEditorModeSettings(){
	    	final BoardView bv = getBoardView();
 			if (bv != null){
 				boolean simpleEditorMode = SettingsActivity.isSimpleEditorMode(
 						getApplicationContext());
 				NodeEditorViewController controller = bv.getNodeEditorViewController();
 				controller.setClassicEditorMode(!simpleEditorMode);
         	}
 		} 
	    
	  @Override
	    protected final void applyNodeHandleSizeSettings(){
 		 	final BoardView bv = getBoardView();
 			if (bv != null){
 				NodeHandleSize hs = SettingsActivity.getNodeHandleSize(
 						this);
 				bv.getMapViewController().setNodeHandleSize(hs);
 			}
	    }
	  
	  /**
	   * Applies to the board and, when the finder is showing, to its preview; without a finder the
	   * preview step is skipped.
	   */
	  @Override
	    protected final void applyBranchRenderRuleSettings(){
	    	BoardView bv = getBoardView();
			if (bv != null){
				bv.setNewBranchRenderRuleEnabled(this.isNewBranchRenderRuleEnabled());
			}
			try {
				getPagePreviewView().setNewBranchRenderRuleEnabled(isNewBranchRenderRuleEnabled());
			}catch(MyNullPointerException e){}
	    }

	    /**
	     * Does nothing before onCreateOptionsMenu has supplied the menu.
	     */
	    @Override
	    protected final void  reloadMenu(){
	    	if (_menu != null){
	    		setupMenu(_menu);
	    		__doUpdateMenuItems();
	    	}
	    }
		
	    /**
	     * For the PDF request, the returned path must name an existing file; PREVIEW hands it to
	     * PostPdfExportThread on the UI thread and SEND_TO shares it through an ACTION_SEND intent
	     * typed application/pdf with empty email, subject and text.
	     */
	    @Override
	    protected final void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);	
			if (REQUEST_CODE_FOR_PDF_EXPORT == requestCode){				
				if (data != null){
					String pdfFilePath = data.getStringExtra(PdfExportActivity.KEY_PDF_FILE_PATH);					
					File exportPdfFile = new File(pdfFilePath);
					if (exportPdfFile.exists()){
						if (getExportMediaType() == ExportMediaType.PREVIEW){
				        	runOnUiThread(
			        				new PostPdfExportThread(this, true, exportPdfFile));
						}		
						if (getExportMediaType() == ExportMediaType.SEND_TO){
						   	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						   	intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
						   	intent.putExtra(Intent.EXTRA_SUBJECT, "");
						   	intent.putExtra(Intent.EXTRA_TEXT, "");						
							Uri uri = Uri.fromFile(exportPdfFile);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
				        	intent.setType("application/pdf");
				    		startActivity(intent);
						}
					}
				}
			}
	    }	  
}
