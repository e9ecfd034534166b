/*
 * Renders page thumbnails into RGB_565 bitmaps and writes them to the thumbnail cache manager. For
 * a page, it fills the background with the page's color loaded from the database. It then finds
 * the page's center node, gets that node's drawing paths (generated directly or rebuilt from
 * cached JSON), and draws them scaled so the node width matches the bitmap width. Each database
 * step is submitted to the data source's db service and waited on with get, so createBitmap blocks
 * its caller. Every call shares the reused Canvas, Rect, Path and Matrix fields.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.painter.DrawingPath;
import com.galvivel.app.mbpro.painter.DrawingPathGenerateStateCore;
import com.galvivel.app.mbpro.painter.JsonToDrawingPathList;
import com.galvivel.app.mbpro.painter.NodePathGeneratorTask2Core;
import com.galvivel.app.mbpro.task.LoadMainOrFirstDefaultCenterNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.utils.StrokePathGeneneratorOption;
import com.galvivel.lib.thumbnail.BitmapObject;
import com.galvivel.lib.thumbnail.IThumbnailItem;
import com.galvivel.lib.thumbnail.RunnableAndCancelable;
import com.galvivel.lib.thumbnail.ThumbnailCacheManager;
import com.galvivel.lib.thumbnail.ThumbnailRenderer;

import java.util.List;

class ThumbnailRender implements ThumbnailRenderer {
	/**
	 * Set by the owning view's setup. While it is null, toNode and createBitmap return null
	 * without touching the database.
	 */
	private IDataSource _ds;
	final IDataSource getDataSource(){ return _ds; }
	final void setDataSource(final IDataSource ds){ _ds = ds; }
	private final ThumbnailCacheManager mManager;
	private final JsonToDrawingPathList mJsonToDrawingPathList;
	private final StrokePathGeneneratorOption mOption;
	private final Paint mPaint,mBackgroundPaint;
	private final Rect mReuseRect;
	private final Path mReusePath;
	private final Matrix mReuseMatrix;
	private final Canvas mCanvas;
	ThumbnailRender(
			final ThumbnailCacheManager manager){
		super();
		mManager=manager;
		mJsonToDrawingPathList=new JsonToDrawingPathList();
		mOption = StrokePathGeneneratorOption.getNotSmoothInstance();
		mPaint = MPaintResForMap.createDefaultStrokePaint();
		mBackgroundPaint=new Paint();
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		
		mReuseRect=new Rect();
		mReusePath=new Path();
		mReuseMatrix=new Matrix();
		mCanvas=new Canvas();
	}
	/**
	 * Returns null when no data source is set. Throws AnyCenterNodesNotFoundException when the
	 * page has no main or default center node, so callers can tell "no source" from "page without
	 * a center node".
	 */
	public final Node toNode(final IThumbnailItem item) throws Exception{
		Node ret=null;
		final IDataSource ds = getDataSource();
		if(ds!=null){
			final String pageUuid = item.getUuid();
			// Blocks until the db-service task finishes. A failure inside the task comes out of
			// get as an ExecutionException.
			ret = ds.getDbService().submit(new LoadMainOrFirstDefaultCenterNodeTask(ds, pageUuid)).get();
            if(ret==null){
            	throw new AnyCenterNodesNotFoundException();
            }
		}
		return ret;
	}
	@Override
	public final Bitmap createBitmap(final IThumbnailItem item
			,final BitmapObject obj
			,final int width, final int height
			,final RunnableAndCancelable runAndCancel) throws Exception {
		Bitmap bitmap=null;
		final IDataSource ds = getDataSource();
		if(ds!=null){
			// RGB_565 has no alpha channel, so the background is painted first to give every pixel
			// a defined color.
			bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			mCanvas.setBitmap(bitmap);
			mReuseRect.set(0, 0, width, height);
			
			final String pageUuid = item.getUuid();
			// The loaded page is dereferenced directly, so the page row must exist.
			final int bgcolor = ds.getDbService().submit(new LoadPageTask(ds, pageUuid)).get().getBackgroundColor();
			mBackgroundPaint.setColor(bgcolor);
			mCanvas.drawRect(mReuseRect, mBackgroundPaint);
			
			final Node centerNode;
            try{
               centerNode=toNode(item);
               // toNode reads the data source again, so null here means the source was cleared
               // after the check above.
               if(centerNode==null){
                  return null;
               }
            }catch(final AnyCenterNodesNotFoundException e){
               //センターノードが見つからない場合は背景だけのbitmapを返す
               return bitmap;
            }
			// The node width sets the scale. A zero or negative width falls back to
			// Node.MAIN_CENTER_CELL_WIDTH.
			float cellWidth =centerNode.getWidth();
			cellWidth = cellWidth <=0f ? Node.MAIN_CENTER_CELL_WIDTH:cellWidth;
           		// Example: a 200-px wide bitmap and a 400-wide node give scale 0.5. dx and dy are
           		// half the bitmap size and are passed with the scale to MatrixUtils.calcValues.
           		float myScale=(float)width/cellWidth;
			final float dx=(float)width/2f;
			final float dy=(float)height/2f;
			mReuseMatrix.setValues(MatrixUtils.calcValues(myScale,dx,dy));
			
			final DrawingPathGenerateStateCore state=new NodePathGeneratorTask2Core(
					ds,centerNode,mOption).createDrawingPathGenerateStateCore();
			final List<DrawingPath> pathList;
			// Generated path lists are used as they are. When the state reports a drawing cache,
			// the paths are rebuilt from its JSON instead.
			if(!state.hasDrawingCache()){
				pathList=state.getDrawingPathList();
			}else{
				//state.hasDrawingCache()==true
				pathList=mJsonToDrawingPathList.toDrawingPathList(state.getJson());
			}
			
			for(final DrawingPath dPath:pathList){
				// Cancellation is checked for each path. A cancelled render stops drawing but
				// still runs through the rest of the loop.
				if(!runAndCancel.isCancel()){
					mPaint.setColor(dPath.getKey().getColor());
					// The stroke width is scaled with the geometry so lines keep their thickness
					// relative to the node.
					mPaint.setStrokeWidth(dPath.getKey().getWidth()*myScale);
					// Copies into the reused path before transforming, so the DrawingPath's own
					// path is not changed.
					mReusePath.set(dPath.getPath());
					mReusePath.transform(mReuseMatrix);
					mCanvas.drawPath(mReusePath, mPaint);
				}
			}
			// A cancelled render returns null and writes nothing to the cache.
			if(runAndCancel.isCancel()){
				bitmap=null;
			}else{
				// Only the not-found and stale statuses write to the cache. Any other status
				// returns the bitmap without storing it.
				if(obj.getStatus()==BitmapObject.STATUS_NOT_FOUND){
					mManager.insertBitmapCache(item,obj,width,height,bitmap);
				}else if(obj.getStatus()==BitmapObject.STATUS_HAVE_TO_UPDATE_BECASE_OF_CACHE_IS_OLD){
					mManager.updateBitmapCache(item,obj,width,height,bitmap);
				}
				// Checked again because cancellation can arrive during the cache write. In that
				// case the cache may already hold the bitmap even though null is returned.
				if(runAndCancel.isCancel()){
					bitmap=null;
				}
			}
		}
		return bitmap;
	}
}
