package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

final class r implements p
{
	private IBinder a;

	r(IBinder iBinder)
	{
		this.a = iBinder;
	}

	@Override
	public final IBinder asBinder()
	{
		return this.a;
	}

	@Override
	public final LatLng a(com.google.android.gms.a.h point)
			throws RemoteException
	{
		LatLng result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try
		{
			data.writeInterfaceToken(
					"com.google.android.gms.maps.internal.IProjectionDelegate");

			IBinder asBinder = point != null
					? point.asBinder()
					: null;

			data.writeStrongBinder(asBinder);
			this.a.transact(1, data, reply, 0);
			reply.readException();

			if (reply.readInt() != 0)
			{
				result = com.google.android.gms.maps.model.i.a(reply);
			}
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final VisibleRegion a() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			data.writeInterfaceToken("com.google.android.gms.maps.internal.IProjectionDelegate");
		    this.a.transact(3, data, reply, 0);
		    reply.readException();
		    return reply.readInt() != 0 ? com.google.android.gms.maps.model.u.a(reply) : null;
		} finally {
		    reply.recycle();
		    data.recycle();
		}
	}

	@Override
	public final com.google.android.gms.a.h a(LatLng latlng)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken(
					"com.google.android.gms.maps.internal.IProjectionDelegate");
			if (latlng != null)
			{
				data.writeInt(1);
				latlng.writeToParcel(data, 0);
			}
			else
			{
				data.writeInt(0);
			}
			this.a.transact(2, data, reply, 0);
			reply.readException();
			return com.google.android.gms.a.i
					.a(reply.readStrongBinder());
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
