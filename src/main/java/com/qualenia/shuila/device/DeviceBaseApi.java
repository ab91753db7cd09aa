package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BaseLoggable;

/**
 * 设备公共接口
 *
 */

public class DeviceBaseApi extends BaseLoggable {
}
