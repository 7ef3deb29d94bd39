/*
 * Runs the board screen: it builds a random grid of linked tiles, lets the player step a piece
 * between linked neighbours, and hands control to other states when a stage is entered or back is
 * pressed. createNewMap carves paths by drawing random straight lines that OR link bits into each
 * BoardTile's type, and setTileImages then picks one of 16 images from those bits. init reads
 * flags from the incoming StateResult to start, load, step back or resume, then rebuilds the game
 * objects and reveals the tiles around the cursor. update polls input every frame, slides the
 * piece over 60 frames, and then switches to state 1 with the target tile's stage data. The tiles
 * and the cursor can be written to stored strings and read back in the same order.
 */
package com.syrarix.games.knightslash.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.FadedSquare;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V2int;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.knightslash.KnightSlash;
import com.syrarix.games.knightslash.popup.SimplePopup;
import com.syrarix.games.knightslash.popup.SingelRowPopup;
import com.syrarix.games.knightslash.shop.ButtonActionReceiver;
import com.syrarix.games.knightslash.shop.Buttons;
import com.syrarix.games.knightslash.shop.KnightButton;
import com.syrarix.games.knightslash.shop.Shop;
import com.syrarix.games.knightslash.stages.Stages;

public class BoardGame implements State, ButtonActionReceiver {
	public static final int PLATFORM_STAGE_LOOKS = 0;
	public static final int PLATFORM_STAGE = 1;
	/**
	 * Pixel distance between tile origins; tile (x, y) sits at (xx + x * 68, yy + y * 68).
	 */
	public static final int TILE_SPACE = 68;
	public static final int MAX_X = 10;
	public static final int MAX_Y = 6;
	/**
	 * Every generated path is steered to end at tile (8, 1).
	 */
	public static final int END_X = 8;
	public static final int END_Y = 1;

	private int stageLooks;
	private int stageNumber;
	/**
	 * Frames left in the piece's move animation; 0 means idle, and only then is board input
	 * accepted.
	 */
	private int moving;

	/**
	 * Indexed by a tile's link bitmask, 0 to 15.
	 */
	private Image2D[] tileImages = new Image2D[16];

	private SlashGame slashGame;
	/**
	 * Reused for every state change and reset before it is filled.
	 */
	private StateResult result = new StateResult(5);
	private Script script = new Script();
	private boolean playerIsKing;

	/**
	 * Screen position of tile (0, 0); also used to turn touches back into tile indices.
	 */
	private float xx = 78;
	private float yy = 70;
	public V2int startPos = new V2int();
	private GameObject cursorObject;
	private V2int cursorPos = new V2int();
	/**
	 * Per-frame step of the piece during a move: the total offset divided by 60.
	 */
	private V2 moveToDirection = new V2();
	/**
	 * Cursor tile before the last move; it is restored when init receives slot 0 set.
	 */
	private V2int oldCursorPos = new V2int();

	ColorFormatedText popupDoorUnlockedText = new ColorFormatedText("<255,128,0>Door<255,255,255> Unlocked!");
	ColorFormatedText popupNeedAKeyText = new ColorFormatedText("Need a <255,128,0>Key!");
	ColorFormatedText finalTitle = new ColorFormatedText("Kings Crown!");
	ColorFormatedText finalText = new ColorFormatedText("You have been crowned <255,255,0>King!");

	/**
	 * Indexed [x][y]; the columns are created in the constructor.
	 */
	private BoardTile[][] tiles = new BoardTile[MAX_X][];
	/**
	 * dirReverseTab[row][dir] is the direction of the line drawn after a
	 * line in direction dir; the row is picked at random.
	 */
	private int[][] dirReverseTab;

	private KnightSlash main;
	private Engine engine;
	private Stages stages;
	private FadedSquare fadedSquare;
	private SimplePopup popup;
	private SingelRowPopup singleRowPopup;
	private SoundAdapter music;
	private Buttons buttons;
	private Shop shop;
	private Help help;
	private KnightButton shopButton;
	private KnightButton helpButton;

	private GameObject diverse;
	private GameObject boardPieces;
	private Image2D bkg;
	private Image2D vignette;

