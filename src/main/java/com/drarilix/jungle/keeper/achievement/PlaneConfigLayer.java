/*
 * Lets the player spread XP over four plane stats kept on the GameManager singleton: speed, armor,
 * bullet strength and bonus time. The constructor snapshots the four values, lays out the screen
 * and calls refresh. Each touch begin tests eight arrow rectangles and changes at most one stat by
 * one, within 0–40 and the XP still free; refresh then rescales the slider fills and rewrites the
 * total and remaining labels, while draw adds a marker line per bar every frame. A touch end on
 * the bottom strip restores the snapshot (left half) or calls SaveUserDefaults (right half) before
 * going to LevelInfoLayer.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class PlaneConfigLayer extends CCLayer {

	public static CCScene createScene()
    {
        CCScene s = CCScene.node();
        PlaneConfigLayer layer = new PlaneConfigLayer();
    	s.addChild(layer);
        return s;
    }

	/**
	 * Fill sprites, one per stat; refresh sets their X scale from the stat so their width tracks
	 * its value.
	 */
	CCSprite speedSlider, armorSlider, bulletSlider, bonusSlider;
	
	/**
	 * Stat values read at construction; restoreSettings writes them back when the player leaves
	 * through the left half of the bottom strip.
	 */
	int savedBulletStrength, savedSpeed, savedArmor, savedBonusTime;
	
	protected PlaneConfigLayer() {
		setIsTouchEnabled( true );
		
		// Image Background
		CCSprite backGround = CCSprite.sprite("splashscreen.png");
		backGround.setPosition(CGPoint.ccp(160, 240));
		this.addChild(backGround, 0);
		
		// The overlay shares z 0 with the background and the plane picture; equal-z children draw
		// in the order added, so it darkens the splash image but lies under the plane picture
		// added after it.
		CCColorLayer shadowLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 167),320,480);
		shadowLayer.setPosition(0,0);
		this.addChild(shadowLayer,0);

		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("buttons.png",30);       
		this.addChild(spriteSheet, 5, 1);
		
		if (Settings.market == Market.None)
		{
			CCSprite configPlane = CCSprite.sprite("configureplanescreen_2.png");
			configPlane.setPosition(CGPoint.ccp(158, 268));
			this.addChild(configPlane, 0);
		}
		else
		{
			CCSprite configPlane = CCSprite.sprite("configureplanescreen.png");
			configPlane.setPosition(CGPoint.ccp(158, 268));
			this.addChild(configPlane, 0);
		}
		
		CCSprite backButton = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		backButton.setScale(0.8f);
		// setScaleX replaces the X part of the 0.8 scale just set, so the 180×46 button rect ends
		// up about 117×37.
		backButton.setScaleX(0.65f);
		backButton.setPosition(CGPoint.ccp(72, 37));
		spriteSheet.addChild(backButton, 2);
		
		CCSprite backLabel = CCSprite.sprite(spriteSheet, CGRect.make(190, 49, 63, 21));
		backLabel.setScale(0.8f);
		backLabel.setPosition(CGPoint.ccp(70, 41));
		spriteSheet.addChild(backLabel, 3);
		
		CCScaleBy scaleUp = CCScaleBy.action(0.5f, 0.97f);
		// The pulse shrinks to 97% over half a second and back. Each sprite gets its own copy
		// because one action instance keeps a single target.
		CCSequence pulse = CCSequence.actions(scaleUp, scaleUp.reverse());
		CCSequence backLabelPulse = pulse.copy();
		
		backButton.runAction(CCRepeatForever.action(pulse));
		backLabel.runAction(CCRepeatForever.action(backLabelPulse));
		
		CCSprite saveButton = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		saveButton.setScale(0.8f);
		saveButton.setScaleX(0.65f);
		saveButton.setPosition(CGPoint.ccp(248, 37));
		spriteSheet.addChild(saveButton, 2);
		
		CCSprite saveLabel = CCSprite.sprite(spriteSheet, CGRect.make(186, 115, 58, 20));
		saveLabel.setScale(0.8f);
		saveLabel.setPosition(CGPoint.ccp(246, 41));
		spriteSheet.addChild(saveLabel, 3);
		
		CCSequence saveButtonPulse = pulse.copy();
		CCSequence saveLabelPulse = saveButtonPulse.copy();
		
		saveButton.runAction(CCRepeatForever.action(saveButtonPulse));
		saveLabel.runAction(CCRepeatForever.action(saveLabelPulse));

		// Digit atlas with 15×17 glyphs starting at '0'; refresh overwrites the initial "00". z
		// 2001 keeps the numbers above every other child.
		totalLabel = CCLabelAtlas.label("00", "scorepercentage2.png", 15, 17, '0');
		totalLabel.setPosition(CGPoint.ccp(135, 419));
		totalLabel.setScale(0.8f);
		this.addChild(totalLabel,2001);
		
		remainingLabel = CCLabelAtlas.label("00", "scorepercentage2.png", 15, 17, '0');
		remainingLabel.setPosition(CGPoint.ccp(135, 398));
		remainingLabel.setScale(0.8f);
		this.addChild(remainingLabel,2001);
		
		speedSlider = CCSprite.sprite("optionsslider.png");
		// A bottom-left anchor makes X scaling grow the fill rightwards from a fixed left edge;
		// each fill starts 3 px right of and above its bar's origin.
		speedSlider.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		speedSlider.setPosition(67+3, 257+3);
		this.addChild(speedSlider, 1);
		
		armorSlider = CCSprite.sprite("optionsslider.png");
		armorSlider.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		armorSlider.setPosition(67+3, 206+3);
		this.addChild(armorSlider, 1);
		
		bulletSlider = CCSprite.sprite("optionsslider.png");
		bulletSlider.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		bulletSlider.setPosition(67+3, 156+3);
		this.addChild(bulletSlider, 1);
		
		bonusSlider = CCSprite.sprite("optionsslider.png");
		bonusSlider.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		bonusSlider.setPosition(67+3, 104+3);
		this.addChild(bonusSlider, 1);
		
		// Bars at z 10 are drawn over the fills at z 1, so the bar image frames the fill.
		CCSprite speedBar = CCSprite.sprite("configureplanebar.png");
		speedBar.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		speedBar.setPosition(67, 257);
		this.addChild(speedBar, 10);
		
		CCSprite armorBar = CCSprite.sprite("configureplanebar.png");
		armorBar.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		armorBar.setPosition(67, 206);
		this.addChild(armorBar, 10);
		
		CCSprite bulletBar = CCSprite.sprite("configureplanebar.png");
		bulletBar.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		bulletBar.setPosition(67, 156);
		this.addChild(bulletBar, 10);
		
		CCSprite bonusBar = CCSprite.sprite("configureplanebar.png");
		bonusBar.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		bonusBar.setPosition(67, 104);
		this.addChild(bonusBar, 10);
		
		savedBulletStrength = GameManager.sharedDirector().XPBullitStrength;
		savedSpeed  = GameManager.sharedDirector().XPSpeed;
		savedArmor  = GameManager.sharedDirector().XPArmor;
		savedBonusTime  = GameManager.sharedDirector().XPBonusTime;
		
		// refresh needs the four sliders and both labels, so it must run after they are created
		// here.
		refresh();
	}
	
	/**
	 * Total XP and XP still free, shown as two-digit numbers; only refresh writes them.
	 */
	CCLabelAtlas totalLabel , remainingLabel;

	private void refresh()
	{
		// The Y scale is reset to 3 on each call. The X scale is XP × 0.787037 / 40, so XP 40
		// gives 0.787037, XP 20 about 0.3935, and XP 0 shrinks the fill to zero width.
		speedSlider.setScaleY(3);
		armorSlider.setScaleY(3);
		bulletSlider.setScaleY(3);
		bonusSlider.setScaleY(3);
		
		speedSlider.setScaleX(GameManager.sharedDirector().XPSpeed * 0.787037f / 40.0f);
		armorSlider.setScaleX(GameManager.sharedDirector().XPArmor * 0.787037f / 40.0f);
		bulletSlider.setScaleX(GameManager.sharedDirector().XPBullitStrength * 0.787037f / 40.0f);
		bonusSlider.setScaleX(GameManager.sharedDirector().XPBonusTime * 0.787037f / 40.0f);

		// Remaining XP is the total minus the four stats. For example, total 50 with stats 10, 10,
		// 15 and 15 leaves 0, shown "00" in red; total 50 with stats 5, 0, 3 and 0 leaves 42. %02d
		// pads single digits, so 7 shows as "07".
		int totalXP = GameManager.sharedDirector().GetTotalPlusBoughedXP();
		int remainingXP = totalXP - GameManager.sharedDirector().XPSpeed 
		 - GameManager.sharedDirector().XPBonusTime - GameManager.sharedDirector().XPBullitStrength 
		- GameManager.sharedDirector().XPArmor;
		
		String totalXPString = String.format("%02d", totalXP);
		totalLabel.setString(totalXPString);
		
		String remainingXPString = String.format("%02d", remainingXP);
		remainingLabel.setString(remainingXPString);
		
		totalLabel.setColor(ccColor3B.ccWHITE);
		if (remainingXP == 0)
		{
			remainingLabel.setColor(ccColor3B.ccRED);
		}
		else
		{
			remainingLabel.setColor(ccColor3B.ccWHITE);
		}
		
	}

	@Override
	public void draw(GL10 gl) {
		// Opaque black, 1 px wide, set each frame before the four marker lines.
		gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glLineWidth(1);
		float leftX = 70;
		
		// A stat of 40 puts the marker at 70 + 170 = 240; each marker is an 18 px vertical line
		// ending at y 279, 228, 178 or 126 for the four bars.
		float textureBarWidth = 170;
		{
			// For example, XPSpeed 20 gives x = 70 + 20/40 * 170 = 155, drawn from y 261 to 279.
			float XValue = leftX + GameManager.sharedDirector().XPSpeed/40.0f * textureBarWidth;
			CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(XValue, 279-18), CGPoint.ccp(XValue, 279)); 		
		}
		
		{
			float XValue = leftX + GameManager.sharedDirector().XPArmor/40.0f * textureBarWidth;
			CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(XValue, 228-18), CGPoint.ccp(XValue, 228)); 		
		}
		
		{
			float XValue = leftX + GameManager.sharedDirector().XPBullitStrength/40.0f * textureBarWidth;
			CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(XValue, 178-18), CGPoint.ccp(XValue, 178)); 		
		}
		
		{
			float XValue = leftX + GameManager.sharedDirector().XPBonusTime/40.0f * textureBarWidth;
			CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(XValue, 126-18), CGPoint.ccp(XValue, 126)); 		
		}
		
	}
	
	/**
	 * Writes the construction-time snapshot back into GameManager and redraws; the back path of
	 * ccTouchesEnded calls it, undoing every arrow change made on this screen.
	 */
	public void restoreSettings()
	{
		GameManager.sharedDirector().XPBullitStrength = savedBulletStrength;
		GameManager.sharedDirector().XPSpeed = savedSpeed;
		GameManager.sharedDirector().XPArmor = savedArmor;
		GameManager.sharedDirector().XPBonusTime = savedBonusTime;
		
		refresh();
	}
	
	@Override
	   public boolean ccTouchesBegan(MotionEvent event) 
	   {
	    // Screen coordinates are converted to GL ones, with the origin at bottom-left, to match
	    // the positions used in the layout.
	    CGPoint location = CGPoint.ccp(event.getX(), event.getY());
	    CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(location);

	    	// touch areas around the left/right arrows of each bar
	    	final int arrowHit = 25;
	    CGPoint speedLeftLoc = CGPoint.ccp(51, 270), speedRightLoc = CGPoint.ccp(260, 269);
	    CGPoint armorLeftLoc = CGPoint.ccp(51, 219), armorRightLoc = CGPoint.ccp(260, 218);
	    CGPoint bulletLeftLoc = CGPoint.ccp(51, 168), bulletRightLoc = CGPoint.ccp(260, 167);
	    CGPoint bonusLeftLoc = CGPoint.ccp(51, 117), bonusRightLoc = CGPoint.ccp(260, 116);
	    
	    // Each arrow rect is 50 wide and 44 high, starting at (x − 25, y − 22). Speed left becomes
	    // x 26–76, y 248–292; the rows sit about 51 apart, so the rects on one side never overlap.
	    CGRect speedLeftRect = CGRect.make(speedLeftLoc.x - arrowHit, speedLeftLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    CGRect speedRightRect = CGRect.make(speedRightLoc.x - arrowHit, speedRightLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    
	    CGRect armorLeftRect = CGRect.make(armorLeftLoc.x - arrowHit, armorLeftLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    CGRect armorRightRect = CGRect.make(armorRightLoc.x - arrowHit, armorRightLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    	    
	    CGRect bulletLeftRect = CGRect.make(bulletLeftLoc.x - arrowHit, bulletLeftLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    CGRect bulletRightRect = CGRect.make(bulletRightLoc.x - arrowHit, bulletRightLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    
	    CGRect bonusLeftRect = CGRect.make(bonusLeftLoc.x - arrowHit, bonusLeftLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    CGRect bonusRightRect = CGRect.make(bonusRightLoc.x - arrowHit, bonusRightLoc.y - arrowHit + 3, arrowHit*2, arrowHit*2-6);
	    
		    // Free XP is measured before any change, and an increase needs at least one free
		    // point, so this screen never raises the sum of the four stats past the total.
		    int totalXP = GameManager.sharedDirector().GetTotalPlusBoughedXP();
			int remainingXP = totalXP - GameManager.sharedDirector().XPSpeed 
			 - GameManager.sharedDirector().XPBonusTime - GameManager.sharedDirector().XPBullitStrength 
			- GameManager.sharedDirector().XPArmor;

	    	
	    	// The else-if chain means one touch changes at most one stat, by one; decreases stop
	    	// at 0 and increases at 40. The click plays only when the value changes.
	    	if (CGRect.containsPoint(speedLeftRect, convertedLocation))
	    	{
	    		// SPEED
	    		if (GameManager.sharedDirector().XPSpeed > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPSpeed--;
	    		}
	    	}
	    	else if (CGRect.containsPoint(speedRightRect, convertedLocation))
	    	{
	    		// SPEED
	    		if (GameManager.sharedDirector().XPSpeed < 40 && remainingXP > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPSpeed++;
	    		}
	    	}
	    	else if (CGRect.containsPoint(armorLeftRect, convertedLocation))
	    	{
	    		// ARMOR
	    		if (GameManager.sharedDirector().XPArmor > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPArmor--;
	    		}
	    	}
	    	else if (CGRect.containsPoint(armorRightRect, convertedLocation))
	    	{
	    		// ARMOR
	    		if (GameManager.sharedDirector().XPArmor < 40 && remainingXP > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPArmor++;
	    		}
	    	}
	    	else if (CGRect.containsPoint(bulletLeftRect, convertedLocation))
	    	{
	    		// BULLET
	    		if (GameManager.sharedDirector().XPBullitStrength > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPBullitStrength--;
	    		}
	    	}
	    	else if (CGRect.containsPoint(bulletRightRect, convertedLocation))
	    	{
	    		// BULLET
	    		if (GameManager.sharedDirector().XPBullitStrength < 40 && remainingXP > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPBullitStrength++;
	    		}
	    	}
	    	else if (CGRect.containsPoint(bonusLeftRect, convertedLocation))
	    	{
	    		// BONUS
	    		if (GameManager.sharedDirector().XPBonusTime > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPBonusTime--;
	    		}
	    	}
	    	else if (CGRect.containsPoint(bonusRightRect, convertedLocation))
	    	{
	    		// BONUS
	    		if (GameManager.sharedDirector().XPBonusTime < 40 && remainingXP > 0)
	    		{
					SoundManager.sharedDirector().PlayMenuClick();
	    			GameManager.sharedDirector().XPBonusTime++;
	    		}
	    	}

        	// Runs on every touch begin, even when no arrow was hit or a limit blocked the change.
        	refresh();
	    return true;
	   }

	   @Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
	    CCDirector.sharedDirector().convertToGL(location);
		return true;
	}

	@Override
	public boolean ccTouchesEnded( MotionEvent event ) 
	{
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
	    CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(location);
	    
	    // The upper-right box, x 170–300 and y 382–452 exclusive, opens AppStoreLayer with
	    // EPlaneConfig; under Market.None a touch there does nothing.
	    if (convertedLocation.x > 170 && convertedLocation.x < 300 && convertedLocation.y > 382 && convertedLocation.y < 452)
	    {
	    	if (Settings.market != Market.None)
	    	{
	    		SoundManager.sharedDirector().PlayMenuClick();
				CCScene scene = AppStoreLayer.createScene(SceneType.EPlaneConfig);
				CCDirector.sharedDirector().replaceScene(scene);
		    	this.setIsTouchEnabled(false);
	    	}
	    }
	    else if(convertedLocation.y < 63)
	    {
	    	SoundManager.sharedDirector().PlayMenuClick();
	    	if (convertedLocation.x < 160)
	    	{
	    		// cancel/back
	    		// restore previous settings;
	    		restoreSettings();
	    	}
	    	else
	    	{
	    		// OK
	    		GameManager.sharedDirector().SaveUserDefaults();
	    	}
			CCScene scene = LevelInfoLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
	    	// Touch is switched off after the scene change is requested, so later touch ends here
	    	// start no second replacement.
	    	this.setIsTouchEnabled(false);
	    }

	    return true;
	}
}
