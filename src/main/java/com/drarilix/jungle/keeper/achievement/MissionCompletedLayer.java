/*
 * Shows the end-of-mission tally as a cocos2d layer and then moves the player on to the next
 * scene. The constructor records level progress in the shared GameManager. It then fills the
 * labels once through updateLabels, which also works out the accuracy and bonus that the later
 * steps use. visit runs once per frame and uses elapsedTicks as a timeline: it counts up the
 * accuracy, shows the stars, counts the bonus, moves the bonus into the score, hands out level XP
 * and finally commits score and XP. ccTouchesEnded ignores taps until that commit tick has been
 * reached, then picks the next scene.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Most of the state lives in the GameManager singleton; the fields here hold the label nodes and
 * the values that updateLabels computes once for the timed animation in visit.
 */
public class MissionCompletedLayer extends CCLayer {
		
		/**
		 * The atlas starts at '0', so each character '0', '1' or '2' picks one of the first three
		 * frames of stars.png, and the string length sets how many stars are shown.
		 */
		CCLabelAtlas starsLabel;
		CCLabelAtlas scoreLabel;
		CCLabelAtlas percentLabel;
		CCLabelAtlas bonusLabel;
		CCLabelAtlas levelXpLabel;
		CCLabelAtlas totalXpLabel;
		CCLabelAtlas enemy1Label;
		CCLabelAtlas enemy2Label;
		CCLabelAtlas enemy3Label;
		CCLabelAtlas enemy4Label;
		CCLabelAtlas enemy5Label;
		CCLabelAtlas enemy6Label;
		CCLabelAtlas enemy7Label;
		CCLabelAtlas enemy8Label;
		/**
		 * Whole-number share of enemies destroyed, set in updateLabels and read by the percent,
		 * star and bonus steps of visit.
		 */
		int accuracyPercent;
		/**
		 * The bonus appears only on labels until the commit tick in visit adds it to
		 * GameManager.Score.
		 */
		int bonusPoints;
		/**
		 * Climbs from 0 to 3, then on the next frame resets and plays a sound, so counting sounds
		 * fire once every four frames; all three counting phases share it and it is not reset
		 * between them.
		 */
		int soundCounter;
		/**
		 * Read once when the layer is built, so the scene chosen on tap uses the value from that
		 * moment.
		 */
		boolean hasLockpicker;
		
		/**
		 * Kept hidden until visit commits score and XP, which is the same tick from which taps are
		 * accepted.
		 */
		CCSprite touchBeginSprite;
		
	    /** Returns a CCScene that contains this layer as the only child. */
	    public static CCScene createScene() {
	        CCScene s = CCScene.node();
	        s.addChild(new MissionCompletedLayer());
	        return s;
	    }

