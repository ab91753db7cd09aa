// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): a stream statistics report. No streams flow here, so none
// is ever made. Not the real library.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
}
