// Stand-in for Android-Skin-Loader (cn.feng.skin.manager): the inflater factory of a skinned activity. It lets the
// normal inflater make every view, and re-applies the attributes of the views registered with it from the
// app's own resources (no external skin is ever loaded here). Not the real library.
package cn.feng.skin.manager.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.feng.skin.manager.entity.DynamicAttr;

public class SkinInflaterFactory implements LayoutInflater.Factory {
    private final Map<View, List<DynamicAttr>> skinViews = new LinkedHashMap<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        dynamicAddSkinEnableView(context, view, Collections.singletonList(new DynamicAttr(attrName, attrValueResId)));
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> attrs) {
        List<DynamicAttr> known = skinViews.get(view);
        if (known == null) {
            known = new ArrayList<>();
            skinViews.put(view, known);
        }
        known.addAll(attrs);
        for (DynamicAttr attr : attrs) {
            apply(view, attr);
        }
    }

    public void applySkin() {
        for (Map.Entry<View, List<DynamicAttr>> entry : skinViews.entrySet()) {
            for (DynamicAttr attr : entry.getValue()) {
                apply(entry.getKey(), attr);
            }
        }
    }

    public void clean() {
        skinViews.clear();
    }

    private static void apply(View view, DynamicAttr attr) {
        switch (attr.attrName) {
            case "background":
                view.setBackgroundResource(attr.refResId);
                break;
            case "textColor":
                ((TextView) view).setTextColor(view.getResources().getColorStateList(attr.refResId));
                break;
            case "src":
                ((ImageView) view).setImageResource(attr.refResId);
                break;
        }
    }
}