	    /**
	     * Frame counter that drives the whole timeline in visit; it stops at 740 plus 40 per level
	     * XP, and the star step may jump it forward to 149.
	     */
	    int elapsedTicks;
	    /** Builds the mission completed screen and records the level progress. */
	    protected MissionCompletedLayer() {        
	    	CCSprite background = CCSprite.sprite("missioncompleted.png");
	    	background.setPosition(CGPoint.ccp(160, 240));
	    	this.addChild(background, 0);
	    	
	    	soundCounter = 0;
	    	
	    	hasLockpicker = GameManager.sharedDirector().lockpickerboughed;
	    	
	    	starsLabel = CCLabelAtlas.label("", "stars.png", 40, 37, '0');
	    	starsLabel.setPosition(61, 81);
	    	this.addChild(starsLabel, 2001);
	    	
	    	// The zero strings are placeholders that updateLabels overwrites before the first
	    	// frame.
	    	scoreLabel = CCLabelAtlas.label("0000000", "scorepercentage.png", 15, 17, '0');
	    	scoreLabel.setPosition(110, 408);
	    	this.addChild(scoreLabel, 2001);
	    	
	    	percentLabel = CCLabelAtlas.label("000", "scorepercentage.png", 15, 17, '0');
	    	percentLabel.setPosition(200, 123);
	    	this.addChild(percentLabel, 2001);
	    	
	    	bonusLabel = CCLabelAtlas.label("00000", "scorepercentage.png", 15, 17, '0');
	    	bonusLabel.setPosition(110, 58);
	    	this.addChild(bonusLabel, 2001);
	    	
	    	levelXpLabel = CCLabelAtlas.label("00", "scorepercentage.png", 15, 17, '0');
	    	levelXpLabel.setPosition(270, 58);
	    	this.addChild(levelXpLabel, 2001);
	    	
	    	totalXpLabel = CCLabelAtlas.label("00", "scorepercentage.png", 15, 17, '0');
	    	totalXpLabel.setPosition(270, 408);
	    	this.addChild(totalXpLabel, 2001);
	    	
	    	// This atlas starts at '.', so in ASCII order '.', '/' and the digits take frames 0, 1
	    	// and 2 onward, which lets the "000/000" form render.
	    	enemy1Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy1Label.setPosition(35, 325);
	    	this.addChild(enemy1Label, 2001);
	    		    	
	    	enemy2Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy2Label.setPosition(136, 325);
	    	this.addChild(enemy2Label, 2001);
	    	
	    	enemy3Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy3Label.setPosition(228, 325);
	    	this.addChild(enemy3Label, 2001);
	    		    	
	    	enemy4Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy4Label.setPosition(35, 233);
	    	this.addChild(enemy4Label, 2001);
	    	
	    	enemy5Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy5Label.setPosition(136, 233);
	    	this.addChild(enemy5Label, 2001);
	    		    	
	    	enemy6Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy6Label.setPosition(228, 233);
	    	this.addChild(enemy6Label, 2001);
	    		    	
	    	enemy7Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy7Label.setPosition(35, 158);
	    	this.addChild(enemy7Label, 2001);
	    	
	    	enemy8Label = CCLabelAtlas.label("000/000", "scorenummers.png", 8, 12, '.');
	    	enemy8Label.setPosition(136, 158);
	    	this.addChild(enemy8Label, 2001);
	    		    	
	    	touchBeginSprite = CCSprite.sprite("touchbegin.png");
			touchBeginSprite.setPosition(160, 30);
			touchBeginSprite.setScale(0.8f);
			this.addChild(touchBeginSprite,1);
			touchBeginSprite.setVisible(false);
			
	    	elapsedTicks = 0;
	    	
	    	// Progress moves only when this level is past the furthest finished one and is not
	    	// level 7; then one level XP is granted and saved at once. Replaying a finished level
	    	// instead commits achievement ranks and leaves LevelXP as it was.
	    	if (GameManager.sharedDirector().LevelFinished < GameManager.sharedDirector().Level && GameManager.sharedDirector().Level != 7){
	    		GameManager.sharedDirector().LevelFinished = GameManager.sharedDirector().Level;
	    		GameManager.sharedDirector().LevelXP += 1;
	    		
	    		GameManager.sharedDirector().SaveUserDefaults();
	    	}
	    	else {
	    		GameManager.sharedDirector().UserAchievement.commitRanks();
	    	}
	    	
			// Caps level XP at 3, which also limits the XP phase of visit to three 40-tick steps
			// (ticks 350, 390 and 430).
			if (GameManager.sharedDirector().LevelXP > 3){
				GameManager.sharedDirector().LevelXP = 3;
			}
	    	
	    	// Must run before the first visit, because it sets accuracyPercent and bonusPoints,
	    	// which the animation reads.
	    	updateLabels();
	    	
	        this.setIsTouchEnabled(true);
	    }
	    
