/*
 * Holds one object kind's starting values. GameObjectPropertiesCollection.load fills most fields
 * straight from the stream, and the setters here fill the shadow and obstacle fields. Every shadow
 * setter ends in the eight-argument setShadow, so active flag, alpha, offset, z, scale, color and
 * layer list are always set together. The image overload then assigns shadowImage; the plain
 * setShadow never touches it, so an image set earlier stays.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.gameobject.animation.AnimatedObject;
import com.syrarix.engine.obstacles.Obstacle;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CollisionArea;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;

/**
 * The values one kind of object starts with, as a .g2d file gives them.
 */
public class GameObjectProperties {
	public int type;
	public String name;
	public AnimatedObject animatedObject;
	public Script defaultScript;
	public Script deadScript;
	/**
	 * -1 is the value for none. The death step in GameObjectUpdater plays a dead animation only
	 * for an index from 0 up to, but not including, the animation count.
	 */
	public int deadAnimation = -1;
	public boolean gravity;
	public int fallAnimation, idleAnimation, jumpAnimation, impactAction;
	public boolean bkgCollisionActive;
	public int energy, score;
	public int spriteCollisionType;
	/**
	 * Starts as an empty array, not null, so code reading collisionAreas.length works before any
	 * load.
	 */
	public CollisionArea[] collisionAreas = new CollisionArea[0];
	public int collidesWith;
	public boolean elevator;
	public boolean autoClip;
	public boolean shadowActive;
	public Image2D shadowImage;
	public LayerList backgroundLayerForShadow;
	public float shadowX, shadowY, shadowZ, shadowAlpha;
	/**
	 * setShadow calls init on this existing V2 and set on the color below, writing into them
	 * rather than replacing them.
	 */
	public V2 shadowScale = new V2(1f, 1f);
	public EngineColor shadowColor = new EngineColor();
	public Obstacle obstacleArea;
	public boolean obstacleCollisionActive;

	public void setShadow(float alpha, int x, int y, float z, float scaleX, float scaleY, EngineColor color) {
		// Null layers means the shadow is not limited to listed layers.
		setShadow(alpha, x, y, z, scaleX, scaleY, color, null);
	}

	/**
	 * Switches the shadow on: the object drawn again in color, offset by (x, y); only over the
	 * listed layers when layers is not null.
	 */
	public void setShadow(float alpha, int x, int y, float z, float scaleX, float scaleY, EngineColor color, LayerList layers) {
		shadowActive = true;
		shadowAlpha = alpha;
		shadowX = x;
		shadowY = y;
		shadowZ = z;
		shadowScale.init(scaleX, scaleY);
		shadowColor.set(color);
		backgroundLayerForShadow = layers;
	}

	/**
	 * The image is stored after the shared setter runs, because that setter does not touch
	 * shadowImage.
	 */
	public void setShadowWithImage(Image2D image, float alpha, int x, int y, float z, float scaleX, float scaleY, EngineColor color, LayerList layers) {
		setShadow(alpha, x, y, z, scaleX, scaleY, color, layers);
		shadowImage = image;
	}

	public void setAsObstacle(Obstacle area) {
		obstacleArea = area;
	}
}
