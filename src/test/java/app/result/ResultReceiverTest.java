/*
 * Checks that a ResultReceiver.Stub gets every send in call order, including a null Bundle. The
 * send is called both directly in-process and through a proxy that marshals the call.
 */
package app.result;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    private static class Receiver extends ResultReceiver.Stub {
        /**
         * Each call is recorded as "code:word", with "null" for a missing bundle, so one list
         * shows both order and content.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void send(int resultCode, Bundle resultData) {
            results.add(resultCode + ":" + (resultData == null ? "null" : resultData.getString("word")));
        }
    }

    private static Bundle word(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        return bundle;
    }

    @Test
    public void stubReceivesInProcessAndThroughTheProxy() {
        Receiver receiver = new Receiver();
        // For an object in the same process, asInterface returns the stub itself, so this send is
        // a plain method call.
        assertSame(receiver, ResultReceiver.Stub.asInterface(receiver));
        ResultReceiver.Stub.asInterface(receiver).send(1, word("алма"));

        // A binder that only forwards transactions hides the local interface, as another process's does.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return receiver.transact(code, data, reply, flags);
            }
        };
        ResultReceiver proxy = ResultReceiver.Stub.asInterface(remote);
        // Here asInterface gets a proxy, so the next sends are written to a Parcel, passed through
        // transact and read back by the stub.
        assertNotSame(receiver, proxy);
        proxy.send(7, word("китап"));
        proxy.send(8, null);

        assertEquals(Arrays.asList("1:алма", "7:китап", "8:null"), receiver.results);
    }
}
