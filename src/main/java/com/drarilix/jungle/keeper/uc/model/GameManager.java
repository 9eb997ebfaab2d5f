package com.drarilix.jungle.keeper.uc.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

import com.drarilix.jungle.keeper.achievement.AchievementTracker;
import com.drarilix.jungle.keeper.achievement.AppStoreLayer;
import com.drarilix.jungle.keeper.achievement.Boss;
import com.drarilix.jungle.keeper.achievement.BossItem;
import com.drarilix.jungle.keeper.achievement.CarpetBomb;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.achievement.GameScene;
import com.drarilix.jungle.keeper.achievement.ParticleHolder;
import com.drarilix.jungle.keeper.achievement.Role;
import com.drarilix.jungle.keeper.achievement.RotatingEnemy;
import com.drarilix.jungle.keeper.achievement.TempText;
import com.drarilix.jungle.keeper.uc.Bonus.Bonus;
import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.EMenuItem.AircraftType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FlightPath;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.GroundTargetType;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.MegaBomb;
import com.drarilix.jungle.keeper.uc.EMenuItem.PlaneModel;
import com.drarilix.jungle.keeper.uc.EMenuItem.SpriteRotation;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.Enemies.GroundEnemy;
import com.drarilix.jungle.keeper.uc.Enemies.HelicopterEnemy;

/**
 * The game's shared state: settings, XP and purchases kept in the defaults preferences, the run
 * and level counters, the object lists GameScene draws, and the spawn script of each level. The
 * running GameScene and the player register themselves here.
 */
public class GameManager {

	private static GameManager _instance = null;
	private static Context mContext;

	public SharedPreferences defaults;
	public AchievementTracker UserAchievement;

	public GameScene GameScenePtr;
	public Role PlayerPtr;
	public AppStoreLayer AppStoreScenePtr;
	public ParticleHolder mSmokeParticle1;
	public ParticleHolder mSmokeParticle2;
	public ParticleHolder mSmokeParticle3;
	public ParticleHolder mSmokeParticle4;

	/**
	 * GameScene removes through the iterators of these lists, so they must stay ArrayLists. They
	 * are created once and only cleared.
	 */
	public final ArrayList<Enemy> mEnemyList = new ArrayList<Enemy>();
	public final ArrayList<GroundEnemy> mGroundEnemyList = new ArrayList<GroundEnemy>();
	public final ArrayList<Boss> mBossList = new ArrayList<Boss>();
	public final ArrayList<Bullit> mBullitList = new ArrayList<Bullit>();
	public final ArrayList<Bullit> mEnemyBullitList = new ArrayList<Bullit>();
	public final ArrayList<Bonus> mBonusList = new ArrayList<Bonus>();
	public final ArrayList<TempText> mTextList = new ArrayList<TempText>();
	public final ArrayList<Explosion> mExplosionList = new ArrayList<Explosion>();
	public final ArrayList<CarpetBomb> mCarpetBombList = new ArrayList<CarpetBomb>();
	public final ArrayList<MegaBomb> mBombList = new ArrayList<MegaBomb>();

	// Settings, saved by OptionsLayer through SaveUserDefaults.
	public int Difficulty;
	public int DifficultyWeighted;
	public boolean BackGroundMusicSound;
	public boolean FXSound;
	public int BackGroundVol;
	public int FXVol;
	public boolean MotionControl;
	public boolean InstantBonus;
	public int CalX;
	public int CalY;

	// Progression and XP.
	public int Level;
	public int LevelFinished;
	public boolean IsLevelFinished;
	public PlaneModel PlaneType;
	public int TotalXP;
	public int LevelXP;
	public int XPSpeed;
	public int XPArmor;
	public int XPBullitStrength;
	public int XPBonusTime;
	public int TotalLevelsPlayed;
	public int LevelsPlayedSinceLastReviewDenied;
	public boolean AfterPlayingReturningToMenu;

	// Purchases.
	public boolean lockpickerboughed;
	public boolean xp20boughed;
	public boolean xp40boughed;
	public boolean morewingsboughed;
	public boolean lazyachieverboughed;
	public boolean morediscountboughed;
	public boolean megadiscountboughed;

	// Run and level state.
	public long Score;
	public long ScoreTotal;
	public long PreviousLevelScore;
	public int Lives;
	public int ExtraPointLivesGiven;
	public boolean GameOver;
	public int GameOverTicks;
	public int GameFinishedTicks;
	public boolean GameFinishedClicked;
	/**
	 * -1 while no boss countdown runs, so GameScene's 140 and 53 hooks fire only during it.
	 */
	public int TickTillEndBoss;
	public boolean BossKilled;
	/**
	 * +30 per tickVictoryTime call while the victory timer runs; -1 when it never started.
	 */
	public int KillTime;
	public boolean KilledTimeAdded;
	public int MerciHealths;
	public int nrEnemiesLeftLvl5;
	public float shootEnemyFactor;

