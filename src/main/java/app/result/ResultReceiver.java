package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An AIDL interface that is used internally to send the data back to the
 * sender of the intent.
 */
public interface ResultReceiver extends IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements ResultReceiver {


		/**
		 * Proxy for a binder in another process; send() writes the layout that onTransact reads
		 * back, field for field.
		 */
		private static class Proxy implements ResultReceiver {
			private IBinder remote;

			Proxy(IBinder remote0) {
				remote = remote0;
			}

			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void send(int resultCode, Bundle resultData) {
				Parcel data = Parcel.obtain();
				try {
					// The interface token must come first: the receiving stub checks it with
					// enforceInterface before reading any argument.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(resultCode);
					// A flag int goes before the bundle so the other side can tell a null bundle
					// from an empty one.
					if (resultData != null) {
						data.writeInt(1);
						resultData.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// One-way call: it returns without waiting and gets no reply, so the reply
					// parcel is null.
					remote.transact(TRANSACTION_send, data, null, IBinder.FLAG_ONEWAY);
				} catch (RemoteException e) {
					// The receiving process is gone; the result is dropped
				} finally {
					data.recycle();
				}
			}
		}

		/**
		 * Both ends must use this exact descriptor, or the token check fails.
		 */
		private static final java.lang.String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a ResultReceiver interface, generating
		 * a proxy if needed.
		 */
		public static ResultReceiver asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the local object is returned directly, so no parceling happens.
			if (((iin != null) && (iin instanceof ResultReceiver))) {
				return ((ResultReceiver) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_send: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					android.os.Bundle _arg1;
					// Mirrors the proxy's null flag: 0 means resultData was null.
					if ((0 != data.readInt())) {
						_arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					this.send(_arg0, _arg1);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}

	static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);

	public void send(int resultCode, android.os.Bundle resultData);
}
