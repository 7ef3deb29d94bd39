/*
 * Holds one board square: a bitmask of path links, its stage data, a visibility flag, and a
 * fade-in that grows alpha and scale after the tile is revealed. BoardGame sets the bits through
 * fixType, picks the tile's image from them, and tests moves with canMove. A tile can be turned
 * into a semicolon-separated record and parsed back from it.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;

public class BoardTile {

	private int stageLooks;
	private int stageNumber;

	/**
	 * Link bits 1, 2, 4 and 8 set by BoardGame.drawLine; the value also indexes the tile's image.
	 */
	private int type;
	private Image2D image;

	private float scale;
	public float alpha;

	private GameObject boardPieceObject;
	private Image2D vignette;
	private boolean visible;

	public BoardTile(final Image2D vignette) {
		type = 0;
		scale = 1;
		alpha = 1;
		image = null;
		boardPieceObject = null;
		this.vignette = vignette;
		image = null;
		visible = false;
	}

	public void setImage(final Image2D image) {
		this.image = image;
	}

	/**
	 * Reveals only a hidden tile that holds the given bits and restarts its fade from zero; it
	 * returns true only in that case.
	 */
	public boolean setVisibleIfCanMove(final int type) {
		boolean gotVisible = false;
		if (!this.visible) {
			if (canMove(type)) {
				this.visible = true;
				alpha = 0;
				scale = 0;
				gotVisible = true;
			}
		}

		return gotVisible;
	}

	/**
	 * True only if every bit of type is set; a tile of type 5, for example, allows 1 and 4 but not
	 * 2.
	 */
	public boolean canMove(final int type) {
		return ((this.type & type) == type);
	}

	/**
	 * A hidden tile, or one with no image, draws only its vignette.
	 */
	public void draw(final float x, final float y) {
		if (image != null && visible) {
			image.draw(x, y, 0, 0, 0, 1, 1, alpha, scale, scale, 2, 1, 1, 1,
					false);
			vignette.draw(x, y, 0, 0, 0, 1, 1, 1, 1, 1, 2.1f, 1, 1, 1,
					false);
		} else {
			vignette.draw(x, y, 0, 0, 0, 1, 1, 1, 1, 1, 2, 1, 1, 1, false);
		}
	}

	/**
	 * Each call adds 0.05 to alpha and scale, so a fade from 0 takes about 20 frames; after that
	 * both are held at 1.
	 */
	public void update() {
		if (alpha < 1) {
			alpha += 0.05f;
			scale += 0.05f;
		} else {
			alpha = 1;
			scale = 1;
		}
	}

	public void fixType(final int type) {
		this.type |= type;
	}

	public int getType() {
		return type;
	}

	public void setVisible(final boolean b) {
		visible = b;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getStageLooks() {
		return stageLooks;
	}

	public void setStageLooks(final int stageLooks) {
		this.stageLooks = stageLooks;
	}

	public int getStageNumber() {
		return stageNumber;
	}

	public void setStageNumber(final int stage) {
		this.stageNumber = stage;
	}

	public void setBoardPieceObject(final GameObject boardPieceObject) {
		this.boardPieceObject = boardPieceObject;
	}

	public void removeBoardPieceObject() {
		if (boardPieceObject != null) {
			boardPieceObject.active = false;
			boardPieceObject = null;
		}
	}

	/**
	 * The stage looks, stage number and scale are kept.
	 */
	public void reset() {
		type = 0;
		boardPieceObject = null;
		alpha = 1;
		visible = false;
		image = null;
	}

	/**
	 * Writes type, alpha, visible, stageLooks and stageNumber in that order, separated by
	 * semicolons and ending with a newline; the image and scale are not saved.
	 */
	public String getSaveText() {
		return this.type + ";" + this.alpha + ";" + this.visible + ";"
				+ this.stageLooks + ";" + this.stageNumber + "\n";
	}

	/**
	 * Expects the five fields in getSaveText order; visible is true only for the exact text true.
	 */
	public void setData(final String[] tileData) {
		this.type = StaticHolder.Resources.parseIntFromString(tileData[0]);
		this.alpha = StaticHolder.Resources.parseFloatFromString(tileData[1]);
		this.visible = "true".equals(tileData[2]);
		this.stageLooks = StaticHolder.Resources.parseIntFromString(tileData[3]);
		this.stageNumber = StaticHolder.Resources.parseIntFromString(tileData[4]);
	}

}
