/*
 * Stores the settings the plug-in reads in the "datadriverplugin_pref" preferences. These are an
 * auth key JSON whose pub_key comes from the collector.key property, a local collector address
 * with its port from collector.port (default 7010), and the system and location collection flags.
 * The test then drives the DataAgent singleton through init, the identity setters, page, event and
 * click calls, logout and an event after logout, printing each returned value. It sends the stored
 * events last.
 */
package example;

import android.content.Context;

import com.yunos.datadriverplugin.DataAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/**
 * The host's part only: prefs, init, and printing each result. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // apply() makes the values visible in memory at once, so init below already reads them
        // even though the disk write is asynchronous.
        context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit()
                .putString("authKey", "{\"pub_key\":\"" + System.getProperty("collector.key", "") + "\"}")
                .putString("collectorHost", "127.0.0.1")
                .putString("collectorPort", System.getProperty("collector.port", "7010"))
                .putBoolean("collectSysInfo", true)
                .putBoolean("collectLocInfo", true)
                .apply();
        DataAgent agent = DataAgent.getInstance();
        // Every agent call below passes this same track name as it was given to init.
        String track = "example-track";
        System.out.println("init: " + agent.init(context, track, "example-device", new HashMap<String, String>(), true));
        agent.setDeviceId("example-device-2");
        agent.setLoginUserID(track, "user-1");
        agent.setLoginUserName(track, "Ann");
        System.out.println("enterPage: " + agent.enterPage(track, "home", Collections.singletonMap("from", "launcher")));
        System.out.println("commitEvent: " + agent.commitEvent(track, "buy", "Buy now", Collections.singletonMap("sku", "42")));
        System.out.println("ctrlClicked: " + agent.ctrlClicked(track, "ok", "OK", null));
        System.out.println("leavePage: " + agent.leavePage(track, "home", null));
        agent.loginOut(track);
        System.out.println("commitEvent after loginOut: " + agent.commitEvent(track, "bye", "Bye", null));
        // The events are stored on the plug-in's worker threads; give them a moment.
        Thread.sleep(1000);
        // Called after the sleep so the events the worker threads stored are there to send.
        System.out.println("sendEvent: " + agent.sendEvent(track));
    }
}
