/*
 * Creates a new page from a theme config and saves it, then by default adds a main center node to
 * it, coloured with the first border colour and first branch colour of the theme. A uuid set
 * through setPageUuid before call() replaces the uuid of the new page.
 */
package com.galvivel.app.mbpro.task;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.XMainData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;

import java.util.concurrent.Callable;

public class CreateNewPageTask implements Callable<Page> {
	private final IDataSource ds;

	private final IRoThemeConfig themeConfig;
	private final boolean mainCenterNodeCreated;

	/**
	 * Optional uuid for the new page; when it is null, the page keeps whatever uuid
	 * Page.getInstance produced.
	 */
	String pageUuid;

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	/**
	 * 1. create page
	 * 
	 * 2. create main center node. color of node must follow first item of color
	 * list of theme setting
	 * 
	 * @param themeConfig
	 * @param canvasDx
	 * @param canvasDy
	 */
	public CreateNewPageTask(IDataSource ds, IRoThemeConfig themeConfig,
			float canvasDx, float canvasDy) {
		this(ds, themeConfig, canvasDx, canvasDy, true);
	}

	/**
	 * Passing false for mainCenterNodeCreated saves the page without any center node.
	 */
	public CreateNewPageTask(IDataSource ds, IRoThemeConfig themeConfig, float canvasDx,
			float canvasDy, boolean mainCenterNodeCreated) {
		this.ds = ds;
		this.themeConfig = themeConfig;
		this.mainCenterNodeCreated = mainCenterNodeCreated;
	}

	Page createNewPage() {

		final XMainData mainData = ds.getMainData();
		final Page newPage = Page.getInstance(themeConfig);
		if (pageUuid != null) {
			newPage.setUuid(pageUuid);
		}
		newPage.save(mainData);

		if (mainCenterNodeCreated) {
			// The node is tied to the page through newPage.getUuid(), which already reflects any
			// pageUuid override.
			final Node newNode = Node.getInstanceAsMainCenter(newPage.getUuid());
			// get(0) on both theme colour lists needs each list to hold at least one entry.
			newNode.setBorderColor(themeConfig.getBorderColorList().get(0));
			newNode.setBranchColor(themeConfig.getBranchColorList().get(0));
			newNode.save(mainData);
		}

		return newPage;
	}

	@Override
	public Page call() throws Exception {
		return createNewPage();
	}

}
