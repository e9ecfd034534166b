/*
 * Serves the colours, colour lists and stroke widths of three pens, reading them from the current
 * Page when one is set and otherwise falling back to black, a computed default width, or the
 * default theme's colour lists. setPage stores the page, pushes it into each of the three lazily
 * created colour models, and then notifies every registered listener; fireModelChanged triggers
 * the same notification on demand. The stroke-width model is also created on first request and
 * does not depend on the page.
 */
package com.galvivel.app.mbpro.config;

import android.graphics.Color;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class DefaultPenConfigModel implements  IPenConfigModel {

    private Page _page;

    private IPenColorModel _pen0ColorModel;
    private IPenColorModel _pen1ColorModel;
    private IPenColorModel _pen2ColorModel;

    private IPenStrokeWidthModel _penStrokeWidthModel;

    /**
     * Listeners run in registration order, and a listener added twice is kept twice and runs
     * twice.
     */
    private List<PenConfigModelChangeListener> listenerList = new ArrayList<>();

    @Override
    public final void addChangeListener(
        final PenConfigModelChangeListener l) {
        this.listenerList.add(l);
    }

    private void notifyChanged() {
        for (PenConfigModelChangeListener l : listenerList) {
            l.valueChanged();
        }

    }

    @Override
    public final void fireModelChanged() {
        notifyChanged();
    }


    @Override
    public IPenStrokeWidthModel getPenStrokeWidthModel() {
        if (this._penStrokeWidthModel == null) {
            this._penStrokeWidthModel = new DefaultPenStrokeWidthModel();
        }
        return this._penStrokeWidthModel;
    }

    @Override
    public void setPage(Page page) {
        // The casts below hold because the three getters only create MyPenColorModel subclasses;
        // calling them also builds any model not yet created, so all three follow the new page.
        this._page = page;
        ((MyPenColorModel)getPen0ColorModel()).setPage(page);
        ((MyPenColorModel)getPen1ColorModel()).setPage(page);
        ((MyPenColorModel)getPen2ColorModel()).setPage(page);
        // Listeners run only after the page and all three colour models are updated, so they read
        // matching values.
        notifyChanged();
    }

    @Override
    public Page getPage() {
        return this._page;
    }

    @Override
    public final int getColor0() {
        // Without a page the pen colour falls back to Color.BLACK instead of failing.
        return getPage() != null ?  getPage().getPen0Color() : Color.BLACK;
    }

    @Override
    public final int getColor1() {
        return getPage() != null ?  getPage().getPen1Color() : Color.BLACK;
    }

    @Override
    public final int getColor2() {
        return getPage() != null ?  getPage().getPen2Color() : Color.BLACK;
    }


    private static float createDefaultPenStrokeWidth() {
        return DefaultPenStrokeWidthModel.createDefaultPenStrokeWidth();
    }

    /**
     * Uses !(x > 0) so zero, negative and NaN widths all become the default width; for example 0f
     * or -1f give the default, while 2.5f is kept.
     */
    private static float fix(float penStrokeWidth) {
        return !(penStrokeWidth > 0)
            ? createDefaultPenStrokeWidth()
            : penStrokeWidth;
    }

    @Override
    public float getStrokeWidth0() {
        // With no page the default width is returned; with a page its stored pen-0 width is passed
        // through fix.
        return (getPage() != null)
            ? fix(getPage().getPen0StrokeWidth()) :
            createDefaultPenStrokeWidth();
    }

    @Override
    public float getStrokeWidth1() {
        return (getPage() != null)
            ? fix(getPage().getPen1StrokeWidth()) :
            createDefaultPenStrokeWidth();

    }

    @Override
    public float getStrokeWidth2() {
        return  (getPage() != null)
            ? fix(getPage().getPen2StrokeWidth()) :
            createDefaultPenStrokeWidth();
    }


    @Override
    public final IPenColorModel getPen0ColorModel() {
        if (this._pen0ColorModel == null) {
            // The anonymous subclass calls the colour model's own getPage, not this._page, so it
            // sees a new page only after setPage pushes it in; with no page it returns the default
            // theme's pen-0 list.
            this._pen0ColorModel = new MyPenColorModel(getPage()) {

                @Override
                public List<Integer> getColorSet() {
                    return getPage() != null ?
                        getPage().getPen0ColorList() :
                        getDefaultThemeConfig().getPen0ColorList();
                }
            };
        }
        return this._pen0ColorModel;
    }
    @Override
    public final IPenColorModel getPen1ColorModel() {
        if (this._pen1ColorModel == null) {
            this._pen1ColorModel = new MyPenColorModel(getPage()) {
                @Override
                public List<Integer> getColorSet() {
                    return getPage() != null ?
                        getPage().getPen1ColorList() :
                        getDefaultThemeConfig().getPen1ColorList();
                }
            };
        }
        return this._pen1ColorModel;
    }
    @Override
    public final IPenColorModel getPen2ColorModel() {
        if (this._pen2ColorModel == null) {
            this._pen2ColorModel = new MyPenColorModel(getPage()) {
                @Override
                public List<Integer> getColorSet() {
                    return getPage() != null ?
                        getPage().getPen2ColorList() :
                        getDefaultThemeConfig().getPen2ColorList();
                }
            };
        }
        return this._pen2ColorModel;
    }


    /**
     * Holds its own page reference plus a default theme config, letting each subclass choose
     * between the page's colour list and the theme's fallback.
     */
    static abstract class MyPenColorModel implements IPenColorModel {
        private Page page;

        /**
         * Each instance builds its own XDefaultThemeConfig when constructed.
         */
        private IRoThemeConfig defaultThemeConfig =
            new XDefaultThemeConfig();
        protected final IRoThemeConfig getDefaultThemeConfig() {return this.defaultThemeConfig;}


        MyPenColorModel(Page page) {
            this.setPage(page);
        }

        public final void setPage(Page page) {
            this.page = page;
        }
        public final Page getPage() {
            return page;
        }
    }

}
