package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.util.DateUtil;
import com.qualenia.stubs.ntsc.NetworkTimeServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The edit screen takes the time from the network-time site (its stand-in here), not from the
 * phone's clock.
 */
public class NetworkTimeTest {

    @Test
    public void timeComesFromTheSitesDateHeader() {
        NetworkTimeServer.start().setOffsetMillis(3600000L);
        long expected = System.currentTimeMillis() + 3600000L;

        long fetched = DateUtil.fetchNetworkTime();

        assertTrue("fetched " + fetched + ", expected about " + expected, Math.abs(fetched - expected) < 5000);
        assertEquals(fetched, DateUtil.networkTimeMillis);
    }
}
