/*
 * Simulates a race car as a scene node. followTrack() steers toward an array of waypoint meshes
 * and sets throttle and braking. simulateStep() turns throttle, grip, drift and boost state into
 * velocity, moves and turns the node, poses the wheels and body, and returns a car that has sat on
 * the floor for 35 ticks to the previous waypoint. The two methods share steer, throttle,
 * velocity, phase and the waypoint counters. setWaypoints and the wheel, rim and body setters must
 * run before these methods use those parts. Cars sort by compareRank on four descending keys.
 */
package net.po.pequenosvelozes.car;

import java.util.Random;

import net.po.enceladus.math.Trig;
import net.po.enceladus.render.Element;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.NodeGroup;
import net.po.enceladus.scene.SceneNode;
import net.po.enceladus.mesh.Mesh;

public class RacerCar extends SceneNode implements Comparable
{
	
    /**
     * Shared by every car; followTrack uses it for a roughly 2% chance per call to start a drift.
     */
    public static Random random = new Random();

	public float brakeForce;
	public float speed;
	public int frameIndex;
	public float heading;
	/**
	 * Read by simulateStep: 2 selects the low blend and slipGrip, 1 lets slip set gripLoss, and
	 * phase above 3 forces 3.
	 */
	private int surface;
	/**
	 * Waypoints in driving order, indexed by waypointIndex, which wraps to 0 at the end;
	 * followTrack does nothing while this is null.
	 */
	private Mesh[] waypoints;
	private boolean braking;
	public long raceTime;
	public int lapNumber;

	
	public float tiltX; 
	public float tiltY; 
	public float tiltZ;
	public float tiltRate;
	public float rollX;
	public float rollY;
	public float rollZ;

	/**
	 * Distance between target and blended velocity, recomputed each simulateStep and capped at
	 * 0.5.
	 */
	public float slip;
	
	public NodeGroup body;
	public NodeGroup spoiler;
	public NodeGroup frontWheels;
	public NodeGroup rearWheels;
	public NodeGroup rearRims;
	public NodeGroup frontRims;
	public int position;
	public float rankScore;
	public float gridX;
	public float gridY;
	
	public float throttle=0;
	public float steer=0;
	
	public float cornerBrake=0;
	
	private int stuckTicks=0;
	
	public Element currentWaypoint=null;
	public int waypointIndex=0;
	public float distToTarget=0;
	/**
	 * Closest distance seen to the current target; reset to Float.MAX_VALUE when the waypoint is
	 * reached.
	 */
	public float minDist=Float.MAX_VALUE;
	public float distToNext=0;
	
	public float steerAngle=0;
	public float bestDist=Float.MAX_VALUE;
	
	public float steerSpeed=4;
	
	private long stallDelay=1250;
	private long maxAirTime=7900;
	
	private long lastTick=0;
	public int rank=0;
	
	private float[] gearRatios={3.154f, 0f, 3.154f, 2.158f, 1.762f, 1.44f, 1.133f, 0.941f, 0.f};
	
	// ranking fields
	public int finishOrder=0;
	public int raceRank=-1;
	public int sortPrimary=0;
	public int sortSecondary=0;
	public int sortTertiary=0;
	public int sortQuaternary=0;
	
	public int overtakes = 0;
	public int collisions = 0;

  public int maxDistanceSpan=300;
  public int maxHeight=300;
  public int wallHits=0;
  public int spins=0;

  // runtime control / physics
  public int cooldown = 0;
  public DriverSettings[] driverSettings = new DriverSettings[3];
  public float maxForce = 1000f;
  public float baseGrip = 0.3f;
  public float slipGrip = 0.3f;
  public float minGrip = 0.05f;
  public float brakeGrip = 0.04f;
  public float accel = 0.05f;
  /**
   * Scales steer into a turn rate (up to ±4 with steer ±1) and sets followTrack's maxSteer (0.6 by
   * default).
   */
  public float maxGrip = 4f;
  public float throttleStep = 0.009f; 
  public float brakeStrength = 0.05f;
  public float steerStep = 0.095f;
  public float steerDeadzone = 0.1f;
  public float maxSteerAngle = 2f;
  /**
   * When true, followTrack leaves steering and throttle alone and only tracks progress.
   */
  public boolean autoSteer = false;
  
