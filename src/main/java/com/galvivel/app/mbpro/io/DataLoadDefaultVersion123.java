/*
 * Imports one page from a gzip-compressed JSON export into the data source, giving each page,
 * node, stroke and group a newly generated UUID while keeping the links between them. It needs two
 * passes over the data, each on its own stream, because closing the JSON reader also closes the
 * stream it was given. preProc collects the original UUIDs. mainProc then maps each one to a
 * random replacement, builds and saves the Page from the header, and streams the list entries,
 * decoding, remapping and saving each one. The map and list are cleared at the end of mainProc, so
 * preProc must run again before every mainProc.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.IStrokeOrGroup;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class DataLoadDefaultVersion123 extends AbstractDataLoadVersion123 {
	/**
	 * May be null, as the one-argument constructor passes; progress is then not reported.
	 */
	private final IProgressObserver mPob;
	/**
	 * Kept as a float so the progress ratio is floating-point. A total of 0 yields NaN for the
	 * first entry and Infinity after it.
	 */
	private final float mItemTotalCount;
	/**
	 * Each original UUID maps to the random UUID that replaces it. It is rebuilt from mUuidList at
	 * the start of mainProc.
	 */
	private final Map<String/* uuid(key) */, String/* uuid(value) */> mUuidMap;
	/**
	 * Filled by preProc and may hold duplicates. put() overwrites, so a repeated UUID ends up with
	 * one replacement.
	 */
	private final List<String> mUuidList;
	public DataLoadDefaultVersion123(IDataSource ds) {
		this(ds, null, (DataMeta) null);
	}
	public DataLoadDefaultVersion123(IDataSource ds, IProgressObserver pob,
			DataMeta dataMeta) {
		this(ds, pob, getItemTotalCount(dataMeta));
	}
	public DataLoadDefaultVersion123(IDataSource ds, IProgressObserver pob,
			int itemTotalCount) {
		super(ds);
		mPob = pob;
		mItemTotalCount = itemTotalCount;
		mUuidMap = new HashMap<String, String>();
		mUuidList = new ArrayList<String>();
	}

	/**
	 * Reads only the header's pageUuid and the top-level uuid of each list entry. Nested values
	 * such as each entry's json object are skipped whole, so UUIDs inside them are not collected
	 * here. A read error stops the pass silently, and the list keeps whatever was gathered before
	 * it.
	 */
	@Override
	public final void preProc(GZIPInputStream zipInputStream) {
		// retrive uuid
		// memo : read uuid first for creating regular UUID afterward
		mUuidList.clear();

		JsonReader reader = null;
		try {
			reader = new JsonReader(new BufferedReader(new InputStreamReader(
					zipInputStream, "UTF-8")));
			reader.beginObject();
			while (reader.hasNext()) {
				final String name = reader.nextName();
				if (name.equals("header")) {
					reader.beginObject();
					while (reader.hasNext()) {
						final String name_ = reader.nextName();

						if (name_.equals("pageUuid")) {
							mUuidList.add(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else if (name.equals("list")) {
					reader.beginArray();
					while (reader.hasNext()) {
						reader.beginObject();
						while (reader.hasNext()) {
							final String name_ = reader.nextName();

							if (name_.equals("uuid")) {
								mUuidList.add(reader.nextString());
							} else {
								reader.skipValue();
							}
						}
						reader.endObject();
					}
					reader.endArray();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			// nothing to do
		} finally {
			// Closing the JsonReader closes the wrapped readers and the gzip stream, so mainProc
			// must be given a new stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}

	}
	private static String createNewUuid() {
		return UUID.randomUUID().toString();
	}

	@Override
	public final Page mainProc(GZIPInputStream zipInputStream) {

		// create UUID map
		if (mUuidList.size() == 0) {
			// Nothing was collected, for example because preProc was not run or the header and
			// list were empty, so nothing is imported.
			return null;
		}
		mUuidMap.clear();
		// Example: a list of [A, B, A] gives two map entries, and A keeps the UUID generated on
		// its second pass.
		for (String uuid : mUuidList) {
			final String newUuid = createNewUuid();
			mUuidMap.put(uuid, newUuid);
		}

		// Set as soon as the header key is reached, even before its fields parse. A list that
		// appears before the header in the stream is therefore skipped.
		boolean headerProcFinished = false;

		JsonReader reader = null;

		Page rc = null;

		int progressCount = 0;
		try {
			// Fields missing from the header keep this object's defaults, which createPage then
			// copies.
			final DataHeader dataHeader = new DataHeader();
			reader = new JsonReader(new BufferedReader(new InputStreamReader(
					zipInputStream, "UTF-8")));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equals("header")) {
					headerProcFinished = true;
					reader.beginObject();
					while (reader.hasNext()) {
						String name_ = reader.nextName();

						if (name_.equals("version")) {
							final String version = reader.nextString();
							dataHeader.setVersion(version);
						} else if (name_.equals("updateTime")) {
							final long updateTime = reader.nextLong();
							dataHeader.setUpdateTime(updateTime);
						} else if (name_.equals("deviceUuid")) {
							final String deviceUuid = reader.nextString();
							dataHeader.setDeviceUuid(deviceUuid);
						} else if (name_.equals("pageUuid")) {
							final String pageUuid = reader.nextString();
							dataHeader.setPageUuid(pageUuid);
						} else if (name_.equals("themeName")) {
							final String themeName = reader.nextString();
							dataHeader.setThemeName(themeName);
						} else if (name_.equals("canvasScale")) {
							dataHeader.setCanvasScale((float) reader
									.nextDouble());
						} else if (name_.equals("contents")) {
							final String contents = reader.nextString();
							dataHeader.setContents(contents);
						} else if (name_.equals("useLabelColor")) {
							final boolean useLabelColor = reader.nextBoolean();
							dataHeader.setUseLabelColor(useLabelColor);
						} else if (name_.equals("labelColor")) {
							final int labelColor = reader.nextInt();
							dataHeader.setLabelColor(labelColor);
						} else if (name_.equals("penColor0")) {
							final int penColor = reader.nextInt();
							dataHeader.setPen0Color(penColor);
						} else if (name_.equals("penColor1")) {
							final int penColor = reader.nextInt();
							dataHeader.setPen1Color(penColor);
						} else if (name_.equals("penColor2")) {
							final int penColor = reader.nextInt();
							dataHeader.setPen2Color(penColor);
						} else if (name_.equals("penColorList")) {
							final String value = reader.nextString();
							dataHeader
									.setPenColorList(ColorCsvUtils.toList(value));
						} else if (name_.equals("backgroundColor")) {
							final int color = reader.nextInt();
							dataHeader.setBackgroundColor(color);
						} else if (name_.equals("pen0ColorList")) {
							final String value = reader.nextString();
							dataHeader
									.setPen0ColorList(ColorCsvUtils.toList(value));
						} else if (name_.equals("pen1ColorList")) {
							final String value = reader.nextString();
							dataHeader
									.setPen1ColorList(ColorCsvUtils.toList(value));
						} else if (name_.equals("pen2ColorList")) {
							final String value = reader.nextString();
							dataHeader
									.setPen2ColorList(ColorCsvUtils.toList(value));
						} else if (name_.equals("branchColor")) {
							final int value = reader.nextInt();
							dataHeader.setBranchColor(Integer.valueOf(value));
						} else if (name_.equals("borderColor")) {
							final int value = reader.nextInt();
							dataHeader.setBorderColor(Integer.valueOf(value));
						} else if (name_.equals("folderId")) {
							final int value = reader.nextInt();
							dataHeader.setFolderId(value);
						} else if (name_.equals("removed")) {
							final boolean value = reader.nextBoolean();
							dataHeader.setRemoved(value);
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();

					// missing per-pen color lists fall back to penColorList
					if (dataHeader.getPenColorList() != null) {
						if (dataHeader.getPen0ColorList() == null) {
							dataHeader.setPen0ColorList(new ArrayList<Integer>(
									dataHeader.getPenColorList()));
						}
						if (dataHeader.getPen1ColorList() == null) {
							dataHeader.setPen1ColorList(new ArrayList<Integer>(
									dataHeader.getPenColorList()));
						}
						if (dataHeader.getPen2ColorList() == null) {
							dataHeader.setPen2ColorList(new ArrayList<Integer>(
									dataHeader.getPenColorList()));
						}
					}

					dataHeader.setEmpty(false);

				} else if (name.equals("list") && headerProcFinished) {

					// Built from the header alone. It is saved before any entry so the page
					// already exists when its nodes, strokes and groups are saved.
					rc = createPage(dataHeader);

					// replace uuid
					replaceUuid(rc);

					save(rc);

					reader.beginArray();
					while (reader.hasNext()) {

						// Reports before each entry. Example: with a total of 200, the 51st entry
						// reports 50 / 200 * 100 = 25.0.
						if (mPob != null) {
							final float progress = ((float) progressCount / mItemTotalCount) * 100.0f;
							mPob.callbackProgress(progress);
							progressCount++;
						}

						String dataType = null;
						reader.beginObject();
						while (reader.hasNext()) {
							String name_ = reader.nextName();
							// The type is only known if dataType comes before json in the entry.
							// Otherwise the json value is handled with the type still unread.
							if (name_.equals("dataType")) {
								dataType = reader.nextString();
							} else if (name_.equals("json")) {
								// load process.
								boolean procFinished = false;
								// After cancellation each json value is skipped, but the rest of
								// the stream is still read through to the end.
								if (!isCanceled()) {
									if (DataSaveUtils.getDataTypeAsInt(dataType) != null) {
										try {
											// Unboxing is done only after the null check above. A
											// type that is none of the three known kinds falls
											// through with procFinished still false.
											final int dt = DataSaveUtils
													.getDataTypeAsInt(dataType);
											if (dt == IData.DATA_TYPE_NODE) { // node
												final Node node = NodeJson
														.loadFromJsonReader(reader);

												// replace uuid
												replaceUuid(node);

												save(node);
												procFinished = true;
											} else if (dt == IData.DATA_TYPE_STROKE) { // stroke
												final Stroke stroke = StrokeJson
														.loadFromJsonReader(reader);

												// replace uuid
												replaceUuid(stroke);

												save(stroke);
												procFinished = true;
											} else if (dt == IData.DATA_TYPE_GROUP) { // group
												final Group group = GroupJson
														.loadFromJsonReader(reader);

												// replace uuid
												replaceUuid(group);

												save(group);
												procFinished = true;
											}
										} catch (Exception e) {
											// Wrapping the error sends it to the outer catch,
											// which ends the whole load. Items saved so far
											// remain, and the page is still returned.
											throw new IOException(e);
										}
									}
								}

								// Skipping the unread value keeps the reader aligned on the next
								// key.
								if (!procFinished) {
									reader.skipValue();
								}

							} else {
								reader.skipValue();
							}
						}
						reader.endObject();
					}
					reader.endArray();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			// nothing to do
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		// Clearing here forces a fresh preProc before the next import.
		mUuidList.clear();
		mUuidMap.clear();

		// Null when no header was seen. Otherwise rc, which is itself still null if no list
		// followed the header.
		return headerProcFinished ? rc              // rc is Page object
								  : null;
	}

	private void replaceUuid(Page page) {
		_replaceUuid(page);
	}

	/**
	 * Remaps the node's own UUID, its page UUID and, unless it is a center node, its parent UUID.
	 * A reference that is not in the map gets a fresh random UUID, so it points at no imported
	 * item.
	 */
	private void replaceUuid(Node node) {
		_replaceUuid(node);

		final String newPageUuid = mUuidMap.get(node.getPageUuid());
		if (newPageUuid != null) {
			node.setPageUuid(newPageUuid);
		} else {
			node.setPageUuid(createNewUuid());
		}

		final boolean isRoot = node.isTypeDefaultCenter()
				|| node.isTypeMainCenter();
		if (!isRoot) {
			final String newParentNodeUuid = mUuidMap.get(node
					.getParentNodeUuid());
			if (newParentNodeUuid != null) {
				node.setParentNodeUuid(newParentNodeUuid);
			} else {
				node.setParentNodeUuid(createNewUuid());
			}
		}
	}

	/**
	 * Remaps the item's own UUID and XxxUuid, and the parent group UUID only when isInGroup is
	 * true. An unmapped reference falls back to a random UUID, as it does for nodes.
	 */
	private void replaceUuid(IStrokeOrGroup strokeOrGroup) {
		_replaceUuid(strokeOrGroup);
		final String newXxxUuid = mUuidMap.get(strokeOrGroup.getXxxUuid());
		if (newXxxUuid != null) {
			strokeOrGroup.setXxxUuid(newXxxUuid);
		} else {
			strokeOrGroup.setXxxUuid(createNewUuid());
		}

		final boolean isInGroup = strokeOrGroup.isInGroup();
		if (isInGroup) {
			final String newParentGroupUuid = mUuidMap.get(strokeOrGroup
					.getParentGroupUuid());
			if (newParentGroupUuid != null) {
				strokeOrGroup.setParentGroupUuid(newParentGroupUuid);
			} else {
				strokeOrGroup.setParentGroupUuid(createNewUuid());
			}
		}

	}

	/**
	 * Every data item passes through here, so an item whose UUID preProc did not collect still
	 * gets a new unique one.
	 */
	private void _replaceUuid(IData data) {
		final String newUuid = mUuidMap.get(data.getUuid());
		if (newUuid != null) {
			data.setUuid(newUuid);
		} else {
			data.setUuid(createNewUuid());
		}
	}

	/**
	 * Falls back to the default theme name when the header has none. The page UUID copied here is
	 * only the original and is replaced by replaceUuid right after. Optional colors and lists are
	 * applied only when present, so the values from Page.getInstance stay otherwise.
	 */
	private Page createPage(DataHeader dataHeader) {

		String themeName = dataHeader.getThemeName();
		if (themeName == null) {
			themeName = XDefaultThemeConfig.NAME;
		}
		final IRoThemeConfig themeConfig = XThemeConfigFactory
				.createThemeConfig(themeName);

		final Page rc = Page.getInstance(themeConfig);

		// memo : don't create uuid

		rc.setUuid(dataHeader.getPageUuid());
		rc.setContents(dataHeader.getContents());
		rc.setUseLabelColor(dataHeader.isUseLabelColor());
		rc.setLabelColor(dataHeader.getLabelColor());
		rc.setCanvasScale(dataHeader.getCanvasScale());
		rc.setRemoved(dataHeader.isRemoved());
		rc.setFolderId(dataHeader.getFolderId());

		if (dataHeader.getPen0Color() != null) {
			rc.setPen0Color(dataHeader.getPen0Color());
		}

		if (dataHeader.getPen1Color() != null) {
			rc.setPen1Color(dataHeader.getPen1Color());
		}

		if (dataHeader.getPen2Color() != null) {
			rc.setPen2Color(dataHeader.getPen2Color());
		}

		if (dataHeader.getPen0ColorList() != null) {
			rc.setPen0ColorList(dataHeader.getPen0ColorList());
		}

		if (dataHeader.getPen1ColorList() != null) {
			rc.setPen1ColorList(dataHeader.getPen1ColorList());
		}

		if (dataHeader.getPen2ColorList() != null) {
			rc.setPen2ColorList(dataHeader.getPen2ColorList());
		}

		if (dataHeader.getBackgroundColor() != null) {
			rc.setBackgroundColor(dataHeader.getBackgroundColor());
		}

		return rc;
	}
}
