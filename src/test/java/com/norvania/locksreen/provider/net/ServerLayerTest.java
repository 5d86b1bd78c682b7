/*
 * Checks pieces below the API calls: the PacketCodec layout of outgoing and incoming packets, the
 * NET_DISCONNECT result a Callback gets when no network is active, and a serialized TaskQueue
 * running tasks one at a time and forgetting finished keys.
 */
package com.norvania.locksreen.provider.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.dianjinlockscreen.AppHost;
import com.norvania.library.task.TaskQueue;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.GzipUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerLayerTest {

    @Test
    public void packetHeadersFollowTheWireLayout() throws Exception {
        // Body of two bytes, type byte 2, command 2013 and session s1.
        byte[] packet = PacketCodec.buildPacket(new byte[]{7, 8}, (byte) 2, 2013, "s1");
        ByteBuffer in = ByteBuffer.wrap(packet);
        // Outgoing header is 64 bytes and the body follows it.
        assertEquals(64 + 2, packet.length);
        assertEquals(5, in.getShort());
        assertEquals(2, in.get());
        assertEquals(2013, in.getShort());
        // The int after the command is the body length, 2 here.
        assertEquals(2, in.getInt());
        assertEquals('s', in.get());
        assertEquals('1', in.get());
        // The session is written as bytes and ended with a zero byte.
        assertEquals(0, in.get());
        assertEquals(7, packet[64]);

        // Incoming header: flag byte, short, int status, int and 21 filler bytes, 1+2+4+4+21 = 32
        // bytes, then the gzip body.
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(reply);
        out.writeByte(1); // gzip
        out.writeShort(5);
        out.writeInt(12);
        out.writeInt(0);
        out.write(new byte[21]);
        out.write(GzipUtils.gzip("{\"flag\":0}".getBytes("utf-8")));
        PacketCodec.Packet p = PacketCodec.parsePacket(reply.toByteArray());
        // statusCode comes from the first int after the leading short.
        assertEquals(12, p.header.statusCode);
        // The body is returned already gunzipped.
        assertArrayEquals("{\"flag\":0}".getBytes("utf-8"), p.body);
    }

    @Test
    public void noNetworkReachesTheCallbackAsNetDisconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A null active network is how no connection is set up here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A session is stored so the call has one to send.
        PrefsUtils.putString(app, "sharedprefence_session", "s1");
        LockScreenAdManager.getInstance(); // as in the app, first built on the main thread (it makes Handlers)
        final List<Object> results = new ArrayList<Object>();
        ApiCalls.getBalance(app, new Callback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean result) {
                results.add(result);
            }

            @Override
            public void onError(ResultCode resultCode) {
                results.add(resultCode);
            }
        });
        AppHost.waitFor(() -> !results.isEmpty(), 5000);
        // Exactly one result arrives, the error code, and onSuccess is never called.
        assertEquals(Arrays.asList((Object) ResultCode.NET_DISCONNECT), results);
    }

    @Test
    public void serializedQueueRunsOneAtATimeAndForgetsFinishedKeys() throws Exception {
        final List<Object> events = new ArrayList<Object>();
        TaskQueue queue = new TaskQueue() {
            @Override
            public Object doWork(Object... args) {
                try {
                    ((CountDownLatch) args[0]).await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return args[1];
            }

            @Override
            public void onEvent(Object result, String key) {
                events.add(result);
            }
        };
        queue.serialize();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        // execute returns the key that isWaiting and isPending look up.
        String a = queue.execute(first, "a");
        String b = queue.execute(second, "b");
        // b waits while a holds the serialized queue.
        assertTrue(queue.isWaiting(b));
        // b's latch is opened first, yet events read a then b, showing b did not run before a
        // finished.
        second.countDown();
        first.countDown();
        AppHost.waitFor(() -> events.size() == 2, 5000);
        assertEquals(Arrays.asList((Object) "a", "b"), events);
        // Finished keys are dropped, so neither counts as pending.
        assertFalse(queue.isPending(a));
        assertFalse(queue.isPending(b));
    }
}
