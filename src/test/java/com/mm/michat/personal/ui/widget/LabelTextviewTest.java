/*
 * Checks that LabelTextview recolours both its tv_label text and that view's GradientDrawable fill
 * when setIsselect changes, and that LabelTextviewForUserinfo does the same for its text. Expected
 * values are colours resolved from the app's resources. A second chip built from the same context
 * keeps its unselected fill, and text set before selecting survives deselecting.
 */
package com.mm.michat.personal.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;


import com.mm.michat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W1: a label chip selected and unselected shows the two colour sets. */
@RunWith(RobolectricTestRunner.class)
public class LabelTextviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves a colour resource to an ARGB int so it can be compared with what the view reports.
     */
    private int color(int id) {
        return context.getResources().getColor(id);
    }

    @Test
    public void selectingAChipSwapsItsColours() {
        LabelTextview chip = new LabelTextview(context);
        chip.setText("旅行");
        TextView label = chip.findViewById(R.id.tv_label);
        // This one drawable instance is inspected after each toggle, so the chip must recolour its
        // existing background in place; replacing it would fail the later fill checks.
        GradientDrawable background = (GradientDrawable) label.getBackground();
        assertEquals(color(R.color.TextColorFinal), label.getCurrentTextColor());
        assertEquals(color(R.color.EditPersonInfoDividerColor), background.getColor().getDefaultColor());

        LabelTextview other = new LabelTextview(context);
        chip.setIsselect(true);
        assertTrue(chip.isSelect());
        assertEquals(color(R.color.TextColorPrimary3), label.getCurrentTextColor());
        assertEquals(color(R.color.colorPrimary), background.getColor().getDefaultColor());
        // Only the selected chip changes colour.
        GradientDrawable otherBackground = (GradientDrawable) other.findViewById(R.id.tv_label).getBackground();
        assertEquals(color(R.color.EditPersonInfoDividerColor), otherBackground.getColor().getDefaultColor());

        chip.setIsselect(false);
        assertFalse(chip.isSelect());
        assertEquals(color(R.color.TextColorFinal), label.getCurrentTextColor());
        assertEquals("旅行", chip.getText());
    }

    @Test
    public void userInfoChipStartsWithWhiteText() {
        // Unlike LabelTextview, this chip starts with TextColorPrimary3 text before any selection,
        // and deselecting switches it to TextColorFinal.
        LabelTextviewForUserinfo chip = new LabelTextviewForUserinfo(context);
        TextView label = chip.findViewById(R.id.tv_label);
        assertEquals(color(R.color.TextColorPrimary3), label.getCurrentTextColor());
        chip.setIsselect(false);
        assertEquals(color(R.color.TextColorFinal), label.getCurrentTextColor());
    }
}
