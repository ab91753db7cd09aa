package com.qualenia.shuila.capabilities.json;

import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void envelopeFillsBean() {
        LoginUserInfoBean bean = JsonUtils.fromJson("{\"code\":200,\"message\":\"ok\",\"info\":"
                + "{\"uid\":7,\"token\":\"t\",\"phone\":\"138\",\"deviceID\":\"d\",\"deviceTypeId\":2}}", LoginUserInfoBean.class);
        assertEquals(200, bean.getCode());
        assertEquals("ok", bean.getMessage());
        assertEquals(7L, bean.getInfo().getUid());
        assertEquals("t", bean.getInfo().getToken());
        assertEquals("d", bean.getInfo().getDeviceID());
        assertEquals(2, bean.getInfo().getDeviceTypeId());

        assertEquals(5, JsonUtils.fromJson("{\"code\":200,\"info\":5}", BaseResponseBean.class).getInfo());
    }

    @Test
    public void badJsonGivesNull() {
        assertNull(JsonUtils.fromJson("<html>502</html>", BaseResponseBean.class));
        assertNull(JsonUtils.fromJson("{\"code\":", BaseResponseBean.class));
        assertNull(JsonUtils.fromJson("{\"code\":\"x\"}", BaseResponseBean.class));
        assertNull(JsonUtils.fromJson("", BaseResponseBean.class));
    }
}
