/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.baidu.platform.comjni.a.a;

public class a {
	
}
