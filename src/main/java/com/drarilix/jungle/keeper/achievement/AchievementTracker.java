/*
 * Tracks nine medal categories, each ranked none, bronze, silver or gold, from game events: kills,
 * squadrons, kamikazes, tanks, streak hits, victories, finished levels and per-turn updates. Each
 * event method updates a counter, raises the category's rank past any threshold now met, sometimes
 * adds to GameManager's LevelXP, and queues a floating message through GameManager. Ranks and four
 * lifetime totals are stored in SharedPreferences under fixed keys. Per-round streaks and the
 * per-level reached and shown flags live only in memory. The expected order is load, then
 * loadRanks, then startLevel for each level, the event methods and updateTurnAchievements during
 * play, and saveRanks or commitRanks to persist.
 */
package com.drarilix.jungle.keeper.achievement;

import android.content.SharedPreferences;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.model.GameManager;

/**
 * State sits in package-private fields with three layers per category: the current rank, a reached
 * flag set when a tier is newly gained, and a shown flag set once that tier's message has been
 * queued.
 */
public class AchievementTracker
{
	/**
	 * The level that onFinisher must be told about before it awards anything. It is set by
	 * startLevel and GameCompleted, and set to 50 by load.
	 */
	int levelNumber;
	/**
	 * True after load or after startLevel with mode 1. While it is false, onFinisher awards no
	 * tier.
	 */
	boolean levelMode;
	
	/**
	 * Inside the event methods a rank only ever moves up, one tier check at a time. Only
	 * resetRanks, loadRanks, awardMedal and unlockAll assign a rank directly.
	 */
	MedalTier finishRank;
	MedalTier killingRank;
	MedalTier squadronRank;
	MedalTier untouchableRank;
	MedalTier kamikazeRank;
	MedalTier victoryRank;
	MedalTier streakRank;
	MedalTier tankRank;
	MedalTier puristRank;
	
	/**
	 * Gives the tiers an order so ranks can be compared with < and >=. Every tier other than
	 * bronze, silver and gold gives 0, including ENone and a null rank, because the chain only
	 * tests for equality.
	 */
	private int rankToValue(MedalTier rank)
	{
		return (rank == MedalTier.EBronze ? 1 : (rank == MedalTier.ESilver ? 2 : (rank == MedalTier.EGold ? 3 : 0)));
	}
	
	/**
	 * Inverse of rankToValue, used when reading stored ranks. For example 2 gives ESilver, while 0
	 * or any number outside 1..3 gives ENone.
	 */
	private MedalTier valueToRank(int rank)
	{
		return (rank == 1 ? MedalTier.EBronze : (rank == 2 ? MedalTier.ESilver : (rank == 3 ? MedalTier.EGold : MedalTier.ENone)));
	}
	
	//Counters
	int totalKillingMachine;
	/**
	 * totalKillingMachine, totalSquadron, totalKamikaze and totalTanks are lifetime totals that
	 * are saved and loaded. The streak fields below last only one round and are zeroed by
	 * resetRoundCounters.
	 */
	int totalSquadron;
	/**
	 * Counts consecutive turn updates that did not reset it. untouchableBestStreak keeps the
	 * highest value reached this round, and the untouchable tiers are judged against that best.
	 */
	int untouchableStreak;
	int untouchableBestStreak;
	/**
	 * Set only by setUntouched and cleared only by resetRoundCounters. updateTurnAchievements
	 * reads it without clearing it, so one value carries over every later turn until it is
	 * changed.
	 */
	boolean untouchedThisTurn;
	/**
	 * Highest currentStreak this round. resetStreak leaves it alone, so a broken streak keeps its
	 * best.
	 */
	int bestStreak;
	int currentStreak;
	int totalKamikaze;
	int totalTanks;
	/**
	 * Highest puristStreak this round. The purist tiers are judged against this value, not the
	 * running streak.
	 */
	int bestPuristStreak;
	int puristStreak;
	
	//Config
	int finisherBronzeLevel;
	/**
	 * onFinisher compares the finished level with these two levels using strict greater-than.
	 * Level 30 itself gets no silver, and level 31 does.
	 */
	int finisherSilverLevel;
	int finisherGoldLevel;
	
	//	Killing Machine
	//		Total of 500 kills (Bronze)
	//		Total of 1500 kills (Silver)
	//		Total of 2500 kills (Gold)
	int killingBronzeCount;
	/**
	 * Compared with the lifetime kill total using >=. With the values set by load, the 500th kill
	 * gives bronze.
	 */
	int killingSilverCount;
	int killingGoldCount;
	
	//	Squadron
	//		Total of 100 squadrons (Bronze)
	//		Total of 200 squadrons (Silver)
	//		Total of 400 squadrons (Gold)
	int squadronBronzeCount;
	/**
	 * Compared with the lifetime squadron total using >=, in the same way as the kill thresholds.
	 */
	int squadronSilverCount;
	int squadronGoldCount;
	
