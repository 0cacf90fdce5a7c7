// Stand-in for AppLovin's internal event service; compile only.
package com.applovin.impl.sdk;

import com.applovin.impl.l1_2;

import java.util.Map;

public class EventServiceImpl {
    public static void a(EventServiceImpl service, l1_2 event, Map map, boolean flag) {
    }
}
