/*
 * Plain constants naming plane models, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum PlaneModel {
	Plane1,
	Plane2,
	Plane3,
	Plane4,
}