	    /**
	     * Sets the fixed labels and computes accuracy and bonus; the percent and bonus labels are
	     * reset to zeros because visit counts them up from there.
	     */
	    public void updateLabels(){
	    	
	        String fmt = String.format("%06d", GameManager.sharedDirector().Score);
	        scoreLabel.setString(fmt);
	
	        fmt = String.format("%02d", GameManager.sharedDirector().LevelXP);
	        levelXpLabel.setString(fmt);
	        
	        fmt = String.format("%02d", GameManager.sharedDirector().GetTotalPlusBoughedXP());
	        totalXpLabel.setString(fmt);
	        
	        // Nine enemy types count toward accuracy, while only eight have labels below.
	        int totalDestroyed = GameManager.sharedDirector().Enemie1Destroyed + GameManager.sharedDirector().Enemie2Destroyed + GameManager.sharedDirector().Enemie3Destroyed + 
	        		GameManager.sharedDirector().Enemie4Destroyed + GameManager.sharedDirector().Enemie5Destroyed + GameManager.sharedDirector().Enemie6Destroyed + GameManager.sharedDirector().Enemie7Destroyed +
	        		GameManager.sharedDirector().Enemie8Destroyed + GameManager.sharedDirector().Enemie9Destroyed;
	        
	        int totalCount = GameManager.sharedDirector().Enemie1Total + GameManager.sharedDirector().Enemie2Total + GameManager.sharedDirector().Enemie3Total + 
	        		GameManager.sharedDirector().Enemie4Total + GameManager.sharedDirector().Enemie5Total + GameManager.sharedDirector().Enemie6Total + GameManager.sharedDirector().Enemie7Total +
	        		GameManager.sharedDirector().Enemie8Total + GameManager.sharedDirector().Enemie9Total;
	        
	        // With no enemies at all the mission counts as 100 percent instead of dividing by
	        // zero; otherwise the result is truncated, e.g. 47 of 60 gives 4700/60 = 78.
	        if (totalCount == 0)
	        	accuracyPercent = 100;
	        else
	        	accuracyPercent = totalDestroyed * 100 / totalCount;

	        // Each threshold from 30 to 90 that is passed adds the amount above it, so the bonus
	        // grows faster near the top. Example: 75 percent gives 75+45+35+25+15+5 = 200, times
	        // 10 is 2000; 100 percent gives 380, doubled to 760, then 7600.
	        bonusPoints = accuracyPercent;
	        if (accuracyPercent > 30)
	        	bonusPoints += accuracyPercent - 30;
	        if (accuracyPercent > 40)
	        	bonusPoints += accuracyPercent - 40;
	        if (accuracyPercent > 50)
	        	bonusPoints += accuracyPercent - 50;
	        if (accuracyPercent > 60)
	        	bonusPoints += accuracyPercent - 60;
	        if (accuracyPercent > 70)
	        	bonusPoints += accuracyPercent - 70;
	        if (accuracyPercent > 80)
	        	bonusPoints += accuracyPercent - 80;
	        if (accuracyPercent > 90)
	        	bonusPoints += accuracyPercent - 90;
	        if (accuracyPercent == 100)
	        	bonusPoints += bonusPoints;
	        bonusPoints = bonusPoints * 10;
	        	
	        // Integer division: any weight below 10 gives 0, which is raised to 1 so the bonus is
	        // never wiped out.
	        int realDifficulty = GameManager.sharedDirector().DifficultyWeighted / 10;
	        if (realDifficulty == 0)
	        	realDifficulty = 1;
	        // Example: DifficultyWeighted 25 gives 2, so a 2000 bonus becomes 4000.
	        bonusPoints = bonusPoints * realDifficulty;
	        
	        fmt = String.format("%03d", 0);
	        percentLabel.setString(fmt);
	        
	        fmt = String.format("%05d", 0);
	        bonusLabel.setString(fmt);
	        
	        String totalScore, currentScore, labelString;
	        
	        // Each label reads destroyed/total, with each count padded to three digits, e.g. 7 of
	        // 12 shows 007/012.
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie1Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie1Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy1Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie2Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie2Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy2Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie3Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie3Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy3Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie4Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie4Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy4Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie5Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie5Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy5Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie6Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie6Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy6Label.setString(labelString);

	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie7Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie7Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy7Label.setString(labelString);
	        
	        currentScore = String.format("%03d", GameManager.sharedDirector().Enemie8Destroyed);
	        totalScore = String.format("%03d", GameManager.sharedDirector().Enemie8Total);
	        labelString = currentScore.concat("/").concat(totalScore);
	        enemy8Label.setString(labelString);
	    }
	    
