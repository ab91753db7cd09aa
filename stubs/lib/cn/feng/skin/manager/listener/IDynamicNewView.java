// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): a host that registers views made in code for skinning. Not the real library.
package cn.feng.skin.manager.listener;

import android.view.View;

import java.util.List;

import cn.feng.skin.manager.entity.DynamicAttr;

public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> attrs);
}