  /**
   * Sizes the history arrays when they are created; simulateStep wraps frameIndex at this value,
   * so it must not exceed their length.
   */
  public int historyLength = 6;
  
  public float[] xHistory=new float[historyLength];
  public float[] yHistory=new float[historyLength];
  
  public int turnCount=0;
  
  /**
   * Incremented once per simulateStep; thresholds 2 and 3 change braking, turning, thrust and
   * pitch.
   */
  public int phase=0;
  
  public int airTicks=0;
  
  public boolean finished=false;
  
  public int penaltyFrames=0;
  public int penaltyMax=0;
  public boolean ghostMode=false;

  public String driverName="Driver";

  // lap / timing
  public long bestLapTime = 0;
  public long currentLapTime = 0;
  public long lastLapTime = 0;

	public int boostFrames=0;

	public float[] rotationA={0,0,0};
	public float[] rotationB={0,0,0};
	
	public boolean drifting=false;
	/**
	 * Kept in 0..1 by simulateStep; a drift only adds thrust while it is above 0.1.
	 */
	public float driftMeter=0;
	
	public int gripLoss=0;
	public int respawnTimer=100;
	
	/**
	 * Copied from baseGrip's initial value at construction; later changes to baseGrip do not
	 * update it.
	 */
	public float gripCurrent = baseGrip;
	public float slipCurrent = slipGrip;
	
    public int lastPhase=0;
    
	public float inputScale = 0.7f;
	public float rollRate=0;
	public float pitchRate=0;
	public float yawRate=0;
    
	public float accelX=0;
	public float accelY=0;

	/** Velocity per tick. */
	public float velX, velY, velZ;
	/**
	 * The target velocity during simulateStep, then the negated step (last position - position).
	 */
	public float deltaX, deltaY, deltaZ;
	 
	public RacerCar(float px, float py, float pz)
	{
		super(px, py, pz);
	}

	public RacerCar()
	{
		super(0, 0, 0);
	}

