package com.yunos.datadriverplugin;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** A fresh DataAgent per test (the host's process is new), and waiting for the worker threads. */
public final class Agents {
    private Agents() {
    }

    public static DataAgent fresh() throws Exception {
        Field instance = DataAgent.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DataAgent.getInstance();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
