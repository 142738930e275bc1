package cn.qualemex.framework.sdk;

import cn.qualemex.common.interfaces.MEAnalytics;

/**
 * 渠道没有统计类时使用
 */
public class MEAnalyticsDebug implements MEAnalytics {
}