	public void followTrack()
	{
		if (waypoints != null)
		{
			Mesh current = waypoints[waypointIndex];
			Joint targetNode = current.getNode();
			this.currentWaypoint = current.getSurface();
			int index = waypointIndex + 1;
			if (index >= waypoints.length)
			{
				index = 0;
			}

			Mesh next = waypoints[index];
			Joint nextNode = next.getNode();


			float targetX = targetNode.x;
			float targetZ = targetNode.z;

			float nextX = nextNode.x;
			float nextZ = nextNode.z;
			// Headings come from dirX and negated dirZ, matching the negated z offsets to the
			// waypoints.
			float facing = Trig.angle(dirX, -dirZ);

			float targetAngle = Trig.angle(targetX - posX, -targetZ + posZ);
			
			float nextAngle = Trig.angle(nextX - posX, -nextZ + posZ);
			// wrap the angle to the waypoint into -180..180
			if (targetAngle > 180)
			{
				// Subtracts 360, e.g. 190 becomes -170; the branch below adds 360 in the same way.
				targetAngle=targetAngle-180 +-180;
			}
			if (targetAngle < -180)
			{	
				targetAngle=targetAngle+180 +180;
			}
			
			steerAngle = Trig.angleBetween(facing, targetAngle);

			float turnAngle = Trig.angleBetween(facing, nextAngle);

			// At speed 0 this is infinite (NaN if distToNext is also 0), which makes the rates 0
			// or NaN, so the rate checks below stay false.
			float timeToCorner = distToNext / speed;

			float steerRate = steerAngle / timeToCorner;
			float maxSteer = maxGrip * 0.15f;

			float cornerRate = turnAngle / timeToCorner;
			if (steerRate < 0F)
			{
				steerRate = -steerRate;
			}
			if (cornerRate < 0F)
			{
				cornerRate = -cornerRate;
			}

			if (!autoSteer)
			{
				if (steerAngle> 10 || steerAngle < -10)
				{
					drifting=false;
				}
				
				// steer towards the following waypoint only when it is close and the corner is sharp
				if (!(distToNext + distToTarget < 40 && cornerRate > maxSteer))
				{
					turnAngle = steerAngle;
				}

				// A 2-degree dead band; a positive angle steers with -1 and a negative one with
				// +1.
				if (turnAngle > 2)
				{
					applySteerInput(-1);

				} else if (turnAngle < -2)
				{
					applySteerInput(1);
				} else
				{
					applySteerInput(0);
					// Only on a near-straight stretch with the next waypoint over 20 away and
					// driftMeter above 0.4 can a drift start.
					if (distToNext > 20)
					{
						
						if (driftMeter > 0.4)
						{
							if (random.nextFloat() > 0.98f)
							{
								drifting=true;
							}
						}
					}
				}
				if ((throttle > 0.2f) && (steerRate > maxSteer))
				{
					// Grows 0.005 per tick up to 0.4. At the cap, brake keeps 0.98 of the
					// velocity (1 - 0.05 * 0.4).
					cornerBrake += 0.005;
					if (cornerBrake > 0.4f)
					{
						cornerBrake = 0.4f;
					}
					// Braking is paired with easing the throttle by 0.01.
					brake(cornerBrake);
					accelerate(false);
				} else
				{
					cornerBrake = 0;
					accelerate(true);
				}
			}

			//follow progress
			float xDist1 = posX - targetX;
			float zDist1 = posZ - targetZ;

			float xDist2 = posX - nextX;
			float zDist2 = posZ - nextZ;

			distToTarget = (float) Math.sqrt(zDist1 * zDist1 + xDist1 * xDist1);
				
				distToNext = (float) Math.sqrt(zDist2 * zDist2 + xDist2 * xDist2);
				
				// raceRank dominates, then waypoints passed, then closeness, e.g. raceRank 1,
				// position 12 and distance 30 give 100000 + 12000 + 970 = 112970.
				rankScore=(raceRank*100000) + (position*1000) + (1000-distToTarget);

				// With the default baseGrip this is 6 at full throttle and under 5 below about
				// 0.83 throttle, so the radius stays between 5 and 6.
				float lapRadius = baseGrip * throttle * 2 * 10;
				if (lapRadius < 5)
				{
					lapRadius = 5;
				}
	
				if (distToTarget < lapRadius || distToNext < lapRadius)
				{
                    waypointIndex++;
                    // position counts every waypoint reached and is not cleared by resetForRace.
                    position++;

					bestDist = Float.MAX_VALUE;
					minDist = Float.MAX_VALUE;
					stuckTicks = 0;
					if (waypointIndex >= waypoints.length)
					{
						waypointIndex = 0;
					}
				}
			else
			{
				stuckTicks++;
				minDist = (distToTarget < minDist ? distToTarget : minDist);
				// bestDist only holds the latest distance, while minDist keeps the minimum.
				bestDist = distToTarget;
			}
			if (stuckTicks > 450 && !autoSteer)
			{
				stuckTicks++;
			}
		}
		
	}

	public void resetHistory()
	{
		// Fills every slot with the current facing; simulateStep then overwrites one slot per
		// tick.
		for(int i=0;i<yHistory.length;i++)
		{
			yHistory[i]=dirZ;
			xHistory[i]=dirX;
		}
	}

	public void alignWheels()
	{
		// All four groups get the same pitch, taken from the first front wheel, e.g. rotX 10 at
		// speed 0.2 gives 10 - 30 = -20; frontWheels.items must be non-empty.
		float pitch = frontWheels.items[0].rotX-(speed*150);
		frontWheels.setPitch(pitch);
		rearWheels.setPitch(pitch);
		frontRims.setPitch(pitch);
		rearRims.setPitch(pitch);
	}
	

	public int compareRank(RacerCar c)
	{
		// Larger keys sort first: a higher sortPrimary returns -1, ties fall through to the next
		// key, and 0 only when all four match.
		int i=0;

		if (sortPrimary>c.sortPrimary) return -1;
		if (sortPrimary==c.sortPrimary)
		{
				if (sortSecondary>c.sortSecondary) return -1;
				if (sortSecondary==c.sortSecondary)
				{
						if (sortTertiary>c.sortTertiary) return -1;
						if (sortTertiary==c.sortTertiary)
						{
								if (sortQuaternary>c.sortQuaternary) return -1;
								if (sortQuaternary<c.sortQuaternary) return 1;
								return 0;
						}
						if (sortTertiary<c.sortTertiary) return 1;
				}						
				if (sortSecondary<c.sortSecondary) return 1;
		}
		if (sortPrimary<c.sortPrimary) return 1;
		return i;
	}
	
