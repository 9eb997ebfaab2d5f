/*
 * Forwards the caller's log text unchanged to CrashReporter as a custom exception report.
 */
package cn.uc.gamesdk.analytics.logs;

import cn.uc.gamesdk.sa.crash.CrashReporter;

/**
 * @brief 自定义异常格式生产类
 */
public class CustomLogGenerator {
   /**
    * @brief  生成自定义日志
    */
   public static void generate(String logContent) {
	   CrashReporter.reportCustomException(logContent);
   }
}