	    /**
	     * Each call advances the timeline by one tick: 21 to 80 percent, 81 to 160 stars, 161 to
	     * 240 bonus, a pause to 260, 261 to 340 bonus into score, then XP steps, then the commit
	     * at 380 plus 40 per XP.
	     */
	    @Override
	    public void visit (GL10 gl)
	    {
	    	// Each level XP adds a 40-tick step to the XP phase; with LevelXP 2 the commit tick is
	    	// 460 and counting stops at 820.
	    	int maxTicksTotalXp = GameManager.sharedDirector().LevelXP * 40;
	    	
	    	// The counter stops well past the commit tick, so the equality test for the commit
	    	// step is met on only one frame.
	    	if (elapsedTicks < (340+400) + maxTicksTotalXp)
	    		elapsedTicks++;
	    	
	    	
	    	if (elapsedTicks > 20) //delay for first stars
	    	{	    	
	    		if (elapsedTicks <= 80) //percent counting
	    		{
	    			// The ramp runs from tick 27 to 80: ticks 21 to 26 give negative values that
	    			// are clamped to 0, and tick 80 shows the full percentage. At tick 53 with 78
	    			// percent: 26/53*78 = 38.
	    			int fmtval = (int) ((elapsedTicks-27) / 53f * accuracyPercent);					    				    		
			    	if (fmtval < 0)
			    		fmtval = 0;
			    		
			        String fmt = String.format("%03d", fmtval);
			        percentLabel.setString(fmt);
			        
			        if (soundCounter < 3)
			        	soundCounter++;
			        else
			        {
			        	soundCounter = 0;
			        	SoundManager.sharedDirector().PlayCounting();
			        }
	    		}
	    		else if (elapsedTicks <= 160) //should show stars
	    		{
					// The integer division happens before the float conversion, so 78 percent
					// gives 4 stars and anything from 85 up gives 5.
					float hittable = (accuracyPercent) / 17;							    			
					int starsToDisplay = (int) hittable;
					int level = GameManager.sharedDirector().Level;
					
					if (starsToDisplay > 5)
						starsToDisplay = 5;

					// Stars appear every 13 ticks from 93. The character picks the frame for the
					// whole row (0 for up to 2 stars, 1 for 3 or 4, 2 for 5), and the string grows
					// by one character per step. After the last star the counter jumps to 149, so
					// every star count waits the same short time before the bonus phase starts at
					// 161.
					if (elapsedTicks == 93)
					{
						SoundManager.sharedDirector().PlayStars();
						
						// For 0 or 1 star a single '0' glyph is shown and the later star steps are
						// skipped.
						if (starsToDisplay == 0)
						{
							starsLabel.setString("0");
							elapsedTicks = 149;
						}
						else if (starsToDisplay == 1)
						{
							starsLabel.setString("0");
							elapsedTicks = 149;
						}
						else if (starsToDisplay == 2)
							starsLabel.setString("0");
						else if (starsToDisplay == 3)
							starsLabel.setString("1");
						else if (starsToDisplay == 4)
							starsLabel.setString("1");
						else if (starsToDisplay == 5)
							starsLabel.setString("2");
					}
					else if (elapsedTicks == 106)
					{
						SoundManager.sharedDirector().PlayStars();
						
						if (starsToDisplay == 2)
						{
							starsLabel.setString("00");
							elapsedTicks = 149;
						}
						else if (starsToDisplay == 3)
							starsLabel.setString("11");
						else if (starsToDisplay == 4)
							starsLabel.setString("11");
						else if (starsToDisplay == 5)
							starsLabel.setString("22");
					}
					else if (elapsedTicks == 119)
					{
						SoundManager.sharedDirector().PlayStars();
						
						if (starsToDisplay == 3)
						{
							starsLabel.setString("111");
							elapsedTicks = 149;
						}
						else if (starsToDisplay == 4)
							starsLabel.setString("111");
						else if (starsToDisplay == 5)
							starsLabel.setString("222");
					}
					else if (elapsedTicks == 132)
					{
						SoundManager.sharedDirector().PlayStars();
						
						if (starsToDisplay == 4)
						{
							starsLabel.setString("1111");
							elapsedTicks = 149;
						}
						else if (starsToDisplay == 5)
							starsLabel.setString("2222");
					}
					else if (elapsedTicks == 145)
					{
						SoundManager.sharedDirector().PlayStars();
						
						if (starsToDisplay == 5)
							starsLabel.setString("22222");
					}
	    		}
	    		else if (elapsedTicks <= 240) //bonus counting
	    		{
	    			// Linear ramp from 0 at tick 160 to the full bonus at tick 240; e.g. tick 200
	    			// with a 2000 bonus shows 1000.
	    			int displayBonus = (int) ((elapsedTicks-160) / 80f * bonusPoints);
			    				    		
			        String fmt = String.format("%05d", displayBonus);
			        bonusLabel.setString(fmt);
			        
			        if (soundCounter < 3)
			        	soundCounter++;
			        else
			        {
			        	soundCounter = 0;
			        	SoundManager.sharedDirector().PlayCounting();
			        }
	    		}
	    			    			    		
	    		else if ( elapsedTicks > 260)
	    		{		
	    			// Ticks 241 to 260 match none of the branches, which gives a pause.
	    			if (elapsedTicks <= 340) //combine score and bonus
		    		{
	    				int bonusLeft;
	    				
			    		// Both labels come from the same fraction: at tick 300 with a 2000 bonus,
			    		// the bonus shows 01000 and the score shows Score+1000. GameManager.Score
			    		// itself does not change until the commit tick.
			    		float percentage = (float)(elapsedTicks - 260) / 80;
			    		
			    		bonusLeft = (int) ((1-percentage) * bonusPoints);

			    		String fmt = String.format("%05d", bonusLeft);
				        bonusLabel.setString(fmt);

			    		int bonusMoved = (int) (percentage * bonusPoints);
			    		long shownScore = GameManager.sharedDirector().Score + bonusMoved;
			    			    		
			    		fmt = String.format("%06d", shownScore);
				        scoreLabel.setString(fmt);
				        
				        if (soundCounter < 3)
				        	soundCounter++;
				        else
				        {
				        	soundCounter = 0;
				        	SoundManager.sharedDirector().PlayCounting();
				        }			    		
		    		}
		    		
			    	else if (elapsedTicks <= (340) + maxTicksTotalXp) //xp counting
			    	{
			    		// Step i falls on tick 350 + 40*(i-1). With LevelXP 2, tick 350 shows
			    		// level 01 and total tempXp+1, and tick 390 shows 00 and tempXp+2; the
			    		// total is read again at each step and i is added to it.
			    		for (int i = 1; i <= GameManager.sharedDirector().LevelXP; i++)
			    			if (elapsedTicks == (340 + 10 + ((i-1) * 40))) 
			    			{
			    				int tempXp = GameManager.sharedDirector().GetTotalPlusBoughedXP();
			    				
			    				String fmt = String.format("%02d", (GameManager.sharedDirector().LevelXP - i));
			    		        levelXpLabel.setString(fmt);

			    		        fmt = String.format("%02d", (tempXp + i));
			    		        totalXpLabel.setString(fmt);
			    		        
						        SoundManager.sharedDirector().PlayStars();
			    			}
			    	}
			    				    		
		    		else if (elapsedTicks == (340 + 40) + maxTicksTotalXp) //show the touch begin prompt
		    		{
		    			// The bonus and level XP enter the stored totals only here, once, and they
		    			// are saved when LevelXP is above zero.
		    			GameManager.sharedDirector().Score += bonusPoints;
		    			GameManager.sharedDirector().TotalXP += GameManager.sharedDirector().LevelXP;
		    			
		    			if (GameManager.sharedDirector().LevelXP > 0)
		    				GameManager.sharedDirector().SaveUserDefaults();
		    			
		    			touchBeginSprite.setVisible(true);
		    		}	    				    	 
	    		}
	    	}
	    	
	    	// Children are drawn after the timeline step, so label changes appear on this same
	    	// frame.
	    	super.visit(gl);
	    }
	    
