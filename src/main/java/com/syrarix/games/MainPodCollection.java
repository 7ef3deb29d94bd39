/*
 * Keeps a fixed pool of three MainPod slots that share one template GameObject, built from the
 * properties stored under podName, and one Script. addMainPod positions the template relative to
 * mainGubbe and fills the first inactive slot; update, fire and stopFire forward only to active
 * slots, and clear deactivates them. reCreate repositions the template and sets up every active
 * slot again with it.
 */
package com.syrarix.games;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.script.Script;

public class MainPodCollection{
	private MainPod[] mainPod;
	String podName;
	private GameObject mainPodInit;
	private Script script;
	/**
	 * Per-slot offsets passed to MainPod.set, where slot i gets (xPos[i], yPos[i]): slot 0 gets
	 * (-8, -38) and slot 2 gets (-16, -54).
	 */
	private float xPos[];
	private float yPos[];
	
	public MainPodCollection(String podName, GameObjectPropertiesCollection gameObjectPropertiesCollection){
		this.mainPod = new MainPod[3];
		
		this.xPos = new float[]{-8f, -12f, -16f};
		this.yPos = new float[]{-38f, -46f, -54f};

		this.podName = podName;
		this.mainPodInit = new GameObject();

		this.mainPodInit.setProperties(gameObjectPropertiesCollection.get(podName));
		
		this.mainPod[0] = new MainPod();
		this.mainPod[1] = new MainPod();
		this.mainPod[2] = new MainPod();
		
		this.script = new Script();
	}
	
	/**
	 * Counts active flags, so the result is always between 0 and 3.
	 */
	public int numberOfActivePods(){
		int num = 0;
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active)num++;
		}
		return num;
	}
	
	public void addMainPod(Engine engine, GameObject mainGubbe){
		// Puts the template 16 left of and 48 above mainGubbe, with speed 1 and angle 0; mainGubbe
		// at (100, 200) gives (84, 152).
		this.mainPodInit.position.x = mainGubbe.position.x - 0 - 16;
		this.mainPodInit.position.y = mainGubbe.position.y - 32 - 16;
		this.mainPodInit.movement.speed = 1;
		this.mainPodInit.movement.angle = 0;

		// Slots fill in index order; when all three are already active the loop finds none and the
		// call changes only the template.
		for(int i=0; i<this.mainPod.length; i++){
			if(!this.mainPod[i].active){
				
				this.mainPod[i].set(engine, podName, this.mainPodInit, this.script, xPos[i], yPos[i]);
				break;
			}
		}
	}
	
	public void clear(){
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active){
				mainPod[i].deActivate();
			}
		}
	}
	
	public void update(GameObject mainGubbe){
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active){
				mainPod[i].update(mainGubbe);
			}
		}
	}
	
	public void fire(float mirror){
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active){
				mainPod[i].fire(mirror);
			}
		}
	}
	public void stopFire(){
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active){
				mainPod[i].stopFire();
			}
		}
	}
	
	public void reCreate(Engine engine, GameObject mainGubbe){
		
		this.mainPodInit.position.x = mainGubbe.position.x - 0 - 16;
		this.mainPodInit.position.y = mainGubbe.position.y - 32 - 16;
		this.mainPodInit.movement.speed = 1;
		this.mainPodInit.movement.angle = 0;
		
		// Only active slots are set up again, so the number of active pods stays the same.
		for(int i=0; i<mainPod.length; i++){
			if(mainPod[i].active){
				this.mainPod[i].set(engine, podName, this.mainPodInit, this.script, xPos[i], yPos[i]);
			}
		}
	}
}