	public void resetForRace()
	{
		// Velocity, position, steer, phase, position count, lapNumber, finished and stuckTicks are
		// left as they were; resetHistory records the current facing.
		braking = false;
		throttle = 0;
		rollRate=0;
		yawRate=0;
		finishOrder=0;
		drifting=false;
		overtakes = 0;
    	collisions = 0;
	    wallHits = 0;
	    spins = 0;
			    
	    resetHistory();
		respawnTimer=100;
		driftMeter=0;
		boostFrames=0;
		raceTime = 0;
    bestLapTime = 0;
    currentLapTime = 0;
    lastLapTime = 0;
		ghostMode=false;
		raceRank=-1;
    waypointIndex = 0;
    distToNext = 0;
    distToTarget = 0;
		turnCount=0;
	}

	
	/**
	 * Only sets braking unless amount is in (0, 1] and phase is below 2. In that case velocity
	 * keeps 1 - 0.05 * amount, e.g. 0.975 for amount 0.5.
	 */
	public void brake(float amount)
	{
		braking = true;

		// phase rises with each simulateStep, and velY is never braked.
		if (amount > 0 && amount <= 1 && phase < 2)
		{
			velX *= (1 - (brakeStrength * amount));
			velZ *= (1 - (brakeStrength * amount));
		}
	}

  public void setSurface(int surface)
  {
    this.surface = surface;
  }

	public void setBody(NodeGroup body)
	{
		this.body = body;
	}

  public void accelerate(boolean throttleOn)
  {
    // From 0, full throttle takes 112 calls at the default step of 0.009; releasing drops 0.01 per
    // call.
    if (throttleOn)
    {
    		throttle+=throttleStep;
    }
    else
    {
    	throttle-=0.01;
    }
    if (throttle>1) throttle=1;
    if (throttle<0) throttle=0;
  }

