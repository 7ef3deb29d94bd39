package com.syrarix.android.facebook;

import java.util.ArrayList;
import java.util.List;

import com.syrarix.android.gdx.FacebookInterface;

/**
 * Stand-in for Facebook sharing, which is not rebuilt here: it records what it was asked to
 * share and posts nothing.
 */
public class FacebookStandIn implements FacebookInterface {
	public final List<String> shared = new ArrayList<>();

	public boolean canShareToFacebook() {
		return true;
	}

	public void shareToFacebook(String name, String caption, String description) {
		shared.add(name + "|" + caption + "|" + description);
	}
}