	public BoardGame(final KnightSlash main, final Engine engine,
			final GameObject diverse, final Stages stages,
			final GameObject boardPieces, final Font largeFont,
			final Font smallFont) {
		for (int x = 0; x < MAX_X; x++) {
			tiles[x] = new BoardTile[MAX_Y];
		}

		// With directions 0 right, 1 left, 2 down and 3 up, row 0 turns right into left, left into
		// down, down into up and up into right; row 1 turns right into up, left into right, down
		// into left and up into down.
		dirReverseTab = new int[2][];
		dirReverseTab[0] = new int[4];
		dirReverseTab[1] = new int[4];
		dirReverseTab[0][0] = 1;
		dirReverseTab[0][1] = 2;
		dirReverseTab[0][2] = 3;
		dirReverseTab[0][3] = 0;
		dirReverseTab[1][0] = 3;
		dirReverseTab[1][1] = 0;
		dirReverseTab[1][2] = 1;
		dirReverseTab[1][3] = 2;

		this.main = main;
		this.engine = engine;
		this.stages = stages;

		final V4 pos = new V4(0, 0, 800, 480);
		fadedSquare = new FadedSquare(engine.imageCollection
				.getImage("unsourced/white32x32.png"), pos, 0.5f, 4.0f);

		final Image2D popupBkgImage = engine.imageCollection
				.getImage("popup_9p.png");
		popup = new SimplePopup(new NinePatchBackground(popupBkgImage, "", 1),
				largeFont, smallFont, engine.interpolationCollection);

		singleRowPopup = new SingelRowPopup(new NinePatchBackground(
				engine.imageCollection.getImage("singlerowpopup_9p.png"), "",
				1), smallFont, engine.interpolationCollection);

		music = engine.musicCollection.get("music/KnightSlashMenu.mp3");

		buttons = new Buttons(engine, 20, smallFont);
		shop = new Shop(main, engine, buttons, smallFont, fadedSquare);
		help = new Help(engine, fadedSquare, largeFont, smallFont);
		shopButton = new KnightButton(0, "Shop", engine.imageCollection
				.getImage("button_9p.png"), smallFont,
				engine.interpolationCollection
						.interpolation(2));

		helpButton = new KnightButton(1, "Help", engine.imageCollection
				.getImage("button_9p.png"), smallFont,
				engine.interpolationCollection
						.interpolation(1));

		// The cursor and the previous cursor both start on the start tile (0, 4).
		startPos.x = 0;
		startPos.y = 4;
		cursorPos.x = startPos.x;
		cursorPos.y = startPos.y;
		this.diverse = diverse;
		oldCursorPos.init(cursorPos);

		this.boardPieces = boardPieces;

		bkg = engine.imageCollection.getImage("board_bkg.png");
		vignette = engine.imageCollection
				.getImage("board_tile_vignette.png");

		for (int i = 0; i < 16; i++) {
			tileImages[i] = engine.imageCollection.getImage("board_tile_" + i
					+ ".png");
		}

		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				tiles[x][y] = new BoardTile(vignette);
				tiles[x][y].setStageLooks(BoardGame.PLATFORM_STAGE);
			}
		}
	}

	/**
	 * Clears all tile bits and visibility before carving, because fixType only ORs bits in and
	 * would otherwise merge the new paths with the old map.
	 */
	public void initNewMap() {
		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				tiles[x][y].reset();
			}
		}

		createNewMap();
		// After stages.create fills in stage data, the looks of the start tile and of its right
		// neighbour are forced.
		stages.create(startPos, tiles);
		tiles[startPos.x][startPos.y]
				.setStageLooks(BoardGame.PLATFORM_STAGE);
		tiles[startPos.x + 1][startPos.y]
				.setStageLooks(BoardGame.PLATFORM_STAGE_LOOKS);
	}

	private void createNewMap() {
		// Opens with a fixed 2-tile run to the right, so from (0, 4) the walk continues at (2, 4).
		V2int newPos = drawLine(startPos, 0, 2);

		final int numberOfLines = 30;
		// Each pass draws a random line of length 1 or 2, then a second line turned by
		// dirReverseTab, so the walk can double back on itself.
		for (int i = 0; i < numberOfLines; i++) {
			int dir = (int) (StaticHolder.Math.random() * 4);
			newPos = drawRandomLengthLine(newPos, dir);

			int dir2 = (int) (StaticHolder.Math.random() * 2);
			newPos = drawRandomLengthLine(newPos, dirReverseTab[dir2][dir]);
		}

		// Straight runs then join the walk's end to (8, 1), first horizontally and then
		// vertically; from (3, 5), for example, a 5-step line goes right and a 4-step line goes
		// up.
		if (newPos.x > BoardGame.END_X) {
			newPos = drawLine(newPos, 1, newPos.x - BoardGame.END_X);
		} else if (newPos.x < BoardGame.END_X) {
			newPos = drawLine(newPos, 0, BoardGame.END_X - newPos.x);
		}

		if (newPos.y > BoardGame.END_Y) {
			drawLine(newPos, 3, newPos.y - BoardGame.END_Y);
		} else if (newPos.y < BoardGame.END_Y) {
			drawLine(newPos, 2, BoardGame.END_Y - newPos.y);
		}

		setTileImages();
	}

	private void setTileImages() {
		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				int tileNumber = tiles[x][y].getType();
				// Type 0 means no path touched the tile; it keeps a null image and draws only its
				// vignette.
				if (tileNumber != 0) {
					tiles[x][y].setImage(tileImages[tileNumber]);
				}
			}
		}
	}

	/**
	 * Walks num steps from pos in dir (0 right, 1 left, 2 down, 3 up), stops without error at the
	 * board edge, and returns where it stopped. Each step ORs matching bits into both tiles:
	 * moving right gives the new tile bit 1 and the old one bit 4, moving down gives the new tile
	 * 2 and the old one 8, and the reverse moves mirror this. From (9, 3), going right by 2
	 * changes nothing and returns (9, 3).
	 */
	private V2int drawLine(final V2int pos, final int dir, final int num) {
		V2int newPos = new V2int();
		newPos.x = pos.x;
		newPos.y = pos.y;

		if (dir == 0) {
			for (int i = pos.x; i <= pos.x + num; ++i) {
				if (i < MAX_X) {
					if (i != pos.x) {
						fixTileType(i, pos.y, 1);
						fixTileType(i - 1, pos.y, 4);
					}
					newPos.x = i;
				}
			}
		}

		if (dir == 1) {
			for (int i = pos.x; i >= pos.x - num; --i) {
				if (i >= 0) {
					if (i != pos.x) {
						fixTileType(i, pos.y, 4);
						fixTileType(i + 1, pos.y, 1);
					}
					newPos.x = i;
				}
			}
		}

		if (dir == 2) {
			for (int i = pos.y; i <= pos.y + num; ++i) {
				if (i < MAX_Y) {
					if (i != pos.y) {
						fixTileType(pos.x, i, 2);
						fixTileType(pos.x, i - 1, 8);
					}
					newPos.y = i;
				}
			}
		}

		if (dir == 3) {
			for (int i = pos.y; i >= pos.y - num; --i) {
				if (i >= 0) {
					if (i != pos.y) {
						fixTileType(pos.x, i, 8);
						fixTileType(pos.x, i + 1, 2);
					}
					newPos.y = i;
				}
			}
		}

		return newPos;
	}

	/**
	 * Coordinates off the board are ignored.
	 */
	private void fixTileType(final int x, final int y, final int tileType) {
		if (!(x < 0 || y < 0 || x >= BoardGame.MAX_X || y >= BoardGame.MAX_Y)) {
			tiles[x][y].fixType(tileType);
		}
	}

	private V2int drawRandomLengthLine(final V2int pos, final int dir) {
		// The length is 1 or 2 tiles.
		int num = (int) (StaticHolder.Math.random() * 2) + 1;
		return drawLine(pos, dir, num);
	}

	@Override
	public void update(final StateManager stateManager, final Engine engine,
			final WindowInputHelper[] inputAdapters) {

		popup.update();
		singleRowPopup.update();
		buttons.update();
		shopButton.update();
		helpButton.update();
		shop.update();
		help.update(inputAdapters[0]);

		// Once the player is crowned, board and button touches are no longer handled; only back,
		// the move animation and the tile fades keep running.
		if (!playerIsKing) {
			// Touches taken by the shared buttons are not passed on to the board or to the shop
			// and help buttons.
			if (!((inputAdapters[0].isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) && (buttons
					.pressed((int) inputAdapters[0].getLastTouch().x,
							(int) inputAdapters[0].getLastTouch().y)))) {
				// Buttons are initialised again whenever they were deactivated, for example after
				// the shop or help closes.
				if (!shop.isActive() && !help.isActive()) {
					if (!shopButton.isActive()) {
						shopButton.init(744, 24, this);
					}
					if (!helpButton.isActive()) {
						helpButton.init(744, 94, this);
					}

					checkBoardInput(stateManager, inputAdapters);

					if (inputAdapters[0]
							.isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
						if (shopButton.checkAction((int) inputAdapters[0]
								.getLastTouch().x, (int) inputAdapters[0]
								.getLastTouch().y)) {
							shop.show();
							popup.clear();
							singleRowPopup.clear();
						}

						if (helpButton.checkAction(
								(int) inputAdapters[0].getLastTouch().x,
								(int) inputAdapters[0].getLastTouch().y)) {
							help.show();
							popup.clear();
							singleRowPopup.clear();
						}
					}
				}
			}
		}

		// Back closes the shop first, then help, and only when neither is open leaves for state 2
		// with an empty result.
		if (inputAdapters[0].isPressedUnrepeated(WindowInputHelper.BACK)) {
			if (shop.isActive()) {
				shop.setActive(false);
			} else if (help.isActive()) {
				help.setActive(false);
			} else {
				result.reset();
				stateManager.change(2, result);
			}
		}

		// The piece moves by moveToDirection each frame; when the count reaches 0, the chosen
		// tile's stageLooks and stageNumber go into slots 0 and 1 and state 1 starts.
		if (moving > 0) {
			--moving;

			cursorObject.position.add(moveToDirection);

			if (moving == 0) {
				result.reset();
				result.add(0, stageLooks);
				result.add(1, stageNumber);
				stateManager.change(1, result);
			}
		}

		// Advances the fade-in of newly revealed tiles.
		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				tiles[x][y].update();
			}
		}
	}

	private void checkBoardInput(final StateManager stateManager,
			final WindowInputHelper[] inputAdapters) {
		if (moving == 0) {
			if (inputAdapters[0].isPressedUnrepeated(WindowInputHelper.SCREEN_TOUCH)) {
				// Maps a touch to tile indices: a touch at x 150 gives (150 - 78 + 32) / 68 =
				// 1.53, which is column 1, so each column takes touches from 32 px before its
				// origin to 36 px after it.
				int posX = (int) ((inputAdapters[0].getLastTouch().x - xx + 32.0f) / (float) TILE_SPACE);
				int posY = (int) ((inputAdapters[0].getLastTouch().y - yy + 32.0f) / (float) TILE_SPACE);

				// Door and crown tiles are handled there and never start a move.
				if (!checkIfDoorAndUnlocking(posX, posY)) {
					if (isValidCoordinates(posX, posY)) {
						if ((posX != cursorPos.x) || (posY != cursorPos.y)) {
							if (tiles[posX][posY].isVisible()) {
								// Only an orthogonal neighbour whose type holds the matching bit
								// can be entered; drawLine sets these bits in pairs, so a set bit
								// means a path joins the two tiles.
								int dir = isAdjacentToCursor(posX, posY);

								if (dir != -1) {
									if (tiles[posX][posY].canMove(dir)) {
										oldCursorPos.x = cursorPos.x;
										oldCursorPos.y = cursorPos.y;
										cursorPos.x = posX;
										cursorPos.y = posY;
										stageLooks = tiles[posX][posY]
												.getStageLooks();
										stageNumber = tiles[posX][posY]
												.getStageNumber();
										// The step per frame is the offset divided by 60; moving
										// from x 78 to x 146 gives 68 / 60, about 1.13 px.
										moving = 60;
										moveToDirection.x = xx + posX
												* TILE_SPACE;
										moveToDirection.y = yy + posY
												* TILE_SPACE;
										moveToDirection
												.sub(cursorObject.position);
										moveToDirection.divide(60.0f);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the touched tile consumes the touch. Stage number 4 either spends a key to
	 * unlock or shows the need-a-key popup, and stage number 14 next to the cursor ends the game.
	 * The door branches only need a visible tile, not an adjacent one.
	 */
	private boolean checkIfDoorAndUnlocking(final int posX, final int posY) {
		if (isValidCoordinates(posX, posY)) {
			if (tiles[posX][posY].isVisible()) {
				if (tiles[posX][posY].getStageNumber() == 4
						&& slashGame.getKeys() > 0) {
					slashGame.useKey();
					singleRowPopup.set(popupDoorUnlockedText.getColoredText(),
							400, 80, 60);
					stages.randomizeNewExceptDoor(xx, yy, engine, posX, posY,
							tiles);
					createKeyUnlockEffect(posX, posY);
					return true;
				}

				if (tiles[posX][posY].getStageNumber() == 4
						&& slashGame.getKeys() == 0) {
					singleRowPopup.set(popupNeedAKeyText.getColoredText(),
							400, 80, 60);
					return true;
				}

				if (tiles[posX][posY].getStageNumber() == 14) {
					if (isAdjacentToCursor(posX, posY) != -1) {
						popup.set(finalTitle.getColoredText(), finalText
								.getColoredText(), 400, 100, 99999);
						playerIsKing = true;
						shopButton.deActivate();
						helpButton.deActivate();
						main.saveStateHandler.clear();
						activateFinalPic();
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Sets the shared diverse object to animation 4, centred on the screen at (400, 240), and adds
	 * it at z 4.
	 */
	private void activateFinalPic() {
		diverse.animationRunnerVariables.animation = 4;
		diverse.position.init(400, 240);
		diverse.movement.speed = 0;
		diverse.scale.x = 1;
		diverse.scale.y = 1;
		diverse.gravityRunner.active = false;
		diverse.relative.value = RelativeType.SCREEN;
		engine.gameObjectManager.addObject(20, GameObjectManager.NON_INTERACTIVE, diverse, script, null).z = 4;
	}

	private boolean isValidCoordinates(final int x, final int y) {
		return (x >= 0 && x < MAX_X && y >= 0 && y < MAX_Y);
	}

	/**
	 * Returns the bit for the step from the cursor to the touched tile (1 right, 4 left, 2 down, 8
	 * up), or -1 for diagonal or farther tiles. The cursor's own tile yields 8, which is why
	 * checkBoardInput excludes it first.
	 */
	private int isAdjacentToCursor(final int touchX, final int touchY) {
		int dir = 1;

		if (touchX - cursorPos.x >= -1 && touchX - cursorPos.x <= 1) {
			if (touchY - cursorPos.y >= -1 && touchY - cursorPos.y <= 1) {
				if (touchX == cursorPos.x) {
					dir = (touchY > cursorPos.y) ? 2 : 8;
				} else if (touchY == cursorPos.y) {
					dir = (touchX > cursorPos.x) ? 1 : 4;
				} else {
					dir = -1;
				}
			} else {
				dir = -1;
			}
		} else {
			dir = -1;
		}

		return dir;
	}

	@Override
	public void init(final Engine engine, final StateResult result) {
		playerIsKing = false;

		if (result.get(1) == 1) {
			cursorPos.x = startPos.x;
			cursorPos.y = startPos.y;
			initNewMap();
			slashGame.initNewGame();
		} else if (result.get(2) == 1) {
			main.saveStateHandler.load();
			slashGame.continueGame();
			// The saved text holds no images, so they are rebuilt from the loaded types.
			setTileImages();
		} else if (result.get(0) == 1) {
			cursorPos.x = oldCursorPos.x;
			cursorPos.y = oldCursorPos.y;
		} else {
			if (result.get(3) == 1) {
				stages.reRandomAfterSlayedDragon(tiles);
				// The start tile becomes stage 14, the tile that checkIfDoorAndUnlocking treats as
				// the crown.
				tiles[startPos.x][startPos.y].setStageNumber(14);
				tiles[startPos.x + 1][startPos.y]
						.setStageLooks(BoardGame.PLATFORM_STAGE);
			}
			stages.clear(cursorPos, tiles);
			main.saveStateHandler.save();
		}

		popup.clear();
		singleRowPopup.clear();

		engine.musicCollection.stopAll();
		music.play(1, true);

		// Removes every game object, so the piece, the ray effects and the icons must be added
		// after this call.
		engine.gameObjectManager.clearAll();

		float pieceX = xx + cursorPos.x * TILE_SPACE;
		float pieceY = yy + cursorPos.y * TILE_SPACE;
		boardPieces.position.x = pieceX;
		boardPieces.position.y = pieceY;
		boardPieces.animationRunnerVariables.animation = 0;
		cursorObject = engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, boardPieces,
				script);

		this.determineVisibleTiles();
		stages.addIcons(xx, yy, engine, tiles);
	}

	/**
	 * Reveals the cursor tile and each neighbour whose type holds the bit that points back to the
	 * cursor; the right neighbour, for example, needs bit 1.
	 */
	private void determineVisibleTiles() {
		tiles[cursorPos.x][cursorPos.y].setVisible(true);
		this.setVisibleTile(cursorPos.x + 1, cursorPos.y, 1);
		this.setVisibleTile(cursorPos.x - 1, cursorPos.y, 1 << 2);
		this.setVisibleTile(cursorPos.x, cursorPos.y + 1, 1 << 1);
		this.setVisibleTile(cursorPos.x, cursorPos.y - 1, 1 << 3);
	}

	private void setVisibleTile(final int x, final int y, final int type) {
		if (isValidCoordinates(x, y)) {
			// Only a hidden tile that becomes visible gets the ray effect, so revisits add none.
			final boolean gotVisible = tiles[x][y].setVisibleIfCanMove(type);
			if (gotVisible) {
				createRayEffect(x, y);
			}
		}
	}

	/**
	 * Sets the shared diverse object to the ray animation at the tile's screen position before
	 * adding it.
	 */
	private void createRayEffect(final float x, final float y) {
		diverse.animationRunnerVariables.animation = 1;
		diverse.position.init(xx + x * TILE_SPACE, yy + TILE_SPACE * y);
		diverse.movement.speed = 0;
		diverse.scale.x = 1;
		diverse.scale.y = 1;
		diverse.gravityRunner.active = false;
		diverse.relative.value = RelativeType.SCREEN;
		engine.gameObjectManager.addObject(20, GameObjectManager.NON_INTERACTIVE, diverse, script, null);
	}

	/**
	 * Same as the ray effect, but scaled to 0.7 and added at z 2 through the shorter addObject
	 * overload.
	 */
	private void createKeyUnlockEffect(final float x, final float y) {
		diverse.animationRunnerVariables.animation = 1;
		diverse.position.init(xx + x * TILE_SPACE, yy + TILE_SPACE * y);
		diverse.movement.speed = 0;
		diverse.scale.x = 0.7f;
		diverse.scale.y = 0.7f;
		diverse.gravityRunner.active = false;
		diverse.relative.value = RelativeType.SCREEN;
		engine.gameObjectManager.addObject(GameObjectManager.NON_INTERACTIVE, diverse, script).z = 2;
	}

	@Override
	public void draw(final Engine engine) {
		bkg.draw(0, 0, -bkg.getWidth() / 2, -bkg.getHeight() / 2, 0, 1, 1, 1, 1,
				1, 0, 1, 1, 1, false);

		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				final float tileX = xx + x * TILE_SPACE;
				final float tileY = yy + y * TILE_SPACE;
				tiles[x][y].draw(tileX, tileY);
			}
		}

		// The faded square is drawn only after the crown ending.
		if (playerIsKing) {
			fadedSquare.draw();
		}

		popup.draw();
		shopButton.draw();
		helpButton.draw();
		shop.draw();
		help.draw();
		buttons.draw();
		singleRowPopup.draw();
	}

	@Override
	public void actionFired(final StateManager stateManager,
			final Engine engine, final String action, final String parameter,
			final int controllerIndex) {
	}

	public void setSlashGame(final SlashGame slashGame) {
		this.slashGame = slashGame;
	}

	/**
	 * Callback from the KnightButtons: id 0 opens the shop and id 1 opens help, and each one
	 * deactivates the other button.
	 */
	@Override
	public boolean buttonPressed(final int id) {
		if (id == 0) {
			helpButton.deActivate();
			shop.show();
		}

		if (id == 1) {
			shopButton.deActivate();
			help.show();
		}

		return true;
	}

	/**
	 * Writes each tile's save text with y in the outer loop and x in the inner loop, giving 60
	 * newline-ended records, and writes the cursor as x;y.
	 */
	public void saveTiles() {
		String tilesSaveText = "";
		for (int y = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				tilesSaveText += tiles[x][y].getSaveText();
			}
		}

		String playerPosText = cursorPos.x + ";" + cursorPos.y;

		StaticHolder.Resources.saveString(tilesSaveText, "tiles");
		StaticHolder.Resources.saveString(playerPosText, "playerpos");
	}

	/**
	 * Reads the records back in the same y-outer, x-inner order as saveTiles, one line per tile;
	 * images are not restored here.
	 */
	public void loadTiles() {
		// Tiles
		String tilesLoadText = StaticHolder.Resources.loadString("tiles");
		String[] tileStrs = StaticHolder.StringFunctions.split(tilesLoadText,
				"\n");

		for (int y = 0, i = 0; y < MAX_Y; y++) {
			for (int x = 0; x < MAX_X; x++) {
				String[] tileData = StaticHolder.StringFunctions.split(
						tileStrs[i++], ";");
				tiles[x][y].setData(tileData);
			}
		}

		// Cursor
		String playerposLoadText = StaticHolder.Resources.loadString("playerpos");
		String[] playerposValues = StaticHolder.StringFunctions.split(playerposLoadText, ";");
		this.cursorPos.x = StaticHolder.Resources.parseIntFromString(playerposValues[0]);
		this.cursorPos.y = StaticHolder.Resources.parseIntFromString(playerposValues[1]);
	}
}
