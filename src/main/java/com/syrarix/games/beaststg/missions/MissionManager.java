/*
 * Builds seven stages of eight missions each from bestiary entries looked up by name, and routes
 * gameplay events to the mission chosen in the running stage. setCurrentRunningStage picks a
 * stage, and setActive picks a mission in it and clears that mission's progress.
 * missionObjectKilled and missionObjectCreated then pass object names to that mission together
 * with this manager. getMissionReward returns the mission's fulfilment value only when it is
 * fulfilled. draw lays the stage's icons out four per row with the selected one highlighted, shows
 * its headline and text, and update pulses the highlight's alpha.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;

public class MissionManager {

	/**
	 * Grid column count. With eight missions per stage this gives two rows.
	 */
	public static final int MISSIONS_PER_ROW = 4;
	/**
	 * draw reads exactly this many missions from a stage, and every stage array below has eight.
	 */
	private static final int MISSIONS_PER_STAGE = 8;
	/**
	 * Indexed by stage number in setCurrentRunningStage, where slots 0 to 6 are filled.
	 */
	private MissionCollection stageMissions [] = new MissionCollection[7];
	private MissionCollection currentRunningStageMission;
	private String selectMissionText = "Select Mission";
	/**
	 * Starts at 0, the Java default, and is pulled into the range from minSelectAlpha to 1 by
	 * update.
	 */
	private float selectAlpha;
	private float minSelectAlpha = 0.3f;
	private float dir = 0.025f;
	private NinePatchBackground selectBkg;
	private Image2D hudBkg;
	private Image2D iconSelect;
	
	public MissionManager(Engine e, NinePatchBackground selectBkg, Image2D hudBkg, BeastiaryManager beastiary) {
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;
		this.iconSelect = e.imageCollection.getImage("icon_select.png");
		
		// The names must match names passed to the bestiary's add calls, since getBeast returns
		// null for an unknown name.
		Mission [] missions0 = {
				new KillEnemyX(beastiary.getBeast("Cavus"), 500),
				new KillEnemyX(beastiary.getBeast("Vires"), 1000),
				new KillEnemyX(beastiary.getBeast("Cassidini"), 2000),
				new KillEnemyX(beastiary.getBeast("Coccineus"), 5000),
				new KillAllEnemyX(beastiary.getBeast("Lucanidae"), 5500),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new KillAllEnemyX(beastiary.getBeast("Cyanea"), 8500),
				new StopSpecialEnemyX(beastiary.getBeast("Regina Partum I"), 12000)
		};
		
		Mission [] missions1 = {
				new KillEnemyX(beastiary.getBeast("Cavus"), 500),
				new KillEnemyX(beastiary.getBeast("Coccineus"), 3000),
				new SpareAllEnemyX(beastiary.getBeast("Arma Partum"), 5000),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Cyanea"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Concha"), 11500),
				new KillAllEnemyX(beastiary.getBeast("Vires"), 12000)
		};
		
		Mission [] missions2 = {
				new KillEnemyX(beastiary.getBeast("Coccineus"), 2500),
				new KillEnemyX(beastiary.getBeast("Sphaeridium Plus"), 3000),
				new KillEnemyX(beastiary.getBeast("Cassidini"), 4500),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Cyanea"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Concha"), 11500),
				new StopSpecialEnemyX(beastiary.getBeast("Regina Partum II"), 12000)
		};

		
		Mission [] missions3 = {
				new KillEnemyX(beastiary.getBeast("Coccineus"), 2500),
				new KillEnemyX(beastiary.getBeast("Sphaeridium Plus"), 3000),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new KillEnemyX(beastiary.getBeast("Anguem"), 6500),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Cyanea"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Water Hazard"), 11500),
				new KillAllEnemyX(beastiary.getBeast("Vires"), 12000)
		};
		
		stageMissions[0] = new MissionCollection(missions0);
		stageMissions[1] = new MissionCollection(missions1);
		stageMissions[2] = new MissionCollection(missions2);
		stageMissions[3] = new MissionCollection(missions3);

		
		Mission [] missions4 = {
				new KillEnemyX(beastiary.getBeast("Coccineus"), 3500),
				new KillEnemyX(beastiary.getBeast("Vires"), 4000),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new KillEnemyX(beastiary.getBeast("Anguem"), 6500),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Lucanidae"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Concha"), 11500),
				new StopSpecialEnemyX(beastiary.getBeast("Regina Partum III"), 12000)
		};

		stageMissions[4] = new MissionCollection(missions4);
		
		Mission [] missions5 = {
				new KillEnemyX(beastiary.getBeast("Coccineus"), 4000),
				new KillEnemyX(beastiary.getBeast("Vires"), 4500),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium"), 6000),
				new KillEnemyX(beastiary.getBeast("Anguem"), 6500),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Lucanidae"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Cassidini"), 11500),
				new KillAllEnemyX(beastiary.getBeast("Sphaeridium Plus"), 12000)
		};

		stageMissions[5] = new MissionCollection(missions5);
				
				
		Mission [] missions6 = {
				new KillEnemyX(beastiary.getBeast("Wing"), 4500),
				new KillEnemyX(beastiary.getBeast("Psyg"), 5000),
				new KillEnemyX(beastiary.getBeast("Vires"), 5500),
				new KillAllEnemyX(beastiary.getBeast("Cyanea Plus"), 6000),
				new FreeAll(beastiary.getBeast("Caged Aurum"), 8000),
				new KillAllEnemyX(beastiary.getBeast("Cyanea"), 8500),
				new KillAllEnemyX(beastiary.getBeast("Concha"), 11500),
				new StopSpecialEnemyX(beastiary.getBeast("Regina Partum IV"), 12000)
		};
		stageMissions[6] = new MissionCollection(missions6);

		
		// Defaults to stage 0, so draw and event forwarding have a collection before any stage is
		// chosen.
		currentRunningStageMission = stageMissions[0];
	}

	public void setCurrentRunningStage(int stage) {
		currentRunningStageMission = stageMissions[stage];
	}
	

	public void draw(int x, int y, Font font, Font font16, int selected) {
		int textX = 16;
		int titleY = 24 + 20;
		// The x position shifts left by 3 px per title character. "Select Mission" has 14
		// characters, giving 89 - 42 = 47.
		hudBkg.draw(89 - selectMissionText.length() * 3, 39, 
				-hudBkg.getWidth() / 2, -hudBkg.getHeight() / 2,
				0.0f, 1, 1, 0.6f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		font.drawAnchoredText(96, titleY, selectMissionText, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED);
		int dist = 36;
		// Icons start 40 px below the title line: 44 + 40 = 84.
		titleY += 40;
		float iconAlpha;
		float xx, yy;
		for (int missionIndex = 0; missionIndex < MISSIONS_PER_STAGE; missionIndex++) {
			if (missionIndex == selected) {
				iconAlpha = 1.0f;
			} else {
				iconAlpha = 0.5f;
			}
			// Column is index mod 4 and row is index div 4. Index 5 gives column 1 and row 1, so x
			// = 36 + 16 + 26 = 78 and y = 36 + 84 + 16 = 136.
			xx = (missionIndex % MISSIONS_PER_ROW) * dist + textX + 24 + 2;
			yy = (missionIndex / MISSIONS_PER_ROW) * dist + titleY + 16;
			currentRunningStageMission.getMissions()[missionIndex].getMissionIcon().draw(xx, yy, 
					0.0f, 0.0f,
					0.0f, 1, 1, iconAlpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
			// The selection frame is drawn over the icon at the same spot, with its alpha scaled
			// by the pulsing selectAlpha.
			if (missionIndex == selected) {
				iconSelect.draw(xx, yy, 
						0.0f, 0.0f,
						0.0f, 1, 1, iconAlpha * selectAlpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
			}
		}
		int troughH = 148;
		
		// The selected mission's description panel is drawn before its text so the text lands on
		// top.
		selectBkg.draw(8, 248, 176, 84, 1.0f);
		// The headline goes at 84 + 148 = 232, and the body text goes 36 px lower at 268, wrapped
		// at 29.
		font16.drawAnchoredText(textX, titleY + troughH,
				currentRunningStageMission.getMissions()[selected].getMissionHeadline().getCharacterIntArray(), 1, Font.RED, Font.WHITE, 1.0f, 0);
		font.drawText(textX, titleY + troughH + 36, currentRunningStageMission.getMissions()[selected].getMissionText(), 1, 29, 1.0f, Font.BLACK);
	}

	public void update() {
		// Bounces between the two limits and flips direction at each. Starting from 0, the first
		// step gives 0.025, which is clamped to 0.3 and reverses. The next step gives 0.275, which
		// is clamped again and turns upward, after which it climbs by 0.025 to 1. Must be called
		// every frame for the pulse to move.
		selectAlpha += dir;
		if (selectAlpha > 1.0f) {
			selectAlpha = 1.0f;
			dir *= -1.0f;
		}
		if (selectAlpha < minSelectAlpha) {
			selectAlpha = minSelectAlpha;
			dir *= -1.0f;
		}
	}

	public void missionObjectKilled(String objectNameKilled) {
		// Passes this manager along so the mission can call back into it.
		currentRunningStageMission.getCurrentMission().missionObjectKilled(objectNameKilled, this);
	}

	public void missionObjectCreated(String objectNameCreated) {
		currentRunningStageMission.getCurrentMission().missionObjectCreated(objectNameCreated, this);
	}

	public int getMissionReward() {
		// Unfulfilled missions pay 0.
		return currentRunningStageMission.getCurrentMission().isFulfilled() ? currentRunningStageMission.getCurrentMission().getFulfillmentValue() : 0;
	}

	public void setActive(int selected) {
		// The mission is selected before clear so that the newly active mission is the one whose
		// progress is reset.
		currentRunningStageMission.setCurrent(selected);
		currentRunningStageMission.getCurrentMission().clear();
	}

	public int getNumberOfMissions() {
		return MISSIONS_PER_STAGE;
	}

}
