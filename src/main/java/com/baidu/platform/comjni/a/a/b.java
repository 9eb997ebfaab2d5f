/*
 * Keeps an int field that starts at zero and, when constructed, a new instance of the empty class
 * a.
 */
package com.baidu.platform.comjni.a.a;

public class b {
	private int a = 0;
	private a b = null;

	public b() {
		b = new a();
	}

}
