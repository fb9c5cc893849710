/*
 * Collects tag, priority, config and listener through chained setters, and show() then adds a
 * MaskGuideView over the activity's content view. The tag is the key in the "mask_guide"
 * preferences, and show() marks it before the view is added, so a tag that is already marked never
 * shows its guide again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

/** Shows a first-time guide over an activity, once per tag (remembered on the device); higher priority lies above. */
public class MaskGuideBuilder {
    private final Activity activity;
    private String tag = "";
    private int priority;
    private MaskGuideConfig config;
    private MaskGuideListener listener;

    private MaskGuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static MaskGuideBuilder with(Activity activity) {
        return new MaskGuideBuilder(activity);
    }

    public MaskGuideBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public MaskGuideBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public MaskGuideBuilder setConfig(MaskGuideConfig config) {
        this.config = config;
        return this;
    }

    public MaskGuideBuilder setListener(MaskGuideListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("mask_guide", Context.MODE_PRIVATE);
        if (shown.getBoolean(tag, false)) return;
        // The mark is written with apply(), asynchronously, before the view is built, so the guide
        // counts as shown even if building it throws.
        shown.edit().putBoolean(tag, true).apply();
        MaskGuideView view = new MaskGuideView(activity, config, listener);
        // The priority becomes the view's Z translation, so a higher priority is drawn above other
        // guides in the same content view.
        view.setTranslationZ(priority);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShowed(view);
    }
}
