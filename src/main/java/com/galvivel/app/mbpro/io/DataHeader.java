/*
 * Holds the values taken from one file header as plain fields, filled one setter at a time. Every
 * field starts at its Java default except _empty, which starts true and changes only through
 * setEmpty. The file itself is kept alongside, so a caller that holds only the header can still
 * reach the file it came from.
 */
package com.galvivel.app.mbpro.io;

import java.io.File;
import java.util.List;

/**
 * The parsed "header" object of an .mb file. FileMeta adds nothing but the file it was read from.
 * Colours and lists stay null when the header lacks them; folderId stays 0, the primary folder.
 */
public class DataHeader{
	/**
	 * Not a header value; it records where the header was read from.
	 */
	private File _file;
	private String _version;
	private long _updateTime;
	private String _deviceUuid;
	private String _pageUuid;
	private String _themeName;
	private float _canvasScale;
	private String _contents;
	/**
	 * Primitive, so an absent flag reads as false rather than null.
	 */
	private boolean _useLabelColor;
	/**
	 * An int, unlike the Integer pen colours, so it cannot mark an absent value; it reads 0 until
	 * set.
	 */
	private int _labelColor;
	/**
	 * Integer rather than int so that a header without this colour keeps null, distinct from any
	 * real ARGB value.
	 */
	private Integer _pen0Color;
	private Integer _pen1Color;
	private Integer _pen2Color;
	/**
	 * The list setters store the caller's list itself, so later changes to that list show through
	 * the getters.
	 */
	private List<Integer> _penColorList;
	private List<Integer> _pen0ColorList;
	private List<Integer> _pen1ColorList;
	private List<Integer> _pen2ColorList;
	private Integer _backgroundColor;
	private Integer _branchColor;
	private Integer _borderColor;
	/**
	 * Set only through setFolderId; nothing here checks the range.
	 */
	private int _folderId;
	private boolean _removed;
	/**
	 * Starts true, so a header counts as empty until a caller marks it otherwise with
	 * setEmpty(false).
	 */
	private boolean _empty=true;

	public final File getFile(){
		return _file;
	}

	public final void setFile(final File x){
		_file=x;
	}

	public final void setVersion(final String x){
		_version=x;
	}

	public final void setUpdateTime(final long x){
		_updateTime=x;
	}

	public final void setDeviceUuid(final String x){
		_deviceUuid=x;
	}

	public final String getPageUuid(){
		return _pageUuid;
	}

	public final void setPageUuid(final String x){
		_pageUuid=x;
	}

	public final String getThemeName(){
		return _themeName;
	}

	public final void setThemeName(final String x){
		_themeName=x;
	}

	public final float getCanvasScale(){
		return _canvasScale;
	}

	public final void setCanvasScale(final float x){
		_canvasScale=x;
	}

	public final String getContents(){
		return _contents;
	}

	public final void setContents(final String x){
		_contents=x;
	}

	public final boolean isUseLabelColor(){
		return _useLabelColor;
	}

	public final void setUseLabelColor(final boolean x){
		_useLabelColor=x;
	}

	public final int getLabelColor(){
		return _labelColor;
	}

	public final void setLabelColor(final int x){
		_labelColor=x;
	}

	public final Integer getPen0Color(){
		return _pen0Color;
	}

	public final void setPen0Color(final Integer x){
		_pen0Color=x;
	}

	public final Integer getPen1Color(){
		return _pen1Color;
	}

	public final void setPen1Color(final Integer x){
		_pen1Color=x;
	}

	public final Integer getPen2Color(){
		return _pen2Color;
	}

	public final void setPen2Color(final Integer x){
		_pen2Color=x;
	}

	public final List<Integer> getPenColorList(){
		return _penColorList;
	}

	public final void setPenColorList(final List<Integer> x){
		_penColorList=x;
	}

	public final List<Integer> getPen0ColorList(){
		return _pen0ColorList;
	}

	public final void setPen0ColorList(final List<Integer> x){
		_pen0ColorList=x;
	}

	public final List<Integer> getPen1ColorList(){
		return _pen1ColorList;
	}

	public final void setPen1ColorList(final List<Integer> x){
		_pen1ColorList=x;
	}

	public final List<Integer> getPen2ColorList(){
		return _pen2ColorList;
	}

	public final void setPen2ColorList(final List<Integer> x){
		_pen2ColorList=x;
	}

	public final Integer getBackgroundColor(){
		return _backgroundColor;
	}

	public final void setBackgroundColor(final Integer x){
		_backgroundColor=x;
	}

	public final void setBranchColor(final Integer x){
		_branchColor=x;
	}

	public final void setBorderColor(final Integer x){
		_borderColor=x;
	}

	public final int getFolderId(){
		return _folderId;
	}

	public final void setFolderId(final int x){
		_folderId=x;
	}

	public final boolean isRemoved(){
		return _removed;
	}

	public final void setRemoved(final boolean x){
		_removed=x;
	}

	/**
	 * The only way to change _empty; this class exposes no getter for it.
	 */
	public final void setEmpty(final boolean x){
		_empty=x;
	}
}