	// Per-level spawn and kill counters, shown on MissionCompletedLayer.
	public int Enemie1Total;
	public int Enemie1Destroyed;
	public int Enemie2Total;
	public int Enemie2Destroyed;
	public int Enemie3Total;
	public int Enemie3Destroyed;
	public int Enemie4Total;
	public int Enemie4Destroyed;
	public int Enemie5Total;
	public int Enemie5Destroyed;
	public int Enemie6Total;
	public int Enemie6Destroyed;
	public int Enemie7Total;
	public int Enemie7Destroyed;
	public int Enemie8Total;
	public int Enemie8Destroyed;
	public int Enemie9Total;
	public int Enemie9Destroyed;

	private BonusType mAvailableBonus;
	/**
	 * The layer the victory timer runs on, kept so it can be stopped after GameScenePtr is
	 * cleared.
	 */
	private GameScene mTimerTarget;
	/**
	 * Seconds between tickVictoryTime calls. Each call adds 30, so KillTime is the fight's length
	 * in seconds in steps of 30, which onVictory's 30/60/120 limits grade.
	 */
	private static final float VICTORY_INTERVAL = 30f;
	/**
	 * Frames from the end of a level's script to its boss. Must stay above 140 for the boss music.
	 */
	private static final int BOSS_COUNTDOWN = 300;
	private static final long EXPLOSION_SOUND_GAP = 90;
	/**
	 * Best score per high-score board: 0 is the run total (ScoreTotal), 1 to 7 the level parts.
	 */
	private long[] mBoardBest = new long[8];
	private long mLastExplosionTime;
	private Random mRandom = new Random();

	private ArrayList<Spawn> mScript = new ArrayList<Spawn>();
	private int mScriptCursor;
	private boolean mBossSpawned;
	private HashMap<Integer, PlaneString> mPlaneStrings = new HashMap<Integer, PlaneString>();

	/**
	 * What a kill may drop. Extra lives come from score thresholds only.
	 */
	private static final BonusType[] DROPS = {
		BonusType.EBonusBullit, BonusType.EBonusInvulnarable, BonusType.EBonusRocket, BonusType.EBonusBomb,
		BonusType.EBonusWingman, BonusType.EBonusShield, BonusType.EBonusHealth, BonusType.EBonusMiniGun,
		BonusType.EBonusCarpetBomb, BonusType.EBonusStrongBullit };

	private static final int STRING = 0;
	private static final int PLANE = 1;
	private static final int CHOPPER = 2;
	private static final int TANK = 3;
	private static final int BOMBER = 4;

	/**
	 * One step of a level's script at a scroll position. A STRING step is count planes on one
	 * path, 30 positions apart, sharing a StringID.
	 */
	private static class Spawn
	{
		int pos;
		int kind;
		float x;
		Object type;
		FlightPath path;
		int count;
		int stringId;

		Spawn(int pos, int kind, float x, Object type, FlightPath path, int count)
		{
			this.pos = pos;
			this.kind = kind;
			this.x = x;
			this.type = type;
			this.path = path;
			this.count = count;
		}
	}

	private static Spawn str(int pos, SpriteRotation type, FlightPath path, int count) { return new Spawn(pos, STRING, 160, type, path, count); }
	private static Spawn plane(int pos, AircraftType type, float x) { return new Spawn(pos, PLANE, x, type, null, 1); }
	// count 1 makes a hovering chopper.
	private static Spawn chopper(int pos, float x, int hover) { return new Spawn(pos, CHOPPER, x, null, FlightPath.EPath1, hover); }
	private static Spawn tank(int pos, GroundTargetType type, float x) { return new Spawn(pos, TANK, x, type, null, 1); }
	private static Spawn bomber(int pos, SpriteRotation type, float x) { return new Spawn(pos, BOMBER, x, type, null, 1); }

