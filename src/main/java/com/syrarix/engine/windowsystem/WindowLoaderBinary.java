/*
 * Reads a binary window file field by field from a Stream, builds a text or button component for
 * each entry and a Window for each group of them, then adds each window to the collection under
 * its name. Every value is read in file order, so the reads must keep the layout's exact sequence.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.Stream;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.font.FontCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.gameobject.animation.AnimatedObjectCollection;
import com.syrarix.engine.gameobject.animation.interpolations.InterpolationCollection;

/**
 * Reads the windows of a .w2d file into the window collection, its buttons into the focus
 * groups.
 */
public class WindowLoaderBinary {
	private static final int TEXT = 0, BUTTON = 1;
	private static final int NO_BACKGROUND = 0, IMAGE_BACKGROUND = 1, NINE_PATCH_BACKGROUND = 2;
	private ColorCollection colors = new ColorCollection();

	/**
	 * The layout, read in order (b is an int, 1 for true): int number of windows, then per window
	 * str name, int x, int y, int width, int height, int number of components, then per component:
	 * int kind (0 text, 1 button), str text (a "${key}" text comes from the game), str font name
	 * (as FontCollection knows it), int x, int y, int width, int height (0 keeps the text's
	 * size), b centred x, b centred y, int background (0 none, 1 image, 2 nine patch),
	 * str background image (under images/), float background alpha; a text then has b bold,
	 * str colour, str shadow colour (ColorCollection names), int shadow offset; a button has
	 * str action, str parameter, str focus group, b back button.
	 */
	public void load(String filename, WindowsFocusGroupCollection groups, WindowCollection windows, ImageCollection images, FontCollection fonts, AnimatedObjectCollection animatedObjects, InterpolationCollection interpolations, BackgroundCollection backgrounds, SoundEffectCollection sounds) {
		Stream stream = StaticHolder.Resources.startStream(filename);
		int numWindows = stream.readInt();
		for (int w = 0; w < numWindows; w++) {
			String name = stream.readString();
			// Java evaluates these initialisers left to right, matching the file's x, y, width and
			// height.
			int x = stream.readInt(), y = stream.readInt(), width = stream.readInt(), height = stream.readInt();
			WindowComponent[] components = new WindowComponent[stream.readInt()];
			for (int c = 0; c < components.length; c++) {
				int kind = stream.readInt();
				String text = stream.readString();
				String font = stream.readString();
				int cx = stream.readInt(), cy = stream.readInt(), cw = stream.readInt(), ch = stream.readInt();
				// Only 1 means true; any other value reads as false.
				boolean centeredX = stream.readInt() == 1, centeredY = stream.readInt() == 1;
				// The arguments are read left to right before background runs, so the image name
				// and alpha are consumed even when the type is 0.
				WindowBackground background = background(stream.readInt(), stream.readString(), stream.readFloat(), images, backgrounds);
				WindowComponent component;
				if (kind == TEXT) {
					// The bold flag is read inside the constructor call, after the shared fields
					// and before the colours.
					WindowText windowText = new WindowText(text, fonts.getFont(font), stream.readInt() == 1, colors);
					windowText.setColorFromText(stream.readString());
					windowText.setShadowColorFromText(stream.readString());
					windowText.setShadowOffset(stream.readInt());
					component = windowText;
				} else {
					// Action is read before parameter, since Java evaluates arguments left to
					// right.
					WindowButton button = new WindowButton(text, groups, fonts.getFont(font), stream.readString(), stream.readString());
					button.groupName = stream.readString();
					button.isBackButton = stream.readInt() == 1;
					// Registered with its focus group before the window exists.
					groups.add(button);
					component = button;
				}
				component.setPosition(cx, cy);
				// Both 0 keeps the component's own size; one non-zero value sets both, the other
				// to 0.
				if (cw > 0 || ch > 0) {
					component.setSize(cw, ch);
				}
				component.setCenteredX(centeredX);
				component.setCenteredY(centeredY);
				component.setBackground(background);
				components[c] = component;
			}
			windows.add(name, new Window(x, y, width, height, components));
		}
		stream.close();
	}

	private WindowBackground background(int type, String image, float alpha, ImageCollection images, BackgroundCollection backgrounds) {
		if (type == NO_BACKGROUND) {
			return null;
		}
		// Backgrounds are shared by image name: the first component naming an image fixes its type
		// and alpha, and later ones reuse that instance whatever their own type and alpha.
		WindowBackground background = backgrounds.get(image);
		if (background == null) {
			background = type == IMAGE_BACKGROUND ? new ImageBackground(images.getImage(image), image, alpha) : new NinePatchBackground(images.getImage(image), image, alpha);
			backgrounds.add(image, background);
		}
		return background;
	}
}
