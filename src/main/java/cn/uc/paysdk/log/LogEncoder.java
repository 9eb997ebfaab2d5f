package cn.uc.paysdk.log;

/*
 * 日志内容的编码器
 */
public interface LogEncoder {
}
