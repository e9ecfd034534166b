/*
 * Wraps a list of stroke cells as one temporary group cell whose position and size come from the
 * box around those strokes. The static factory turns the cells into strokes, measures their left,
 * top, right and bottom extents, and stores them as a center point plus width and height in a
 * private group object. A null or empty list gives a zero-size group at the origin. Position and
 * bounds queries delegate to that group, the translated bounds are cached until the translated
 * center moves, and while dragging the member stroke cells are hidden.
 */
package com.galvivel.app.mbpro.view;

import android.graphics.RectF;

import com.galvivel.app.mbpro.awt.ObjectTranslation;
import com.galvivel.app.mbpro.db.model.IGroupForCell;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.utils.PointUtilsForStrokeList2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TmpGroupCell extends AbstractGroupCell {

    /**
     * Group kept as a center point plus a fixed size, with a fresh random UUID per instance; it
     * reports priority 0 and never being in a group.
     */
    private static class TmpGroup implements IGroupForCell {
        private final String mUuid;
        private float x;
        private float y;
        private final float mWidth;
        private final float mHeight;

        /**
         * The center is the midpoint of each pair of edges, and abs keeps the size non-negative
         * even if the edges arrive swapped, e.g. left 10 and right 30 give x 20 and width 20.
         */
        TmpGroup(float left, float top, float right, float bottom) {
            mUuid = UUID.randomUUID().toString();
            x = (left + right) / 2f;
            y = (top + bottom) / 2f;
            mWidth = Math.abs(right-left);
            mHeight = Math.abs(bottom - top);
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getUuid() {
            return mUuid;
        }

        @Override
        public boolean isInGroup() {
            return false;
        }

        /**
         * Moves only the center; the width and height stay as built.
         */
        @Override
        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public float getX() {
            return x;
        }

        @Override
        public float getY() {
            return y;
        }

        @Override
        public float getWidth() {
            return mWidth;
        }

        @Override
        public float getHeight() {
            return mHeight;
        }

        /**
         * Rebuilds a new rectangle from the center on every call, e.g. x 20 with width 20 gives
         * left 10 and right 30.
         */
        @Override
        public RectF getBounds() {
            final float left = getX()-mWidth/2f;
            final float top = getY()-mHeight/2f;
            final float right = left + mWidth;
            final float bottom = top + mHeight;
            return new RectF(left, top, right, bottom);
        }
    }

    private final TmpGroup mTmpGroup;
    private final List<IStrokeCell> mStrokeCellList;
    private List<String> strokeUuidList;

    @Override
    public final boolean isTemporary() {
        return true;
    }

    @Override
    public final List<String> getStrokeUuidList() {
        // Built once, on the first call, from each cell's stroke UUID in list order; later changes
        // to the stored cell list are not reflected.
        if (strokeUuidList == null) {
            strokeUuidList = new ArrayList<String>();
            for(IStrokeCell cell: mStrokeCellList) {
                strokeUuidList.add(cell.getStroke().getUuid());
            }
        }
        return strokeUuidList;
    }

    @Override
    public final IGroupForCell getGroup() {
        return mTmpGroup;
    }

    /**
     * toStrokeList turns a null list into an empty one, and createTmpGroup returns null for it, so
     * a non-null group implies a non-empty list; otherwise a zero-size group at the origin is
     * used, with an empty list standing in for null.
     */
    public static TmpGroupCell getInstanceFromStrokeCellList(List<IStrokeCell> strokeCellList) {
        TmpGroup tmpGroup = createTmpGroup(toStrokeList(strokeCellList));
        return tmpGroup != null && strokeCellList != null ?
                new TmpGroupCell(tmpGroup, strokeCellList) :
                new TmpGroupCell(new TmpGroup(0f, 0f, 0f, 0f),
                        strokeCellList != null ? strokeCellList : new ArrayList<IStrokeCell>());
    }

    private static List<Stroke> toStrokeList(List<IStrokeCell> strokeCellList) {
        List<Stroke> strokeList;
        if( strokeCellList == null ) {
            strokeList = new ArrayList<Stroke>();
        } else {
            strokeList = new ArrayList<Stroke>();
            for(IStrokeCell cell: strokeCellList) {
                strokeList.add(cell.getStroke());
            }
        }
        return strokeList;
    }

    /**
     * Null for no strokes lets the factory choose the zero-size fallback instead of measuring an
     * empty list.
     */
    private static TmpGroup createTmpGroup(List<Stroke> strokeList) {
        TmpGroup group;
        if( strokeList == null || strokeList.size() == 0 ) {
            group = null;
        } else {
            final float left = PointUtilsForStrokeList2.getLeft(strokeList);
            final float top = PointUtilsForStrokeList2.getTop(strokeList);
            final float right = PointUtilsForStrokeList2.getRight(strokeList);
            final float bottom = PointUtilsForStrokeList2.getBottom(strokeList);
            group = new TmpGroup(left, top, right, bottom);
        }
        return group;
    }

    /**
     * Hides every member stroke while dragging starts and shows them again when it ends with
     * false.
     */
    @Override
    public final void setUnderDragging(boolean b) {
        super.setUnderDragging(b);
        for(IStrokeCell cell: mStrokeCellList) {
            cell.setHidden(b);
        }
    }

    private TmpGroupCell(TmpGroup group,
                         List<IStrokeCell> strokeCellList) {
        mTmpGroup = group;
        mStrokeCellList = strokeCellList;
    }

    @Override
    public final float getX() {
        return mTmpGroup.getX();
    }

    /**
     * Adds the translation offset without changing the stored center.
     */
    @Override
    public final float getX(ObjectTranslation ot) {
        return mTmpGroup.getX() + ot.getDx();
    }

    @Override
    public float getY() {
        return mTmpGroup.getY();
    }

    @Override
    public float getY(ObjectTranslation ot) {
        return mTmpGroup.getY() + ot.getDy();
    }


    public float getWidth() {
        return mTmpGroup.getWidth();
    }

    public float getHeight() {
        return mTmpGroup.getHeight();
    }

    @Override
    public final RectF getBounds() {
        return mTmpGroup.getBounds();
    }


    private float _prevXWithOt;
    private float _prevYWithOt;
    private RectF _boundsWithOt;
    @Override
    public final RectF getBounds(ObjectTranslation ot) {
        if( _boundsWithOt == null
                || _prevXWithOt != mTmpGroup.getX()+ot.getDx()
                || _prevYWithOt != mTmpGroup.getY()+ot.getDy() ) {
            _boundsWithOt = createBounds(mTmpGroup, ot);
            _prevXWithOt = mTmpGroup.getX()+ot.getDx();
            _prevYWithOt = mTmpGroup.getY()+ot.getDy();
        }
        return _boundsWithOt;
    }

    /**
     * Shifts each edge of the group bounds by the offset, e.g. left 10 and right 30 with dx 5
     * become 15 and 35.
     */
    private static RectF createBounds(IGroupForCell g, ObjectTranslation ot) {
        RectF r = g.getBounds();
        return new RectF(r.left + ot.getDx(), r.top + ot.getDy(),
                r.right + ot.getDx(), r.bottom + ot.getDy());
    }

}
