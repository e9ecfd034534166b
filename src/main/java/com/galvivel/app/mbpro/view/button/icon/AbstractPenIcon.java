/*
 * Extends the icon base with a second, lazily cached pen Path that subclasses build in
 * createPenPath; changing bounds drops it together with the path list.
 */
package com.galvivel.app.mbpro.view.button.icon;

import android.graphics.Path;
import android.graphics.RectF;

public abstract class AbstractPenIcon extends AbstractIcon {
	private Path _penPath;

	@Override
	public final void setBounds(RectF bounds) {
		super.setBounds(bounds);
		// setPadding does not clear this cache, so only a bounds change rebuilds the pen path.
		_penPath = null;
	}

	public final Path getPenPath() {
		if (_penPath == null) {
			_penPath = createPenPath();
		}
		return _penPath;
	}

	protected abstract Path createPenPath();
}
