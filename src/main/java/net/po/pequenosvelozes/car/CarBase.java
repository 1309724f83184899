/*
 * Holds the shared state of a race car: timing, lap and checkpoint counters, speed limits, delays,
 * player labels and score, with update() left to each subclass. The class is Serializable, but
 * nearly every instance field is transient, so only score, paused and coins take part in default
 * serialization. On deserialization the transient fields come back as zero, null or false, not the
 * initial values shown here, because the field initializers do not run.
 */
package net.po.pequenosvelozes.car;

import java.io.Serializable;

import net.po.pequenosvelozes.tracks.Track;

public abstract class CarBase implements Serializable
{
	/**
	 * Speed modes and difficulty levels are plain mutable static ints; new instances start at
	 * MODE_SLOW and LEVEL_EASY.
	 */
	public transient static int MODE_SLOW=1;
	public transient static int MODE_MEDIUM=2;
	public transient static int MODE_FAST=3;
	
	public transient static int LEVEL_EASY=1;
	public transient static int LEVEL_HARD=2;
	

	public transient long timeStart;
	public transient long timeEnd;
	public transient long timeLimit;
	public transient net.po.pequenosvelozes.cars.CarBase[] segments;
	public transient Track trackData;
	public int score=0;
	
	/**
	 * Both limits start at -1 rather than a usable speed.
	 */
	public transient float minSpeed=-1;
	public transient float maxSpeed=-1;
	
	public transient int currentLap=0;
	
	public transient int maxLaps=3;
	
	public transient int mode=MODE_SLOW;	
	public transient int topSpeed=80;
	public transient int cruiseSpeed=50;
	public transient int startDelay=20;
	
	public transient int restartDelay=20;
	
	public transient int crashCount=0;
	public transient int lapCount=0;
	
	public transient int hitCount=0;
	
	public transient int penaltyCount=0;
	
	public transient int checkpointIndex=0;
	
	public transient int wheelieCount=0;
	
	public transient int spinCount=0;
	
	public transient int jumpCount=0;
	
	public transient int bonusCount=0;
	
	public boolean paused=false;
	public transient String playerName="";
	public transient String label="";
	
	/**
	 * Serialized along with score and paused, so coins survive a save while the lap and race
	 * counters reset.
	 */
	public int coins=0;
	
	public transient int difficulty=LEVEL_EASY;
	
	/**
	 * Each concrete car supplies its own step logic here.
	 */
	public abstract void update();	
	
	public transient long timeoutShort=1;
	public transient long timeoutMedium=3;
	public transient long timeoutLong=5;
	
	
}
