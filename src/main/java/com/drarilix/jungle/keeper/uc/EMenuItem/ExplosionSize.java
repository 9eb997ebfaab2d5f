/*
 * Plain constants naming explosion sizes, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum ExplosionSize {
	ESmall,
	EMedium,
	EBig,
	EElectric,
	EHuge,
	EThunder,
}
