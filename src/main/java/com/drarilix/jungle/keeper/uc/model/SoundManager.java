/*
 * Plays the game's audio through two paths: a SoundPool for short effects, looked up by the SND_ID
 * constants, and a map of MediaPlayers keyed by raw resource ID for the background and boss music.
 * A single instance is created by sharedDirector(), and initSounds() must run before any effect
 * can play. The looping effects (minigun, helicopter, engines) keep their SoundPool stream IDs in
 * fields, with 0 meaning "not playing". This lets later Play calls skip duplicates and Stop calls
 * end the right stream. Only one music track is current at a time, tracked by lastSndId. The mute
 * flags and the UserPaused flag are checked on each play request.
 */
package com.drarilix.jungle.keeper.uc.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.collections.IntMap;

import com.drarilix.jungle.keeper.achievement.R;

public class SoundManager {

	private static SoundManager _instance = null;
	/**
	 * Static, so the pool and its ID map outlive the instance; both are created in initSounds and
	 * torn down in cleanup.
	 */
	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;
	private static Context mContext;
	/**
	 * Maps each SND_ID constant to the sound ID that SoundPool.load returned for it.
	 */
	private static HashMap<Integer, Integer> mSoundPoolMap;

	/**
	 * These are keys into mSoundPoolMap, not resource IDs; any ID passed to playSound(int, ...)
	 * must have been loaded in initSounds.
	 */
	int SND_ID_EXPLODE = 1;
	int SND_ID_COUNT = 2;
	int SND_ID_STAR = 3;
	int SND_ID_BONUSHEALTH = 4;
	int SND_ID_MENUCLICK = 5;
	int SND_ID_BONUSGUN = 6;
	int SND_ID_BONUSROCKET = 7;
	int SND_ID_HELICOPTER = 8;
	int SND_ID_ROCKET = 9;
	int SND_ID_ENGINES = 10;
	int SND_ID_MINIGUN = 11;
	int SND_ID_ACHIEVEMENTREACHED = 12;
	int SND_ID_WINGMAN = 13;
	int SND_ID_MEGABOMB = 14;
	int SND_ID_SHIELD = 15;
	int SND_ID_INVINCIBLE = 16;
	int SND_ID_MEGABOMBEXPLOSION = 17;

	/**
	 * Null until SetMusicVolume runs; while null, the music playSound leaves the player's volume
	 * as it is.
	 */
	Float soundsVolume = null;
	IntMap<MediaPlayer> soundsMap = new IntMap<MediaPlayer>();
	/**
	 * -1 means no music track is current, which makes pauseSound and resumeSound do nothing.
	 */
	int lastSndId = -1;

	/**
	 * The 0 sentinel matches SoundPool.play, which returns 0 when it fails to start a stream.
	 */
	int HelicopterSound;
	int ElectricWaveSound;
	int EngineSound;
	float EnginePercentage;
	int MiniGunSound;
	public boolean UserPaused;
	float FXGain;
	boolean MusicMute;
	boolean FXMute;

	private SoundManager()
	{
		mContext = CCDirector.sharedDirector().getActivity().getApplicationContext();
		HelicopterSound = 0;
		ElectricWaveSound = 0;
		EngineSound = 0;
		// Starts far from any 0–1 percentage, so the first PlayEngines call always takes the
		// restart branch.
		EnginePercentage = 100.0f;
		MiniGunSound = 0;
		UserPaused = false;
		FXGain = 1.0f;
	}

	/**
	 * Instance() only returns the current object and gives null before this first runs or after
	 * cleanup.
	 */
	public synchronized static SoundManager sharedDirector() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	public synchronized static SoundManager Instance() {
		return _instance;
	}

