/*
 * Command name constants for the payment core's dispatcher; each value equals its field name.
 */
package cn.uc.paysdk.face;

/*
 * 支付核心模块的命令名称
 */
public class Commands {
	public static final String CheckAndDownload = "CheckAndDownload";
	public static final String InitSdk = "InitSdk";
	public static final String Pay = "Pay";
	public static final String ExitSdk = "ExitSdk";
}
