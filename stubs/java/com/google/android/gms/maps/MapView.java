// Stands in for Play services' MapView: a plain layout whose lifecycle helper makes one in-memory GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	/** The lifecycle helper the owner forwards its lifecycle to. */
	public final n a = new n(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The map, or null before onCreate or while Play services is not available. */
	public final GoogleMap getMap() {
		return a.a == null ? null : a.map;
	}
}
