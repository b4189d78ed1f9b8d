// Stands in for the map's IProjectionDelegate service: a binder that answers the project's proxy r with
// Web-Mercator for one camera over a view of w x h pixels (the world is 256 * density * 2^zoom pixels wide).
package com.google.android.gms.maps.a;

import android.graphics.Point;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class ProjectionBinder extends Binder {

	private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IProjectionDelegate";
	private final double scale, left, top;
	private final int w, h;

	private ProjectionBinder(CameraPosition camera, int w, int h, float density) {
		scale = 256.0 * density * Math.pow(2.0, camera.c);
		left = x(camera.b.c) * scale - w / 2.0;
		top = y(camera.b.b) * scale - h / 2.0;
		this.w = w;
		this.h = h;
	}

	/** A projection delegate for the camera and view size, reached through r. */
	public static p connect(CameraPosition camera, int w, int h, float density) {
		return new r(new ProjectionBinder(camera, w, h, density));
	}

	/** Longitude to world x in [0, 1). */
	public static double x(double lng) {
		return (lng + 180.0) / 360.0;
	}

	/** Latitude to world y in [0, 1], north at 0. */
	public static double y(double lat) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
		return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
	}

	/** World x and y back to a position. */
	public static LatLng latLng(double x, double y) {
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y)))), x * 360.0 - 180.0);
	}

	private LatLng at(int px, int py) {
		return latLng((left + px) / scale, (top + py) / scale);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != 2 && code != 3) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		reply.writeNoException();
		if (code == 2) {
			LatLng point = data.readInt() != 0 ? com.google.android.gms.maps.model.i.a(data) : null;
			reply.writeStrongBinder(point == null ? null : com.google.android.gms.a.i.wrap(new Point(
					(int) Math.round(x(point.c) * scale - left), (int) Math.round(y(point.b) * scale - top))).asBinder());
		} else {
			reply.writeInt(1);
			new VisibleRegion(at(0, h), at(w, h), at(0, 0), at(w, 0), new LatLngBounds(at(0, h), at(w, 0)))
					.writeToParcel(reply, 0);
		}
		return true;
	}
}
