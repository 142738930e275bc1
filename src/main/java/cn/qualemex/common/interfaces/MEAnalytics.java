package cn.qualemex.common.interfaces;

/**
 * 渠道统计接口（渠道表的第5个类）
 */
public interface MEAnalytics {
}