	//	Untouchable
	//		Best run of untouched turns of at least 1 (Bronze)
	//		Best run of untouched turns of at least 2 (Silver)
	//		Best run of untouched turns of at least 3 (Gold)
	int untouchableBronzeCount;
	/**
	 * Compared with untouchableBestStreak. Three turn updates in a row that grow the streak reach
	 * gold within one round.
	 */
	int untouchableSilverCount;
	int untouchableGoldCount;
	
	//	Kamikaze
	//		Total of 100 kamikazes (Bronze)
	//		Total of 250 kamikazes (Silver)
	//		Total of 450 kamikazes (Gold)
	int kamikazeBronzeCount;
	/**
	 * Compared with the lifetime kamikaze total using >=.
	 */
	int kamikazeSilverCount;
	int kamikazeGoldCount;
	
	//	Victory
	//		Win with less than 120 turns (Bronze)
	//		Win with less than 60 turns (Silver)
	//		Win with less than 30 turns (Gold)
	int victoryBronzeLimit;
	/**
	 * A win counts only if its turn count is strictly below the limit. A win in exactly 30 turns
	 * gets silver, not gold.
	 */
	int victorySilverLimit;
	int victoryGoldLimit;
	
	//	Streak
	//		Best streak of at least 50 (Bronze)
	//		Best streak of at least 80 (Silver)
	//		Best streak of at least 110 (Gold)
	int streakBronzeCount;
	/**
	 * Compared with bestStreak, which resets every round, so a streak of 110 must be built within
	 * one round for gold.
	 */
	int streakSilverCount;
	int streakGoldCount;
	
	//	Tank Buster
	//		Total of 100 tanks (Bronze)
	//		Total of 250 tanks (Silver)
	//		Total of 400 tanks (Gold)
	int tankBronzeCount;
	/**
	 * Compared with the lifetime tank total using >=.
	 */
	int tankSilverCount;
	int tankGoldCount;
	
	//	Purist
	//		Best purist streak of at least 1 (Bronze)
	//		Best purist streak of at least 2 (Silver)
	//		Best purist streak of at least 3 (Gold)
	int puristBronzeCount;
	/**
	 * Compared with bestPuristStreak, so three tracked turn updates in a row within one round
	 * reach gold.
	 */
	int puristSilverCount;
	int puristGoldCount;
	
	//Rank flags
	boolean finisherBronzeReached;
	/**
	 * A flag is set when its tier is newly gained since the last clearFlags. hasNewFlags reads
	 * these flags, and the message chains use them to pick what to show.
	 */
	boolean finisherSilverReached;
	boolean finisherGoldReached;
	boolean killingBronzeReached;
	boolean killingSilverReached;
	boolean killingGoldReached;
	boolean squadronBronzeReached;
	boolean squadronSilverReached;
	boolean squadronGoldReached;
	boolean untouchableBronzeReached;
	boolean untouchableSilverReached;
	boolean untouchableGoldReached;
	boolean kamikazeBronzeReached;
	boolean kamikazeSilverReached;
	boolean kamikazeGoldReached;
	boolean victoryBronzeReached;
	boolean victorySilverReached;
	boolean victoryGoldReached;
	boolean streakBronzeReached;
	boolean streakSilverReached;
	boolean streakGoldReached;
	boolean tankBronzeReached;
	boolean tankSilverReached;
	boolean tankGoldReached;
	boolean puristBronzeReached;
	boolean puristSilverReached;
	boolean puristGoldReached;
	
	//Flags for unlocks we've shown already this level
	boolean finisherBronzeShown;
	/**
	 * Each flag stops its tier's message from being queued twice between calls to clearFlags.
	 */
	boolean finisherSilverShown;
	boolean finisherGoldShown;
	boolean killingGoldShown;
	boolean killingSilverShown;
	boolean killingBronzeShown;
	boolean squadronBronzeShown;
	boolean squadronSilverShown;
	boolean squadronGoldShown;
	boolean untouchableBronzeShown;
	boolean untouchableSilverShown;
	boolean untouchableGoldShown;
	boolean kamikazeBronzeShown;
	boolean kamikazeSilverShown;
	boolean kamikazeGoldShown;
	boolean victoryBronzeShown;
	boolean victorySilverShown;
	boolean victoryGoldShown;
	boolean streakBronzeShown;
	boolean streakSilverShown;
	boolean streakGoldShown;
	boolean tankBronzeShown;
	boolean tankSilverShown;
	boolean tankGoldShown;
	boolean puristBronzeShown;
	boolean puristSilverShown;
	boolean puristGoldShown;
	
	/**
	 * While true, updateTurnAchievements grows the purist streak; while false, each update zeroes
	 * it. resetRoundCounters sets it back to true.
	 */
	boolean trackingEnabled;
	