	/**
	 * Per level: its script, tanks only between GameScene's "going down" and "going up" texts.
	 * Level 7 replays level 1 with stronger planes.
	 */
	private static final Spawn[][] LEVELS = {
		{},
		{ plane(700, AircraftType.EFocker, 160), str(900, SpriteRotation.ERotMesser, FlightPath.EPath1, 4),
		  str(1300, SpriteRotation.ERotFocke, FlightPath.EPath2, 4), plane(1700, AircraftType.EMesser, 60),
		  str(2000, SpriteRotation.ERotMesser, FlightPath.EPath3Mir, 3), plane(2400, AircraftType.EFocker, 220),
		  str(2800, SpriteRotation.ERotFocke, FlightPath.EPath4, 4), str(3300, SpriteRotation.ERotMesser, FlightPath.EPath1Mir, 4),
		  tank(3900, GroundTargetType.EGrayTankFront, 80), tank(4200, GroundTargetType.EGrayTankLeft, 240),
		  str(4500, SpriteRotation.ERotFocke, FlightPath.EPath5, 3), tank(4800, GroundTargetType.EGreenTankFront, 160),
		  tank(5300, GroundTargetType.EGrayTankFront, 100), str(5600, SpriteRotation.ERotMesser, FlightPath.EPath2Mir, 4),
		  tank(5900, GroundTargetType.EGreenTankLeft, 220) },
		{ chopper(700, 80, 0), str(1000, SpriteRotation.ERotFocke, FlightPath.EPath6, 4), chopper(1400, 240, 1),
		  plane(1800, AircraftType.EZero, 160), str(2200, SpriteRotation.ERotMesser, FlightPath.EPath7, 4),
		  chopper(2700, 160, 1), str(3200, SpriteRotation.ERotFocke, FlightPath.EPath8Mir, 3),
		  tank(4100, GroundTargetType.EGrayRocketTankFront, 100), tank(4400, GroundTargetType.EAntiAircraftTankLeft, 230),
		  chopper(4700, 120, 0), tank(5000, GroundTargetType.EGrayRocketTankLeft, 200),
		  tank(5400, GroundTargetType.EAntiAircraftTankFront, 90), str(5500, SpriteRotation.ERotFocke, FlightPath.EPath9, 4) },
		{ str(700, SpriteRotation.ERotFockeDesert, FlightPath.EPath1, 4), plane(1000, AircraftType.EZero, 160),
		  str(1400, SpriteRotation.ERotFockeDesert, FlightPath.EPath10, 4), plane(1800, AircraftType.EZero, 80),
		  str(2300, SpriteRotation.ERotFockeDesert, FlightPath.EPath11Mir, 4), plane(2800, AircraftType.EBomber2, 240),
		  str(3300, SpriteRotation.ERotFockeDesert, FlightPath.EPath12, 3), tank(3900, GroundTargetType.EGreenTankFront, 100),
		  tank(4300, GroundTargetType.EGrayTankLeft, 220), str(4700, SpriteRotation.ERotFockeDesert, FlightPath.EPath2, 4),
		  tank(5100, GroundTargetType.EAntiAircraftTankFront, 160), tank(5600, GroundTargetType.EGreenTankLeft, 80) },
		{ bomber(700, SpriteRotation.ERotBomber1, 100), str(1000, SpriteRotation.ERotMesser, FlightPath.EPath13, 4),
		  bomber(1400, SpriteRotation.ERotBomber2, 220), bomber(1800, SpriteRotation.ERotBomber1, 160),
		  str(2200, SpriteRotation.ERotFocke, FlightPath.EPath14Mir, 4), bomber(2700, SpriteRotation.ERotBomber2, 80),
		  bomber(3200, SpriteRotation.ERotBomber1, 240), tank(3900, GroundTargetType.EGrayTankFront, 120),
		  tank(4300, GroundTargetType.EGrayRocketTankLeft, 220), bomber(4700, SpriteRotation.ERotBomber2, 160),
		  tank(5100, GroundTargetType.EAntiAircraftTankLeft, 90), str(5300, SpriteRotation.ERotMesser, FlightPath.EPath15, 3) },
		{ plane(700, AircraftType.EFocker, 100), plane(760, AircraftType.EFocker, 220), plane(1000, AircraftType.EMesser, 60),
		  plane(1300, AircraftType.EZero, 160), plane(1600, AircraftType.EMesser, 260), tank(2050, GroundTargetType.EGrayTankFront, 120),
		  tank(2400, GroundTargetType.EGreenTankLeft, 220), plane(2700, AircraftType.EFocker, 160),
		  tank(2900, GroundTargetType.EGrayRocketTankFront, 80), plane(3500, AircraftType.EZero, 100),
		  plane(3800, AircraftType.EMesser, 250), plane(4100, AircraftType.EFocker, 200),
		  tank(4550, GroundTargetType.EAntiAircraftTankFront, 160), tank(4900, GroundTargetType.EGrayTankLeft, 90),
		  plane(5200, AircraftType.EZero, 220), tank(5400, GroundTargetType.EGreenTankFront, 230) },
		{ str(700, SpriteRotation.ERotMesser, FlightPath.EPath3, 4), chopper(1100, 160, 1),
		  str(1500, SpriteRotation.ERotFocke, FlightPath.EPath4Mir, 4), plane(1900, AircraftType.EZero, 120),
		  bomber(2300, SpriteRotation.ERotBomber2, 200), str(2700, SpriteRotation.ERotFockeDesert, FlightPath.EPath5Mir, 4),
		  plane(3100, AircraftType.EMesser, 250), str(3500, SpriteRotation.ERotMesser, FlightPath.EPath6Mir, 4),
		  chopper(3900, 80, 0), str(4300, SpriteRotation.ERotFocke, FlightPath.EPath7Mir, 4) },
	};

