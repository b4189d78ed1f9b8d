/*
 * Declares a binder interface, extending IInterface, whose six methods all throw RemoteException;
 * five of them take a com.google.android.gms.a.h argument, one adding an int and another
 * GoogleMapOptions.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface z extends IInterface
{
	a_2 a() throws RemoteException;

	void a(com.google.android.gms.a.h objectWrapper) throws RemoteException;

	void a(com.google.android.gms.a.h objectWrapper, int i) throws RemoteException;

	j b(com.google.android.gms.a.h w)
			throws RemoteException;

	m a(com.google.android.gms.a.h w, GoogleMapOptions options)
			throws RemoteException;

	com.google.android.gms.maps.model.a.d_2 b() throws RemoteException;
}
