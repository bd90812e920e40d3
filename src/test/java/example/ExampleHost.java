package example;

import android.content.Context;

import com.yunos.datadriverplugin.DataAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The host's part only: prefs, init, and printing each result. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit()
                .putString("authKey", "{\"pub_key\":\"" + System.getProperty("collector.key", "") + "\"}")
                .apply();
        DataAgent agent = DataAgent.getInstance();
        System.out.println("init: " + agent.init(context, "example-track", "example-device", new HashMap<String, String>(), true));
    }
}