	/**
	 * Scroll position after which each level's boss countdown starts.
	 */
	private static final int[] LEVEL_END = { 0, 6400, 6100, 6300, 6100, 6050, 4800, 6400 };

	/**
	 * The members of one plane string as they are spawned, and where its last plane went down.
	 */
	private static class PlaneString
	{
		int planned;
		ArrayList<Enemy> members = new ArrayList<Enemy>();
		boolean escaped;
		float lastX;
		float lastY;
	}

	private GameManager()
	{
		mContext = CCDirector.sharedDirector().getActivity().getApplicationContext();
		defaults = mContext.getSharedPreferences(GameData.PREFS_NAME, 0);

		Difficulty = defaults.getInt("Difficulty", 20);
		BackGroundMusicSound = defaults.getBoolean("BackGroundMusicSound", true);
		FXSound = defaults.getBoolean("FXSound", true);
		BackGroundVol = defaults.getInt("BackGroundVol", 70);
		FXVol = defaults.getInt("FXVol", 80);
		MotionControl = defaults.getBoolean("MotionControl", false);
		InstantBonus = defaults.getBoolean("InstantBonus", false);
		CalX = defaults.getInt("CalX", 0);
		CalY = defaults.getInt("CalY", 0);
		DifficultyWeighted = Weigh(Difficulty);

		LevelFinished = defaults.getInt("LevelFinished", 0);
		TotalXP = defaults.getInt("TotalXP", 0);
		XPSpeed = defaults.getInt("XPSpeed", 0);
		XPArmor = defaults.getInt("XPArmor", 0);
		XPBullitStrength = defaults.getInt("XPBullitStrength", 0);
		XPBonusTime = defaults.getInt("XPBonusTime", 0);
		TotalLevelsPlayed = defaults.getInt("TotalLevelsPlayed", 0);
		LevelsPlayedSinceLastReviewDenied = defaults.getInt("LevelsPlayedSinceLastReviewDenied", 0);

		lockpickerboughed = defaults.getBoolean("lpb", false);
		xp20boughed = defaults.getBoolean("xp20boughed", false);
		xp40boughed = defaults.getBoolean("xp40boughed", false);
		morewingsboughed = defaults.getBoolean("morewingsboughed", false);
		lazyachieverboughed = defaults.getBoolean("lazyachieverboughed", false);
		morediscountboughed = defaults.getBoolean("morediscountboughed", false);
		megadiscountboughed = defaults.getBoolean("megadiscountboughed", false);

		ScoreTotal = defaults.getLong("ScoreTotal", 0);
		for (int i = 1; i < mBoardBest.length; i++)
		{
			mBoardBest[i] = defaults.getLong("HighScoreLevel" + i, 0);
		}

		UserAchievement = new AchievementTracker();
		UserAchievement.load(defaults);
		UserAchievement.loadRanks();

		mAvailableBonus = BonusType.EBonusNone;
		PlaneType = PlaneModel.Plane1;
		Level = 1;
		Lives = 2;
		KillTime = -1;
		TickTillEndBoss = -1;
		shootEnemyFactor = 1.0f;
	}

	/**
	 * Creates the instance on first call. Instance() returns null until this has run.
	 */
	public synchronized static GameManager sharedDirector() {
		if (_instance == null) {
			_instance = new GameManager();
		}
		return _instance;
	}

	public synchronized static GameManager Instance() {
		return _instance;
	}

	/**
	 * OptionsLayer's weighting: above 77 the difficulty grows quadratically.
	 */
	private static int Weigh(int d)
	{
		int weighted = d;
		if (d > 77 && d <= 90)
		{
			weighted = (int) (d / 10.0 * (d / 10.0) * 1.3);
		}
		if (d > 90)
		{
			weighted = (int) ((d / 10.0 * (d / 10.0)) * 2.0 - 57);
		}
		return weighted;
	}