	/**
	 * Zeroes only the per-round streaks and re-enables purist tracking. Lifetime totals, ranks and
	 * flags are left as they are.
	 */
	public void resetRoundCounters()
	{
		untouchableStreak = 0;
		untouchableBestStreak = 0;
		untouchedThisTurn = false;
		currentStreak = 0;
		bestStreak = 0;
		puristStreak = 0;
		bestPuristStreak = 0;
		trackingEnabled = true;
	}
	
	/**
	 * Null until load stores it. loadRanks and commitRanks dereference it, so both need load to
	 * have run first.
	 */
	SharedPreferences prefs;
	/**
	 * Stores the preferences but reads nothing from them. resetRanks leaves every rank at ENone
	 * until loadRanks runs afterwards. Until this runs every threshold is 0, so a first onKill
	 * would climb straight to gold.
	 */
	public void load(SharedPreferences p)
	{
		prefs = p;
		resetRanks();
		clearFlags();
		resetRoundCounters();
		
		// These defaults let onFinisher and GameCompleted work even if startLevel has not been
		// called yet.
		levelNumber = 50;
		levelMode = true;
		
		finisherBronzeLevel = 100;
		finisherSilverLevel = 30;
		finisherGoldLevel = 75;
		
		killingBronzeCount = 500;
		killingSilverCount = 1500;
		killingGoldCount = 2500;
		
		squadronBronzeCount = 100;
		squadronSilverCount = 200;
		squadronGoldCount = 400;
		
		untouchableBronzeCount = 1;
		untouchableSilverCount = 2;
		untouchableGoldCount = 3;
		
		kamikazeBronzeCount = 100;
		kamikazeSilverCount = 250;
		kamikazeGoldCount = 450;
		
		victoryBronzeLimit = 120;
		victorySilverLimit = 60;
		victoryGoldLimit = 30;
		
		streakBronzeCount = 50;
		streakSilverCount = 80;
		streakGoldCount = 110;
		
		tankBronzeCount = 100;
		tankSilverCount = 250;
		tankGoldCount = 400;
		
		puristBronzeCount = 1;
		puristSilverCount = 2;
		puristGoldCount = 3;
	}
	
	public void loadRanks()
	{
		// A missing key reads as 0, which valueToRank turns into ENone, so a fresh install starts
		// with no medals and zero totals.
		finishRank = valueToRank(prefs.getInt("AchieveFinish", 0));
		killingRank = valueToRank(prefs.getInt("AchieveKilling", 0));
		squadronRank = valueToRank(prefs.getInt("AchieveSquadron", 0));
		untouchableRank = valueToRank(prefs.getInt("AchieveUntouchable", 0));
		kamikazeRank = valueToRank(prefs.getInt("AchieveKamikaze", 0));
		victoryRank = valueToRank(prefs.getInt("AchieveVictory", 0));
		streakRank = valueToRank(prefs.getInt("AchieveStreak", 0));
		tankRank = valueToRank(prefs.getInt("AchieveTank", 0));
		puristRank = valueToRank(prefs.getInt("AchievePurist", 0));
		
		totalKillingMachine = prefs.getInt("TotalKillingMachine", 0);
		totalSquadron = prefs.getInt("TotalSquadron", 0);
		totalKamikaze = prefs.getInt("TotalKamikaze", 0);
		totalTanks = prefs.getInt("TotalTanks", 0);
	}
	
	/**
	 * Writes the same keys as commitRanks into the caller's editor but neither applies nor commits
	 * them. The caller must commit, which lets these values be saved together with the caller's
	 * other writes.
	 */
	public void saveRanks(SharedPreferences.Editor e)
	{
		e.putInt("AchieveFinish", rankToValue(finishRank));
		e.putInt("AchieveKilling", rankToValue(killingRank));
		e.putInt("AchieveSquadron", rankToValue(squadronRank));
		e.putInt("AchieveUntouchable", rankToValue(untouchableRank));
		e.putInt("AchieveKamikaze", rankToValue(kamikazeRank));
		e.putInt("AchieveVictory", rankToValue(victoryRank));
		e.putInt("AchieveStreak", rankToValue(streakRank));
		e.putInt("AchieveTank", rankToValue(tankRank));
		e.putInt("AchievePurist", rankToValue(puristRank));
		
		e.putInt("TotalKillingMachine", totalKillingMachine);
		e.putInt("TotalSquadron", totalSquadron);
		e.putInt("TotalKamikaze", totalKamikaze);
		e.putInt("TotalTanks", totalTanks);
		
		// Taken from the GameManager singleton at save time. This class never reads the value
		// back.
		e.putInt("TotalLevelsPlayed", GameManager.sharedDirector().TotalLevelsPlayed);
	}
	
