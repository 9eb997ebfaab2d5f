/*
 * Lists the five store types that StoreConfig.store can hold.
 */
package com.drarilix.jungle.keeper.uc.of;

/**
 * 商店类型
 * 
 * */
public enum StoreType {

	NOF, Default, MM, eStore, woStore
}