	public void SaveUserDefaults()
	{
		SharedPreferences.Editor e = defaults.edit();
		e.putInt("Difficulty", Difficulty);
		e.putBoolean("BackGroundMusicSound", BackGroundMusicSound);
		e.putBoolean("FXSound", FXSound);
		e.putInt("BackGroundVol", BackGroundVol);
		e.putInt("FXVol", FXVol);
		e.putBoolean("MotionControl", MotionControl);
		e.putBoolean("InstantBonus", InstantBonus);
		e.putInt("CalX", CalX);
		e.putInt("CalY", CalY);

		e.putInt("LevelFinished", LevelFinished);
		e.putInt("TotalXP", TotalXP);
		e.putInt("XPSpeed", XPSpeed);
		e.putInt("XPArmor", XPArmor);
		e.putInt("XPBullitStrength", XPBullitStrength);
		e.putInt("XPBonusTime", XPBonusTime);
		e.putInt("TotalLevelsPlayed", TotalLevelsPlayed);
		e.putInt("LevelsPlayedSinceLastReviewDenied", LevelsPlayedSinceLastReviewDenied);

		e.putBoolean("lpb", lockpickerboughed);
		e.putBoolean("xp20boughed", xp20boughed);
		e.putBoolean("xp40boughed", xp40boughed);
		e.putBoolean("morewingsboughed", morewingsboughed);
		e.putBoolean("lazyachieverboughed", lazyachieverboughed);
		e.putBoolean("morediscountboughed", morediscountboughed);
		e.putBoolean("megadiscountboughed", megadiscountboughed);

		e.putLong("ScoreTotal", ScoreTotal);
		for (int i = 1; i < mBoardBest.length; i++)
		{
			e.putLong("HighScoreLevel" + i, mBoardBest[i]);
		}

		UserAchievement.saveRanks(e);
		e.commit();
	}

	/**
	 * A new run from the chosen Level and PlaneType, which the callers set and this keeps.
	 */
	public void InitNewGame()
	{
		Score = 0;
		PreviousLevelScore = 0;
		ExtraPointLivesGiven = 0;
		// Two spare lives plus the bought ones; Role spends a bought one on each death while at
		// least two remain.
		Lives = 2 + Math.max(0, GameData.getInstance().getExtraLifeNumBonus());
		LevelXP = 0;
		GameOver = false;
		GameOverTicks = 0;
		mPlaneStrings.clear();
		mAvailableBonus = BonusType.EBonusNone;
	}

	/**
	 * Resets one level before its GameScene is built. Score, Lives and the played counters run on
	 * across levels and are left alone.
	 */
	public void InitGame()
	{
		ClearAllLists();
		PlayerPtr = null;

		IsLevelFinished = false;
		GameFinishedTicks = 0;
		GameFinishedClicked = false;
		GameOver = false;
		GameOverTicks = 0;
		BossKilled = false;
		KilledTimeAdded = false;
		KillTime = -1;
		TickTillEndBoss = -1;
		MerciHealths = 0;
		shootEnemyFactor = 1.0f;
		mAvailableBonus = BonusType.EBonusNone;

		Enemie1Total = Enemie1Destroyed = 0;
		Enemie2Total = Enemie2Destroyed = 0;
		Enemie3Total = Enemie3Destroyed = 0;
		Enemie4Total = Enemie4Destroyed = 0;
		Enemie5Total = Enemie5Destroyed = 0;
		Enemie6Total = Enemie6Destroyed = 0;
		Enemie7Total = Enemie7Destroyed = 0;
		Enemie8Total = Enemie8Destroyed = 0;
		Enemie9Total = Enemie9Destroyed = 0;

		LevelXP = 0;
		PreviousLevelScore = Score;

		// The script of this level, string members unrolled, in scroll order.
		mScript.clear();
		mPlaneStrings.clear();
		mScriptCursor = 0;
		mBossSpawned = false;
		nrEnemiesLeftLvl5 = 0;
		int stringId = 0;
		for (Spawn s : LEVELS[Level == 7 ? 1 : Level])
		{
			if (s.kind == STRING)
			{
				stringId++;
				PlaneString ps = new PlaneString();
				ps.planned = s.count;
				mPlaneStrings.put(stringId, ps);
				for (int i = 0; i < s.count; i++)
				{
					Spawn member = new Spawn(s.pos + i * 30, STRING, s.x, s.type, s.path, 1);
					member.stringId = stringId;
					mScript.add(member);
				}
			}
			else
			{
				mScript.add(s);
				if (Level == 5 && s.kind == PLANE)
				{
					nrEnemiesLeftLvl5++;
				}
			}
		}
		Collections.sort(mScript, new Comparator<Spawn>() {
			public int compare(Spawn a, Spawn b) {
				return a.pos - b.pos;
			}
		});

		// Fresh emitters: the old ones were cleaned up with the previous scene.
		mSmokeParticle1 = NewSmoke();
		mSmokeParticle2 = NewSmoke();
		mSmokeParticle3 = NewSmoke();
		mSmokeParticle4 = NewSmoke();

		UserAchievement.startLevel(1, Level);
	}

