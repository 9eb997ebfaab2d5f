/*
 * Holds one process-wide, mutable store type that stays null until assigned.
 */
package com.drarilix.jungle.keeper.uc.of;

public class StoreConfig {
	public static StoreType store;
}
