/*
 * Calls the shared game code makes into the platform: screen mode, user names, controller notices,
 * hiscore tables loaded, saved or uploaded under a store name, string storage and the app version.
 */
package com.syrarix.android.gdx;

import com.syrarix.engine.util.HiscoreEntry;

public interface FeedbackToNative {
    public void changeScreenSize(boolean toFullscreen);

    public String getUserName(int index);
    public void controllersUnsupported();

    public boolean loadHiscores(HiscoreEntry[] table, String storename);
    public void saveHiscores(HiscoreEntry[] table, String storename);

    public boolean uploadHiscore(HiscoreEntry entry, String storename);

    public String loadString(String store);
    public void saveString(String data, String store);

    public void controllerConnected();

    public String getVersion();
}
