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
		super();
		this.a = iBinder;
	}

	@Override
	public final IBinder asBinder()
	{
		return this.a;
	}

	@Override
	public final LatLng a(com.google.android.gms.a.h w)
			throws RemoteException
	{
		LatLng cLatLng = null;
		android.os.Parcel obtain = Parcel.obtain();
		android.os.Parcel obtain2 = Parcel.obtain();

		try
		{
			obtain.writeInterfaceToken(
					"com.google.android.gms.maps.internal.IProjectionDelegate");

			IBinder asBinder = w != null
					? (IBinder) w.asBinder()
					: (IBinder) null;

			obtain.writeStrongBinder(asBinder);
			this.a.transact(1, obtain, obtain2, 0);
			obtain2.readException();

			if (obtain2.readInt() != 0)
			{
				cLatLng = com.google.android.gms.maps.model.i.a(obtain2);
			}
		}
		finally
		{
			obtain2.recycle();
			obtain.recycle();
		}

		return cLatLng;
	}

	@Override
	public final VisibleRegion a() throws RemoteException {
		Parcel obtain = Parcel.obtain();
		Parcel obtain2 = Parcel.obtain();
		
		try {
			obtain.writeInterfaceToken("com.google.android.gms.maps.internal.IProjectionDelegate");
		    this.a.transact(3, obtain, obtain2, 0);
		    obtain2.readException();
		    VisibleRegion createFromParcel = obtain2.readInt() != 0 ? com.google.android.gms.maps.model.u.a(obtain2) : null;
		   
		    return createFromParcel;
		} finally {
		    obtain2.recycle();
		    obtain.recycle();
		}
	}

	@Override
	public final com.google.android.gms.a.h a(LatLng latlng)
			throws RemoteException
	{
		android.os.Parcel obtain = Parcel.obtain();
		android.os.Parcel obtain2 = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken(
					"com.google.android.gms.maps.internal.IProjectionDelegate");
			if (latlng != null)
			{
				obtain.writeInt(1);
				latlng.writeToParcel(obtain, 0);
			}
			else
			{
				obtain.writeInt(0);
			}
			this.a.transact(2, obtain, obtain2, 0);
			obtain2.readException();
			return com.google.android.gms.a.i
					.a(obtain2.readStrongBinder());
		}
		finally
		{
			obtain2.recycle();
			obtain.recycle();
		}
	}
}
