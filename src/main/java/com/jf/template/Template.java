/*
 * Holds int codes in two groups that reuse the same low values from 0x1001 upward.
 */
package com.jf.template;

public class Template {
	/**
	 * The high bit separates groups. For example, (1 << 28) | 0x1001 is 0x10001001, unlike the pay
	 * code 0x20001001.
	 */
	public static final int FLAG_FAIL_SWIPECARD               = (1 << 28) | 0x1001;
	public static final int FLAG_ERROR_CRC                    = (1 << 28) | 0x1002;
	public static final int FLAG_ERROR_EMV                    = (1 << 28) | 0x1003;
	public static final int FLAG_ERROR_COMM                   = (1 << 28) | 0x1004;
	public static final int FLAG_ERROR_CONNECT                = (1 << 28) | 0x1005;
	public static final int FLAG_ERROR_UNKNOWN                = (1 << 28) | 0x1006;

	public static final int FLAG_PAY_QUERY = (1 << 29) | 0x1001;
	public static final int FLAG_PAY_TRADE = (1 << 29) | 0x1002;
}
