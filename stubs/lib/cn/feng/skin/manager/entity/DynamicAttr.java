// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): one skinnable attribute of a view, e.g. "background"
// taken from a resource id. Not the real library.
package cn.feng.skin.manager.entity;

public class DynamicAttr {
    public final String attrName;
    public final int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
