// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): keeps the screens that follow the skin. Skin packages
// (separate APKs) can't be loaded here, so the app's own resources stay the skin and load() fails. Not the real library.
package cn.feng.skin.manager.loader;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.listener.ILoaderListener;
import cn.feng.skin.manager.listener.ISkinUpdate;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private final List<ISkinUpdate> observers = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void load(String skinPackagePath, ILoaderListener listener) {
        listener.onStart();
        listener.onFailed();
    }

    /** True while a skin package is in use; never, here. */
    public boolean isExternalSkin() {
        return false;
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }
}
