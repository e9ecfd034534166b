/*
 * List adapter that shows each export menu item as a single title row and greys out the disabled
 * ones.
 */
package com.galvivel.app.mbstdfree.export;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvivel.app.mbpro.export.IExportMenuItem;
import com.galvivel.app.mbstdfree.R;

public class ExportMenuItemListAdapter extends ArrayAdapter<IExportMenuItem> {

	private LayoutInflater mLayoutInflater;

	public ExportMenuItemListAdapter(Context ctx, int rid) {
		super(ctx, rid);
		mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		IExportMenuItem item = getItem(position);

		// A fresh row is inflated on every call, so the passed-in view is never reused and each
		// row starts with the layout's own text colour.
		View view = mLayoutInflater.inflate(R.layout.export_menu_item, null);

		TextView tv = (TextView) view.findViewById(R.id.export_menu_item_title);
		tv.setText(item.getTitle());

		// Only disabled items change colour; enabled rows keep the colour the export_menu_item
		// layout gives them.
		if (!item.isEnabled()) {
			tv.setTextColor(Color.LTGRAY);
		}

		return view;
	}

}