	    /**
	     * Always returns true; taps before the commit tick are ignored.
	     */
	    @Override
	    public boolean ccTouchesEnded(MotionEvent event) {
	    	int maxTicksTotalXp = GameManager.sharedDirector().LevelXP * 40;
	    	
	    	// Touches are acted on from tick 380 plus 40 per level XP, once visit has committed
	    	// the bonus and level XP.
	    	if (elapsedTicks >= (340+40) + maxTicksTotalXp)
	    	{
				SoundManager.sharedDirector().PlayMenuClick();
				
	    		// Reports this level's points, the score gained since PreviousLevelScore, under
	    		// the current level number before it is advanced.
	    		GameManager.sharedDirector().SendOpenFeintHighScore(GameManager.sharedDirector().Score - GameManager.sharedDirector().PreviousLevelScore, GameManager.sharedDirector().Level);    		
	    		
	    		// Levels below 6 continue to the next level; level 6 and above return to the menu.
	    		if (GameManager.sharedDirector().Level < 6)
	    		{
	    			GameManager.sharedDirector().Level ++;
	    			
	    			// Pending achievement flags get their own screen first, which is told to
	    			// continue to the level info scene; otherwise the cached lockpicker flag picks
	    			// between LevelInfoLayer and UnlockLayer.
	    			if (GameManager.sharedDirector().UserAchievement.hasNewFlags())
	    			{
	    				CCScene scene = AchievementLayer.createScene (SceneType.ELevelInfoScene);
		    	        CCDirector.sharedDirector().replaceScene(scene);
		    	        // Touch is turned off after the switch, so further taps on this layer
		    	        // cannot replace the scene again.
		    	        setIsTouchEnabled(false);
	    			}
	    			else
	    			{
		    			if (hasLockpicker)
		    			{
		    				CCScene scene = LevelInfoLayer.createScene ();
			    	        CCDirector.sharedDirector().replaceScene(scene);	
		    			}
		    			else
		    			{
		    				CCScene scene = UnlockLayer.scene ();
			    	        CCDirector.sharedDirector().replaceScene(scene);	
		    			}
			    	    setIsTouchEnabled(false);
	    			}
	    		}
	    		else
	    		{
	    			GameManager.sharedDirector().AfterPlayingReturningToMenu = true;
	    			
	    			boolean totalScoreSent = false;
	    			boolean levelScoreSent = false;
	    			
	    			// Only level 6 sends a second pair of scores, the whole Score with 0 in place
	    			// of the level and the level score again; their results decide whether to
	    			// save.
	    			if (GameManager.sharedDirector().Level == 6)
	    			{
		    			totalScoreSent = GameManager.sharedDirector().SendOpenFeintHighScore(GameManager.sharedDirector().Score, 0);
		    			levelScoreSent = GameManager.sharedDirector().SendOpenFeintHighScore(GameManager.sharedDirector().Score - GameManager.sharedDirector().PreviousLevelScore, GameManager.sharedDirector().Level);
	    			}
	    			
	    			if (totalScoreSent || levelScoreSent)
	    				GameManager.sharedDirector().SaveUserDefaults();
	    			
	    			if (GameManager.sharedDirector().UserAchievement.hasNewFlags())
	    			{
	    				// As above, achievements are shown first, this time told to continue to
	    				// the menu.
	    				CCScene scene = AchievementLayer.createScene (SceneType.EMenuScene);
		    	        CCDirector.sharedDirector().replaceScene(scene);
		    	        setIsTouchEnabled(false);
	    			}
	    			else
	    			{
		    			CCScene scene = MainMenuLayer.createScene ();
			    	    CCDirector.sharedDirector().replaceScene(scene);
			    	    setIsTouchEnabled(false);
	    			}
	    		}	    			    			    			    		
	    	}
	          
	        return true;
	    }	    
}
