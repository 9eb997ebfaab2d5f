package com.drarilix.jungle.keeper.uc.Bullit;

import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;

/**
 * The shell an anti-aircraft tank fires from its turret. It starts at the turret and is aimed by
 * SetDirection like the other tank shots; it flies as an enemy round bullet.
 */
public class AntiAirCraftBullit extends Bullit {

	public void InitAntiAircraftBullit(float ix, float iy) {
		InitBullit(ix, iy, BulletType.EEnemyRoundBullit);
	}
}