  /**
   * frontWheels, rearWheels, frontRims, rearRims and body must be set before this runs. spoiler
   * may be null.
   */
  public void simulateStep()
  {
	  // Vertical velocity adds to the thrust factor, so falling (negative velY) weakens it.
	  float targetGrip = baseGrip + velY;

	  // share of the target velocity blended into the current velocity
	  float blend;
	  if (this.surface == 2)
	  {
	    blend = brakeGrip * 1.2f;
	    targetGrip = slipGrip;
	  }
	  else
	  {
		  // Off the gas the velocity follows the target faster: blend is 0.05 at full throttle and
		  // 0.25 at zero.
		  blend = minGrip + (1.0f - throttle) * 0.20f;
	  }

      cooldown--;

  	// Boost wins over drift; both scale thrust by gripCurrent * 1.8 (0.54 by default) instead of
  	// targetGrip, and a drift drains 0.01 per tick.
  	if (boostFrames > 0)
  	{
  	   deltaX = dirX * throttle * gripCurrent*1.8f;
  	   deltaZ = dirZ * throttle * gripCurrent*1.8f;
  		boostFrames--;
  		
  	}
  	else
  	  if (drifting && driftMeter > 0.1)
  	{
  		driftMeter -= 0.01;
  		  
   	      deltaX = dirX * throttle * gripCurrent*1.8f;
   	      deltaZ = dirZ * throttle * gripCurrent*1.8f;
  	}	
  	  else
  	  {			
    	deltaX = dirX * throttle * targetGrip;
        deltaZ = dirZ * throttle * targetGrip;
  	  }

	// Net drain while drifting is 0.009 per tick, since the meter always gains 0.001.
	driftMeter+=0.001;
	if (driftMeter <= 0)
	{
		drifting = false;
		driftMeter=0;
	}
	if (driftMeter>1)
	{
		driftMeter=1;
	}
	  
	respawnTimer++;
	
	// Whenever phase exceeds 3, the velocity keeps its value and thrust no longer feeds it.
	float keep = 1.0f - blend;
	
	float mix = blend;
	
	if (phase>3)
	{
		keep=1;
		mix=0;
	}
	
	// Example: velX 0.1, deltaX 0.3 and blend 0.05 give 0.095 + 0.015 = 0.11.
	velX = velX * keep + deltaX * mix;
	velZ = keep * velZ + mix * deltaZ;
	
    float dU = deltaX - velX;
    float dW = deltaZ - velZ;
    slip = (float)Math.sqrt(dU * dU + dW * dW);
	
	if (slip>0.5f)
	{
	  slip=0.5f;	
	}
	
	if (slip>0.3f)
	{
	  // Above 0.3 slip the throttle is cut by slip * 6%, at most 3% at the cap.
	  throttle*= (1-(slip*0.06f));
	}
	
	if (slip>0.2f && surface==1)
	{
		gripLoss=2;
	}
	else
	{
		// Decrements with no lower bound.
		gripLoss--;
	}
	
	// Heading follows the direction of travel, not dirX/dirZ, and speed includes vertical
	// velocity.
	this.heading = Trig.angle(velX, -velZ);

	this.speed = (float)Math.sqrt(velX * velX + velZ * velZ + velY * velY);   

    // Saved before moving so the step deltas can be taken at the end.
    lastX = posX; lastY = posY; lastZ = posZ; 
    
    float degr=maxGrip*(steer);
    // keep the larger turn rate while the car is still settling in
    if (phase<3)
    {
	    // While phase is below 3, turnRate keeps the larger turn in the steer direction, e.g.
	    // steer 0.5 gives 2, and an existing turnRate of 3 stays 3.
	    if (degr>0 || (degr==0 && turnRate>0))
	    {
	    	if (turnRate>degr) degr=turnRate; 
	    }
	    else if (turnRate<degr) degr=turnRate;
    turnRate=degr;
    }
    
    rotY+=(turnRate);
    // yaw rate slows down
    
    if (net.po.pequenosvelozes.b.RaceScreen.easyMode)
    {
    	// With the static RaceScreen.easyMode flag set, yaw comes only from the current step's
    	// turn.
    	turnRate=0;
    }
    else
    if (phase<3)
    {
    	if (turnRate<1.5 && turnRate> -1.5)
    	{
    		turnRate*=0.91f;
    	}
    	else
    	{
    		turnRate*=0.94f;
    	}
    }
    else
    {
        turnRate*=0.97f;
    }
    phase++;
    
	  frontWheels.setYaw(steer*40); // 40 turn angle
	  rearWheels.setYaw(steer*40);
      float pitch=frontWheels.items[0].rotX-(speed*150);
      frontWheels.setPitch(pitch);
      rearWheels.setPitch(pitch);
      frontRims.setPitch(pitch);
      rearRims.setPitch(pitch);
	  // The body leans opposite to the steer, 4 degrees at full lock; a null spoiler is skipped.
	  body.setRoll(steer*-4);

	  if (spoiler != null)
	  {
		  spoiler.setRoll(steer*-4);
	  }
 	
    posX += velX;
    posZ += velZ;
    posY += velY;
    
    // stop at the floor and count the ticks spent there
    if (posY<-7.0f)
    {
    	velX = 0;
        velY = 0;
    	velZ = 0;
    	airTicks++;
    	posY=-7.0f;
    	
    }
    // put the car back on the previous waypoint, facing the current one
    if (airTicks==35)
    {
    	int prevIndex = waypointIndex-1;
		 if (prevIndex<0)
		 {
			 prevIndex = waypoints.length-1;
		 }
		 
		 Mesh from = waypoints[prevIndex];
    	
	     int index = prevIndex+1;
	     if (index >= waypoints.length)
		   { 
	    	   index = 0;
	
		   }
    	
	     Mesh to = waypoints[index];
    	
		 Joint fromNode = from.getNode();
	     Joint toNode = to.getNode();
			
	     rotY =  Trig.angle(toNode.x-fromNode.x,-(toNode.z-fromNode.z))-(float) 90;
	     posX=fromNode.x;
	     posY=fromNode.y;
	     posZ=fromNode.z;
    	
	     velX=0;
	     velY=0;
	     velZ=0;
	     throttle=0;
	     
 	   airTicks=0;
    }
    if (phase>3)
    {
		 // Forces surface 3 and pitches the nose down 1.2 per tick, stopping at -75.
		 setSurface(3);
		 rotX-=1.2f;
		 if (rotX < -75)
		 {
			 rotX=-75;
		 }
    }

    Trig.rotateVector(rotX, rotY, rotZ, tiltX, tiltY, tiltZ, rotationA);
    Trig.rotateVector(rotX, rotY, rotZ, rollX, rollY, rollZ, rotationB);
    
    deltaX = lastX - posX;
    deltaY = lastY - posY;
    deltaZ = lastZ - posZ;

    // Gravity is applied after the move, so it takes effect on the next tick's position and
    // targetGrip.
    velY -= ((0.018));
			  // frameIndex advances before writing, so the arrays act as a ring of historyLength
			  // slots.
			  frameIndex++;
			  if (frameIndex >= historyLength)
			  {
				  frameIndex = 0;
			  }
			  
			  xHistory[frameIndex]=dirX;
			  yHistory[frameIndex]=dirZ;
	  		
    rotate(0,0,0);
    
    // Cleared each step, so braking only marks the tick in which brake() was called.
    braking = false;
  }

