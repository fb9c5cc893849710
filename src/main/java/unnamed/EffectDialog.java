/*
 * Builds a bottom-anchored row of effect labels. Tapping one records its index, passes the index
 * to the beauty renderer under the "effect" key, and recolours the row so the chosen label is
 * yellow and the others are white. The renderer field is set only once ZegoManager reports the
 * renderer ready, through the listener registered in the constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.nama.FURenderer;

/**
 * The anchor's effect (sticker) panel: one effect at a time, 0 for none, handed to the live's
 * beauty renderer as its "effect" parameter.
 */
public class EffectDialog extends Dialog {
    /**
     * The labels are in index order, and each label's position is the value sent as the effect, so
     * index 0, the first label, means no effect.
     */
    private static final String[] EFFECTS = {"无", "萌兔", "墨镜", "猫耳"};

    private FURenderer renderer;
    /**
     * The index of the highlighted label starts at 0, so the panel opens with the first label
     * marked.
     */
    private int selected = 0;

    public EffectDialog(Context context, int style) {
        super(context, style);
        ZegoManager.getInstance().setFuRendererListener(new ZegoManager.FuRendererListener() {
            @Override
            public void onFuRendererReady(FURenderer fuRenderer) {
                renderer = fuRenderer;
            }
        });
        final LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.parseColor("#CC000000"));
        for (int i = 0; i < EFFECTS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(EFFECTS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, DensityUtil.dp2px(context, 24), 0, DensityUtil.dp2px(context, 24));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    renderer.onBeautyParamChanged("effect", index);
                    showSelection(row);
                }
            });
            // A zero width with weight 1 splits the row's width evenly among the labels.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection(row);
        setContentView(row);
        getWindow().setGravity(Gravity.BOTTOM);
        // The panel spans the full window width at the row's own height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showSelection(LinearLayout row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#FFCE21") : Color.WHITE);
        }
    }
}