	/**
	 * Uses its own editor and finishes with SharedPreferences.Editor.commit, which writes
	 * synchronously on the calling thread. This makes it suited to a moment when the ranks must be
	 * on disk before continuing.
	 */
	public void commitRanks()
	{
		SharedPreferences.Editor e = prefs.edit();
		
		e.putInt("AchieveFinish", rankToValue(finishRank));
		e.putInt("AchieveKilling", rankToValue(killingRank));
		e.putInt("AchieveSquadron", rankToValue(squadronRank));
		e.putInt("AchieveUntouchable", rankToValue(untouchableRank));
		e.putInt("AchieveKamikaze", rankToValue(kamikazeRank));
		e.putInt("AchieveVictory", rankToValue(victoryRank));
		e.putInt("AchieveStreak", rankToValue(streakRank));
		e.putInt("AchieveTank", rankToValue(tankRank));
		e.putInt("AchievePurist", rankToValue(puristRank));		
		
		e.putInt("TotalKillingMachine", totalKillingMachine);
		e.putInt("TotalSquadron", totalSquadron);
		e.putInt("TotalKamikaze", totalKamikaze);
		e.putInt("TotalTanks", totalTanks);
		
		e.putInt("TotalLevelsPlayed", GameManager.sharedDirector().TotalLevelsPlayed);
		
		e.commit();
	}
	
	/**
	 * Clears both flag layers but not the ranks. A tier already held is therefore skipped by the
	 * event methods' rank checks and cannot be reached again in a later level.
	 */
	public void clearFlags()
	{
		finisherBronzeReached = false;
		finisherSilverReached = false;
		finisherGoldReached = false;
		killingBronzeReached = false;
		killingSilverReached = false;
		killingGoldReached = false;
		squadronBronzeReached = false;
		squadronSilverReached = false;
		squadronGoldReached = false;
		untouchableBronzeReached = false;
		untouchableSilverReached = false;
		untouchableGoldReached = false;
		kamikazeBronzeReached = false;
		kamikazeSilverReached = false;
		kamikazeGoldReached = false;
		victoryBronzeReached = false;
		victorySilverReached = false;
		victoryGoldReached = false;
		streakBronzeReached = false;
		streakSilverReached = false;
		streakGoldReached = false;
		tankBronzeReached = false;
		tankSilverReached = false;
		tankGoldReached = false;
		puristBronzeReached = false;
		puristSilverReached = false;
		puristGoldReached = false;
		
		finisherBronzeShown = false;
		finisherSilverShown = false;
		finisherGoldShown = false;
		killingGoldShown = false;
		killingSilverShown = false;
		killingBronzeShown = false;
		squadronBronzeShown = false;
		squadronSilverShown = false;
		squadronGoldShown = false;
		untouchableBronzeShown = false;
		untouchableSilverShown = false;
		untouchableGoldShown = false;
		kamikazeBronzeShown = false;
		kamikazeSilverShown = false;
		kamikazeGoldShown = false;
		victoryBronzeShown = false;
		victorySilverShown = false;
		victoryGoldShown = false;
		streakBronzeShown = false;
		streakSilverShown = false;
		streakGoldShown = false;
		tankBronzeShown = false;
		tankSilverShown = false;
		tankGoldShown = false;
		puristBronzeShown = false;
		puristSilverShown = false;
		puristGoldShown = false;
	}
	
	/**
	 * Affects only the in-memory values. Stored data changes only once saveRanks or commitRanks
	 * runs after this.
	 */
	public void resetRanks()
	{
		finishRank = MedalTier.ENone;
		killingRank = MedalTier.ENone;
		squadronRank = MedalTier.ENone;
		untouchableRank = MedalTier.ENone;
		kamikazeRank = MedalTier.ENone;
		victoryRank = MedalTier.ENone;
		streakRank = MedalTier.ENone;
		tankRank = MedalTier.ENone;
		puristRank = MedalTier.ENone;
		
		totalKillingMachine = 0;
		totalSquadron = 0;
		totalKamikaze = 0;
		totalTanks = 0;
	}
	
	/**
	 * Compares the numeric values. With ENone it always returns true. With EGold it is true only
	 * when all nine categories are gold, so eight golds and one silver give false.
	 */
	public boolean allRanksAtLeast(MedalTier rank)
	{
		return
			rankToValue(finishRank) >= rankToValue(rank) &&
			rankToValue(killingRank) >= rankToValue(rank) &&
			rankToValue(squadronRank) >= rankToValue(rank) &&
			rankToValue(untouchableRank) >= rankToValue(rank) &&
			rankToValue(kamikazeRank) >= rankToValue(rank) &&
			rankToValue(victoryRank) >= rankToValue(rank) &&
			rankToValue(streakRank) >= rankToValue(rank) &&
			rankToValue(tankRank) >= rankToValue(rank) &&
			rankToValue(puristRank) >= rankToValue(rank);
	}
	
