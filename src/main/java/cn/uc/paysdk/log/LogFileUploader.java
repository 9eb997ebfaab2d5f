/*
 * Receives the path of a log file to send. HistoryLogCtrl passes files renamed with the uploading
 * suffix.
 */
package cn.uc.paysdk.log;

public interface LogFileUploader {
	void upload(String path);
}