	private ParticleHolder NewSmoke()
	{
		ParticleHolder p = new ParticleHolder();
		p.setVisible(false);
		return p;
	}

	/**
	 * Called once per frame with the scroll distance. Spawns what the level's script holds up to
	 * that point, then counts TickTillEndBoss down to the boss.
	 */
	public void CreateEnemies(int scrollPos)
	{
		if (GameScenePtr == null || IsLevelFinished || BossKilled) return;

		while (mScriptCursor < mScript.size() && mScript.get(mScriptCursor).pos <= scrollPos)
		{
			SpawnStep(mScript.get(mScriptCursor));
			mScriptCursor++;
		}

		if (mBossSpawned == false)
		{
			if (TickTillEndBoss < 0 && scrollPos >= LEVEL_END[Level])
			{
				TickTillEndBoss = BOSS_COUNTDOWN;
			}
			else if (TickTillEndBoss > 0)
			{
				TickTillEndBoss--;
				if (TickTillEndBoss == 0)
				{
					SpawnBoss();
					mBossSpawned = true;
					TickTillEndBoss = -1;
				}
			}
		}
	}

	private void SpawnStep(Spawn s)
	{
		if (s.kind == STRING || s.kind == BOMBER)
		{
			RotatingEnemy e = new RotatingEnemy();
			e.InitRotatingEnemy(s.x, 480, (SpriteRotation) s.type, s.path, s.stringId);
			mEnemyList.add(e);
			PlaneString ps = mPlaneStrings.get(s.stringId);
			if (ps != null)
			{
				ps.members.add(e);
			}
		}
		else if (s.kind == PLANE)
		{
			Enemy e = new Enemy();
			e.InitEnemy(s.x, 520, (AircraftType) s.type);
			if (Level == 7)
			{
				e.SetDoubleHealth();
			}
			mEnemyList.add(e);
		}
		else if (s.kind == CHOPPER)
		{
			HelicopterEnemy h = new HelicopterEnemy();
			h.InitHelicopterEnemy(s.x, 540, SpriteRotation.ERotChopper, s.path, 0, s.count == 1);
			mEnemyList.add(h);
		}
		else if (s.kind == TANK)
		{
			GroundEnemy g = new GroundEnemy();
			g.InitEnemy(s.x, 510, (GroundTargetType) s.type);
			mGroundEnemyList.add(g);
		}
	}

	/**
	 * Level 3's boss is the rotating ace. Level 6 lists its final boss first, so the first boss's
	 * death wakes it.
	 */
	private void SpawnBoss()
	{
		if (Level == 3)
		{
			RotatingEnemy ace = new RotatingEnemy();
			ace.InitRotatingEnemy(320, 480, SpriteRotation.ERotBoss, FlightPath.EPath1, 0);
			mEnemyList.add(ace);
		}
		else if (Level == 6)
		{
			Boss last = new Boss();
			last.InitBoss(6, true);
			mBossList.add(last);
			Boss first = new Boss();
			first.InitBoss(6, false);
			mBossList.add(first);
		}
		else
		{
			Boss boss = new Boss();
			boss.InitBoss(Level, true);
			mBossList.add(boss);
		}
	}

	/**
	 * The point is the killed plane's own position object, so only its values are kept.
	 */
	public void PlaneDestroyed(int stringId, CGPoint pos)
	{
		PlaneString ps = mPlaneStrings.get(stringId);
		if (ps != null)
		{
			ps.lastX = pos.x;
			ps.lastY = pos.y;
		}
	}

	public void PlaneEscaped(int stringId)
	{
		PlaneString ps = mPlaneStrings.get(stringId);
		if (ps != null)
		{
			ps.escaped = true;
		}
	}

	/**
	 * A string is done once all its planes are out; shot down to the last plane, it leaves a
	 * bonus where that plane fell.
	 */
	public void HandlePlaneStrings()
	{
		Iterator<PlaneString> iter = mPlaneStrings.values().iterator();
		while (iter.hasNext())
		{
			PlaneString ps = iter.next();
			if (ps.escaped)
			{
				iter.remove();
				continue;
			}
			if (ps.members.size() < ps.planned) continue;

			boolean allDown = true;
			for (Enemy e : ps.members)
			{
				if (e.mHealth > 0) allDown = false;
			}
			if (allDown == false) continue;

			iter.remove();
			if (GameScenePtr != null)
			{
				Bonus b = new Bonus();
				b.InitBonus(CGPoint.ccp(ps.lastX, ps.lastY), DROPS[mRandom.nextInt(DROPS.length)]);
				AddBonus(b);
				AddText(new TempText(GameScenePtr.GetTopSpriteMgr(), 160, 240, FloatingMessage.EGoodJob, 0, BonusType.EBonusNone, MedalTier.ENone));
				UserAchievement.onSquadron();
			}
		}
	}

