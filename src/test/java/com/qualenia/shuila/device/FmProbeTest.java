package com.qualenia.shuila.device;

import com.qualenia.stubs.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FmProbeTest {
    @Test
    public void probe() throws Exception {
        BackendServer.start();
        ViewCalls calls = new ViewCalls();
        new RadioModel().fetchRadioList("x", calls.as(RadioModel.RadioListCallback.class));
        for (int i = 0; i < 300 && calls.names().isEmpty(); i++) Thread.sleep(20);
        System.out.println("FMPROBE " + calls.names());
    }
}
