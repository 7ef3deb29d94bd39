package com.syrarix.android.gdx;

/**
 * Platform hook for sharing to Facebook; implementations supply behaviour.
 */
public interface FacebookInterface {

    /**
     * Returns true if we are able to post to Facebook right now.
     */
    public boolean canShareToFacebook();

    public void shareToFacebook(String name, String caption, String description);
}