  public void setWaypoints(Mesh[] waypoints)
  {
    this.waypoints = waypoints;
  }

  public void setSpoiler(NodeGroup spoiler)
  {
    this.spoiler = spoiler;
  }

  public void setFrontWheels(NodeGroup wheels)
  {
    this.frontWheels = wheels;
  }

  public void setRearWheels(NodeGroup wheels)
  {
    this.rearWheels = wheels;
  }

  public void setFrontRims(NodeGroup rims)
  {
    this.frontRims = rims;
  }

  public void setRearRims(NodeGroup rims)
  {
    this.rearRims = rims;
  }


	@Override
	public int compareTo(Object o)
  {
		return compareRank((RacerCar) o);
	}

  public void setDrifting(boolean drift)
  {
  	drifting=drift;
  }

  public void applySteerInput(float value)
  {
    // Reversing doubles the input so the wheel comes back faster.
    if ((value > 0f && steer < 0f) || (value < 0f && steer > 0f)) {
      value = 2f * value;
    }
    steer += steerStep * value;

    // deadzone / return-to-center behaviour
    if ((-steerDeadzone < value && value < steerDeadzone) ||
        (steer > 0f && value < 0f) ||
        (steer < 0f && value > 0f)) 
    {
      // Example: steer 0.5 with value -1 becomes 0.5 - 0.19 = 0.31, then returns 0.1 toward centre
      // to 0.21; with value 0, steer 0.05 snaps to 0.
      if (steer < steerDeadzone && steer > 0f) steer = 0f;
      else if (steer > -steerDeadzone && steer < 0f) steer = 0f;
      else if (steer > 0f) steer -= steerDeadzone;
      else if (steer < 0f) steer += steerDeadzone;
    }

    if (steer > 1f) steer = 1f;
    if (steer < -1f) steer = -1f;
  }

  public void smoothSteerInput(float target)
  {
    // simple EMA smoothing - smoothing factor 0.2 -> responsive
    steer = steer * 0.8f + 0.2f * target;
    // Example: from 0 toward 1, steer goes 0.2, 0.36, 0.488; the clamps only act when the target
    // is outside ±1.
    if (steer > 1f) steer = 1f;
    if (steer < -1f) steer = -1f;
  
  }

  public void setSteerDirect(float value)
  {
    steer = value;
    if (steer > 1f) steer = 1f;
    if (steer < -1f) steer = -1f;
  }

  /**
   * Clamped to 0..1, as accelerate clamps it. With the default baseGrip, thrust 0.15 gives 0.5 and
   * any thrust from 0.3 gives 1.
   */
  public void setThrottle(float thrust)
  {
	     // normalize incoming value into throttle for engine use
	     throttle = thrust/baseGrip;
	     if (throttle < 0f) throttle = 0f;
	     if (throttle > 1f) throttle = 1f;
  }


  /**
   * Added to rotY in each simulateStep and then damped; while phase is below 3 it is kept at least
   * as large as maxGrip * steer in the steer direction.
   */
  float turnRate=0;
    
}
