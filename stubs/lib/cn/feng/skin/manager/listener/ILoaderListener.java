// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): the outcome of loading a skin package. Not the real library.
package cn.feng.skin.manager.listener;

public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
