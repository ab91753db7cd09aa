// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): told when the skin changes. Not the real library.
package cn.feng.skin.manager.listener;

public interface ISkinUpdate {
    void onThemeUpdate();
}
