/*
 * Paints one mind-map node cell on an Android Canvas. A center cell gets its outline, plus-handles
 * and, when selected, a resize handle; when it is collapsed, each child's branch is also drawn as
 * a gradient fading from the child's branch color to the theme background. Any other cell gets its
 * branch to the parent, an underline with a fading stub when collapsed, a switch handle when
 * selected, its outline and plus-handles. Every position is shifted by the object translation and
 * mapped from virtual to device space through the shared canvas matrix. The scratch Path, RectF,
 * Matrix and Paint fields are overwritten by each call, so draws sharing one instance must not
 * overlap.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galvivel.app.mbpro.awt.ICanvasMatrix;
import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.controller.MapViewController;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.utils.BranchWidthUtils;
import com.galvivel.app.mbpro.utils.MPaintResForMap;
import com.galvivel.app.mbpro.utils.MUtils;
import com.galvivel.app.mbpro.utils.MatrixUtils;
import com.galvivel.app.mbpro.view.BaseBoardView;
import com.galvivel.app.mbpro.view.INodeCell;
import com.galvivel.app.mbpro.view.NodeCell;
import com.galvivel.app.mbpro.view.NodeCellNotFoundException;
import com.galvivel.app.mbpro.view.NodeHandleSize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

	class NodeCellPainterCoreForMap implements INodeCellCorePainterForMap {
		/**
		 * Both caches are keyed by node uuid and live until clearCache. allChildrenCountCache holds
		 * the descendant count and parentNodeCellCache holds the parent cell, so these go stale if
		 * the tree changes before a clear.
		 */
		private final Map<String, Integer> allChildrenCountCache = 
			new ConcurrentHashMap<String, Integer>();
		private final Map<String, INodeCell> parentNodeCellCache = 
			new ConcurrentHashMap<String, INodeCell>();
		/**
		 * Scratch objects reused on every draw. mReuseRectF is written by onDrawSubNode and
		 * buildPlusHandlePath, and is also handed to createSubNodePath, so its contents hold only
		 * until the next of these calls.
		 */
		private final RectF mReuseRectF = new RectF();
		private final Path mReusePath1 = new Path();
		private final Path mReusePath2 = new Path();
		private final Matrix mReuseMatrix = new Matrix();
		private final Paint mReusePaint = new Paint();

		private final MapViewController mMapViewController;
		private final ICanvasMatrix mCanvasMatrix;
		/**
		 * Shared branch paint: its color and stroke width are set again before each branch is
		 * drawn, and drawPathAsSelected widens it only for the length of one draw.
		 */
		private final Paint mBranchPaint;
		/**
		 * Shared fill paint for the plus and switch handles, recolored by createHandlePaint.
		 */
		private final Paint mHandlePaint;
		/**
		 * Theme may be null; every lookup checks for null and then keeps whatever color the paint
		 * already had.
		 */
		private IRoThemeConfig _themeConfig2;
		
		/**
		 * nodeCell will be Handle-Drawn if true;
		 */
		private boolean _nodeHandleEnabled;

		public final boolean isNodeHandleEnabled() {
			return _nodeHandleEnabled;
		}

		public final void setNodeHandleEnabled(boolean b) {
			_nodeHandleEnabled = b;
		}

		/**
		 * Both paints are created once per painter; the canvas matrix supplies the scale, the
		 * object translation and the virtual-to-device mapping used by every draw.
		 */
		NodeCellPainterCoreForMap(BaseBoardView mainView,
				ICanvasMatrix cm) {
			mBranchPaint = MPaintResForMap.createTmpBranchPaint();
			mHandlePaint = MPaintResForMap.createHandlePaintAsFill();
			mMapViewController = mainView.getMapViewController();
			mCanvasMatrix = cm;
		}

		/**
		 * The next draw of each sub node then queries its parent cell and descendant count again.
		 */
		public final void clearCache() {
			allChildrenCountCache.clear();
			parentNodeCellCache.clear();
		}

		@Override
		public final IRoThemeConfig getThemeConfig2() {
			return _themeConfig2;
		}
		
		@Override
		public final void setThemeConfig2(IRoThemeConfig cfg) {
			_themeConfig2 = cfg;
		}

		private NodeHandleSize getNodeHandleSize() {
			return mMapViewController.getNodeHandleSize();
		}

		private boolean isNewBranchRenderRuleEnabled() {
			return mMapViewController.isNewBranchRenderRuleEnabled();
		}

		/**
		 * Returns the shared handle paint, colored by the theme if one is given.
		 * 
		 * @return handle paint
		 */
		private Paint createHandlePaint(IRoThemeConfig themeConfig) {
			// With no theme the shared paint keeps the last color it was given.
			if (themeConfig != null) {
				mHandlePaint.setColor(themeConfig.getHandleColor());
			}
			return mHandlePaint;
		}

		/**
		 * draw NodeCell
		 * 
		 * @param c canvas
		 * @param nodeCell node
		 */
		@Override
		public final void onMyDraw(Canvas c, INodeCell nodeCell) {
			// Center and sub nodes take separate paths because only a center cell fans out several
			// clipped child branches and has a resize handle.
			if (nodeCell.isTypeCenter()) {
				onDrawCenterNode(c, nodeCell);
			} else {
				onDrawSubNode(c, nodeCell);
			}
		}
		
		private void onDrawCenterNode(final Canvas c, final INodeCell mNodeCell) {
			final IRoThemeConfig themeConfig = getThemeConfig2();
			mBranchPaint.setColor(mNodeCell.getNode().getBranchColor());
			// Fading child branches are drawn only for a collapsed center and only when a theme
			// supplies the background color to fade into.
			if (mNodeCell.isCollapsed() && themeConfig != null) {
				final int bgColor = themeConfig.getBackgroundColor();
				// Width scales with zoom, so at scale 2 the line is twice the base connection
				// width.
				mBranchPaint.setStrokeWidth(
						MPaintResForMap.CONNECTION_LINE_WIDTH
								* mCanvasMatrix.getScale());
				final RectF parentNodeCellBounds = mNodeCell.getBounds();
				if (parentNodeCellBounds != null) {
					for (final INodeCell child : mNodeCell.getChildren()) {
						final RectF childNodeCellBounds = child.getBounds();
						if (childNodeCellBounds != null) {
							final StartAndStopPoints startAndStop = 
									BranchStartAndStopPointsUtils
									.getStartAndStopPoints(
											mCanvasMatrix, 
											child);
							// A child without computable start and stop points gets no branch.
							if (startAndStop != null) {
								final PointF startPt = 
										startAndStop.getStartPoint();
								final PointF stopPt = 
										startAndStop.getStopPoint();
								
								// The gradient runs from the child's branch color at the start
								// point to the background at the stop point; CLAMP keeps both end
								// colors solid beyond those points.
								final LinearGradient s = new LinearGradient(
										startPt.x,
										startPt.y,
										stopPt.x,
										stopPt.y,
										 child.getNode().getBranchColor(),
										 bgColor,
										 Shader.TileMode.CLAMP);
								// Copying mBranchPaint gives the same stroke settings, while the
								// shader goes only on the copy so the shared branch paint stays
								// unshaded.
								mReusePaint.reset();
								mReusePaint.set(mBranchPaint);
								mReusePaint.setShader(s);
								
								// save and restore bracket the clip so it does not carry over to
								// the next child or to the node outline.
								c
									.save();
								c
									.clipPath(NodeCellClipUtils.createClipPath(
											mCanvasMatrix,
											parentNodeCellBounds, 
											childNodeCellBounds));

								mReusePath1.reset();
								BranchPathGenUtils.buildPath(
										mReusePath1,
										startPt, 
										stopPt);
								c
									.drawPath(mReusePath1, mReusePaint);
								c
									.restore();
								
							}
						}
					}
				}
			}
			
			// The outline is drawn after the branches so it paints over their ends.
			drawNodeCell(c, mNodeCell);
			// Plus-handles are hidden while the center is being resized; the resize handle still
			// follows whenever the cell is selected.
			if (!mNodeCell.isUnderCenterNodeResizing()) {
				if (_nodeHandleEnabled) {
					drawCreateSubNodeHandle(c, mNodeCell);
				}
			}
			if (mNodeCell.isSelected()) {
				drawCenterNodeResizeHandle(c, mNodeCell);
			}
		}
		
		private void onDrawSubNode(final Canvas canvas, final INodeCell nodeCell) {
			final Node node = nodeCell.getNode();
			
			final float scale = mCanvasMatrix.getScale();
			// A cached center parent is fetched again on every draw and the result is not stored.
			// On a cache miss where the lookup throws, parent stays null, nothing is cached, and
			// only the outline and handles get drawn, with a new lookup on the next draw.
			INodeCell parent = parentNodeCellCache.get(node.getUuid());
			if (parent == null) {
				try {
					parent = nodeCell.getParentNodeCell();
					parentNodeCellCache.put(node.getUuid(), parent);
				} catch (final NodeCellNotFoundException e) {
				}
			} else if (parent.isTypeCenter()) {
				try {
					parent = nodeCell.getParentNodeCell();
				} catch (final NodeCellNotFoundException e) {
				}
			}
			if (parent != null) {
				mBranchPaint.setColor(node.getBranchColor());
				mBranchPaint.setStrokeWidth(
						MPaintResForMap.CONNECTION_LINE_WIDTH
								* scale);

				// The descendant count is computed once per uuid. The branch width comes from that
				// count and is then multiplied by the zoom scale.
				Integer allChildrenCount = allChildrenCountCache.get(node.getUuid());
				if (allChildrenCount == null) {
					allChildrenCount = nodeCell.getAllChildrenCount();
					allChildrenCountCache.put(node.getUuid(), allChildrenCount);
				}
				mBranchPaint.setStrokeWidth(
						BranchWidthUtils.calcLineStrokeWidth(
								allChildrenCount)
								* scale);

				// collapse-mark
				{
					mReusePath1.reset();
					final RectF nodeCellBounds = nodeCell.getBounds();
					if (nodeCellBounds != null) {
						final ObjectTranslation ot = mCanvasMatrix.getObjectTranslation();
						// Bounds are first shifted by the object translation and then mapped. For
						// example, bounds 10,20,110,60 with dx 5 and dy 0 become 15,20,115,60
						// before mapping, and y is the vertical middle of the mapped rectangle.
						mReuseRectF.set(
								nodeCellBounds.left + ot.dx,
								nodeCellBounds.top + ot.dy,
								nodeCellBounds.right + ot.dx,
								nodeCellBounds.bottom + ot.dy);
						final RectF r = mCanvasMatrix.virtualToDevice(mReuseRectF);
						final float y = (r.bottom + r.top) / 2f;
						mReusePath1.moveTo(r.left, y);
						mReusePath1.lineTo(r.right, y);
						// The underline across the cell is drawn at 1.6 times the width when the
						// branch is selected.
						if (nodeCell.isVisible()) {
							if (nodeCell.isBranchSelected()) {
								drawPathAsSelected(canvas, mReusePath1, mBranchPaint);
							} else {
								canvas.drawPath(mReusePath1, mBranchPaint);
							}
						}
						
						if (nodeCell.isVisible() && nodeCell.isCollapsed()) {
							// The collapse stub is one third of the mapped cell width; a 90 px
							// wide cell gets a 30 px stub.
							final float kyori = Math.abs(r.right - r.left) / 3f;
							final StartAndStopPoints startAndStop = 
									BranchStartAndStopPointsUtils.getStartAndStopPoints(mCanvasMatrix, nodeCell);
							if (startAndStop != null) {
								final PointF chkStartPt = startAndStop.getStartPoint();
								final PointF chkStopPt = startAndStop.getStopPoint();
								final float startPtX;
								final float startPtY;
								final float stopPtX;
								final float stopPtY;
								
								// If the branch start lies left of its stop, the stub leaves the
								// right edge going right; otherwise it leaves the left edge going
								// left.
								if ((chkStartPt.x - chkStopPt.x) < 0f) {
									startPtX = r.right;
									startPtY = y;
									stopPtX = r.right + kyori;
									stopPtY = y;
								} else {
									startPtX = r.left;
									startPtY = y;
									stopPtX = r.left - kyori;
									stopPtY = y;
								}
								
								mReusePath1.reset();
								mReusePath1.moveTo(startPtX, startPtY);
								mReusePath1.lineTo(stopPtX, stopPtY);
								final IRoThemeConfig themeConfig = getThemeConfig2();
								// The stub is drawn only with a theme, fading from the node's
								// branch color to the background color.
								if (themeConfig != null) {
									final int bgColor = themeConfig.getBackgroundColor();
									final LinearGradient s = new LinearGradient(
											startPtX,
											startPtY,
											stopPtX,
											stopPtY,
											node.getBranchColor(),
											bgColor,
											Shader.TileMode.CLAMP);
									mReusePaint.set(mBranchPaint);
									mReusePaint.setShader(s);
									canvas.drawPath(mReusePath1, mReusePaint);
								}
							}
						}
					}
				}
				
				// The branch to the parent is skipped while the cell is hidden or being switched.
				if (nodeCell.isVisible() && !nodeCell.isUnderNodeSwitching()) {
					
					mReusePath1.reset();
					final StartAndStopPoints startAndStop = 
							BranchStartAndStopPointsUtils.getStartAndStopPoints(
									mCanvasMatrix, 
									nodeCell);
					if (startAndStop != null) {
						final PointF startPt = startAndStop.getStartPoint();
						final PointF stopPt = startAndStop.getStopPoint();
						
						// The newer rule also passes the cell so its path builder can use the cell
						// itself, not just the two endpoints.
						if (!isNewBranchRenderRuleEnabled()) {
							BranchPathGenUtils.buildPath(
									mReusePath1,
									startPt,
									stopPt);
						} else {
							BranchPathGenUtils2.buildPath(
									mReusePath1,
									startPt,
									stopPt,
									nodeCell);
						}
						// A branch from the center is clipped to a path built from both cells'
						// bounds; save and restore keep that clip from reaching later drawing.
						if (parent.isTypeCenter()) {
							final RectF parentNodeBounds = parent.getBounds();
							final RectF childNodeBounds = nodeCell.getBounds();
							if ((parentNodeBounds != null)
									&& (childNodeBounds != null)) {
								canvas.save();
								final Path cPath = NodeCellClipUtils.createClipPath(
										mCanvasMatrix,
										parentNodeBounds, 
										childNodeBounds);
								canvas.clipPath(cPath);
								
								if (nodeCell.isBranchSelected()) {
									drawPathAsSelected(canvas, mReusePath1, mBranchPaint);
								} else {
									canvas.drawPath(mReusePath1, mBranchPaint);
								}
								if (nodeCell.isSelected()) {
									// The switch handle is drawn only when the endpoints are not
									// too close together; it is a padded circle inside a rect
									// placed between the points.
									if (!BranchStartAndStopPointsUtils.isTooNear(mCanvasMatrix, startPt, stopPt)) {
											final RectF rect = NodeSwHandleRectUtils.createRectF(mCanvasMatrix, startPt, stopPt);
											// mReusePath1 can be reused here because the branch
											// has already been drawn.
											mReusePath1.reset();
											buildSwHandlePath(mReusePath1, rect);
											canvas.drawPath(mReusePath1, createHandlePaint(getThemeConfig2()));
									}
								}
								
								canvas.restore();
							}
						} else {
							if (nodeCell.isBranchSelected()) {
								drawPathAsSelected(canvas, mReusePath1, mBranchPaint);
							} else {
								canvas.drawPath(mReusePath1, mBranchPaint);
							}
							if (nodeCell.isSelected()) {
								if (!BranchStartAndStopPointsUtils.isTooNear(
										mCanvasMatrix, 
										startPt, 
										stopPt
										)) {
										final RectF rect = NodeSwHandleRectUtils.createRectF(mCanvasMatrix, startPt, stopPt);
										mReusePath1.reset();
										buildSwHandlePath(mReusePath1, rect);
										canvas.drawPath(mReusePath1, createHandlePaint(getThemeConfig2()));
								}
							}
						}
					}
				}
			}
			
			// The outline comes after the branch so it covers the branch end.
			if (nodeCell.isVisible()) {
				drawNodeCell(canvas, nodeCell);
			}
			// drawCreateSubNodeHandle checks visibility and collapse itself, so this guard checks
			// only the flag.
			if (_nodeHandleEnabled) {
				drawCreateSubNodeHandle(canvas, nodeCell);
			}
		}
		
		/**
		 * draw SubNodePlusHandle
		 * 
		 * @param c canvas
		 * @param mNodeCell node
		 */
		private void drawCreateSubNodeHandle(final Canvas c, final INodeCell mNodeCell) {
			// Only expanded, visible cells get plus-handles: a center cell gets both sides, and a
			// left or right cell gets only its own side.
			if (!mNodeCell.isCollapsed() && mNodeCell.isVisible()) {
				final ObjectTranslation ot = mCanvasMatrix.getObjectTranslation();
				final Paint handlePaint = createHandlePaint(getThemeConfig2());
				if (mNodeCell.isTypeCenter() || mNodeCell.isTypeLeft()) {
					final RectF r = 
							mCanvasMatrix.virtualToDevice(
									mNodeCell.getLeftPlusBounds(ot));
					doDrawCreateSubNodeHandle(
							c,
							r,
							mCanvasMatrix.getScale(),
							handlePaint);
				}
				if (mNodeCell.isTypeCenter() || mNodeCell.isTypeRight()) {
					final RectF r = 
							mCanvasMatrix.virtualToDevice(
									mNodeCell.getRightPlusBounds(ot));
					doDrawCreateSubNodeHandle(
							c, 
							r, 
							mCanvasMatrix.getScale(), 
							handlePaint);
				}
			}
		}

		private void doDrawCreateSubNodeHandle(
				final Canvas c, 
				final RectF r, 
				final float scale, 
				final Paint handlePaint) {
			// 丸じゃなくても、生成用のハンドルは丸にしておく
			mReusePath1.reset();
			buildPlusHandlePath(mReusePath1, r);
			c.drawPath(mReusePath1, handlePaint);
		}
		
		/**
		 * The width is scaled 1.6 times for one draw and then put back; a 4 px stroke draws at 6.4
		 * px and returns to 4 px.
		 */
		private static void drawPathAsSelected(final Canvas c, final Path path, final Paint p) {
			final float currentStrokeWidth = p.getStrokeWidth();
			p.setStrokeWidth(1.6f * currentStrokeWidth);
			c.drawPath(path, p);
			p.setStrokeWidth(currentStrokeWidth);
		}
		
		private void buildSwHandlePath(final Path path, final RectF baseRect) {
			buildPlusHandlePath(path, baseRect);
		}
		
		private void buildPlusHandlePath(final Path path, final RectF baseRect) {
			// The padding is 20 percent of the width on each side. A 50 by 50 rect gets 10 px of
			// padding, leaving a 30 by 30 circle; a taller rect keeps the same padding and so
			// gives an oval.
			final float padding = (baseRect.right - baseRect.left) * 0.2f;
			mReuseRectF.set(
					baseRect.left + padding,
					baseRect.top + padding,
					baseRect.right - padding,
					baseRect.bottom - padding);
			// mReuseRectF is overwritten here, so callers must not expect it to keep their own
			// value.
			path.addOval(mReuseRectF, MUtils.getPathDirectionCw());
		}
		
		/**
		 * Create select handle for Resize MainNode Paint
		 * @return Paint
		 */
		private Paint createCenterNodeResizeHandlePaint(final IRoThemeConfig themeConfig) {
			// With a theme, the resize handle uses the node border color.
			Paint p = MatrixUtilsForMap.createCenterNodeResizeHandlePaint(
					mCanvasMatrix);
			if (themeConfig != null) {
				p.setColor(themeConfig.getNodeBorderColor());
			}
			return p;
		}
		
		/**
		 * Create Node BorderPaint
		 * @return Paint
		 */
		private Paint createBorderPaint(final IRoThemeConfig themeConfig) {
			Paint p = MatrixUtilsForMap.createNodeCellBorderPaint(mCanvasMatrix);
			if (themeConfig != null) {
				p.setColor(themeConfig.getNodeBorderColor());
			}
			return p;
		}
		
		private Paint createBorderSelectedPaint(final IRoThemeConfig themeConfig) {
			Paint p = MatrixUtilsForMap.createNodeCellBorderPaint(mCanvasMatrix);
			if (themeConfig != null) {
				p.setColor(themeConfig.getNodeBorderSelectedColor());
			}
			return p;
		}
		
		private Paint createNodeSwSelectedPaint(final IRoThemeConfig themeConfig) {
			// Copying the template means the color change does not touch the paint it was copied
			// from.
			Paint p = new Paint(MPaintResForMap.createTmpNodeSwSelectedPaintAsFill());
			if (themeConfig != null) {
				p.setColor(themeConfig.getNodeBorderColor());
			}
			return p;
		}
		
		/**
		 * The local transform is built from the canvas matrix and the cell position, then applied
		 * to the handle path as it is added into mReusePath1.
		 */
		private void drawCenterNodeResizeHandle(final Canvas canvas, final INodeCell nodeCell) {
			final RectF cellBounds = nodeCell.getBounds();
			if (cellBounds != null) {
				mReuseMatrix.setValues(
						MatrixUtils.calcValues(
								mCanvasMatrix,
								nodeCell.getX(), 
								nodeCell.getY()));
				mReusePath1.reset();
				if (nodeCell.isUnderCenterNodeResizing()) {
					// During a resize the handle rect grows evenly about the center. With a width
					// of 100 and a rate of 1.2, the new width is 120 and dwHalf is 10, so left
					// moves out by 10 and right by 10; a rate below 1 shrinks the rect.
					final float rate = (float) NodeCell.calcCenterNodeResizeRate(nodeCell);
					final float nowCellWidth = cellBounds.right - cellBounds.left;
					final float newCellWidth = (cellBounds.right - cellBounds.left) * rate;
					// half
					final float dwHalf = (newCellWidth - nowCellWidth) / 2f;
					final float nowCellHeight = cellBounds.bottom - cellBounds.top;
					final float newCellHeight = (cellBounds.bottom - cellBounds.top) * rate;
					// half
					final float dhHalf = (newCellHeight - nowCellHeight) / 2f;
					mReuseRectF.set(
							cellBounds.left - dwHalf,
							cellBounds.top - dhHalf,
							cellBounds.right + dwHalf,
							cellBounds.bottom + dhHalf);
					
					// The helper fills mReusePath2, which is then copied through mReuseMatrix into
					// mReusePath1 for drawing.
					mReusePath1.addPath(
							CenterNodeResizeHandleUtils.createCenterResizeHandlePath(
									mReusePath2, 
									mReuseRectF), 
							mReuseMatrix);
				} else {
					mReusePath1.addPath(
							CenterNodeResizeHandleUtils.createCenterResizeHandlePath(
									mReusePath2, 
									cellBounds), 
							mReuseMatrix);
				}
				final IRoThemeConfig themeConfig = getThemeConfig2();
				canvas.drawPath(mReusePath1, createCenterNodeResizeHandlePaint(themeConfig));
			}
		}
		
		/**
		 * Builds the cell shape in mReusePath1 under the cell's transform: an oval for the center,
		 * resized or normal, or a sub-node shape that uses the handle size. It then fills or
		 * strokes that shape according to the switch and selection state.
		 */
		private void drawNodeCell(final Canvas canvas, final INodeCell nodeCell) {
			final RectF cellBounds = nodeCell.getBounds();
			if (cellBounds != null) {
				mReuseMatrix.setValues(
						MatrixUtils.calcValues(
								mCanvasMatrix,
								nodeCell.getX(), 
								nodeCell.getY()));
				mReusePath1.reset();
				if (nodeCell.isTypeCenter()) {
					if (nodeCell.isUnderCenterNodeResizing()) {
						final double rate = NodeCell.calcCenterNodeResizeRate(nodeCell);
						// skip drawing while the resize rate is not positive
						if (rate > 0f) {
							mReusePath1.addPath(
									CellOvalPathUtils.createCenterNodePathUnderResizing(
											mReusePath2, 
											cellBounds, 
											rate), 
									mReuseMatrix);
						}
					} else {
						mReusePath1.addPath(
								CellOvalPathUtils.createCenterNodePath(
										mReusePath2, 
										cellBounds), 
								mReuseMatrix);
					}
				} else {
					mReusePath1.addPath(
							CellOvalPathUtils.createSubNodePath(
									mReusePath2, 
									cellBounds, 
									getNodeHandleSize(), 
									mReuseRectF), 
							mReuseMatrix);
				}
				final Paint p;
				final IRoThemeConfig themeConfig = getThemeConfig2();
				// A cell selected for a node switch is filled and gets unpadded plus circles on
				// its handle sides, all drawn with the same paint.
				if (nodeCell.isTmpNodeSwSelected()) {
					p = createNodeSwSelectedPaint(themeConfig);
					canvas.drawPath(mReusePath1, p);

					final ObjectTranslation ot = mCanvasMatrix.getObjectTranslation();
					if (nodeCell.isTypeCenter() || nodeCell.isTypeLeft()) {
						final RectF r = mCanvasMatrix.virtualToDevice(nodeCell.getLeftPlusBounds(ot));
						doDrawCreateSubNodeHandleWhenNodeSw(
								canvas, 
								r, 
								mCanvasMatrix.getScale(), 
								p);
					}
					if (nodeCell.isTypeCenter() || nodeCell.isTypeRight()) {
						final RectF r = mCanvasMatrix.virtualToDevice(nodeCell.getRightPlusBounds(ot));
						doDrawCreateSubNodeHandleWhenNodeSw(
								canvas, 
								r, 
								mCanvasMatrix.getScale(), 
								p);
					}
				} else if (nodeCell.isSelected()) {
					// A selected cell's border uses the theme's selected border color; otherwise
					// the plain border color is used.
					canvas.drawPath(mReusePath1, createBorderSelectedPaint(themeConfig));
				} else {
					canvas.drawPath(mReusePath1, createBorderPaint(themeConfig));
				}
			}
		}
		
		/**
		 * Unlike buildPlusHandlePath, the oval fills r with no padding.
		 */
		private void doDrawCreateSubNodeHandleWhenNodeSw(final Canvas c, final RectF r, final float scale, final Paint p) {
			mReusePath1.reset();
			// 丸じゃなくても、生成用のハンドルは丸にしておく
			mReusePath1.addOval(r, MUtils.getPathDirectionCw());
			c.drawPath(mReusePath1, p);
		}

	}