	/**
	 * Called at every kill. Drops a random bonus about one kill in twelve; a badly hurt player
	 * gets up to two extra health drops per life.
	 */
	public void CreateBonus(CGPoint pos)
	{
		if (GameScenePtr == null) return;

		BonusType type = null;
		if (PlayerPtr != null && PlayerPtr.mHealth < PlayerPtr.mOriginalHealth / 3 && MerciHealths < 2 && mRandom.nextInt(4) == 0)
		{
			MerciHealths++;
			type = BonusType.EBonusHealth;
		}
		else if (mRandom.nextInt(12) == 0)
		{
			type = DROPS[mRandom.nextInt(DROPS.length)];
		}

		if (type != null)
		{
			Bonus b = new Bonus();
			b.InitBonus(pos, type);
			AddBonus(b);
		}
	}

	public void AddBonus(Bonus b)
	{
		mBonusList.add(b);
	}

	public void AddBullit(Bullit b)
	{
		mBullitList.add(b);
	}

	public void AddEnemyBullit(Bullit b)
	{
		mEnemyBullitList.add(b);
	}

	public void AddExplosion(Explosion e)
	{
		mExplosionList.add(e);
	}

	public void AddText(TempText t)
	{
		mTextList.add(t);
	}

	public void AddCarpetBomb(CarpetBomb c)
	{
		mCarpetBombList.add(c);
	}

	/**
	 * Grants the big-explosion sound at most once per EXPLOSION_SOUND_GAP ms, so a wave of kills
	 * does not use up the sound pool's streams.
	 */
	public boolean RequestExplosion()
	{
		long now = SystemClock.uptimeMillis();
		if (now - mLastExplosionTime < EXPLOSION_SOUND_GAP) return false;
		mLastExplosionTime = now;
		return true;
	}

	/**
	 * True if a player rocket fired from (x, y) would find a target: one above it, straight up or
	 * steeper than the rocket's 6 / 2.5 climb, as Rocket.GetTargetXPos searches.
	 */
	public boolean RocketHasTarget(float x, float y)
	{
		for (Enemy e : mEnemyList)
		{
			if (e.addedToLayer && !e.ToBeDeleted && e.mHealth > 0 && !e.IsDummy() && InRocketReach(x, y, e.getPosition())) return true;
		}
		for (GroundEnemy g : mGroundEnemyList)
		{
			if (g.addedToLayer && !g.ToBeDeleted && g.mHealth > 0 && g.CanBeHitByRocket() && InRocketReach(x, y, g.getPosition())) return true;
		}
		for (Boss boss : mBossList)
		{
			if (boss.addedToLayer == false) continue;
			for (BossItem item : boss.BossItemList)
			{
				if (item.Health > 0 && item.InitItemDone && item.IsRocketTarget() && InRocketReach(x, y, item.getPosition())) return true;
			}
		}
		return false;
	}

	private boolean InRocketReach(float x, float y, CGPoint t)
	{
		if (t.y <= y || t.y >= 480) return false;
		if (t.x == x) return true;
		return Math.abs((t.y - y) / (t.x - x)) > 6.0f / 2.5f;
	}

	public void SetAvailableBonus(BonusType t)
	{
		mAvailableBonus = t;
	}

	public BonusType GetAvailableBonus()
	{
		return mAvailableBonus;
	}

	/**
	 * Starts a bonus on the player; a bomb rises from the plane. EBonusNone starts nothing.
	 */
	public void SetCurrentBonus(BonusType t)
	{
		if (PlayerPtr == null || t == null) return;

		switch (t)
		{
		case EBonusWingman:
			PlayerPtr.InitWingManBonus();
			break;
		case EBonusShield:
			PlayerPtr.InitShieldBonus();
			break;
		case EBonusMiniGun:
			PlayerPtr.InitMiniGunBonus();
			break;
		case EBonusCarpetBomb:
			PlayerPtr.InitCarpetBombBonus();
			break;
		case EBonusInvulnarable:
			PlayerPtr.InitInvulnarabilityBonus();
			break;
		case EBonusBomb:
			mBombList.add(new MegaBomb(PlayerPtr.getPosition().x, PlayerPtr.getPosition().y + 20));
			break;
		default:
			break;
		}
	}

