/*
 * Wraps one loaded texture as the engine's Image2D. Its draw calls do not render anything
 * themselves. They turn engine coordinates, source rectangles, tint, rotation and mirroring into
 * entries in an ImagesToDraw queue, either normal or additive, which GameMain flushes once per
 * frame with matching blending.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.syrarix.engine.adapters.Image2D;

public class Image2DImpl implements Image2D {

    String dir = "resources/";
    Texture texture;
    int width;
    int height;
    ImagesToDraw sb;
    ImagesToDraw sbAdditive;

    /**
     * Loads from the fixed resources/ directory, with no mipmaps and the default filtering.
     */
    public Image2DImpl(String filename, ImagesToDraw sb, ImagesToDraw sbAdditive) {
        this.texture = new Texture(Gdx.files.internal(dir + filename), false);
        width = this.texture.getWidth();
        height = this.texture.getHeight();

        System.out.println("Loading image: " + dir + filename + " " + width + " " + height + " " + this.texture.getTextureObjectHandle());
        this.sb = sb;
        this.sbAdditive = sbAdditive;
    }

    /**
     * Loads the image from the given resource directory.
     *
     * @param dir
     * @param filename
     * @param sb
     * @param sbAdditive
     * @param mobileGame
     */
    public Image2DImpl(String dir, String filename, ImagesToDraw sb, ImagesToDraw sbAdditive, boolean mobileGame) {
        this.texture = new Texture(Gdx.files.internal(dir + "/" + filename), false);
        // Linear filtering smooths scaled sprites on mobile; otherwise the texture keeps libGDX's
        // default filter.
        if (mobileGame)
            this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        width = this.texture.getWidth();
        height = this.texture.getHeight();
        System.out.println("Loading image: " + dir + "/" + filename + " " + width + " " + height + " " + this.texture.getTextureObjectHandle());
        this.sb = sb;
        this.sbAdditive = sbAdditive;
    }

    @Override
    public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect) {
        draw(x, y, pivotX, pivotY, angle, mirrorX, mirrorY, alpha, scaleX, scaleY, z, r, g, b, objectHitOverlayEffect, false);
    }

    @Override
    public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) {
        // Gdx is top left down, the engine is bottom up, so the image is flipped
        sb.add(texture, (int) x, (int) y, z, 0, -srcH, srcW, srcH, srcX, srcY, srcW, srcH, 1, 1, 0, false, true, r, g, b, a);

    }

    @Override
    public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a, float rot) {
        // Same flipped placement as the draw without rotation, with rot passed on; x and y are cut
        // to whole pixels.
        sb.add(texture, (int) x, (int) y, z, 0, -srcH, srcW, srcH, srcX, srcY, srcW, srcH, 1, 1, rot, false, true, r, g, b, a);
    }

    @Override
    public void update() {
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(float x, float y, float z, int w, int h, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) {
        // Gdx is top left down, the engine is bottom up, so the image is flipped
        sb.add(texture, (int) x, (int) y, z, 0, -srcH, w, h, srcX, srcY, srcW, srcH, 1, 1, 0, false, true, r, g, b, a);
    }

    @Override
    public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect, boolean additive) {
        // Alpha is clamped to 0..1 before it reaches the queue.
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;

        // The origin is the image centre plus the pivot cut to whole units, and subtracting it
        // from x and y puts that point at x,y; e.g. a 33x16 image with no pivot has origin 16,8
        // (integer halves), so drawn at 100,50 it starts at 84,42.
        float originX = width / 2 + (int) pivotX;
        float originY = height / 2 + (int) pivotY;

        // mirrorX of -1 flips horizontally and mirrorY of 1 flips vertically; any other value
        // leaves that axis unflipped.
        if (additive)
            sbAdditive.add(texture, x - originX, y - originY, z, originX, originY, width, height, 0, 0, width, height, scaleX, scaleY, angle, mirrorX == -1, mirrorY == 1, r, g, b, alpha);
        else
            sb.add(texture, x - originX, y - originY, z, originX, originY, width, height, 0, 0, width, height, scaleX, scaleY, angle, mirrorX == -1, mirrorY == 1, r, g, b, alpha);

        // The hit effect queues a second copy with the same geometry in the same queue, tinted
        // pure red at alpha 0.8.
        if (objectHitOverlayEffect) {
            if (additive)
                sbAdditive.add(texture, x - originX, y - originY, z, originX, originY, width, height, 0, 0, width, height, scaleX, scaleY, angle, mirrorX == -1, mirrorY == 1, 1, 0, 0, 0.8f);
            else
                sb.add(texture, x - originX, y - originY, z, originX, originY, width, height, 0, 0, width, height, scaleX, scaleY, angle, mirrorX == -1, mirrorY == 1, 1, 0, 0, 0.8f);
        }

    }

}