	/**
	 * SetMPVolumes(0.0f) mutes the two preloaded players while soundsVolume is still null, so the
	 * looping background track starts silent until SetMusicVolume sets a level.
	 */
	public void initSounds() {

		// At most 5 effect streams play at once.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mSoundPoolMap.put(SND_ID_EXPLODE, mSoundPool.load(mContext, R.raw.explode, 1));
		mSoundPoolMap.put(SND_ID_COUNT, mSoundPool.load(mContext, R.raw.count, 1));
		mSoundPoolMap.put(SND_ID_STAR, mSoundPool.load(mContext, R.raw.star, 1));
		mSoundPoolMap.put(SND_ID_BONUSHEALTH, mSoundPool.load(mContext, R.raw.bonushealth, 1));
		mSoundPoolMap.put(SND_ID_MENUCLICK, mSoundPool.load(mContext, R.raw.menuclick, 1));
		mSoundPoolMap.put(SND_ID_BONUSGUN, mSoundPool.load(mContext, R.raw.bonusgun, 1));
		mSoundPoolMap.put(SND_ID_BONUSROCKET, mSoundPool.load(mContext, R.raw.bonusrocket, 1));
		mSoundPoolMap.put(SND_ID_HELICOPTER, mSoundPool.load(mContext, R.raw.helicopter, 1));
		mSoundPoolMap.put(SND_ID_ROCKET, mSoundPool.load(mContext, R.raw.rocket, 1));
		mSoundPoolMap.put(SND_ID_ENGINES, mSoundPool.load(mContext, R.raw.engines, 1));
		mSoundPoolMap.put(SND_ID_MINIGUN, mSoundPool.load(mContext, R.raw.minigun, 1));
		mSoundPoolMap.put(SND_ID_ACHIEVEMENTREACHED, mSoundPool.load(mContext, R.raw.achievementreached, 1));
		mSoundPoolMap.put(SND_ID_WINGMAN, mSoundPool.load(mContext, R.raw.wingman, 1));
		mSoundPoolMap.put(SND_ID_MEGABOMB, mSoundPool.load(mContext, R.raw.megabomb, 1));
		mSoundPoolMap.put(SND_ID_SHIELD, mSoundPool.load(mContext, R.raw.shield, 1));
		mSoundPoolMap.put(SND_ID_INVINCIBLE, mSoundPool.load(mContext, R.raw.invincible, 1));
		mSoundPoolMap.put(SND_ID_MEGABOMBEXPLOSION, mSoundPool.load(mContext, R.raw.megabombexplosion, 1));

		preloadSound(mContext, R.raw.bg);
		preloadSound(mContext, R.raw.boss);
		SetMPVolumes(0.0f);
		playSound(mContext, R.raw.bg, true);

	}

	/**
	 * SoundPool loop -1 repeats forever and 0 plays once; the returned stream ID is what the
	 * looping effects store. An ID missing from mSoundPoolMap unboxes null and throws
	 * NullPointerException.
	 */
	public int playSound(final int sound, float speed, boolean loop, float volume)
	{
		int LoopVal = 0;
		if (loop) LoopVal = -1;

		return mSoundPool.play(mSoundPoolMap.get(sound), volume, volume, 1, LoopVal, 1f);
	}

	public static void stopSound(int streamID)
	{
		mSoundPool.stop(streamID);
	}

	/**
	 * After this, both the instance and the static pool are gone, so a new sharedDirector() object
	 * needs initSounds() again before it can play anything.
	 */
	public void cleanup() {
		releaseAllSounds();
		mSoundPool.release();
		mSoundPool = null;

		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null;
	}

	// Categorized Game Sounds