	/**
	 * Called at the start of each level so that every category can queue its message again and the
	 * round streaks start from zero.
	 */
	public void startLevel(int modeIn, int level)
	{
		clearFlags();
		resetRoundCounters();
		
		levelNumber = level;
		
		// Any mode other than 1, such as 0 or 2, turns off the finisher medal for this level.
		if (modeIn == 1)
			levelMode = true;
		else
			levelMode = false;
	}
	
	/**
	 * True if any tier was gained since the last clearFlags, whether or not its message has been
	 * shown yet.
	 */
	public boolean hasNewFlags()
	{
		return
			finisherBronzeReached ||
			finisherSilverReached ||
			finisherGoldReached ||
			killingBronzeReached ||
			killingSilverReached ||
			killingGoldReached ||
			squadronBronzeReached ||
			squadronSilverReached ||
			squadronGoldReached ||
			untouchableBronzeReached ||
			untouchableSilverReached ||
			untouchableGoldReached ||
			kamikazeBronzeReached ||
			kamikazeSilverReached ||
			kamikazeGoldReached ||
			victoryBronzeReached ||
			victorySilverReached ||
			victoryGoldReached ||
			streakBronzeReached ||
			streakSilverReached ||
			streakGoldReached ||
			tankBronzeReached ||
			tankSilverReached ||
			tankGoldReached ||
			puristBronzeReached ||
			puristSilverReached ||
			puristGoldReached;
	}
	