	/**
	 * XP to spend: earned XP plus the bought packs, the store's 20 XP included.
	 */
	public int GetTotalPlusBoughedXP()
	{
		int total = TotalXP;
		if (xp20boughed || GameData.getInstance().getEBonus20XpBonus()) total += 20;
		if (xp40boughed) total += 40;
		return total;
	}

	public void FinishLevel()
	{
		IsLevelFinished = true;
	}

	/**
	 * Runs while GameScene walks the enemy, ground, bullet and boss lists, so it only flags: the
	 * living enemies explode and go, their shots vanish. Wiped enemies are not counted as kills.
	 */
	public void RemoveAllEnemiesWhenBossKilled()
	{
		for (Enemy e : mEnemyList)
		{
			// The dying boss has no health left and keeps its countdown to FinishLevel.
			if (e.mHealth > 0 && !e.ToBeDeleted)
			{
				if (e.addedToLayer)
				{
					AddExplosion(new Explosion(e.getPosition().x, e.getPosition().y, ExplosionSize.EBig, 0));
				}
				e.mHealth = 0;
				e.ToBeDeleted = true;
				e.setVisible(false);
			}
		}
		for (GroundEnemy g : mGroundEnemyList)
		{
			if (g.mHealth > 0 && !g.ToBeDeleted)
			{
				if (g.addedToLayer)
				{
					AddExplosion(new Explosion(g.getPosition().x, g.getPosition().y, ExplosionSize.EBig, 0));
				}
				g.mHealth = 0;
				g.ToBeDeleted = true;
				g.setVisible(false);
				if (g.mRotating != null) g.mRotating.setVisible(false);
				if (g.mDestroyed != null) g.mDestroyed.setVisible(true);
			}
		}
		for (Bullit b : mEnemyBullitList)
		{
			b.ToBeDeleted = true;
		}
		mPlaneStrings.clear();
	}

	/**
	 * Restarts KillTime at 0 and ticks it on the running GameScene; a second start replaces the
	 * first timer.
	 */
	public void StartVictoryRushTimer()
	{
		if (GameScenePtr == null) return;
		if (mTimerTarget != null)
		{
			mTimerTarget.unschedule("tickVictoryTime");
		}
		KillTime = 0;
		GameScenePtr.schedule("tickVictoryTime", VICTORY_INTERVAL);
		mTimerTarget = GameScenePtr;
	}

	/**
	 * Stops the timer and keeps KillTime for the boss-kill report.
	 */
	public void UnscheduleVictoryRushTimer()
	{
		if (mTimerTarget != null)
		{
			mTimerTarget.unschedule("tickVictoryTime");
			mTimerTarget = null;
		}
	}

	public void ClearAllLists()
	{
		mEnemyList.clear();
		mGroundEnemyList.clear();
		mBossList.clear();
		mBullitList.clear();
		mEnemyBullitList.clear();
		mBonusList.clear();
		mTextList.clear();
		mExplosionList.clear();
		mCarpetBombList.clear();
		mBombList.clear();
	}

	/**
	 * Runs at the end of GameScene.cleanup, after GameScenePtr was cleared. GameScene does not
	 * call super.cleanup, so the victory timer is stopped here.
	 */
	public void CleanUpGameScene()
	{
		UnscheduleVictoryRushTimer();
		PlayerPtr = null;
		mSmokeParticle1 = null;
		mSmokeParticle2 = null;
		mSmokeParticle3 = null;
		mSmokeParticle4 = null;
		ClearAllLists();
	}

	/**
	 * Hands out a hidden smoke emitter and shows it; the taker hides it again to give it back.
	 * Null when all four are in use.
	 */
	public ParticleHolder getFreeSmokeParticle()
	{
		ParticleHolder[] pool = { mSmokeParticle1, mSmokeParticle2, mSmokeParticle3, mSmokeParticle4 };
		for (ParticleHolder p : pool)
		{
			if (p != null && p.getVisible() == false)
			{
				p.setVisible(true);
				return p;
			}
		}
		return null;
	}

	/**
	 * There is no leaderboard service: the boards are kept here and saved by SaveUserDefaults.
	 * Returns true when the score is a new best for its board.
	 */
	public boolean SendOpenFeintHighScore(long score, int board)
	{
		if (board < 0 || board >= mBoardBest.length) return false;
		long best = (board == 0) ? ScoreTotal : mBoardBest[board];
		if (score <= best) return false;
		if (board == 0)
		{
			ScoreTotal = score;
		}
		else
		{
			mBoardBest[board] = score;
		}
		return true;
	}

	/**
	 * No achievement service either: the medals are written to the defaults.
	 */
	public void Sync_OpenFeint_Achievements()
	{
		UserAchievement.commitRanks();
	}

}