	public void PlayWingMan()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_WINGMAN, 1.0f, false,FXGain);
		}
	}

	public void StopMiniGun()
	{
		if (MiniGunSound!=0)
		{
			stopSound(MiniGunSound);
			MiniGunSound= 0;
		}
	}

	public void PlayBonusGun()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_BONUSGUN, 1.0f, false,FXGain);
		}
	}

	public void PlayBonusRocket()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_BONUSROCKET, 1.0f, false,FXGain);
		}
	}

	public void PlayBonusHealth()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_BONUSHEALTH, 1.0f, false,FXGain);
		}
	}

	public void PlayAchievementReached()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_ACHIEVEMENTREACHED, 1.0f, false,FXGain);
		}
	}

	public void PlayExplosion()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_EXPLODE, 1.0f, false,FXGain*2.0f);
		}
	}

	public void PlayMegaBombExplosion()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_MEGABOMBEXPLOSION, 1.0f, false,FXGain);
		}
	}

	public void PlayElectricExplosion()
	{

	}

	public void PlayInvincible()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_INVINCIBLE, 1.0f, false,FXGain);
		}
	}

	public void PlayShield()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_SHIELD, 1.0f, false,FXGain);
		}
	}

	/**
	 * Starts the stream only when none is stored, so repeated per-frame calls do not stack; it
	 * plays looped at a quarter of FXGain.
	 */
	public void PlayMiniGun()
	{
		if (FXMute==false)
		{
			if (sharedDirector().UserPaused==false)
			{
				if (MiniGunSound==0)
				{
					MiniGunSound=	 playSound(SND_ID_MINIGUN, 1.0f, true,FXGain*0.25f);
				}
			}
		}
	}

	public void PlayBackGroundMusicNormal()
	{
		if (MusicMute==false)
		{
			playSound(mContext, R.raw.bg, true);
		}
	}

	public void StopEngines()
	{
		if (EngineSound!=0)
		{
			stopSound(EngineSound);
			EngineSound=0;
		}
	}

	public void StopElectricWave()
	{

	}


	public void StopHelicopter()
	{
		if (HelicopterSound!=0)
		{
			stopSound(HelicopterSound);
			HelicopterSound=0;
		}
	}

	public void PlayHelicopter()
	{
		if (FXMute==false)
		{
			if (sharedDirector().UserPaused==false)
			{
				if (HelicopterSound==0)
				{
					HelicopterSound= playSound(SND_ID_HELICOPTER, 1.0f, true,FXGain);
				}
			}
		}
	}

	public void PlayElectricWave()
	{

	}

	public void PlayBackGroundMusicEndBoss()
	{
		if (MusicMute==false)
		{
			playSound(mContext,R.raw.boss, true);
		}
	}

	public void PlayGameOver()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_STAR, 1.0f, false,FXGain*0.8f);
		}
	}

	public void PlayMegaBomb()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_MEGABOMB, 1.0f, false,FXGain);
		}
	}
	public void PlayMenuClick()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_MENUCLICK, 1.0f, false,FXGain*1.25f);
		}
	}

	public void PlayRocket()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_ROCKET, 1.0f, false,FXGain*0.85f);
		}
	}

	/**
	 * A stream's volume is fixed when it starts, so a change of more than 0.05 stops it, and a
	 * later call restarts it at the new level. Below 0.01 the engines stay stopped.
	 */
	public void PlayEngines(float Percentage)
	{

		if (EnginePercentage<Percentage-0.05 || EnginePercentage>Percentage+0.05)
		{
			StopEngines();
			EnginePercentage = Percentage;
		}
		if (Percentage<0.01)
		{
			StopEngines();
		}
		else
		{
			if (FXMute==false)
			{
				if (sharedDirector().UserPaused==false)
				{
					if (EngineSound==0)
					{
						// With FXGain 1.0, Percentage 0.5 gives (0.4 + 0.3) * 2 = 1.4, and
						// Percentage 1.0 gives 2.0.
						EngineSound= playSound(SND_ID_ENGINES, 1.0f, true,(FXGain*0.4f+FXGain*Percentage*0.6f)*2.0f);
					}
				}
			}
		}
	}

	public void PlayCounting()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_COUNT, 1.0f, false,FXGain*0.7f);
		}
	}

	public void PlayStars()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_STAR, 1.0f, false,FXGain*0.7f);
		}
	}

	/**
	 * Example: gain 1.0 applies 0.7 to every loaded player and stores 0.7 for tracks started
	 * later.
	 */
	public void SetMusicVolume(float gain)
	{
		SetMPVolumes(gain*0.7f);
		soundsVolume=gain*0.7f;
	}

	public void SetMusicMute(boolean mute)
	{
		MusicMute=mute;
	}

	public void SetFXMute(boolean mute)
	{
		FXMute=mute;
	}

	public void SetFXVolume(float gain)
	{
		FXGain=gain;
	}

	public void StopMusic()
	{
		pauseSound();
	}

	public void PlayBackGroundMusic()
	{
		if (MusicMute==false)
		{
			playSound(mContext,R.raw.bg, true);
		}
	}

	public void PlayTestSample()
	{
		if (FXMute==false)
		{
			playSound(SND_ID_BONUSHEALTH, 1.0f, false,FXGain*1.2f);
		}
	}

	/**
	 * Stopping the loops resets their stream fields to 0, so the next Play call after resuming
	 * starts them afresh.
	 */
	public void PauseAllSounds()
	{
		pauseSound();
		StopEngines();
		StopHelicopter();
		StopMiniGun();
	}

	/**
	 * Only the music resumes; looping effects come back when gameplay calls their Play methods
	 * again.
	 */
	public void ResumeAllSounds()
	{		
		if (MusicMute==false)
		{
			resumeSound();
		}
	}

	/**
	 * MediaPlayer.create returns a prepared player, so a preloaded track can start immediately.
	 */
	public void preloadSound(Context context, int soundId) {

		synchronized (soundsMap) {
			MediaPlayer mp = soundsMap.get(soundId);
			if (mp == null) {
				mp = MediaPlayer.create(context, soundId);
				soundsMap.put(soundId, mp);
			}
		}
	}

	public void playSound(Context context, int soundId, boolean looping) {
		// Pauses the current track first; if the same ID is requested again, start() resumes it
		// from the paused position.
		if (lastSndId != -1) pauseSound();

		MediaPlayer mp = null;
		synchronized (soundsMap) {
			mp = soundsMap.get(soundId);
			if (mp == null) {
				mp = MediaPlayer.create(context, soundId);
				soundsMap.put(soundId, mp);
				try {
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		lastSndId = soundId;
		mp.start();
		if (soundsVolume != null)
			mp.setVolume(soundsVolume, soundsVolume);
		if (looping)
			mp.setLooping(true);
	}

	/**
	 * Changes only the players already in the map and does not update soundsVolume.
	 */
	public void SetMPVolumes(float newval)
	{		
		for (IntMap.Entry<MediaPlayer> e : soundsMap) {
			e.getValue().setVolume(newval,newval);
		}
	}

	public void pauseSound() {
		if (lastSndId != -1) {
			MediaPlayer mp = null;
			synchronized (soundsMap) {
				mp = soundsMap.get(lastSndId);
				if (mp == null) return;
			}
			mp.pause();
		}
	}

	public void resumeSound() {
		if (lastSndId != -1) {
			MediaPlayer mp = null;
			synchronized (soundsMap) {
				mp = soundsMap.get(lastSndId);
				if (mp == null) return;
			}
			mp.start();
		}
	}

	/**
	 * Resetting lastSndId makes later pause and resume calls no-ops until another track plays.
	 */
	public void stopSound() {
		if (lastSndId != -1) {
			MediaPlayer mp = null;
			synchronized (soundsMap) {
				mp = soundsMap.get(lastSndId);
				if (mp == null) return;
			}
			mp.stop();
			lastSndId = -1;
		}
	}

	/**
	 * Clearing the map makes preloadSound and playSound create new players on their next call.
	 */
	public void releaseAllSounds() {
		for (IntMap.Entry<MediaPlayer> e : soundsMap) {
			e.getValue().release();
		}
		soundsMap.clear();
	}


}