	/**
	 * Counts one kill. It returns the highest tier gained by this call, or ENone when the rank did
	 * not change.
	 */
	public MedalTier onKill()
	{
		++totalKillingMachine;
		
		MedalTier higher = MedalTier.ENone;

		// The tiers are checked in ascending order, and each check reads the rank set by the one
		// before. If the total is already 1600 while the rank is ENone, one call sets bronze and
		// then silver and returns ESilver.
		if (totalKillingMachine >= killingBronzeCount && rankToValue(killingRank) < rankToValue(MedalTier.EBronze))
		{
			killingBronzeReached = true;
			killingRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (totalKillingMachine >= killingSilverCount && rankToValue(killingRank) < rankToValue(MedalTier.ESilver))
		{
			killingSilverReached = true;
			killingRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
		}
		
		if (totalKillingMachine >= killingGoldCount && rankToValue(killingRank) < rankToValue(MedalTier.EGold))
		{
			// The LevelXP bonus is added only on the call that first reaches gold, since the rank
			// check blocks it afterwards.
			killingGoldReached = true;
			killingRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}	
		
		// Only the highest tier that is reached but not yet shown gets a message in a call. A
		// lower tier gained in the same call keeps its shown flag false, so its message appears on
		// a later call.
		if (killingGoldReached && !killingGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKilling, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			killingGoldShown = true;
		}
		else if (killingSilverReached && !killingSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKilling, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			killingSilverShown = true;
		}
		else if (killingBronzeReached && !killingBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKilling, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			killingBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Follows the same pattern as onKill, driven by the lifetime squadron total.
	 */
	public MedalTier onSquadron()
	{
		++totalSquadron;
		
		MedalTier higher = MedalTier.ENone;

		if (totalSquadron >= squadronBronzeCount && rankToValue(squadronRank) < rankToValue(MedalTier.EBronze))
		{
			squadronBronzeReached = true;
			squadronRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (totalSquadron >= squadronSilverCount && rankToValue(squadronRank) < rankToValue(MedalTier.ESilver))
		{
			squadronSilverReached = true;
			squadronRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
		}
		
		if (totalSquadron >= squadronGoldCount && rankToValue(squadronRank) < rankToValue(MedalTier.EGold))
		{
			squadronGoldReached = true;
			squadronRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (squadronGoldReached && !squadronGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefSquadron, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			squadronGoldShown = true;
		}
		else if (squadronSilverReached && !squadronSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefSquadron, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			squadronSilverShown = true;
		}
		else if (squadronBronzeReached && !squadronBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefSquadron, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			squadronBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Follows the same pattern as onKill, driven by the lifetime kamikaze total.
	 */
	public MedalTier onKamikaze()
	{
		++totalKamikaze;
		
		MedalTier higher = MedalTier.ENone;

		if (totalKamikaze >= kamikazeBronzeCount && rankToValue(kamikazeRank) < rankToValue(MedalTier.EBronze))
		{
			kamikazeBronzeReached = true;
			kamikazeRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (totalKamikaze >= kamikazeSilverCount && rankToValue(kamikazeRank) < rankToValue(MedalTier.ESilver))
		{
			kamikazeSilverReached = true;
			kamikazeRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
		}
		
		if (totalKamikaze >= kamikazeGoldCount && rankToValue(kamikazeRank) < rankToValue(MedalTier.EGold))
		{
			kamikazeGoldReached = true;
			kamikazeRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (kamikazeGoldReached && !kamikazeGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKamikaze, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			kamikazeGoldShown = true;
		}
		else if (kamikazeSilverReached && !kamikazeSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKamikaze, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			kamikazeSilverShown = true;
		}
		else if (kamikazeBronzeReached && !kamikazeBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefKamikaze, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			kamikazeBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Keeps no counter; it judges only this win's turn count. A win in 45 turns, with no prior
	 * rank, gets bronze (45 < 120) and silver (45 < 60) but not gold, and returns ESilver.
	 */
	public MedalTier onVictory(int turnCount)
	{
		MedalTier higher = MedalTier.ENone;

		if (turnCount < victoryBronzeLimit && rankToValue(victoryRank) < rankToValue(MedalTier.EBronze))
		{
			victoryBronzeReached = true;
			victoryRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (turnCount < victorySilverLimit && rankToValue(victoryRank) < rankToValue(MedalTier.ESilver))
		{
			victorySilverReached = true;
			victoryRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
		}
		
		if (turnCount < victoryGoldLimit && rankToValue(victoryRank) < rankToValue(MedalTier.EGold))
		{
			victoryGoldReached = true;
			victoryRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (victoryGoldReached && !victoryGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefVictory, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			victoryGoldShown = true;
		}
		else if (victorySilverReached && !victorySilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefVictory, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			victorySilverShown = true;
		}
		else if (victoryBronzeReached && !victoryBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefVictory, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			victoryBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Adds one to the running streak. Tiers are judged on the round's best streak, and any pending
	 * message for this category is queued.
	 */
	public MedalTier onStreak()
	{
		MedalTier higher = MedalTier.ENone;
		
		++currentStreak;
		
		// Tiers are only checked when a new best is set. After resetStreak, climbing back up to
		// the old best awards nothing until that best is exceeded.
		if (currentStreak > bestStreak)
		{
			bestStreak = currentStreak;
			
			if (bestStreak >= streakBronzeCount && rankToValue(streakRank) < rankToValue(MedalTier.EBronze))
			{
				streakBronzeReached = true;
				streakRank = MedalTier.EBronze;
				higher = MedalTier.EBronze;
			}
			
			if (bestStreak >= streakSilverCount && rankToValue(streakRank) < rankToValue(MedalTier.ESilver))
			{
				streakSilverReached = true;
				streakRank = MedalTier.ESilver;
				higher = MedalTier.ESilver;
			}
			
			if (bestStreak >= streakGoldCount && rankToValue(streakRank) < rankToValue(MedalTier.EGold))
			{
				streakGoldReached = true;
				streakRank = MedalTier.EGold;
				higher = MedalTier.EGold;
				//Gold gives bonus XP
				++(GameManager.sharedDirector().LevelXP);
			}
		}
		
		// This chain runs on every call, even without a new best, so a message left pending by the
		// one-message-per-call rule still shows later.
		if (streakGoldReached && !streakGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefStreak, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			streakGoldShown = true;
		}
		else if (streakSilverReached && !streakSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefStreak, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			streakSilverShown = true;
		}
		else if (streakBronzeReached && !streakBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefStreak, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			streakBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Only the running streak is cleared. bestStreak and the rank stay, so the best of the round
	 * still counts.
	 */
	public void resetStreak()
	{
		currentStreak = 0;
	}
	
	/**
	 * Follows the same pattern as onKill, driven by the lifetime tank total.
	 */
	public MedalTier onTank()
	{
		++totalTanks;
		
		MedalTier higher = MedalTier.ENone;

		if (totalTanks >= tankBronzeCount && rankToValue(tankRank) < rankToValue(MedalTier.EBronze))
		{
			tankBronzeReached = true;
			tankRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (totalTanks >= tankSilverCount && rankToValue(tankRank) < rankToValue(MedalTier.ESilver))
		{
			tankSilverReached = true;
			tankRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
		}
		
		if (totalTanks >= tankGoldCount && rankToValue(tankRank) < rankToValue(MedalTier.EGold))
		{
			tankGoldReached = true;
			tankRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (tankGoldReached && !tankGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefTankBuster, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			tankGoldShown = true;
		}
		else if (tankSilverReached && !tankSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefTankBuster, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			tankSilverShown = true;
		}
		else if (tankBronzeReached && !tankBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefTankBuster, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			tankBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Awards the finisher medal for finishing the level held in levelNumber while levelMode is on.
	 * Bronze needs only that match, while silver and gold also need a high enough level number.
	 */
	public MedalTier onFinisher(int levelNumberIn)
	{
		MedalTier higher = MedalTier.ENone;

		// A different level number, or levelMode being false, skips every tier check, but the
		// message chain below still runs.
		if (levelMode && levelNumberIn == levelNumber)
		{
			if (rankToValue(finishRank) < rankToValue(MedalTier.EBronze))
			{
				finisherBronzeReached = true;
				finishRank = MedalTier.EBronze;
				higher = MedalTier.EBronze;
			}
			
			// levelNumber equals levelNumberIn here. With the load default of 50, one call gives
			// bronze, then silver (50 > 30) but not gold (50 is not above 75), adds one LevelXP
			// and returns ESilver.
			if (levelNumber > finisherSilverLevel && rankToValue(finishRank) < rankToValue(MedalTier.ESilver))
			{
				finisherSilverReached = true;
				finishRank = MedalTier.ESilver;
				higher = MedalTier.ESilver;
				//Silver gives bonus XP
				++(GameManager.sharedDirector().LevelXP);
			}
			
			if (levelNumber > finisherGoldLevel && rankToValue(finishRank) < rankToValue(MedalTier.EGold))
			{
				finisherGoldReached = true;
				finishRank = MedalTier.EGold;
				higher = MedalTier.EGold;
				//Gold gives bonus XP
				++(GameManager.sharedDirector().LevelXP);
			}
		}	
		
		// Only one message is queued per call, favouring the highest unshown tier, as in the other
		// categories.
		if (finisherGoldReached && !finisherGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefFinisher, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			finisherGoldShown = true;
		}
		else if (finisherSilverReached && !finisherSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefFinisher, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			finisherSilverShown = true;
		}
		else if (finisherBronzeReached && !finisherBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefFinisher, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			finisherBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Judges the won game by the difficulty it was played at (0..100, as set in the options), so
	 * the finisher levels 30 and 75 are read as difficulties: above 30 gives silver, above 75 gold.
	 */
	public MedalTier GameCompleted(int difficulty)
	{
		// Setting the field first makes the level match in onFinisher always hold. levelMode must
		// still be true, from load or startLevel with mode 1, or nothing is awarded.
		levelNumber = difficulty;
		return onFinisher(difficulty);
	}
	
	/**
	 * Meant to be called once per turn, after setTrackingEnabled and setUntouched have recorded
	 * that turn. It updates the purist and untouchable streaks and can queue one message for each
	 * category in the same call.
	 */
	public MedalTier updateTurnAchievements()
	{
		MedalTier higher = MedalTier.ENone;

		// Each update with tracking on lengthens the streak. The first update with tracking off
		// drops it to 0, but bestPuristStreak keeps the round's best.
		if (trackingEnabled)
		{
			++puristStreak;
			
			if (puristStreak > bestPuristStreak)
				bestPuristStreak = puristStreak;
		}
		else
		{
			puristStreak = 0;
		}
		
		// Unlike onStreak, the tiers are checked on every call against the round's best. A tier
		// blocked only by the rank check is retried each turn.
		if (bestPuristStreak >= puristBronzeCount && rankToValue(puristRank) < rankToValue(MedalTier.EBronze))
		{
			puristBronzeReached = true;
			puristRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (bestPuristStreak >= puristSilverCount && rankToValue(puristRank) < rankToValue(MedalTier.ESilver))
		{
			puristSilverReached = true;
			puristRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
			//Silver gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (bestPuristStreak >= puristGoldCount && rankToValue(puristRank) < rankToValue(MedalTier.EGold))
		{
			puristGoldReached = true;
			puristRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (puristGoldReached && !puristGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefPurist, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			puristGoldShown = true;
		}
		else if (puristSilverReached && !puristSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefPurist, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			puristSilverShown = true;
		}
		else if (puristBronzeReached && !puristBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefPurist, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			puristBronzeShown = true;
		}
		
		// The streak grows on turns where untouchedThisTurn is false and resets to 0 when it is
		// true. Since the flag is not cleared here, the last value passed to setUntouched applies
		// to every later turn until it changes.
		if (!untouchedThisTurn)
		{
			++untouchableStreak;
			if (untouchableStreak > untouchableBestStreak)
				untouchableBestStreak = untouchableStreak;
		}
		else
		{
			untouchableStreak = 0;
		}
		
		// When an untouchable tier is gained, it replaces any purist tier already in higher, even
		// a higher one. The result then reports the untouchable tier.
		if (untouchableBestStreak >= untouchableBronzeCount && rankToValue(untouchableRank) < rankToValue(MedalTier.EBronze))
		{
			untouchableBronzeReached = true;
			untouchableRank = MedalTier.EBronze;
			higher = MedalTier.EBronze;
		}
		
		if (untouchableBestStreak >= untouchableSilverCount && rankToValue(untouchableRank) < rankToValue(MedalTier.ESilver))
		{
			untouchableSilverReached = true;
			untouchableRank = MedalTier.ESilver;
			higher = MedalTier.ESilver;
			//Silver gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (untouchableBestStreak >= untouchableGoldCount && rankToValue(untouchableRank) < rankToValue(MedalTier.EGold))
		{
			untouchableGoldReached = true;
			untouchableRank = MedalTier.EGold;
			higher = MedalTier.EGold;
			//Gold gives bonus XP
			++(GameManager.sharedDirector().LevelXP);
		}
		
		if (untouchableGoldReached && !untouchableGoldShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefUntouchable, 0, BonusType.EBonusNone, MedalTier.EGold);
			GameManager.sharedDirector().AddText(text);
			untouchableGoldShown = true;
		}
		else if (untouchableSilverReached && !untouchableSilverShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefUntouchable, 0, BonusType.EBonusNone, MedalTier.ESilver);
			GameManager.sharedDirector().AddText(text);
			untouchableSilverShown = true;
		}
		else if (untouchableBronzeReached && !untouchableBronzeShown)
		{
			TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160.0f, 240.0f, FloatingMessage.EAchiefUntouchable, 0, BonusType.EBonusNone, MedalTier.EBronze);
			GameManager.sharedDirector().AddText(text);
			untouchableBronzeShown = true;
		}
		
		return higher;
	}
	
	/**
	 * Takes effect at the next updateTurnAchievements call. Passing false zeroes the purist streak
	 * then, and resetRoundCounters turns tracking back on.
	 */
	public void setTrackingEnabled(boolean enabledIn)
	{
		trackingEnabled = enabledIn;
	}
	
	/**
	 * Read by updateTurnAchievements to decide whether the untouchable streak grows or resets.
	 */
	public void setUntouched(boolean untouchedIn)
	{
		untouchedThisTurn = untouchedIn;
	}
	
	/**
	 * Raises every rank below the given tier to that tier, so allRanksAtLeast(tier) holds
	 * afterwards. Like unlockAll it sets no reached flags and is not persisted until saveRanks or
	 * commitRanks runs.
	 */
	public void awardMedal(MedalTier tier)
	{
		if (rankToValue(finishRank) < rankToValue(tier)) finishRank = tier;
		if (rankToValue(killingRank) < rankToValue(tier)) killingRank = tier;
		if (rankToValue(squadronRank) < rankToValue(tier)) squadronRank = tier;
		if (rankToValue(untouchableRank) < rankToValue(tier)) untouchableRank = tier;
		if (rankToValue(kamikazeRank) < rankToValue(tier)) kamikazeRank = tier;
		if (rankToValue(victoryRank) < rankToValue(tier)) victoryRank = tier;
		if (rankToValue(streakRank) < rankToValue(tier)) streakRank = tier;
		if (rankToValue(tankRank) < rankToValue(tier)) tankRank = tier;
		if (rankToValue(puristRank) < rankToValue(tier)) puristRank = tier;
	}
	
	/**
	 * Every rank ends at gold, because each trio of writes leaves the last one. No reached or
	 * shown flags change and LevelXP is not touched, so no messages are queued. Nothing is stored
	 * until saveRanks or commitRanks runs.
	 */
	public void unlockAll()
	{
		finishRank = MedalTier.EBronze;
		finishRank = MedalTier.ESilver;
		finishRank = MedalTier.EGold;
		
		killingRank = MedalTier.EBronze;
		killingRank = MedalTier.ESilver;
		killingRank = MedalTier.EGold;
		
		squadronRank = MedalTier.EBronze;
		squadronRank = MedalTier.ESilver;
		squadronRank = MedalTier.EGold;
		
		// Lifting the four lifetime totals to their gold thresholds keeps the stored totals in
		// line with the gold ranks. Later events only add to them, and the gold rank stops any
		// further tier checks.
		totalKillingMachine = killingGoldCount;
		totalSquadron = squadronGoldCount;
		
		untouchableRank = MedalTier.EBronze;
		untouchableRank = MedalTier.ESilver;
		untouchableRank = MedalTier.EGold;
		
		totalKamikaze = kamikazeGoldCount;
		kamikazeRank = MedalTier.EBronze;
		kamikazeRank = MedalTier.ESilver;
		kamikazeRank = MedalTier.EGold;
		
		victoryRank = MedalTier.EBronze;
		victoryRank = MedalTier.ESilver;
		victoryRank = MedalTier.EGold;
		
		streakRank = MedalTier.EBronze;
		streakRank = MedalTier.ESilver;
		streakRank = MedalTier.EGold;
		
		totalTanks = tankGoldCount;
		tankRank = MedalTier.EBronze;
		tankRank = MedalTier.ESilver;
		tankRank = MedalTier.EGold;
		
		puristRank = MedalTier.EBronze;
		puristRank = MedalTier.ESilver;
		puristRank = MedalTier.EGold;
	}
	
	public int bonusCounter = 0;
}
